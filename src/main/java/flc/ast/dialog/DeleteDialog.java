/*
 * Shows a bottom-anchored confirm dialog over the delete binding and reports a confirmed delete
 * through DeleteConfirmListener. Both buttons go to onClick, which closes the dialog first and, on
 * confirm only, calls the listener if one has been set; setListener may be called any time before
 * the click.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.R;
import flc.ast.databinding.DialogDeleteBinding;

import listener.DeleteConfirmListener;

import stark.common.basic.base.BaseSmartDialog;

/**
 * Asks before the selected items are deleted.
 */
public class DeleteDialog extends BaseSmartDialog<DialogDeleteBinding> implements View.OnClickListener {

    /**
     * May stay null; a confirm then only closes the dialog.
     */
    private DeleteConfirmListener listener;

    public DeleteDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_delete;
    }

    @Override
    public void initView(View view) {
        mDataBinding.firstText.setOnClickListener(this);
        mDataBinding.secondText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvDeleteCancel:
                dismiss();
                break;
            case R.id.tvDeleteConfirm:
                // Dismisses before calling the listener, so the dialog closes whether or not a
                // listener is set.
                dismiss();
                if (listener != null) {
                    listener.deleteSelectedItems();
                }
                break;
        }
    }

    public void setListener(DeleteConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
