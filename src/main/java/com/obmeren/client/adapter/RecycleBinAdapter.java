/*
 * Recycler adapter for deleted photos: each row shows the image, file name, creation time and
 * deletion time, along with delete and recover buttons.
 */
package com.obmeren.client.adapter;

import com.obmeren.client.R;
import com.obmeren.client.base.adapter.BaseRecyclerAdapter;
import com.obmeren.client.base.adapter.BaseViewHolder;
import com.obmeren.client.bean.PhotoInfo;

import java.util.List;

public class RecycleBinAdapter extends BaseRecyclerAdapter<PhotoInfo, BaseViewHolder> {
    public RecycleBinAdapter(List<PhotoInfo> data) {
        super(R.layout.listitem_recycle_bin, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, PhotoInfo item) {
        helper.setImage(R.id.imageView, item.getFilePath());
        // The item's update time is what is labelled as the deletion time.
        helper.setText(R.id.tv_name, item.getFileName())
                .setText(R.id.tv_createTime, "创建时间：" + item.getCreateTime())
                .setText(R.id.tv_updateTime, "删除时间：" + item.getUpdateTime());
        // Registers both buttons for click handling, so a tap can be told apart as delete or
        // recover for that row.
        helper.addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_recover);
    }
}
