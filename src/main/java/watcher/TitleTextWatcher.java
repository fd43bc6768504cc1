/*
 * A TextWatcher whose three callbacks do nothing; it only carries the screen object and the type
 * it was made for, both fixed at construction.
 */
package watcher;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Watches a screen's name field (type 1: AddActivity's). The name is read when the screen
 * confirms, so typing needs no work.
 */
public final class TitleTextWatcher implements TextWatcher {

    /**
     * Held as Object, so the watcher can be attached for any screen.
     */
    public final Object target;
    public final int type;

    public TitleTextWatcher(Object target, int type) {
        this.target = target;
        this.type = type;
    }

    @Override
    public void beforeTextChanged(CharSequence text, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence text, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable text) {
    }
}
