/*
 * Turns two-finger touch events into begin, rotate and end calls, tracking the angle in degrees of
 * the line from pointer 0 to pointer 1. The first two-finger event fixes the baseline angle. Later
 * events update the current angle, and the baseline moves forward only when onRotate returns true.
 * Lifting a finger, cancelling, or dropping below two pointers ends the gesture.
 */
package mobi.alriro.lib.sticker.util;

import android.content.Context;
import android.view.MotionEvent;

/**
 * Two-finger twist detector, fed the same way as MyScaleGestureDetector.
 * getRotationDegreesDelta() is the previous angle of the finger line minus the current one, so a
 * clockwise twist on screen gives a negative delta.
 */
public class RotateGestureDetector {

    public static class SimpleOnRotateGestureListener {
        public boolean onRotate(RotateGestureDetector detector) {
            // The default false leaves the baseline at the start angle, so the delta is the total
            // twist so far.
            return false;
        }

        public boolean onRotateBegin(RotateGestureDetector detector) {
            return true;
        }

        public void onRotateEnd(RotateGestureDetector detector) {
        }
    }

    private final SimpleOnRotateGestureListener listener;
    private boolean inProgress;
    private double prevAngle;
    private double currAngle;

    public RotateGestureDetector(Context context, SimpleOnRotateGestureListener listener) {
        this.listener = listener;
    }

    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL || event.getPointerCount() < 2) {
            if (inProgress) {
                listener.onRotateEnd(this);
                inProgress = false;
            }
            return true;
        }
        // atan2 gives -180 to 180 degrees, measured with screen y pointing down.
        currAngle = Math.toDegrees(Math.atan2(event.getY(1) - event.getY(0), event.getX(1) - event.getX(0)));
        if (!inProgress) {
            prevAngle = currAngle;
            inProgress = listener.onRotateBegin(this);
        } else if (listener.onRotate(this)) {
            prevAngle = currAngle;
        }
        return true;
    }

    public float getRotationDegreesDelta() {
        double delta = prevAngle - currAngle;
        // The shorter way round, so crossing the +-180 line is not a full turn.
        if (delta > 180) {
            delta -= 360;
        } else if (delta < -180) {
            delta += 360;
        }
        return (float) delta;
    }
}
