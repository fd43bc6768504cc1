/* Stand-in for androidx.recyclerview.widget.RecyclerView (AndroidX RecyclerView): a scrolling view
 * group that asks its adapter for item views and lays them out in rows, or in a grid of spanCount
 * columns; the adapter's notify calls rebuild or rebind the items. Views are not recycled. */
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ScrollView {

    public static final int NO_POSITION = -1;

    private final LinearLayout mContainer;
    private final List<ViewHolder> mHolders = new ArrayList<>();
    private Adapter mAdapter;
    private LayoutManager mLayout;

    public RecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContainer = new LinearLayout(context);
        mContainer.setOrientation(LinearLayout.VERTICAL);
        addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutManager(LayoutManager layout) {
        mLayout = layout;
        rebuild();
    }

    public void setAdapter(Adapter adapter) {
        if (mAdapter != null) {
            mAdapter.mRecyclerViews.remove(this);
        }
        mAdapter = adapter;
        if (adapter != null) {
            adapter.mRecyclerViews.add(this);
        }
        rebuild();
    }

    @SuppressWarnings("unchecked")
    void rebuild() {
        mContainer.removeAllViews();
        mHolders.clear();
        if (mAdapter == null || mLayout == null) {
            return;
        }
        int spanCount = mLayout instanceof GridLayoutManager ? ((GridLayoutManager) mLayout).getSpanCount() : 1;
        LinearLayout row = null;
        // Every item is created and bound here, even off screen; AndroidX creates and binds only
        // the items it lays out.
        for (int position = 0; position < mAdapter.getItemCount(); position++) {
            int viewType = mAdapter.getItemViewType(position);
            ViewHolder holder = mAdapter.onCreateViewHolder(this, viewType);
            holder.mItemViewType = viewType;
            holder.mPosition = position;
            mAdapter.onBindViewHolder(holder, position);
            mHolders.add(holder);
            if (spanCount == 1) {
                mContainer.addView(holder.itemView);
                continue;
            }
            if (position % spanCount == 0) {
                row = new LinearLayout(getContext());
                row.setWeightSum(spanCount);
                row.setBaselineAligned(false);
                mContainer.addView(row, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.WRAP_CONTENT));
            }
            ViewGroup.LayoutParams params = holder.itemView.getLayoutParams();
            int height = params != null ? params.height : LayoutParams.WRAP_CONTENT;
            row.addView(holder.itemView, new LinearLayout.LayoutParams(0, height, 1f));
        }
    }

    @SuppressWarnings("unchecked")
    void rebind(int position) {
        if (position < 0 || position >= mHolders.size()) {
            return;
        }
        ViewHolder holder = mHolders.get(position);
        if (holder.mItemViewType != mAdapter.getItemViewType(position)) {
            // A changed view type rebuilds every item here, whereas AndroidX replaces only that
            // item's holder.
            rebuild();
            return;
        }
        mAdapter.onBindViewHolder(holder, position);
    }

    /** Creates, binds and counts the item views of a list. */
    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> mRecyclerViews = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                // The rebuild happens inside the notify call; AndroidX only requests a layout and
                // binds during that layout.
                recyclerView.rebuild();
            }
        }

        public final void notifyItemChanged(int position) {
            for (RecyclerView recyclerView : new ArrayList<>(mRecyclerViews)) {
                recyclerView.rebind(position);
            }
        }
    }

    /** One item view and the position it was last bound to. */
    public abstract static class ViewHolder {

        public final View itemView;
        int mPosition = NO_POSITION;
        int mItemViewType;

        public ViewHolder(View itemView) {
            this.itemView = itemView;
        }

        public final int getAdapterPosition() {
            return mPosition;
        }
    }

    /** Decides how the items are placed. */
    public abstract static class LayoutManager {
    }
}
