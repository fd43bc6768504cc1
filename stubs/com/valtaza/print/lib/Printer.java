/* Stand-in for the print library (com.valtaza.print.lib.Printer): printing is a device, so the job
 * is handed to Android's PrintManager, which shows the system print dialog. A bitmap is printed as
 * one page, scaled to fit; a document (a PDF) is passed on as it is. */
package com.valtaza.print.lib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.pdf.PdfDocument;
import android.net.Uri;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;
import android.print.PrintManager;
import android.print.pdf.PrintedPdfDocument;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class Printer {

    private Printer() {
    }

    /** Prints the bitmap on one page, scaled to fit and centred; a null bitmap prints nothing. */
    public static void printBitmap(Activity activity, String jobName, Bitmap bitmap) {
        if (bitmap == null) {
            return;
        }
        print(activity, jobName, new BitmapAdapter(activity, jobName, bitmap));
    }

    /** Prints the document (a PDF) that the uri points to. */
    public static void printDoc(Activity activity, String jobName, Uri uri) {
        print(activity, jobName, new DocumentAdapter(activity, jobName, uri));
    }

    private static void print(Activity activity, String jobName, PrintDocumentAdapter adapter) {
        PrintManager printManager = (PrintManager) activity.getSystemService(Context.PRINT_SERVICE);
        if (printManager != null) {
            printManager.print(jobName, adapter, null);
        }
    }

    private static final class BitmapAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final String jobName;
        private final Bitmap bitmap;
        private PrintAttributes attributes;

        BitmapAdapter(Context context, String jobName, Bitmap bitmap) {
            this.context = context;
            this.jobName = jobName;
            this.bitmap = bitmap;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            attributes = newAttributes;
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_PHOTO)
                    .setPageCount(1)
                    .build();
            callback.onLayoutFinished(info, !newAttributes.equals(oldAttributes));
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                CancellationSignal cancellationSignal, WriteResultCallback callback) {
            PrintedPdfDocument document = new PrintedPdfDocument(context, attributes);
            try {
                PdfDocument.Page page = document.startPage(0);
                Canvas canvas = page.getCanvas();
                RectF content = new RectF(page.getInfo().getContentRect());
                float scale = Math.min(content.width() / bitmap.getWidth(), content.height() / bitmap.getHeight());
                Matrix matrix = new Matrix();
                matrix.postScale(scale, scale);
                matrix.postTranslate(content.left + (content.width() - bitmap.getWidth() * scale) / 2,
                        content.top + (content.height() - bitmap.getHeight() * scale) / 2);
                canvas.drawBitmap(bitmap, matrix, new Paint(Paint.FILTER_BITMAP_FLAG));
                document.finishPage(page);
                if (cancellationSignal.isCanceled()) {
                    callback.onWriteCancelled();
                    return;
                }
                try (OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                    document.writeTo(out);
                }
                callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            } finally {
                document.close();
            }
        }
    }

    private static final class DocumentAdapter extends PrintDocumentAdapter {
        private final Context context;
        private final String jobName;
        private final Uri uri;

        DocumentAdapter(Context context, String jobName, Uri uri) {
            this.context = context;
            this.jobName = jobName;
            this.uri = uri;
        }

        @Override
        public void onLayout(PrintAttributes oldAttributes, PrintAttributes newAttributes,
                CancellationSignal cancellationSignal, LayoutResultCallback callback, Bundle extras) {
            if (cancellationSignal.isCanceled()) {
                callback.onLayoutCancelled();
                return;
            }
            PrintDocumentInfo info = new PrintDocumentInfo.Builder(jobName)
                    .setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
                    .setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
                    .build();
            callback.onLayoutFinished(info, false);
        }

        @Override
        public void onWrite(PageRange[] pages, ParcelFileDescriptor destination,
                CancellationSignal cancellationSignal, WriteResultCallback callback) {
            try (InputStream in = context.getContentResolver().openInputStream(uri);
                    OutputStream out = new FileOutputStream(destination.getFileDescriptor())) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    if (cancellationSignal.isCanceled()) {
                        callback.onWriteCancelled();
                        return;
                    }
                    out.write(buffer, 0, read);
                }
                callback.onWriteFinished(new PageRange[] {PageRange.ALL_PAGES});
            } catch (IOException e) {
                callback.onWriteFailed(e.getMessage());
            }
        }
    }
}
