/*
 * Holds the translate screen's views so its activity can read the input, show the two chosen
 * languages and the translation, and wire the back, swap, copy and translate buttons. The binding
 * does no work itself: the nine views come in through the constructor in parameter order, and the
 * fields keep them unchanged.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.StkEditText;

/**
 * Binding of activity_translate: text, languages and translation.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityTranslateBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Text to translate. */
    public final StkEditText etTransInput;
    /** Back button (R.id.ivBackTransRl). */
    public final ImageView ivBackTransRl;
    /** Swap button (R.id.ivChangeTrans). */
    public final ImageView ivChangeTrans;
    /** Copy button (R.id.ivCopy). */
    public final TextView ivCopy;
    /** Translate button (R.id.tvTransTrans). */
    public final TextView tvTransTrans;
    /** Translation. */
    public final TextView tvTransResult;
    /** Language picked with picker type 2 (R.id.ivCurSelLan). */
    public final TextView ivCurSelLan;
    /** Language picked with picker type 1 (R.id.ivOriLan). */
    public final TextView ivOriLan;

    /**
     * Passes component and root to ViewDataBinding, the cast selecting its Object-typed
     * constructor, then stores each view without checking it, so any null argument stays in its
     * field. Several parameters share the TextView type, so a caller that swaps two of them still
     * compiles but wires the wrong label or button.
     */
    public ActivityTranslateBinding(DataBindingComponent component, View root, RelativeLayout event1Container, StkEditText etTransInput,
            ImageView ivBackTransRl, ImageView ivChangeTrans, TextView ivCopy, TextView tvTransTrans, TextView tvTransResult, TextView ivCurSelLan,
            TextView ivOriLan) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.event1Container = event1Container;
        this.etTransInput = etTransInput;
        this.ivBackTransRl = ivBackTransRl;
        this.ivChangeTrans = ivChangeTrans;
        this.ivCopy = ivCopy;
        this.tvTransTrans = tvTransTrans;
        this.tvTransResult = tvTransResult;
        this.ivCurSelLan = ivCurSelLan;
        this.ivOriLan = ivOriLan;
    }
}
