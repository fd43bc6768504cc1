/*
 * Shows an image-recognition result, with a bitmap and text from static fields set before launch,
 * and lets the user copy the text or send it to TranslateActivity. Back is handled in onClick, and
 * copy and translate in onClickCallback.
 */
package flc.ast.activity;

import android.graphics.Bitmap;
import android.view.View;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.rsfkbd.aidevice.R;

import flc.ast.BaseAc;
import flc.ast.databinding.ActivityIdentificationResultBinding;

//识图结果
public class IdentificationResultActivity extends BaseAc<ActivityIdentificationResultBinding> {

    public static String identificationResultContent;
    public static Bitmap identificationResultBitmap;

    @Override
    public void initData() {
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.titleBar);
        // Glide is given the Bitmap object itself, not a path or Uri.
        Glide.with(mContext)
                .load(identificationResultBitmap)
                .into(mDataBinding.imageView);
        mDataBinding.contentText.setText(identificationResultContent);
        mDataBinding.backBtn.setOnClickListener(this);
        mDataBinding.copyBtn.setOnClickListener(this);
        mDataBinding.translateBtn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.ivIdentifyBack) {
            finish();
        } else {
            super.onClick(view);
        }
    }

    @Override
    public void onClickCallback(View view) {
        int id = view.getId();
        if (id == R.id.tvIdentifyCopy) {
            // Copies the same static text that is shown on screen, then confirms with a toast.
            ClipboardUtils.copyText(identificationResultContent);

            ToastUtils.showShort(R.string.copy_clip_board_success);
        } else if (id == R.id.translateBtn) {
            // TranslateActivity also takes its input from a static field, so it is set before the
            // start.
            TranslateActivity.translateTargetContent = identificationResultContent;
            startActivity(TranslateActivity.class);
        }
    }

    @Override
    public int onCreate() {
        return R.layout.activity_identification_result;
    }

}
