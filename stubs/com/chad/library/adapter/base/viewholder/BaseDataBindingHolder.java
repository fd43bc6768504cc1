/* Stand-in for com.chad.library.adapter.base.viewholder.BaseDataBindingHolder
 * (BaseRecyclerViewAdapterHelper): a view holder that carries the item view's data binding. */
package com.chad.library.adapter.base.viewholder;

import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

public class BaseDataBindingHolder<BD extends ViewDataBinding> extends BaseViewHolder {

    private final BD mDataBinding;

    public BaseDataBindingHolder(View view) {
        super(view);
        mDataBinding = DataBindingUtil.bind(view);
    }

    public BD getDataBinding() {
        return mDataBinding;
    }
}
