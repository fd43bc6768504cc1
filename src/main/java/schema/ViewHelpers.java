/*
 * Stateless static helpers: index arithmetic wrapped around k_2, h_2 and i_2, a fixed code table,
 * string-building and logging shortcuts, and Android view factories that assign an id at creation.
 * No method calls another, so each can be changed on its own.
 */
package schema;

import T4.h_2;
import T4.i_2;
import T4.k_2;

import android.content.Context;
import android.util.SparseArray;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import i4.m_2;

import j4.n_2;

import java.util.HashMap;
import java.util.Map;

import logging.Logger;

import org.json.JSONObject;

import sparse.SparseArrayWrapper;
import sparse.WrappedSparseArray;

public abstract class ViewHelpers {
    /**
     * digitWidth is added after k_2.i rather than passed into it; decodeOffsetWide does the same
     * with a three-term sum.
     */
    public static int decodeOffset(int n, int offset, int digitMask, int digitWidth) {
        return k_2.i(n + offset, digitMask) + digitWidth;
    }

    public static int decodeOffsetWide(int a, int n, int b, int digitMask, int digitWidth) {
        return k_2.i(a + n + b, digitMask) + digitWidth;
    }

    /**
     * Only exactly 1 negates: (1, 5) gives -5, while (0, 5) and (2, 5) give 5.
     */
    public static int signedValue(int isNegative, int value) {
        if (isNegative == 1) value *= -1;
        return value;
    }

    public static int decodeIndex(int n, int vec1, int vec2, int limit) {
        return h_2.k(n + vec1 + vec2, limit);
    }

    /**
     * The index is row-major: row 2, width 16 and column 3 read index 35.
     */
    public static int readByteAt(int row, int width, byte[] data, int column) {
        return m_2.b(data, row * width + column);
    }

    /**
     * Inputs 1 to 4 map to 0 to 3 and inputs 5 to 11 map to 7 to 13, so outputs 4 to 6 never
     * occur. Any other input throws NullPointerException through throw null.
     */
    public static int mapCode(int day) {
        switch (day) {
            case 2: return 1;
            case 3: return 2;
            case 4: return 3;
            case 5: return 7;
            case 6: return 8;
            case 7: return 9;
            case 8: return 10;
            case 9: return 11;
            case 10: return 12;
            case 11: return 13;
            case 1: return 0;
            default: throw null;
        }
    }

    /**
     * Unlike decodeIndex, this uses i_2.k and adds width afterwards.
     */
    public static int decodeIndexOffset(int entry, int vec1, int vec2, int limit, int width) {
        return i_2.k(entry + vec1 + vec2, limit) + width;
    }

    /**
     * fallback is parsed first, so a non-numeric fallback throws NumberFormatException even when the
     * key exists.
     */
    public static int optIntFromString(String fallback, JSONObject json, String key) {
        return json.optInt(key, Integer.parseInt(fallback));
    }

    public static WrappedSparseArray wrapSparseArray(SparseArray<?> array) {
        return new SparseArrayWrapper(array).wrap();
    }

    /**
     * The text comes first: (5, "id=") gives "id=5".
     */
    public static String concatIntText(int id, String text) {
        return new StringBuilder(text).append(id).toString();
    }

    /**
     * This returns result, not the logged value.
     */
    public static Integer logAndReturn(int id, int result, String tag) {
        Logger.log(new StringBuilder(tag).append(id).toString());
        return result;
    }

    /**
     * Gives the class name followed by text; an Integer with ":" gives "java.lang.Integer:".
     */
    public static String numberTypeName(String text, Number num) {
        return num.getClass().getName().concat(text);
    }

    /**
     * Mutates the caller's builder and returns all of its content, including anything already
     * there. The int comes before the text, the reverse of concatIntText.
     */
    public static String appendIntThenText(StringBuilder builder, String text, int id) {
        builder.append(id);
        builder.append(text);
        return builder.toString();
    }

    public static void logString(String tag, String msg) {
        Logger.log(new StringBuilder(tag).append(msg).toString());
    }

    /**
     * Also appends into the caller's builder, so repeated calls accumulate.
     */
    public static String appendTwo(StringBuilder builder, String append1, String append2) {
        builder.append(append1);
        builder.append(append2);
        return builder.toString();
    }

    /**
     * Logs through t1.c.L with the tag first, not through Logger like the other log helpers.
     */
    public static void logWithTag(String prefix, String msg, String tag) {
        t1.c.L(tag, new StringBuilder(prefix).append(msg).toString());
    }

    /**
     * Returns the builder rather than a String, so callers can keep appending.
     */
    public static StringBuilder buildString(int value, String text, String suffix) {
        return new StringBuilder(text).append(value).append(suffix);
    }

    public static StringBuilder concatStrings(String a, String b) {
        return new StringBuilder().append(a).append(b);
    }

    /**
     * If key1 equals key2, ch2 overwrites ch1.
     */
    public static void putCharPair(char ch1, HashMap map, String key1, char ch2, String key2) {
        map.put(key1, ch1);
        map.put(key2, ch2);
    }

    /**
     * The value from arr.b(index) is appended before suffix.
     */
    public static void appendLookup(i4.a_2 arr, int index, StringBuilder sb, String suffix) {
        sb.append(arr.b(index));
        sb.append(suffix);
    }

    /**
     * The map is rendered by its own toString.
     */
    public static void logMap(String tag, Map map) {
        Logger.log(new StringBuilder(tag).append(map).toString());
    }

    /**
     * Each view factory sets the id right after construction and returns the view.
     */
    public static ImageView newImageView(Context context, int id) {
        ImageView imageView = new ImageView(context);
        imageView.setId(id);
        return imageView;
    }

    public static LinearLayout newLinearLayout(Context context, int id) {
        LinearLayout layout = new LinearLayout(context);
        layout.setId(id);
        return layout;
    }

    /**
     * Adds one rule without an anchor, so rules that need an anchor id cannot be set through this
     * helper.
     */
    public static RelativeLayout.LayoutParams newLayoutParams(int width, int height, int rule) {
        RelativeLayout.LayoutParams params =
            new RelativeLayout.LayoutParams(width, height);
        params.addRule(rule);
        return params;
    }

    public static RelativeLayout newRelativeLayout(Context context, int id) {
        RelativeLayout layout = new RelativeLayout(context);
        layout.setId(id);
        return layout;
    }

    public static n_2 parseJson(String json) {
        return new n_2(json).x();
    }

    public static TextView newTextView(Context context, int id) {
        TextView view = new TextView(context);
        view.setId(id);
        return view;
    }

    public static void logBoolean(String tag, Boolean flag) {
        Logger.log(new StringBuilder(tag).append(flag).toString());
    }
}
