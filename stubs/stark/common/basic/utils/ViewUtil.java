/* Stand-in for the app maker's common framework (stark.common.basic.utils.ViewUtil): the size at
 * which an ImageView shows its picture. */
package stark.common.basic.utils;

import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public final class ViewUtil {

    private ViewUtil() {
    }

    /**
     * Width and height in pixels of the picture as drawn in imageView (its bounds scaled by the
     * image matrix, so after layout); 0 x 0 without one.
     */
    public static Point getImgSize(ImageView imageView) {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return new Point(0, 0);
        }
        float[] values = new float[9];
        imageView.getImageMatrix().getValues(values);
        int width = Math.round(drawable.getBounds().width() * values[Matrix.MSCALE_X]);
        int height = Math.round(drawable.getBounds().height() * values[Matrix.MSCALE_Y]);
        return new Point(width, height);
    }
}
