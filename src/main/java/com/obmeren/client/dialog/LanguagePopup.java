/*
 * Shows a drop-down list of translation languages under an anchor view and reports the tapped
 * entry. The constructor fills a fixed list and then builds and shows the popup at once, so
 * creating an instance is enough to display it. The list feeds a recycler adapter. A tap looks up
 * the same list by position, calls the listener with that entry and the caller's from string, then
 * closes the popup.
 */
package com.obmeren.client.dialog;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.obmeren.client.R;
import com.obmeren.client.adapter.TranslateLanguageAdapter;
import com.obmeren.client.base.adapter.BaseRecyclerAdapter;
import com.obmeren.client.bean.TranslateLanguageInfo;

import java.util.ArrayList;

public class LanguagePopup {

    PopupWindow popup;
    Activity activity;
    View anchor;
    /**
     * Filled once by loadLanguages. The adapter and the click handler both read this same list, so
     * their positions match.
     */
    ArrayList<TranslateLanguageInfo> languages = new ArrayList<>();
    OnLanguageSelectedListener listener;

    public interface OnLanguageSelectedListener {
        void onLanguageSelected(TranslateLanguageInfo lang, String from);
    }

    /**
     * Languages are loaded before showPopup, so the adapter already holds the full list when it is
     * attached.
     */
    public LanguagePopup(Activity activity, View anchor, final String from, OnLanguageSelectedListener mListener) {
        this.activity = activity;
        this.anchor = anchor;
        this.listener = mListener;
        loadLanguages();
        showPopup(from);

    }

    /**
     * Dismisses any popup this instance already holds, then builds a fresh one from the layout.
     */
    private void showPopup(final String from) {
        if (popup != null) {
            popup.dismiss();
        }
        View v = LayoutInflater.from(activity).inflate(R.layout.popu_choose_language, null);
        RecyclerView languageRecyclerView = (RecyclerView) v.findViewById(R.id.rv_language);
        languageRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        TranslateLanguageAdapter adapter = new TranslateLanguageAdapter(languages);
        languageRecyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseRecyclerAdapter adapter, View view, int position) {
                // The position indexes the same list the adapter shows, e.g. position 1 yields the
                // entry with code en. The from value is returned unchanged, so the caller can tell
                // which request this choice answers.
                listener.onLanguageSelected(languages.get(position),from);
                popup.dismiss();
            }
        });

        // The popup is sized to wrap its content. Being focusable and outside-touchable lets a tap
        // outside or a back press close it.
        popup = new PopupWindow(v, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setFocusable(true);
        popup.setOutsideTouchable(true);
        popup.update();
        popup.showAsDropDown(anchor, 0, 0);
    }

    /**
     * Adds 26 fixed entries, each a display name and a short language code, in the order the list
     * shows them.
     */
    private void loadLanguages() {
        languages.add(new TranslateLanguageInfo("中文", "zh"));
        languages.add(new TranslateLanguageInfo("英文", "en"));
        languages.add(new TranslateLanguageInfo("粤语", "yue"));
        languages.add(new TranslateLanguageInfo("日语", "jp"));
        languages.add(new TranslateLanguageInfo("韩语", "kor"));
        languages.add(new TranslateLanguageInfo("法语", "fra"));
        languages.add(new TranslateLanguageInfo("西班牙语", "spa"));
        languages.add(new TranslateLanguageInfo("泰语", "th"));
        languages.add(new TranslateLanguageInfo("阿拉伯语", "ara"));
        languages.add(new TranslateLanguageInfo("俄语", "ru"));
        languages.add(new TranslateLanguageInfo("葡萄牙语", "pt"));
        languages.add(new TranslateLanguageInfo("德语", "de"));
        languages.add(new TranslateLanguageInfo("意大利语", "it"));
        languages.add(new TranslateLanguageInfo("希腊语", "el"));
        languages.add(new TranslateLanguageInfo("荷兰语", "nl"));
        languages.add(new TranslateLanguageInfo("波兰语", "pl"));
        languages.add(new TranslateLanguageInfo("保加利亚语", "bul"));
        languages.add(new TranslateLanguageInfo("爱沙尼亚语", "est"));
        languages.add(new TranslateLanguageInfo("丹麦语", "dan"));
        languages.add(new TranslateLanguageInfo("芬兰语", "fin"));
        languages.add(new TranslateLanguageInfo("捷克语", "cs"));
        languages.add(new TranslateLanguageInfo("罗马尼亚语", "rom"));
        languages.add(new TranslateLanguageInfo("斯洛文尼亚语", "slo"));
        languages.add(new TranslateLanguageInfo("瑞典语", "swe"));
        languages.add(new TranslateLanguageInfo("匈牙利语", "hu"));
        languages.add(new TranslateLanguageInfo("越南语", "vie"));
    }

}
