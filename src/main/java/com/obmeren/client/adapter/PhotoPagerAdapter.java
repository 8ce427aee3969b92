/*
 * Pager adapter that shows one zoomable PhotoView per photo. Glide loads each image from its file
 * path when the page is created, and the view is removed when the pager discards it.
 */
package com.obmeren.client.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.Glide;
import com.obmeren.client.bean.PhotoInfo;

import java.util.ArrayList;
import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class PhotoPagerAdapter extends PagerAdapter {

    private Context context;
    private List<PhotoInfo> photos = new ArrayList<PhotoInfo>();

    public PhotoPagerAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list is ignored here: the old list stays and no redraw happens.
     */
    public void setPhotos(List<PhotoInfo> photos) {
        if (photos != null) {
            this.photos = photos;
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return createPage(container, position);
    }

    public View createPage(ViewGroup container, int pos) {
        // A fresh view is made for each page. The view itself is returned as the page key, which
        // is why isViewFromObject compares identity and destroyItem can cast it back to View.
        PhotoView view = new PhotoView(container.getContext());

        view.setId(pos);
        // DiskCacheStrategy.ALL lets Glide keep both the source image and the transformed one on
        // disk.
        Glide.with(context).load(photos.get(pos).getFilePath()).diskCacheStrategy(DiskCacheStrategy.ALL).into(view);
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
