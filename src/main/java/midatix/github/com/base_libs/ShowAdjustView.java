/*
 * Draws a slider-style badge in onDraw and can pulse its opacity with a view animation. Every size
 * in the drawing is a fraction of the view's width and height, so the badge scales with the view.
 */
package midatix.github.com.base_libs;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

/**
 * Badge over a selected list item that can be adjusted: three slider lines with knobs on a dark
 * veil. With setshowgif(true) it pulses.
 */
public class ShowAdjustView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ShowAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setshowgif(boolean showgif) {
        if (showgif) {
            // Opacity goes from 1 to 0.4 over 800 ms and back again, repeating until
            // setshowgif(false) is called.
            Animation pulse = new AlphaAnimation(1f, 0.4f);
            pulse.setDuration(800);
            pulse.setRepeatMode(Animation.REVERSE);
            pulse.setRepeatCount(Animation.INFINITE);
            startAnimation(pulse);
        } else {
            // clearAnimation also stops any other animation set on this view.
            clearAnimation();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        // An alpha of 0x66 gives black at about 40% opacity.
        canvas.drawColor(0x66000000);
        paint.setColor(Color.WHITE);
        paint.setStrokeWidth(h / 24);
        for (int i = 1; i <= 3; i++) {
            // The lines sit at a quarter, a half and three quarters of the height, spanning the
            // middle half of the width.
            float y = h * i / 4;
            canvas.drawLine(w / 4, y, w * 3 / 4, y, paint);
            // For i = 1, 2, 3 the term (i % 3 + 1) is 2, 3, 1, which places the knobs at 1/2, 5/8
            // and 3/8 of the width.
            canvas.drawCircle(w / 4 + w / 2 * (i % 3 + 1) / 4, y, h / 14, paint);
        }
    }
}
