/*
 * Shows a list of plain strings, one item_shot row per string, with each string written into that
 * row's textView.
 */
package flc.ast.adapter;

import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

import flc.ast.R;
import flc.ast.databinding.ItemShotBinding;

import stark.common.basic.adapter.BaseDBRVAdapter;

public class ShotAdapter extends BaseDBRVAdapter<String, ItemShotBinding> {
    public ShotAdapter() {
        super(R.layout.item_shot, 0);
    }

    @Override
    public void convert(BaseDataBindingHolder<ItemShotBinding> holder, String name) {
        // The base class binds first, so the text set next is applied after whatever the base
        // convert does.
        super.convert(holder, name);
        holder.getDataBinding().textView.setText(name);
    }
}
