/* Stand-in for com.chad.library.adapter.base.BaseQuickAdapter (BaseRecyclerViewAdapterHelper): a
 * RecyclerView adapter over a list of items, with item and child click listeners that get the
 * clicked position. */
package com.chad.library.adapter.base;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public abstract class BaseQuickAdapter<T, VH extends BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final int mLayoutResId;
    private final Set<Integer> mChildClickViewIds = new LinkedHashSet<>();
    private List<T> mData = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;
    private OnItemChildClickListener mOnItemChildClickListener;

    public BaseQuickAdapter(int layoutResId) {
        mLayoutResId = layoutResId;
    }

    protected abstract void convert(VH holder, T item);

    public List<T> getData() {
        return mData;
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    /** Replaces the items with a copy of the given ones. */
    public void setList(Collection<? extends T> list) {
        if (list != mData) {
            mData.clear();
            if (list != null) {
                mData.addAll(list);
            }
        }
        notifyDataSetChanged();
    }

    /** Takes the given list itself as the items. */
    public void setNewInstance(List<T> list) {
        mData = list != null ? list : new ArrayList<>();
        notifyDataSetChanged();
    }

    public void addData(T item) {
        mData.add(item);
        notifyDataSetChanged();
    }

    public void removeAt(int position) {
        // A position past the end throws IndexOutOfBoundsException here, whereas BaseQuickAdapter
        // ignores it; the whole list is also refreshed instead of just the removed row.
        mData.remove(position);
        notifyDataSetChanged();
    }

    public void addChildClickViewIds(int... viewIds) {
        for (int viewId : viewIds) {
            mChildClickViewIds.add(viewId);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnItemChildClickListener(OnItemChildClickListener listener) {
        mOnItemChildClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // Only the items are counted here, whereas BaseQuickAdapter also counts headers, footers,
        // the empty view and the load-more row.
        return mData.size();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(viewType), parent, false);
        VH holder = createBaseViewHolder(itemView);
        itemView.setOnClickListener(view -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(this, view, position);
            }
        });
        for (int viewId : mChildClickViewIds) {
            View child = itemView.findViewById(viewId);
            if (child != null) {
                child.setOnClickListener(view -> {
                    int position = holder.getAdapterPosition();
                    if (mOnItemChildClickListener != null && position != RecyclerView.NO_POSITION) {
                        mOnItemChildClickListener.onItemChildClick(this, view, position);
                    }
                });
            }
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        convert(holder, getItem(position));
    }

    protected int getLayoutResId(int viewType) {
        return mLayoutResId;
    }

    @SuppressWarnings("unchecked")
    protected VH createBaseViewHolder(View view) {
        // This is always a plain BaseViewHolder, so an adapter whose VH is a subclass gets a
        // ClassCastException once the holder reaches code typed to that subclass, unless the
        // adapter overrides this method; BaseQuickAdapter builds the subclass by reflection.
        return (VH) new BaseViewHolder(view);
    }
}
