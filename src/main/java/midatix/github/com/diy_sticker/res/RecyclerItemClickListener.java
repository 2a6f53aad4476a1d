/*
 * Feeds every touch the RecyclerView sees to a GestureDetector and turns its tap, long-press and
 * mostly-downward scroll callbacks into listener calls. No event is consumed, so the list still
 * scrolls and its tiles still get their touches. The RecyclerView comes from the latest
 * intercepted event and is used to find the tile under the finger.
 */
package midatix.github.com.diy_sticker.res;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Watches the grid's touches without taking them: reports a tap, a long press and a downward drag
 * (the pull that closes a sheet) with the tile under the finger and its position (-1 for none).
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onLongClick(View view, int position);

        void onScroll(View view, int position);
    }

    private final GestureDetector detector;
    private final OnItemClickListener listener;
    /**
     * Set on each intercepted event and read by the gesture callbacks, so those only work after
     * onInterceptTouchEvent has run.
     */
    private RecyclerView recyclerView;

    public RecyclerItemClickListener(Context context, OnItemClickListener listener) {
        this.listener = listener;
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = childUnder(e);
                RecyclerItemClickListener.this.listener.onItemClick(child, positionOf(child));
                // Returning false leaves the tap unconsumed by the detector; the listener has
                // already been called by this point.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = childUnder(e);
                RecyclerItemClickListener.this.listener.onLongClick(child, positionOf(child));
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // distanceY is last minus current, so a finger moving down gives a negative value.
                if (distanceY < 0 && -distanceY > Math.abs(distanceX)) {
                    View child = childUnder(e2);
                    RecyclerItemClickListener.this.listener.onScroll(child, positionOf(child));
                }
                return false;
            }
        });
    }

    private View childUnder(MotionEvent e) {
        return recyclerView.findChildViewUnder(e.getX(), e.getY());
    }

    private int positionOf(View child) {
        // getChildAdapterPosition itself returns RecyclerView.NO_POSITION (-1) for a tile being
        // removed, so -1 can also come with a non-null view.
        return child == null ? -1 : recyclerView.getChildAdapterPosition(child);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Stored before the detector runs, so its callbacks can find the view.
        recyclerView = rv;
        detector.onTouchEvent(e);
        // Returning false keeps the events flowing to the RecyclerView, so onTouchEvent is never
        // called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
