/*
 * Recycler adapter that shows each ExampleTestInfo's name and id in a row whose layout the caller
 * passes in.
 */
package com.obmeren.client.adapter;

import com.obmeren.client.R;
import com.obmeren.client.base.adapter.BaseRecyclerAdapter;
import com.obmeren.client.base.adapter.BaseViewHolder;
import com.obmeren.client.bean.ExampleTestInfo;

import java.util.List;

public class ExampleTestAdapter extends BaseRecyclerAdapter<ExampleTestInfo, BaseViewHolder> {
    public ExampleTestAdapter(int layoutResId, List<ExampleTestInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, ExampleTestInfo item) {
        // The id is joined to an empty string so the TextView receives it as text.
        helper.setText(R.id.tv_exampleList, item.getName()).setText(R.id.tv_exampleId, item.getId() + "");
    }
}
