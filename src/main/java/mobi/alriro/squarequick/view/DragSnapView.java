/*
 * Each caption is a full-width TextView child with its own GestureDetector, so touches on a band
 * move or edit only that band. Vertical placement is kept in translationY and clamped to this
 * view's height. selected tracks the band that the alpha and remove calls act on. drawSnapInCanvas
 * replays the children into an export canvas scaled to its size.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * Caption bars: a line of text on a black band across the canvas. Each band can be dragged up
 * and down; a double tap asks to edit it. Its band alpha (0..255) is kept as its Integer tag.
 */
public class DragSnapView extends FrameLayout {

    /**
     * doubleClick hands over the tapped band for editing. removeSnap is called after each band
     * removal.
     */
    public interface SnapListener {
        void doubleClick(TextView view);

        void removeSnap();
    }

    private SnapListener listener;
    /**
     * The last band touched or added. It is null only after the last band has been removed.
     */
    private TextView selected;
    /**
     * -1 means unset, so new bands centre on this view's own height.
     */
    private int center = -1;

    public DragSnapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSnapListener(SnapListener listener) {
        this.listener = listener;
    }

    /** New captions are placed about the middle of the given height. */
    public void setCenter(int height) {
        // For example, a height of 1200 places new captions about y 600.
        center = height / 2;
    }

    public void addSnapView(CharSequence text) {
        final TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setTextColor(Color.WHITE);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        tv.setGravity(Gravity.CENTER);
        int pad = (int) (8 * getResources().getDisplayMetrics().density);
        tv.setPadding(pad, pad, pad, pad);
        // The tag starts at 170 on the 0..255 scale. The background colour is only set by
        // setSnapAlpha.
        tv.setTag(170);
        addView(tv, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        final GestureDetector detector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true is needed: if ACTION_DOWN goes unclaimed, the detector never sees
                // the scroll and double-tap events that follow.
                selected = tv;
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                // dy is the previous minus the current position, so subtracting follows the
                // finger. Moving down 10px gives dy -10, which adds 10 to the translation.
                moveTo(tv, tv.getTranslationY() - dy);
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) listener.doubleClick(tv);
                return true;
            }
        });
        tv.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return detector.onTouchEvent(event);
            }
        });
        selected = tv;
        // Posted so the band and this view have been measured before their heights are used.
        post(new Runnable() {
            @Override
            public void run() {
                int mid = center >= 0 ? center : getHeight() / 2;
                // For example, a centre of 600 and a band 100 high give a translation of 550.
                moveTo(tv, mid - tv.getHeight() / 2f);
            }
        });
    }

    private void moveTo(View v, float y) {
        // The translation is kept within 0..(parent height minus band height), for example 0..900
        // for a 100px band in a 1000px view. A band taller than the view is pinned at 0.
        v.setTranslationY(Math.max(0, Math.min(getHeight() - v.getHeight(), y)));
    }

    public void removeSelectSnap() {
        if (selected != null) {
            removeView(selected);
            // Selection falls back to the newest remaining band, or null when none is left.
            selected = getChildCount() > 0 ? (TextView) getChildAt(getChildCount() - 1) : null;
            if (listener != null) listener.removeSnap();
        }
    }

    /** Band alpha of the caption being edited (or the last one added). */
    public void setSnapAlpha(int alpha) {
        if (selected != null) {
            // The tag is kept equal to the band's alpha so it can be read back later.
            selected.setTag(alpha);
            selected.setBackgroundColor(Color.argb(alpha, 0, 0, 0));
        }
    }

    /** Draws the captions into an export canvas of any size, scaled from this view. */
    public void drawSnapInCanvas(Canvas canvas) {
        // This returns before scaling when the view has no size, which avoids dividing by zero,
        // and also when it is not visible.
        if (getWidth() == 0 || getHeight() == 0 || getVisibility() != VISIBLE) {
            return;
        }
        canvas.save();
        // For example, a 500x500 view drawn into a 1080x1080 bitmap scales both axes by 2.16.
        canvas.scale(canvas.getWidth() / (float) getWidth(), canvas.getHeight() / (float) getHeight());
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            canvas.save();
            // getY includes translationY, so each band keeps its dragged position in the export.
            canvas.translate(child.getX(), child.getY());
            child.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }
}
