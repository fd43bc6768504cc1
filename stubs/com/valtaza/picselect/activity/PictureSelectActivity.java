/* Stand-in for a renamed piece of a library the app shipped with (the picture picker's screen): only the members AdListenerAdapter uses. */
package com.valtaza.picselect.activity;

import android.app.Activity;

public abstract class PictureSelectActivity extends Activity {

    /** Opens the preview of the picked item at position. */
    public abstract void goPreview(int type, int position);
}
