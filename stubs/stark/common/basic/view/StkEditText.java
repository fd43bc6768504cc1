/* Stand-in for the app maker's common framework (stark.common.basic.view.StkEditText): a plain
 * EditText. */
package stark.common.basic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

public class StkEditText extends EditText {

    public StkEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
