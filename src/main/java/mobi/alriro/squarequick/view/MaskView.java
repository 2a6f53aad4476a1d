/*
 * Draws only two lines through the centre, each spanning the full view. Whether it is shown is
 * decided by its parent.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** Centre guide: a cross through the middle, shown while the photo snaps to the centre. */
public class MaskView extends View {

    private final Paint paint = new Paint();

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Alpha 200 of 255 makes the white about 78% opaque. The 2dp stroke is 6px at density 3.
        paint.setColor(Color.argb(200, 255, 255, 255));
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        canvas.drawLine(cx, 0, cx, getHeight(), paint);
        canvas.drawLine(0, cy, getWidth(), cy, paint);
    }
}
