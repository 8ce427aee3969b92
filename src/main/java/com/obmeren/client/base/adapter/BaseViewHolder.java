package com.obmeren.client.base.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obmeren.client.utils.ImageLoadUtil;

/**
 * Holder of one item view; the setters return the holder so calls can be chained.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Set by BaseRecyclerAdapter when it creates the holder; null for holders made elsewhere,
     * whose child clicks then go nowhere.
     */
    BaseRecyclerAdapter adapter;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public BaseViewHolder setText(int viewId, CharSequence text) {
        TextView view = itemView.findViewById(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Loads the picture at path (a file or an URL) into the ImageView.
     */
    public BaseViewHolder setImage(int viewId, String path) {
        ImageView view = itemView.findViewById(viewId);
        ImageLoadUtil.load(itemView.getContext(), path, view);
        return this;
    }

    /**
     * A click on this child goes to the adapter's OnItemChildClickListener with the item position.
     */
    @SuppressWarnings("unchecked")
    public BaseViewHolder addOnClickListener(int viewId) {
        // Call from convert with an id in the item layout; the position is taken at click time and
        // NO_POSITION clicks are dropped.
        itemView.findViewById(viewId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = getAdapterPosition();
                if (adapter != null && adapter.onItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                    adapter.onItemChildClickListener.onItemChildClick(adapter, v, position);
                }
            }
        });
        return this;
    }
}
