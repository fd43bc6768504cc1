/*
 * Bottom-anchored dialog that shows a FileManageBean's path and size, and a duration row only when
 * the duration is nonzero; the close view dismisses it. initView reads the bean with no null
 * check, so setBean has to be called before initView runs.
 */
package flc.ast.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;

import androidx.annotation.NonNull;

import flc.ast.R;
import flc.ast.bean.FileManageBean;
import flc.ast.databinding.DialogAttributeBinding;

import java.util.Locale;

import stark.common.basic.base.BaseSmartDialog;

public class AttributeDialog extends BaseSmartDialog<DialogAttributeBinding> implements View.OnClickListener {

    private FileManageBean fileManageBean;

    public AttributeDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_attribute;
    }

    @Override
    public void initView(View view) {
        mDataBinding.closeView.setOnClickListener(this);
        mDataBinding.pathText.setText(fileManageBean.getPath());
        mDataBinding.sizeText.setText(fileManageBean.getSize());
        // A duration of zero counts as no duration, so the whole duration row is hidden instead of
        // showing 00:00.
        if (fileManageBean.getDuration() == 0) {
            mDataBinding.durationLayout.setVisibility(View.GONE);
        } else {
            mDataBinding.durationLayout.setVisibility(View.VISIBLE);
            // Duration is in milliseconds and is shown as minutes and seconds. For example, 125000
            // gives 125000/60000=2 and 125000/1000%60=5, which is shown as 02:05.
            mDataBinding.durationText.setText(String.format(Locale.getDefault(), "%02d:%02d", fileManageBean.getDuration() / 60000 % 60, fileManageBean.getDuration() / 1000 % 60));
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeView) {
            dismiss();
        }
    }

    public void setBean(FileManageBean fileManageBean) {
        this.fileManageBean = fileManageBean;
    }

    @Override
    public int getGravity() {
        return Gravity.BOTTOM;
    }
}
