/* Stand-in for the image OCR library's task (com.valtaza.imgocr.api.OcrRecognizeTask): a
 * RxUtil.Callback that recognises a bitmap's text in the background and hands the words, or the
 * reason for a failure, to an OcrResultListener on the main thread. */
package com.valtaza.imgocr.api;

import android.graphics.Bitmap;

import androidx.lifecycle.LifecycleOwner;

import com.valtaza.imgocr.api.bean.OcrRetBean;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.IOException;
import java.util.List;

import stark.common.basic.utils.RxUtil;

public class OcrRecognizeTask implements RxUtil.Callback<OcrRecognizeTask.Outcome> {

    /** What the background step found: the words, or null and the reason. */
    public static final class Outcome {
        final List<OcrRetBean.Word> words;
        final String message;

        Outcome(List<OcrRetBean.Word> words, String message) {
            this.words = words;
            this.message = message;
        }
    }

    private final ImgOcrApi api;
    private final Bitmap bitmap;
    private final OcrResultListener listener;

    /**
     * The owner is not kept: the caller runs the task with RxUtil.create(owner, task), which drops
     * the answer once the owner is destroyed.
     */
    public OcrRecognizeTask(ImgOcrApi api, Bitmap bitmap, LifecycleOwner owner, OcrResultListener listener) {
        this.api = api;
        this.bitmap = bitmap;
        this.listener = listener;
    }

    @Override
    public void doBackground(ObservableEmitter<Outcome> emitter) {
        if (bitmap == null) {
            emitter.onNext(new Outcome(null, "There is no picture to recognise"));
            return;
        }
        try {
            List<OcrRetBean.Word> words = api.recognize(bitmap);
            if (words.isEmpty()) {
                emitter.onNext(new Outcome(null, "No text was found in the picture"));
            } else {
                emitter.onNext(new Outcome(words, null));
            }
        } catch (IOException e) {
            emitter.onNext(new Outcome(null, "Text recognition failed: " + e.getMessage()));
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            emitter.onNext(new Outcome(null, "Text recognition was interrupted"));
        }
    }

    @Override
    public void accept(Outcome outcome) {
        listener.onResult(outcome.words, outcome.message);
    }
}
