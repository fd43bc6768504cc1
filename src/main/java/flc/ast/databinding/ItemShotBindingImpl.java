/*
 * Binds a shot row with no view-id table. Its single dirty flag is set by invalidateAll before a
 * rebind is requested and cleared by executeBindings, and hasPendingBindings reports it.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

public class ItemShotBindingImpl extends ItemShotBinding {

    public long mDirtyFlags;

    public ItemShotBindingImpl(DataBindingComponent bindingComponent, @NonNull View root, TextView textView) {
        super(bindingComponent, root, textView);
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Any nonzero value counts as pending in hasPendingBindings, so 1 marks the row stale
            // until executeBindings sets it back to 0.
            mDirtyFlags = 1;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
}
