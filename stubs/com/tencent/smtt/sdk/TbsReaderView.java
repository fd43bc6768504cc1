/* Stand-in for Tencent TBS's document reader (com.tencent.smtt.sdk.TbsReaderView): a FrameLayout
 * that shows a plain text file's text in a scrolling view and, for the other document types it
 * accepts (pdf, Word, Excel, PowerPoint), the document's file name. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class TbsReaderView extends FrameLayout {

    /** Receives the reader's actions (title changes, page turns, ...). */
    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> TEXT_TYPES = Arrays.asList("txt");
    private static final List<String> NAMED_TYPES = Arrays.asList(
            "pdf", "doc", "docx", "xls", "xlsx", "ppt", "pptx");

    private final TextView contentView;

    /** The callback is not called: this reader has no actions to report. */
    public TbsReaderView(Context context, ReaderCallback readerCallback) {
        super(context);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        ScrollView scrollView = new ScrollView(context);
        contentView = new TextView(context);
        contentView.setTextColor(Color.BLACK);
        contentView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        contentView.setPadding(padding, padding, padding, padding);
        contentView.setTextIsSelectable(true);
        scrollView.addView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(scrollView, new LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Whether this reader can show a document with the extension ext (without the dot). */
    public boolean preOpen(String ext, boolean isDownload) {
        if (ext == null) {
            return false;
        }
        String type = ext.toLowerCase(Locale.ROOT);
        return TEXT_TYPES.contains(type) || NAMED_TYPES.contains(type);
    }

    /**
     * Shows the document at the bundle's "filePath": a text file's text, otherwise its name. The
     * "tempPath" folder is not needed by this reader.
     */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath"));
        String name = file.getName();
        String type = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        if (TEXT_TYPES.contains(type)) {
            try {
                contentView.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
                return;
            } catch (IOException e) {
                // The name is shown instead.
            }
        }
        contentView.setText(name);
    }

    /** Closes the document. */
    public void onStop() {
        contentView.setText(null);
    }
}
