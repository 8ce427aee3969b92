/*
 * Recycler adapter that lists translation languages, one row per TranslateLanguageInfo.
 */
package com.obmeren.client.adapter;

import com.obmeren.client.R;
import com.obmeren.client.base.adapter.BaseRecyclerAdapter;
import com.obmeren.client.base.adapter.BaseViewHolder;
import com.obmeren.client.bean.TranslateLanguageInfo;

import java.util.List;

public class TranslateLanguageAdapter extends BaseRecyclerAdapter<TranslateLanguageInfo, BaseViewHolder> {
    public TranslateLanguageAdapter(List<TranslateLanguageInfo> data) {
        super(R.layout.listitem_choose_language, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TranslateLanguageInfo item) {
        // Only the language name is bound; the row shows nothing else from the item.
        helper.setText(R.id.tv_languageName, item.getLanguageName());
    }
}
