/*
 * View subclass whose only constructor passes context and attributes unchanged to BaseView.
 */
package widget;

import android.content.Context;
import android.util.AttributeSet;

public final class AttributeView extends BaseView {

    public AttributeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
