/*
 * Takes OCR output, joins the recognised words into one string and hands it to the screen chosen
 * by TextIdentificationActivity.textIdentificationType, then finishes the activity. The animator
 * is cancelled before the null check, so it stops whether or not there is a result.
 */
package flc.ast.activity;

import android.animation.ObjectAnimator;

import com.blankj.utilcode.util.ToastUtils;
import com.valtaza.imgocr.api.OcrResultListener;
import com.valtaza.imgocr.api.bean.OcrRetBean;

import java.util.List;

/**
 * 文字识别结果回调.
 */
public final class OcrResultCallback implements OcrResultListener {
    public final TextIdentificationActivity activity;
    public final ObjectAnimator animator;

    public OcrResultCallback(TextIdentificationActivity activity, ObjectAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    /**
     * object must be a list of OcrRetBean.Word; a null list means no result, and msg is shown
     * instead.
     */
    @Override
    public void onResult(Object object, String msg){
        // Unchecked cast: an object that is not a List throws ClassCastException here, before the
        // animator is cancelled.
        List<OcrRetBean.Word> wordList = (List<OcrRetBean.Word>) object;
        animator.cancel();
        if (wordList == null){
            ToastUtils.showShort(msg);
            activity.finish();
            return;
        }
        // Words are joined with a newline between them and none at the end: words "a", "b", "c"
        // give "a\nb\nc". An empty list gives "" and still navigates.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < wordList.size(); ++i){
            sb.append(wordList.get(i).getWords());
            if (i != wordList.size() - 1){
                sb.append("\n");
            }
        }
        // A type other than 8 or 9 opens no screen, but the activity still finishes below.
        switch (TextIdentificationActivity.textIdentificationType){
            case 8:
                // 文字识别
                IdentificationResultActivity.identificationResultContent = sb.toString();
                // Type 8 also passes on the bitmap that CropAndSaveCallback stored, which is null
                // when the saved path was blank.
                IdentificationResultActivity.identificationResultBitmap = TextIdentificationActivity.textIdentificationBitmap;
                activity.startActivity(IdentificationResultActivity.class);
                break;
            case 9:
                // 翻译
                TranslateActivity.translateTargetContent = sb.toString();
                activity.startActivity(TranslateActivity.class);
                break;
        }
        // Reached for every non-null list, so the OCR screen always closes after a result.
        activity.finish();
    }
}
