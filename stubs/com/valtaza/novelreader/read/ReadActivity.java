/* Stand-in for the novel reader's reading screen (com.valtaza.novelreader.read.ReadActivity): shows
 * a local book's text (the file at the book's cover path, read as UTF-8) in a scrolling view, with
 * the book's title as the screen's title. */
package com.valtaza.novelreader.read;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.valtaza.novelreader.read.bean.CollBookBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class ReadActivity extends Activity {

    public static final String EXTRA_COLL_BOOK = "extra_coll_book";
    public static final String EXTRA_IS_COLLECTED = "extra_is_collected";

    /** Opens the book; isCollected says whether it is already on the shelf. */
    public static void start(Context context, CollBookBean collBook, boolean isCollected) {
        Intent intent = new Intent(context, ReadActivity.class)
                .putExtra(EXTRA_COLL_BOOK, collBook)
                .putExtra(EXTRA_IS_COLLECTED, isCollected);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CollBookBean collBook = (CollBookBean) getIntent().getSerializableExtra(EXTRA_COLL_BOOK);
        int padding = Math.round(16 * getResources().getDisplayMetrics().density);
        TextView textView = new TextView(this);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
        textView.setLineSpacing(0, 1.3f);
        textView.setPadding(padding, padding, padding, padding);
        ScrollView scrollView = new ScrollView(this);
        scrollView.setBackgroundColor(Color.WHITE);
        scrollView.addView(textView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(scrollView);
        setTitle(collBook.getTitle());
        try {
            File file = new File(collBook.getCover());
            textView.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
        } catch (IOException e) {
            textView.setText(e.getMessage());
        }
    }
}
