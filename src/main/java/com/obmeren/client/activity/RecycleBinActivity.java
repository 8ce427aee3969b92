/*
 * Shows PhotoRepository.findDeleted in a RecyclerView, with an empty-state text. Each row's two
 * child buttons reach this screen through the adapter's OnItemChildClickListener. After either
 * action the whole list is read again from the repository rather than edited in place, so the
 * screen shows what is stored.
 */
package com.obmeren.client.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.adapter.RecycleBinAdapter;
import com.obmeren.client.base.BaseActivity;
import com.obmeren.client.base.adapter.BaseRecyclerAdapter;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.PhotoRepository;
import com.obmeren.client.http.BaseRes;

import java.util.ArrayList;

/**
 * Photos moved to the trash: tv_recover puts one back, tv_delete removes it for good.
 */
public class RecycleBinActivity extends BaseActivity {

    RecyclerView rv_recycleBin;
    TextView tv_empty;
    RecycleBinAdapter adapter;
    ArrayList<PhotoInfo> photos = new ArrayList<>();

    @Override
    protected void bindHeader(LinearLayout ll_header, TextView tv_title, TextView tv_right, ImageView iv_logo) {
        tv_title.setText("回收站");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recycle_bin;
    }

    @Override
    protected void initViews() {
        rv_recycleBin = findViewById(R.id.rv_recycleBin);
        tv_empty = findViewById(R.id.tv_empty);
        rv_recycleBin.setLayoutManager(new LinearLayoutManager(this));
        // Starts over the empty field list; reloadPhotos then swaps in the repository's list
        // through setData.
        adapter = new RecycleBinAdapter(photos);
        rv_recycleBin.setAdapter(adapter);
    }

    @Override
    protected void initData() throws IllegalAccessException {
        reloadPhotos();
    }

    @Override
    protected void initListeners() {
        adapter.setOnItemChildClickListener(new BaseRecyclerAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position) {
                // photos is the same list last given to the adapter, so the adapter position
                // indexes it directly.
                PhotoInfo photo = photos.get(position);
                if (view.getId() == R.id.tv_recover) {
                    photo.setDelete(false);
                    PhotoRepository.savePhoto(photo);
                } else if (view.getId() == R.id.tv_delete) {
                    PhotoRepository.deletePhoto(photo);
                }
                // Reloading after either branch drops the handled row. A click on any other
                // registered child also lands here and just reloads.
                reloadPhotos();
            }
        });
    }

    private void reloadPhotos() {
        photos = PhotoRepository.findDeleted();
        adapter.setData(photos);
        // Covers both a null and an empty result from findDeleted.
        tv_empty.setVisibility(photos == null || photos.size() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSuccess(BaseRes baseRes) {

    }

    @Override
    public void onFailure(Class<? extends BaseRes> responseType, String message) {

    }

    @Override
    public void onCodeError(Class<? extends BaseRes> responseType, String message, int code) {

    }
}
