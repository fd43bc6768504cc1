/* Stand-in for the app maker's common framework (stark.common.basic.view.CropScanImgView): an
 * ImageView that, while scanning, sweeps a bright line up and down over the picture's area. */
package stark.common.basic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CropScanImgView extends ImageView {

    private static final long SWEEP_MILLIS = 2000;

    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int imgWidth;
    private int imgHeight;
    private float linePosition;
    private ValueAnimator animator;

    public CropScanImgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        linePaint.setColor(Color.rgb(0x4C, 0xD9, 0x64));
        linePaint.setStrokeWidth(4 * getResources().getDisplayMetrics().density);
    }

    /** Limits the scan to a w x h area centred in this view: the picture's displayed size. */
    public void adjustForImg(int w, int h) {
        imgWidth = w;
        imgHeight = h;
        invalidate();
    }

    public void startScan() {
        stopScan();
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(SWEEP_MILLIS);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.addUpdateListener(a -> {
            linePosition = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    public void stopScan() {
        if (animator != null) {
            animator.cancel();
            animator = null;
            invalidate();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopScan();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (animator == null) {
            return;
        }
        int width = imgWidth > 0 ? Math.min(imgWidth, getWidth()) : getWidth();
        int height = imgHeight > 0 ? Math.min(imgHeight, getHeight()) : getHeight();
        float left = (getWidth() - width) / 2f;
        float top = (getHeight() - height) / 2f;
        float y = top + height * linePosition;
        canvas.drawLine(left, y, left + width, y, linePaint);
    }
}
