/* Stand-in for the image OCR library's API (com.valtaza.imgocr.api.ImgOcrApi): instead of an online
 * OCR service, recognition hands the picture to the local `tesseract` command (Debian's
 * tesseract-ocr, English), through a temporary PNG file. */
package com.valtaza.imgocr.api;

import android.graphics.Bitmap;

import com.valtaza.imgocr.api.bean.OcrRetBean;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class ImgOcrApi {

    private static final String TESSERACT = "tesseract";

    /**
     * The argument is the app's handle for the online service's credentials; the local tesseract
     * needs none, so it is not used.
     */
    public ImgOcrApi(Object credentials) {
    }

    /**
     * Recognises the text of the bitmap (blocking; call off the main thread): one Word per
     * non-empty line of tesseract's output, possibly none.
     *
     * @throws IOException when the picture cannot be written or tesseract fails; the message says why
     */
    List<OcrRetBean.Word> recognize(Bitmap bitmap) throws IOException, InterruptedException {
        File image = File.createTempFile("ocr", ".png");
        File errors = File.createTempFile("ocr", ".log");
        try {
            try (OutputStream out = new FileOutputStream(image)) {
                if (!bitmap.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    throw new IOException("The picture could not be written as PNG");
                }
            }
            Process process = new ProcessBuilder(TESSERACT, image.getAbsolutePath(), "stdout")
                    .redirectError(errors)
                    .start();
            process.getOutputStream().close();
            String text;
            try (InputStream stdout = process.getInputStream()) {
                text = new String(stdout.readAllBytes(), StandardCharsets.UTF_8);
            }
            if (process.waitFor() != 0) {
                String reason = new String(Files.readAllBytes(errors.toPath()), StandardCharsets.UTF_8).trim();
                throw new IOException("tesseract failed: " + reason);
            }
            List<OcrRetBean.Word> words = new ArrayList<>();
            for (String line : text.split("\\R")) {
                String trimmed = line.replace('\f', ' ').trim();
                if (!trimmed.isEmpty()) {
                    words.add(new OcrRetBean.Word(trimmed));
                }
            }
            return words;
        } finally {
            image.delete();
            errors.delete();
        }
    }
}
