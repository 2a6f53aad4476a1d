/*
 * Listens to every global layout of the activity's content child. Whenever the visible window
 * height changes, it sets that child's height to the visible height, or back to match parent when
 * the hidden part is small. assistActivity must run after the content view is set, because it
 * takes the first child of android.R.id.content. The listener is never removed, so it stays
 * registered on that child.
 */
package mobi.alriro.lib.instatextview.textview;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * Makes a full-screen activity's content shrink to the part of the window the soft keyboard
 * leaves visible, so an editor above the keyboard stays in sight.
 */
public class AndroidBug5497Workaround {
    private final View child;
    /**
     * Starts at 0, so the first layout always sets a height.
     */
    private int usableHeightPrevious;

    public static void assistActivity(Activity activity) {
        new AndroidBug5497Workaround(activity);
    }

    private AndroidBug5497Workaround(Activity activity) {
        FrameLayout content = (FrameLayout) activity.findViewById(android.R.id.content);
        child = content.getChildAt(0);
        child.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                resize();
            }
        });
    }

    private void resize() {
        Rect r = new Rect();
        child.getWindowVisibleDisplayFrame(r);
        // Visible height of the window, e.g. a frame from top 0 to bottom 1200 gives 1200.
        int usableHeight = r.bottom - r.top;
        if (usableHeight != usableHeightPrevious) {
            int fullHeight = child.getRootView().getHeight();
            // E.g. with a root 2000 high and 1200 visible, the hidden 800 exceeds 500, so the
            // height becomes 1200; with 1900 visible, the hidden 100 sets it back to match parent.
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            // Only a keyboard takes more than a quarter of the screen; otherwise the full height.
            lp.height = fullHeight - usableHeight > fullHeight / 4 ? usableHeight : ViewGroup.LayoutParams.MATCH_PARENT;
            // requestLayout brings another global layout, and the now unchanged height keeps it
            // from setting the height again.
            child.requestLayout();
            usableHeightPrevious = usableHeight;
        }
    }
}
