/* Stand-in for the image OCR library's result bean (com.valtaza.imgocr.api.bean.OcrRetBean): holds
 * the type of one recognised piece of text. */
package com.valtaza.imgocr.api.bean;

public class OcrRetBean {

    /** One recognised line of text. */
    public static class Word {

        private final String words;

        public Word(String words) {
            this.words = words;
        }

        public String getWords() {
            return words;
        }
    }
}
