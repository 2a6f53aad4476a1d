/*
 * Paints a dark grey background and covers its left part with a filled rectangle whose width is
 * progress's share of the span from mix to max. Each setter stores its value and calls invalidate,
 * so the next onDraw uses it.
 */
package mobi.alriro.newsticker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Download progress: a bar filled from MIX (empty) to MAX (full). */
public class ButtonProgressBar extends View {

    private final Paint paint = new Paint();
    private float max = 1;
    private float mix;
    private float progress;

    public ButtonProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.parseColor("#FFC107"));
    }

    public void setMAX(float max) {
        this.max = max;
        invalidate();
    }

    public void setMIX(float mix) {
        this.mix = mix;
        invalidate();
    }

    public void setProgress(float progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(Color.DKGRAY);
        // Example: mix 0, max 100, progress 25 gives f 0.25, a quarter of the width; values
        // outside the span clamp to 0 or 1, and max not above mix draws no fill, which avoids a
        // zero or negative divisor.
        float f = max > mix ? Math.max(0, Math.min(1, (progress - mix) / (max - mix))) : 0;
        canvas.drawRect(0, 0, getWidth() * f, getHeight(), paint);
    }
}
