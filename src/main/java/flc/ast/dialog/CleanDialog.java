/*
 * Bottom-anchored confirmation dialog with two choices. firstText only dismisses it, while
 * secondText dismisses it and then calls clearPlantData on the listener given to setListener. With
 * no listener set, both choices just close the dialog.
 */
package flc.ast.dialog;

import listener.CleanListener;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.R;
import flc.ast.databinding.DialogCleanBinding;

import stark.common.basic.base.BaseSmartDialog;

public class CleanDialog extends BaseSmartDialog<DialogCleanBinding> implements View.OnClickListener {

    private CleanListener listener;

    public CleanDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_clean;
    }

    @Override
    public void initView(View view) {
        // Both choices go to onClick, which tells them apart by view id.
        mDataBinding.secondText.setOnClickListener(this);
        mDataBinding.firstText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstText:
                dismiss();
                break;
            case R.id.secondText:
                // The dialog closes before clearPlantData runs, so the listener acts with it already
                // dismissed.
                dismiss();
                if (listener != null) {
                    listener.clearPlantData();
                }
                break;
        }
    }

    public void setListener(CleanListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
