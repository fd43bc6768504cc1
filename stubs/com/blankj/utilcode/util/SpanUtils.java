/* Stand-in for blankj utilcode (com.blankj.utilcode.util.SpanUtils): builds styled text one
   segment at a time. Its state is public because the app drives it field by field: a segment is
   held in mType/mText (or imageResourceId) with its style until the next append() or applyLast()
   writes it into mBuilder. Only foreground colour and image segments are supported. */
package com.blankj.utilcode.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.widget.TextView;

import java.io.Serializable;

public final class SpanUtils {

    /** mType of a pending text segment. */
    public static final int TYPE_TEXT = 0;
    /** mType of a pending image segment. */
    public static final int TYPE_IMAGE = 1;

    /** foregroundColor value meaning "no colour set". */
    private static final int COLOR_DEFAULT = 0xFEFFFFFF;
    /** Placeholder character that an image span covers. */
    private static final String IMAGE_PLACEHOLDER = "\uFFFC";

    public TextView mTextView;
    public SerializableSpannableStringBuilder mBuilder;
    public CharSequence mText;
    /** Kind of the pending segment: TYPE_TEXT, TYPE_IMAGE, or -1 for none. */
    public int mType;
    /**
     * Nothing here sets isCreated; in utilcode, create() writes the last segment, puts mBuilder
     * into mTextView and then sets it.
     */
    public boolean isCreated;
    public int foregroundColor;
    public int imageResourceId;

    public SpanUtils() {
        mBuilder = new SerializableSpannableStringBuilder();
        mText = "";
        mType = -1;
        setDefault();
    }

    /** Clears the style of the pending segment. */
    public void setDefault() {
        foregroundColor = COLOR_DEFAULT;
        imageResourceId = -1;
    }

    /** Writes the pending segment, then starts a text segment with the given text. */
    public SpanUtils append(CharSequence text) {
        applyLast();
        mType = TYPE_TEXT;
        mText = text;
        return this;
    }

    /** Writes the pending segment into mBuilder with its style, then clears the style. */
    public void applyLast() {
        if (mType == TYPE_TEXT) {
            applyText();
        } else if (mType == TYPE_IMAGE) {
            applyImage();
        }
        setDefault();
    }

    private void applyText() {
        if (mText == null || mText.length() == 0) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(mText);
        if (foregroundColor != COLOR_DEFAULT) {
            mBuilder.setSpan(new ForegroundColorSpan(foregroundColor), start, mBuilder.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    private void applyImage() {
        if (imageResourceId == -1) {
            return;
        }
        int start = mBuilder.length();
        mBuilder.append(IMAGE_PLACEHOLDER);
        mBuilder.setSpan(new ImageSpan(Utils.getApp(), imageResourceId), start, mBuilder.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }

    /** The text being built (Serializable, as in the library). */
    public static class SerializableSpannableStringBuilder extends SpannableStringBuilder
            implements Serializable {

        private static final long serialVersionUID = 1L;
    }
}
