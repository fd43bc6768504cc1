/* Stand-in for com.chad.library.adapter.base.provider.BaseItemProvider
 * (BaseRecyclerViewAdapterHelper): builds and binds one kind of item of a multi-type adapter. */
package com.chad.library.adapter.base.provider;

import android.content.Context;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;

public abstract class BaseItemProvider<T> {

    public Context context;

    public Context getContext() {
        return context;
    }

    public abstract int getItemViewType();

    public abstract int getLayoutId();

    public abstract void convert(BaseViewHolder helper, T item);
}
