/* Stand-in for the image OCR library's listener (com.valtaza.imgocr.api.OcrResultListener): gets the
 * result of a recognition on the main thread. */
package com.valtaza.imgocr.api;

public interface OcrResultListener {

    /**
     * result is a List of OcrRetBean.Word (one per line of text, in reading order), or null when
     * recognition failed or found no text; msg then says why.
     */
    void onResult(Object result, String msg);
}
