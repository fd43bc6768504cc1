/*
 * Gives the document reader screen its event slot, reader container, back button and title. The
 * reader itself is reached only through the flWordReader container, not through a field of its
 * own.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

/**
 * Binding of activity_word_details: a document reader.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityWordDetailsBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Holds the reader view. */
    public final FrameLayout flWordReader;
    /** Back button (R.id.ivBackWord). */
    public final ImageView ivBackWord;
    /** Title. */
    public final TextView tvWordTitle;

    /**
     * Stores the four views exactly as passed, after handing component and root to
     * ViewDataBinding; no argument is checked for null.
     */
    public ActivityWordDetailsBinding(DataBindingComponent component, View root, RelativeLayout event1Container,
            FrameLayout flWordReader, ImageView ivBackWord, TextView tvWordTitle) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        this.event1Container = event1Container;
        this.flWordReader = flWordReader;
        this.ivBackWord = ivBackWord;
        this.tvWordTitle = tvWordTitle;
    }
}
