/*
 * Turns two-finger touch events into begin, scale and end calls on a listener, tracking the
 * distance between pointers 0 and 1. The first two-finger event sets the baseline span. Each later
 * event updates the current span and asks the listener, and only a true answer moves the baseline
 * forward.
 */
package mobi.alriro.lib.sticker.util;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger pinch detector. It works on whatever events it is fed: a gesture begins at the first
 * event with two pointers and ends when one lifts. getScaleFactor() is the span ratio since the
 * last onScale that returned true.
 */
public class MyScaleGestureDetector {

    public static class SimpleOnScaleGestureListener {
        public boolean onScale(MyScaleGestureDetector detector) {
            // The default false keeps the start span as the baseline, so the factor is measured
            // from the gesture's beginning.
            return false;
        }

        public boolean onScaleBegin(MyScaleGestureDetector detector) {
            return true;
        }

        public void onScaleEnd(MyScaleGestureDetector detector) {
        }
    }

    private final SimpleOnScaleGestureListener listener;
    private boolean inProgress;
    private float prevSpan;
    private float currSpan;

    public MyScaleGestureDetector(Context context, SimpleOnScaleGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        // Any lift, cancel or single-pointer event ends the gesture, and the next two-finger event
        // starts a new one.
        boolean ending = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || event.getPointerCount() < 2;
        if (ending) {
            if (inProgress) {
                listener.onScaleEnd(this);
                inProgress = false;
            }
            return true;
        }
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        currSpan = (float) Math.hypot(dx, dy);
        if (!inProgress) {
            prevSpan = currSpan;
            // Fingers at the same point don't begin a gesture, and neither does a false from
            // onScaleBegin; e.g. a start span of 100 and a later span of 150 gives a factor of
            // 1.5.
            inProgress = currSpan > 0 && listener.onScaleBegin(this);
        } else if (listener.onScale(this)) {
            prevSpan = currSpan;
        }
        return true;
    }

    public float getScaleFactor() {
        return prevSpan > 0 ? currSpan / prevSpan : 1f;
    }
}
