/*
 * Keeps the screen object and the picker type that a language choice from TranslationDialog is
 * for, each fixed at construction.
 */
package handler;

import listener.TranslationListener;

/**
 * Hands the language picked in TranslationDialog to its TranslateActivity: type 1 is the source
 * language, any other the target language.
 */
public final class TranslateActivityListener implements TranslationListener {

    /**
     * Held as Object, so any screen can be passed.
     */
    public final Object target;
    public final int type;

    /** kind names the listener among the screen's listeners; the language picker is 7. */
    public TranslateActivityListener(Object target, int type, int kind) {
        this.target = target;
        this.type = type;
    }
}
