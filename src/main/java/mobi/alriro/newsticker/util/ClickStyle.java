/*
 * Attaches touch feedback to views, either dimming or a shrink and spring, each as a touch
 * listener, plus a helper that makes a view swallow touches. A view holds one touch listener, so a
 * later setClickStyle or setClickSpring call replaces an earlier one.
 */
package mobi.alriro.newsticker.util;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Press feedback for buttons. The touch listeners never consume the event, so click listeners
 * still fire.
 */
public class ClickStyle {

    /**
     * Dims the view to 60% opacity while it is pressed.
     */
    public static void setClickStyle(View view) {
        setClickStyle(view, view);
    }

    /**
     * Dims {@code shown} while {@code touched} is pressed, for a button drawn by another view
     * than the one that takes the touch. Null views are ignored.
     */
    public static void setClickStyle(View touched, final View shown) {
        if (touched == null || shown == null) {
            return;
        }
        touched.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                // Dims on down and restores on up or cancel. Cancel covers a press that a
                // scrolling parent takes over, which would otherwise stay dimmed.
                if (action == MotionEvent.ACTION_DOWN) {
                    shown.setAlpha(0.6f);
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    shown.setAlpha(1f);
                }
                return false;
            }
        });
    }

    /**
     * Shrinks the view while it is pressed and lets it spring back on release.
     */
    public static void setClickSpring(View view, Context context) {
        if (view == null) {
            return;
        }
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getActionMasked();
                if (action == MotionEvent.ACTION_DOWN) {
                    // A null interpolator means linear: the view shrinks to 90% over 100 ms.
                    v.animate().scaleX(0.9f).scaleY(0.9f).setDuration(100).setInterpolator(null).start();
                } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                    // Overshoot tension 3 carries the view past full size before it settles, over
                    // 300 ms. Starting a new animation on the same properties takes over from the
                    // shrink, so a quick tap springs back from wherever the shrink had got to.
                    v.animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(3f)).start();
                }
                return false;
            }
        });
    }

    /**
     * Makes a panel take the touches that reach it, so they don't fall through to the views
     * below it.
     */
    public static void setClickNothing(View view) {
        if (view != null) {
            // A clickable view consumes touches in its own onTouchEvent even when it has no click
            // listener.
            view.setClickable(true);
        }
    }
}
