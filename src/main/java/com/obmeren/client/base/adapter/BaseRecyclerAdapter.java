/*
 * Generic RecyclerView adapter. onCreateViewHolder inflates layoutResId for every item and wraps
 * it in a BaseViewHolder linked back to this adapter. onBindViewHolder passes that holder and the
 * data item to the subclass's convert. Whole-item clicks go to onItemClickListener, and child
 * clicks go to onItemChildClickListener, which BaseViewHolder reads. A scroll listener raises
 * onLoadMore at the bottom. setData replaces the list reference and redraws everything.
 */
package com.obmeren.client.base.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView adapter for one item layout; subclasses fill a holder in convert.
 */
public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    public interface OnItemClickListener {
        void onItemClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    /**
     * Clicks on the child views a holder registered with addOnClickListener(id).
     */
    public interface OnItemChildClickListener {
        void onItemChildClick(BaseRecyclerAdapter adapter, View view, int position);
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    private int layoutResId;
    protected List<T> data;
    private OnItemClickListener onItemClickListener;
    /**
     * Package-private so BaseViewHolder can reach it when a child view is clicked.
     */
    OnItemChildClickListener onItemChildClickListener;
    private OnLoadMoreListener onLoadMoreListener;
    /**
     * Set when onLoadMore is called; no further call until setLoadingMore(false).
     */
    private boolean loadingMore = false;

    public BaseRecyclerAdapter(int layoutResId, List<T> data) {
        this.layoutResId = layoutResId;
        this.data = data;
    }

    /**
     * Called on every bind, recycled holders included, so it must set every view it uses rather
     * than rely on earlier values.
     */
    protected abstract void convert(VH helper, T item);

    public void setData(List<T> data) {
        this.data = data;
        // Redraws all items. A null list is accepted, and getItemCount then reports 0.
        notifyDataSetChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        this.onItemChildClickListener = listener;
    }

    /**
     * onLoadMore is called when recyclerView is scrolled down to its end.
     */
    public void setOnLoadMoreListener(OnLoadMoreListener listener, RecyclerView recyclerView) {
        this.onLoadMoreListener = listener;
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                // dy > 0 limits the check to downward scrolls, and canScrollVertically(1) being
                // false means the bottom is reached. loadingMore stops repeated calls while
                // further scroll events arrive at the bottom.
                if (dy > 0 && !rv.canScrollVertically(1) && !loadingMore && onLoadMoreListener != null) {
                    loadingMore = true;
                    onLoadMoreListener.onLoadMore();
                }
            }
        });
    }

    /**
     * The caller must set this back to false once its load finishes, or onLoadMore will not fire
     * again.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
    }

    @NonNull
    @Override
    @SuppressWarnings("unchecked")
    public VH onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(layoutResId, parent, false);
        final BaseViewHolder holder = new BaseViewHolder(view);
        // Linking the holder to this adapter lets addOnClickListener reach
        // onItemChildClickListener.
        holder.adapter = this;
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, so an item moved since binding reports its
                // current place. NO_POSITION, as during a removal, is skipped.
                int position = holder.getAdapterPosition();
                if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
                    onItemClickListener.onItemClick(BaseRecyclerAdapter.this, v, position);
                }
            }
        });
        return (VH) holder;
    }

    @Override
    public void onBindViewHolder(@NonNull VH holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        // Null data counts as no items.
        return data == null ? 0 : data.size();
    }
}
