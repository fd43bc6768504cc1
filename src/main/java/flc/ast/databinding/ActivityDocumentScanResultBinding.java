/*
 * Gives the document-result screen typed access to a single-photo group and a two-page group with
 * labels, plus back and print. The root and binding component go to ViewDataBinding, and every
 * other argument is stored by position in its matching final field. Screen code picks which group
 * to fill and reads the labels and buttons through these fields.
 */
package flc.ast.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import stark.common.basic.view.RoundImageView;

/**
 * Binding of activity_document_scan_result: one photo or two labelled pages.
 * Every field is final and set once in the constructor.
 */
public abstract class ActivityDocumentScanResultBinding extends ViewDataBinding {

    /** Event slot at the top of the screen. */
    public final RelativeLayout event1Container;
    /** Event slot lower on the screen. */
    public final RelativeLayout event5Container;
    /** Back button. */
    public final ImageView ivDocBack;
    /** The single photo. */
    public final RoundImageView rivDocSingle;
    /** First page. */
    public final RoundImageView rivDocFirst;
    /** Second page. */
    public final RoundImageView rivDocSecond;
    /** Group holding the single photo. */
    public final LinearLayout llDocSingle;
    /** Group holding the two pages. */
    public final LinearLayout llDocPages;
    /** Label of the first page. */
    public final TextView tvDocFirstLabel;
    /** Print button. */
    public final TextView tvDocPrint;
    /** Label of the second page. */
    public final TextView tvDocSecondLabel;

    /**
     * Arguments bind only by position: three RoundImageViews, two LinearLayouts and three
     * TextViews share a type, so swapping any two of a type would compile but show content in the
     * wrong place.
     */
    public ActivityDocumentScanResultBinding(DataBindingComponent component, View root, RelativeLayout event1Container,
            RelativeLayout event5Container, ImageView ivDocBack, RoundImageView rivDocSingle, RoundImageView rivDocFirst, RoundImageView rivDocSecond, LinearLayout llDocSingle,
            LinearLayout llDocPages, TextView tvDocFirstLabel, TextView tvDocPrint, TextView tvDocSecondLabel) {
        // Local field count 0: no observable fields are tracked.
        super((Object) component, root, 0);
        // Both event slots are RelativeLayout, so the first argument becomes event1Container and
        // the second event5Container purely by order.
        this.event1Container = event1Container;
        this.event5Container = event5Container;
        this.ivDocBack = ivDocBack;
        this.rivDocSingle = rivDocSingle;
        this.rivDocFirst = rivDocFirst;
        this.rivDocSecond = rivDocSecond;
        this.llDocSingle = llDocSingle;
        this.llDocPages = llDocPages;
        this.tvDocFirstLabel = tvDocFirstLabel;
        this.tvDocPrint = tvDocPrint;
        this.tvDocSecondLabel = tvDocSecondLabel;
    }
}
