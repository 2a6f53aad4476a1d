/*
 * progress is the single state: touches set it from x, setProgress sets it from code, and onDraw
 * maps it back to x with xOf. setProgress only redraws and reports nothing to the listener.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slider from 0 to 100, or from -100 to 100 in centre mode, where the filled part starts at the
 * middle. Every touch reports onProgress; lifting the finger
 * then reports onFinished with the value the listener left.
 */
public class SeekBarView extends View {
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int progress;
    private boolean centerMode;
    private OnSeekBarChangeListener listener;

    public SeekBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public interface OnSeekBarChangeListener {
        void onFinished(int progress);

        void onProgress(int progress);
    }

    public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /**
     * Always 100; the lower end depends on centre mode (see min()).
     */
    public int getmax() {
        return MAX;
    }

    public void setCenterModeEnable(boolean enable) {
        centerMode = enable;
        invalidate();
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    /**
     * The lower end of the range: -100 in centre mode, otherwise 0.
     */
    private int min() {
        return centerMode ? -MAX : 0;
    }

    /**
     * The thumb's diameter is half the view's height. The track is inset by one radius at each end
     * so the thumb never leaves the view.
     */
    private float radius() {
        return getHeight() / 4f;
    }

    private float xOf(int value) {
        float r = radius();
        // Example: width 420 and height 80 give r 20 and a 380px track. In centre mode, value 0
        // maps to 20 + 380·100/200 = 210, the middle.
        return r + (getWidth() - 2 * r) * (value - min()) / (MAX - min());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float y = getHeight() / 2f;
        float r = radius();
        paint.setStrokeWidth(r / 3);
        paint.setColor(Color.GRAY);
        canvas.drawLine(r, y, getWidth() - r, y, paint);
        paint.setColor(Color.WHITE);
        // The fill starts at 0 in centre mode, so negative values fill leftwards from the middle.
        canvas.drawLine(xOf(centerMode ? 0 : min()), y, xOf(progress), y, paint);
        canvas.drawCircle(xOf(progress), y, r, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        // Math.max(1, …) keeps the division finite on a view too narrow for its thumb.
        float f = (event.getX() - r) / Math.max(1, getWidth() - 2 * r);
        // Example: at x 115 with r 20 and width 420, f is 0.25. That gives -50 in centre mode and
        // 25 otherwise. Touches past either end clamp to the limits.
        progress = Math.round(min() + Math.max(0, Math.min(1, f)) * (MAX - min()));
        invalidate();
        if (listener != null) {
            listener.onProgress(progress);
            int action = event.getActionMasked();
            // onFinished reads the field after onProgress, so a setProgress made by the listener
            // is the value it reports.
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                listener.onFinished(progress);
            }
        }
        // The event is always consumed, so the move, up and cancel events keep arriving.
        return true;
    }
}
