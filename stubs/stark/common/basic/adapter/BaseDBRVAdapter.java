/* Stand-in for the app maker's common framework (stark.common.basic.adapter.BaseDBRVAdapter): a
 * list adapter whose rows are data-binding layouts, each given its item as the variable variableId. */
package stark.common.basic.adapter;

import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseDataBindingHolder;

public class BaseDBRVAdapter<T, BD extends ViewDataBinding> extends BaseQuickAdapter<T, BaseDataBindingHolder<BD>> {

    private final int mVariableId;

    public BaseDBRVAdapter(int layoutId, int variableId) {
        super(layoutId);
        mVariableId = variableId;
    }

    @Override
    protected void convert(BaseDataBindingHolder<BD> holder, T item) {
        BD binding = holder.getDataBinding();
        binding.setVariable(mVariableId, item);
        binding.executePendingBindings();
    }

    @Override
    protected BaseDataBindingHolder<BD> createBaseViewHolder(View view) {
        return new BaseDataBindingHolder<>(view);
    }
}
