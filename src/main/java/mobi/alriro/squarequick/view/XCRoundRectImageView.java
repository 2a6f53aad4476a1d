/*
 * Paints an optional solid shape behind the image: once setColor has run, onDraw fills the whole
 * view with a rounded rectangle whose corner radius setCircle switches between a tenth and a half
 * of the shorter side.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView whose background is a rounded rectangle (or, after setCircle(true), a circle) of
 * the colour given to setColor.
 */
public class XCRoundRectImageView extends ImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private boolean hasColor;
    private boolean circle;

    public XCRoundRectImageView(Context context) {
        super(context);
    }

    public XCRoundRectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setColor(int color) {
        paint.setColor(color);
        hasColor = true;
        invalidate();
    }

    public void setCircle(boolean circle) {
        this.circle = circle;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (hasColor) {
            // For a 200×100 view the radius is 10 px, or 50 px with circle set. That makes a
            // circle only when the view is square, and a pill shape otherwise.
            float radius = Math.min(getWidth(), getHeight()) / (circle ? 2f : 10f);
            rect.set(0, 0, getWidth(), getHeight());
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
        // Drawn after the shape so the image sits on top of it.
        super.onDraw(canvas);
    }
}
