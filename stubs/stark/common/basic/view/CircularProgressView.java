/* Stand-in for the app maker's common framework (stark.common.basic.view.CircularProgressView): a
 * ring with a progress arc drawn over it, starting at the top and running clockwise. */
package stark.common.basic.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

public class CircularProgressView extends View {

    private final Paint backPaint = newRingPaint(Color.LTGRAY, 10);
    private final Paint progPaint = newRingPaint(Color.BLUE, 10);
    private final RectF ring = new RectF();
    private float progress;
    private ValueAnimator animator;

    public CircularProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private static Paint newRingPaint(int color, float width) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(color);
        paint.setStrokeWidth(width);
        return paint;
    }

    /** colorRes: a colour resource id. */
    public void setProgColor(int colorRes) {
        progPaint.setColor(getContext().getColor(colorRes));
        invalidate();
    }

    /** Width of the progress arc in pixels. */
    public void setProgWidth(int width) {
        progPaint.setStrokeWidth(width);
        invalidate();
    }

    /** colorRes: a colour resource id. */
    public void setBackColor(int colorRes) {
        backPaint.setColor(getContext().getColor(colorRes));
        invalidate();
    }

    /** Width of the background ring in pixels. */
    public void setBackWidth(int width) {
        backPaint.setStrokeWidth(width);
        invalidate();
    }

    /** Moves the arc to percent (0..100) over animMillis milliseconds. */
    public void setProgress(int percent, long animMillis) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(progress, Math.max(0, Math.min(100, percent)));
        animator.setDuration(animMillis);
        animator.addUpdateListener(a -> {
            progress = (float) a.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = Math.max(backPaint.getStrokeWidth(), progPaint.getStrokeWidth()) / 2;
        float innerWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        float innerHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        float size = Math.min(innerWidth, innerHeight);
        float left = getPaddingLeft() + (innerWidth - size) / 2;
        float top = getPaddingTop() + (innerHeight - size) / 2;
        ring.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(ring, 0, 360, false, backPaint);
        canvas.drawArc(ring, -90, 360 * progress / 100, false, progPaint);
    }
}
