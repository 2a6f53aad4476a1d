/*
 * Holds drawable helpers for text stickers. Its StretchDrawable wraps another drawable and, on
 * every draw, sizes it to a TextDrawer's text rectangle grown by a padding rect.
 */
package mobi.alriro.lib.instatextview.text;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/** Drawables of the text stickers. */
public class Imager {

    /** Stretches a drawable over the text of a TextDrawer, widened by a padding (negative left/top). */
    public static class StretchDrawable extends Drawable {
        private final TextDrawer textDrawer;
        private final Drawable drawable;
        private final Rect padding;

        /**
         * Each padding side is added to the matching side of the text rect, so negative left and
         * top values widen it outward; e.g. text rect (20,20,120,60) with padding (-10,-5,10,5)
         * gives bounds (10,15,130,65).
         */
        public StretchDrawable(TextDrawer textDrawer, Drawable drawable, Rect padding) {
            this.textDrawer = textDrawer;
            this.drawable = drawable;
            this.padding = padding;
        }

        @Override
        public void draw(Canvas canvas) {
            // Bounds are worked out again on each draw, so the drawable follows text changes
            // without being reset.
            Rect r = textDrawer.getTextRect();
            drawable.setBounds(r.left + padding.left, r.top + padding.top, r.right + padding.right, r.bottom + padding.bottom);
            drawable.draw(canvas);
        }

        @Override
        public void setAlpha(int alpha) {
            // Alpha and the colour filter go straight to the wrapped drawable.
            drawable.setAlpha(alpha);
        }

        @Override
        public void setColorFilter(ColorFilter colorFilter) {
            drawable.setColorFilter(colorFilter);
        }

        @Override
        public int getOpacity() {
            // Always reports translucent, whatever the wrapped drawable is.
            return PixelFormat.TRANSLUCENT;
        }
    }
}
