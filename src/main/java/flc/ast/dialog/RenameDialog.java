/*
 * Bottom-anchored dialog that reads a new name from its text field and hands it to
 * ConfirmListener. Confirm trims the text, refuses an empty result with a toast while staying
 * open, and otherwise closes and passes the trimmed name on; cancel just closes.
 */
package flc.ast.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.ToastUtils;

import flc.ast.R;
import flc.ast.databinding.DialogRenameBinding;

import listener.ConfirmListener;

import stark.common.basic.base.BaseSmartDialog;

/**
 * Asks for a new name; an empty one is refused.
 */
public class RenameDialog extends BaseSmartDialog<DialogRenameBinding> implements View.OnClickListener {

    private ConfirmListener listener;

    public RenameDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_rename;
    }

    @Override
    public void initView(View view) {
        mDataBinding.firstText.setOnClickListener(this);
        mDataBinding.secondText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvRenameCancel:
                dismiss();
                break;
            case R.id.tvRenameConfirm:
                // Spaces around the text are trimmed before the check, so an input of only spaces
                // counts as empty, and "  a  " reaches the listener as "a".
                String name = mDataBinding.editText.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.showShort(R.string.input_plunchline_name);
                    // Returns without dismissing, so the user can correct the name in place.
                    return;
                }
                dismiss();
                if (listener != null) {
                    listener.onConfirm(name);
                }
                break;
        }
    }

    public void setListener(ConfirmListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
