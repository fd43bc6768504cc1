/* Stand-in for the app maker's common framework
 * (stark.common.basic.adaptermutil.StkProviderMultiAdapter): a list adapter whose rows are built
 * and bound by item providers, one provider per row type. */
package stark.common.basic.adaptermutil;

import android.util.SparseArray;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.provider.BaseItemProvider;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;

import java.util.ArrayList;
import java.util.List;

public class StkProviderMultiAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    private final SparseArray<BaseItemProvider<T>> mProviders = new SparseArray<>();

    public StkProviderMultiAdapter() {
        super(0);
    }

    /** spanCount is the number of columns of the grid that shows the rows. */
    public StkProviderMultiAdapter(int spanCount) {
        this();
    }

    public void addItemProvider(BaseItemProvider<T> provider) {
        mProviders.put(provider.getItemViewType(), provider);
    }

    /** The items, without the empty entries. */
    public List<T> getValidData() {
        List<T> valid = new ArrayList<>();
        for (T item : getData()) {
            if (item != null) {
                valid.add(item);
            }
        }
        return valid;
    }

    /** Every row takes the type of the first registered provider. */
    @Override
    public int getItemViewType(int position) {
        return mProviders.keyAt(0);
    }

    @Override
    protected int getLayoutResId(int viewType) {
        return mProviders.get(viewType).getLayoutId();
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        mProviders.get(viewType).context = parent.getContext();
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder holder, T item) {
        mProviders.get(getItemViewType(holder.getAdapterPosition())).convert(holder, item);
    }
}
