/*
 * Grid adapter for photos: each cell shows the image decoded from its file, the file name, a check
 * mark while select mode is on, and a marker when the photo already has text for the adapter's
 * mode. mode is fixed at construction and picks which PhotoInfo field counts as recognized text.
 * setSelectMode and setPhotos both trigger a redraw.
 */
package com.obmeren.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.bean.PhotoInfo;

import java.util.ArrayList;

public class PhotoListAdapter extends BaseAdapter {
    private Context context;

    private boolean selectMode = false;
    /**
     * Read only by hasRecognizedText; any value other than 7 or 8 hides the marker for every
     * photo.
     */
    private int mode;

    ArrayList<PhotoInfo> photos = new ArrayList<>();

    public PhotoListAdapter(Context context, int mode) {
        this.context = context;
        this.mode = mode;
    }

    public void setSelectMode(boolean selectMode) {
        this.selectMode = selectMode;
        PhotoListAdapter.this.notifyDataSetChanged();
    }

    /**
     * Null clears the list; any other list is kept by reference, so choose flags set on it
     * elsewhere show on the next redraw.
     */
    public void setPhotos(ArrayList<PhotoInfo> photos) {
        if (photos == null) {
            this.photos.clear();
        } else {
            this.photos = photos;
        }
        PhotoListAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.griditem_photo_list, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tvFileName = (TextView) convertView.findViewById(R.id.tv_fileName);
            holder.tvIdentity = (TextView) convertView.findViewById(R.id.tv_identity);
            holder.imgChoose = (ImageView) convertView.findViewById(R.id.img_choose);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Bitmap bmp = BitmapFactory.decodeFile(photos.get(position).getFilePath());
        holder.imageView.setImageBitmap(bmp);

        holder.tvFileName.setText(photos.get(position).getFileName());
        // The check mark is visible only in select mode, but its selected state is always copied
        // from the photo, so it is already correct when the mode switches on.
        holder.imgChoose.setVisibility(selectMode ? View.VISIBLE : View.GONE);
        holder.imgChoose.setSelected(photos.get(position).isChoose());
        holder.tvIdentity.setVisibility(hasRecognizedText(photos.get(position)) ? View.VISIBLE : View.GONE);

        return convertView;
    }

    // mode 7 looks at the recognized words, mode 8 at the translation
    private boolean hasRecognizedText(PhotoInfo photoInfo){
        // For example, mode 7 with a word of "abc" gives true, while mode 8 with an empty
        // translation gives false; null and empty strings both count as no text.
        if((mode == 7 && !TextUtils.isEmpty(photoInfo.getWord()))
                || (mode == 8 && !TextUtils.isEmpty(photoInfo.getTranslate())))
            return true;
        return false;
    }

    private class ViewHolder {
        ImageView imageView, imgChoose;
        TextView tvFileName, tvIdentity;
    }
}
