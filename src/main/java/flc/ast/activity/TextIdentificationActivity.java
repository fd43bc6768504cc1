/*
 * Runs text recognition on the static textIdentificationBitmap while showing that image and a
 * spinning loader. initData starts the spinner and builds an ImgOcrApi. It then hands RxUtil an
 * OcrRecognizeTask that carries the bitmap, this activity and an OcrResultCallback holding the
 * same animator.
 */
package flc.ast.activity;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Bitmap;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.bumptech.glide.Glide;
import com.valtaza.imgocr.api.ImgOcrApi;
import com.valtaza.imgocr.api.OcrRecognizeTask;

import flc.ast.BaseAc;
import flc.ast.R;
import flc.ast.databinding.ActivityTextIdentificationBinding;

import lambdas.IndexedLambda;

import stark.common.basic.utils.AssertUtil;
import stark.common.basic.utils.RxUtil;
import stark.common.basic.utils.StatusBarUtils;

public class TextIdentificationActivity extends BaseAc<ActivityTextIdentificationBinding> {

    public static int textIdentificationType;
    public static Bitmap textIdentificationBitmap;

    @Override
    public int onCreate() {
        return R.layout.activity_text_identification;
    }

    @Override
    public void setStatusBar() {
        StatusBarUtils.with(this).setColor(getResources().getColor(R.color.statusBarDark)).init();
        StatusBarUtils.setSystemStatusTextColor(false, this);
    }

    @Override
    public void initData() {
        // Spins ivTextLoading through a full turn every 1000 ms, with no end, at a constant rate.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(mDataBinding.ivTextLoading, "rotation", 0F, 360F);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setDuration(1000);
        objectAnimator.start();
        AssertUtil.assertForEmpty("YOUR_APP_KEY", "The param appKey can not be empty.");
        AssertUtil.assertForEmpty("YOUR_APP_SECRET", "The param appSecret can not be empty.");
        ImgOcrApi imgOcrApi = new ImgOcrApi(new IndexedLambda(24));
        // The result callback gets the running animator along with the activity.
        OcrResultCallback ocrResultCallback = new OcrResultCallback(this, objectAnimator);
        // The static bitmap is read at this point, so it must be set before the activity starts.
        RxUtil.create(this, new OcrRecognizeTask(imgOcrApi, textIdentificationBitmap, this, ocrResultCallback));
    }

    @Override
    public void initView() {
        getStartEvent1(mDataBinding.event1Container);
        // The same bitmap is shown in rivTextImg while recognition runs.
        Glide.with(mContext).load(textIdentificationBitmap).into(mDataBinding.rivTextImg);
        mDataBinding.ivResultBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivResultBack) {
            finish();
        }
    }

}
