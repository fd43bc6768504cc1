/* Stand-in for androidx.recyclerview.widget.GridLayoutManager (AndroidX RecyclerView): items in
 * rows of spanCount equal columns. */
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends RecyclerView.LayoutManager {

    private final int mSpanCount;

    public GridLayoutManager(Context context, int spanCount) {
        // Accepts a spanCount below 1, unlike AndroidX, which throws IllegalArgumentException.
        mSpanCount = spanCount;
    }

    public int getSpanCount() {
        return mSpanCount;
    }
}
