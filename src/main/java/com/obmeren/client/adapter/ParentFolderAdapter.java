/*
 * Grid adapter for folders: each cell shows the folder name, how many photos PhotoRepository holds
 * for that folder id, and the first photo decoded from its file as a cover. The lookup runs inside
 * getView, so counts and covers reflect the repository when each cell is drawn, not when the list
 * was set.
 */
package com.obmeren.client.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.client.R;
import com.obmeren.client.bean.ParentFolderInfo;
import com.obmeren.client.bean.PhotoInfo;
import com.obmeren.client.dao.PhotoRepository;

import java.util.ArrayList;

public class ParentFolderAdapter extends BaseAdapter {
    private Context context;

    private boolean editMode = false;

    ArrayList<ParentFolderInfo> folders = new ArrayList<>();

    public ParentFolderAdapter(Context context) {
        this.context = context;
    }

    /**
     * A null list clears the current one; any other list object is kept as is, not copied, so
     * later changes to it show on the next redraw.
     */
    public void setFolders(ArrayList<ParentFolderInfo> folders) {
        if (folders == null) {
            this.folders.clear();
        } else {
            this.folders = folders;
        }
        ParentFolderAdapter.this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return folders.size();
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
        // View-holder reuse: a cell is inflated once and its holder stored in the tag, and
        // recycled cells take the holder back from there.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.griditem_main, null);
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView);
            holder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            holder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            holder.tvNone = (TextView) convertView.findViewById(R.id.tv_none);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        ArrayList<PhotoInfo> photos = PhotoRepository.findByFolderId(folders.get(position).getId());
        holder.tvName.setText(folders.get(position).getName());
        // A folder with three photos shows "数量：3"; a null lookup result counts as 0.
        holder.tvCount.setText(photos == null ? "数量：0" : "数量：" + photos.size());

        if (photos != null && photos.size() > 0) {
            holder.tvNone.setVisibility(View.GONE);
            Bitmap bmp = BitmapFactory.decodeFile(photos.get(0).getFilePath());
            holder.imageView.setImageBitmap(bmp);
        } else {
            holder.tvNone.setVisibility(View.VISIBLE);
            // Clearing the image keeps a recycled cell from still showing the cover of a previous
            // folder.
            holder.imageView.setImageBitmap(null);
        }

        return convertView;
    }

    private class ViewHolder {
        ImageView imageView;
        TextView tvName, tvCount, tvNone;
    }
}
