/*
 * Gives the text-recognition result screen typed access to the source photo, the recognised text
 * and the copy and translate buttons. The root and binding component go to ViewDataBinding, and
 * then each view is stored by position.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_identification_result: the recognised text.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityIdentificationResultBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout titleBar;
    /** Back button. */
    public final ImageView backBtn;
    /** The photo the text came from. */
    public final ImageView imageView;
    /** Recognised text. */
    public final TextView contentText;
    /** Copy button. */
    public final TextView copyBtn;
    /** Translate button. */
    public final TextView translateBtn;

    /**
     * backBtn and imageView are both ImageView, and contentText, copyBtn and translateBtn are all
     * TextView, so any swap within a group would compile but bind the wrong view.
     */
    public ActivityIdentificationResultBinding(DataBindingComponent component, View root,
            RelativeLayout titleBar, ImageView backBtn, ImageView imageView, TextView contentText,
            TextView copyBtn, TextView translateBtn) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.titleBar = titleBar;
        this.backBtn = backBtn;
        this.imageView = imageView;
        this.contentText = contentText;
        this.copyBtn = copyBtn;
        this.translateBtn = translateBtn;
    }
}
