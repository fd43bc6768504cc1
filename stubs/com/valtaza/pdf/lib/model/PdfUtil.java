/* Stand-in for the PDF library's helper (com.valtaza.pdf.lib.model.PdfUtil): makes a real PDF with
 * one page per image. The file is written directly (each page one losslessly compressed RGB image,
 * transparency laid over white) rather than through android.graphics.pdf.PdfDocument, whose native
 * part is missing on a JVM host such as Robolectric. */
package com.valtaza.pdf.lib.model;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.reactivex.rxjava3.core.ObservableEmitter;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.zip.DeflaterOutputStream;

import stark.common.basic.utils.RxUtil;

public final class PdfUtil {

    private PdfUtil() {
    }

    /**
     * Makes a PDF of the images, in list order, each on a page of its own size (one pixel to one
     * point). onStart is called at once on the calling thread; the PDF is written on a background
     * thread into a new file in the folder of the first image, and onEnd follows on the main
     * thread. An empty list, or an image that cannot be decoded, ends with onEnd(false, null).
     */
    public static void img2Pdf(List<String> imagePaths, final IPdfCreateListener listener) {
        final List<String> paths = new ArrayList<>(imagePaths);
        listener.onStart();
        RxUtil.create(new RxUtil.Callback<Optional<String>>() {
            @Override
            public void doBackground(ObservableEmitter<Optional<String>> emitter) {
                String pdfPath;
                try {
                    pdfPath = write(paths);
                } catch (IOException e) {
                    pdfPath = null;
                }
                emitter.onNext(Optional.ofNullable(pdfPath));
            }

            @Override
            public void accept(Optional<String> result) {
                listener.onEnd(result.isPresent(), result.orElse(null));
            }
        });
    }

    private static String write(List<String> paths) throws IOException {
        if (paths.isEmpty()) {
            return null;
        }
        File folder = new File(paths.get(0)).getAbsoluteFile().getParentFile();
        File pdfFile = new File(folder, "pdf_" + System.currentTimeMillis() + ".pdf");
        boolean written = false;
        try (PdfWriter writer = new PdfWriter(new FileOutputStream(pdfFile))) {
            int pageCount = paths.size();
            // Objects: 1 catalog, 2 page tree, then per page: page, image, content.
            writer.startFile(2 + 3 * pageCount);
            writer.object(1, "<< /Type /Catalog /Pages 2 0 R >>");
            StringBuilder kids = new StringBuilder();
            for (int i = 0; i < pageCount; i++) {
                kids.append(3 + 3 * i).append(" 0 R ");
            }
            writer.object(2, "<< /Type /Pages /Kids [ " + kids + "] /Count " + pageCount + " >>");
            for (int i = 0; i < pageCount; i++) {
                Bitmap bitmap = BitmapFactory.decodeFile(paths.get(i));
                if (bitmap == null) {
                    return null;
                }
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();
                int page = 3 + 3 * i;
                writer.object(page, String.format(Locale.ROOT,
                        "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 %d %d] /Resources << /XObject << /Im0 %d 0 R >> >> /Contents %d 0 R >>",
                        width, height, page + 1, page + 2));
                writer.stream(page + 1, String.format(Locale.ROOT,
                        "/Type /XObject /Subtype /Image /Width %d /Height %d /ColorSpace /DeviceRGB /BitsPerComponent 8 /Filter /FlateDecode",
                        width, height), compressedRgb(bitmap));
                bitmap.recycle();
                writer.stream(page + 2, "", String.format(Locale.ROOT, "q %d 0 0 %d 0 0 cm /Im0 Do Q", width, height)
                        .getBytes(StandardCharsets.US_ASCII));
            }
            writer.endFile(1);
            written = true;
            return pdfFile.getAbsolutePath();
        } finally {
            if (!written) {
                pdfFile.delete();
            }
        }
    }

    /** The bitmap's pixels as deflated RGB bytes, top row first, transparency laid over white. */
    private static byte[] compressedRgb(Bitmap bitmap) throws IOException {
        int width = bitmap.getWidth();
        int[] row = new int[width];
        byte[] rgb = new byte[width * 3];
        ByteArrayOutputStream compressed = new ByteArrayOutputStream();
        try (DeflaterOutputStream out = new DeflaterOutputStream(compressed)) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                bitmap.getPixels(row, 0, width, 0, y, width, 1);
                for (int x = 0; x < width; x++) {
                    int pixel = row[x];
                    int alpha = pixel >>> 24;
                    rgb[3 * x] = (byte) overWhite((pixel >> 16) & 0xFF, alpha);
                    rgb[3 * x + 1] = (byte) overWhite((pixel >> 8) & 0xFF, alpha);
                    rgb[3 * x + 2] = (byte) overWhite(pixel & 0xFF, alpha);
                }
                out.write(rgb);
            }
        }
        return compressed.toByteArray();
    }

    private static int overWhite(int channel, int alpha) {
        return (channel * alpha + 255 * (255 - alpha)) / 255;
    }

    /** Writes numbered PDF objects and keeps their offsets for the cross-reference table. */
    private static final class PdfWriter implements AutoCloseable {
        private final OutputStream out;
        private long position;
        private long[] offsets;

        PdfWriter(OutputStream out) {
            this.out = new BufferedOutputStream(out);
        }

        void startFile(int objectCount) throws IOException {
            offsets = new long[objectCount + 1];
            write("%PDF-1.4\n".getBytes(StandardCharsets.US_ASCII));
        }

        void object(int number, String dictionary) throws IOException {
            offsets[number] = position;
            write((number + " 0 obj\n" + dictionary + "\nendobj\n").getBytes(StandardCharsets.US_ASCII));
        }

        void stream(int number, String dictionaryEntries, byte[] data) throws IOException {
            offsets[number] = position;
            write((number + " 0 obj\n<< " + dictionaryEntries + " /Length " + data.length + " >>\nstream\n")
                    .getBytes(StandardCharsets.US_ASCII));
            write(data);
            write("\nendstream\nendobj\n".getBytes(StandardCharsets.US_ASCII));
        }

        void endFile(int rootObject) throws IOException {
            long xref = position;
            StringBuilder table = new StringBuilder("xref\n0 " + offsets.length + "\n0000000000 65535 f \n");
            for (int i = 1; i < offsets.length; i++) {
                table.append(String.format(Locale.ROOT, "%010d 00000 n \n", offsets[i]));
            }
            table.append("trailer\n<< /Size ").append(offsets.length).append(" /Root ").append(rootObject)
                    .append(" 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
            write(table.toString().getBytes(StandardCharsets.US_ASCII));
        }

        private void write(byte[] bytes) throws IOException {
            out.write(bytes);
            position += bytes.length;
        }

        @Override
        public void close() throws IOException {
            out.close();
        }
    }
}
