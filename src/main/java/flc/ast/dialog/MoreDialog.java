/*
 * Bottom-anchored menu of three actions for one file item. firstText opens an AttributeDialog for
 * the item's bean, thirdText opens a RenameDialog tied back to the item, and secondText only
 * closes the menu. Each action dismisses this menu first. Both follow-up dialogs are built on the
 * context of the item's FileManageActivity rather than on this dialog's context, and nothing opens
 * when no listener is set.
 */
package flc.ast.dialog;

import listener.MoreListener;

import adapter.FileManageItem;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.R;
import flc.ast.activity.FileManageActivity;
import flc.ast.activity.FileManageItemCallback;
import flc.ast.bean.FileManageBean;
import flc.ast.databinding.DialogMoreBinding;

import stark.common.basic.base.BaseSmartDialog;

public class MoreDialog extends BaseSmartDialog<DialogMoreBinding> implements View.OnClickListener {

    private MoreListener listener;

    public MoreDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_more;
    }

    @Override
    public void initView(View view) {
        mDataBinding.thirdText.setOnClickListener(this);
        mDataBinding.firstText.setOnClickListener(this);
        mDataBinding.secondText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.firstText: {
                dismiss();
                if (listener != null) {
                    // The listener must be a FileManageItem whose activity is a FileManageActivity
                    // and whose bean is a FileManageBean. Any other MoreListener makes these casts
                    // throw ClassCastException.
                    FileManageItem item = (FileManageItem) listener;
                    AttributeDialog dialog = new AttributeDialog(((FileManageActivity) item.activity).mContext);
                    dialog.setBean((FileManageBean) item.bean);
                    dialog.show();
                }
                break;
            }
            case R.id.secondText:
                dismiss();
                break;
            case R.id.thirdText: {
                dismiss();
                if (listener != null) {
                    FileManageItem item = (FileManageItem) listener;
                    RenameDialog dialog = new RenameDialog(((FileManageActivity) item.activity).mContext);
                    // Wraps the same item in the rename dialog's listener, so the rename acts on
                    // the file this menu was opened for.
                    dialog.setListener(new FileManageItemCallback(item));
                    dialog.show();
                }
                break;
            }
        }
    }

    public void setListener(MoreListener listener) {
        this.listener = listener;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
