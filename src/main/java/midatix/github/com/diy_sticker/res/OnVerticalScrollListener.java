/*
 * Sorts each scroll callback into exactly one of four hooks. The hooks are empty, so a subclass
 * overrides only the ones it needs.
 */
package midatix.github.com.diy_sticker.res;

import android.support.v7.widget.RecyclerView;

/** Tells a vertical list's scrolls apart: reaching the top or the bottom, or moving up or down. */
public class OnVerticalScrollListener extends RecyclerView.OnScrollListener {

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // The edge checks come first, so a list at its top reports only the top even while it
        // moves. A dy of 0 away from the edges calls nothing.
        if (!recyclerView.canScrollVertically(-1)) {
            onScrolledToTop();
        } else if (!recyclerView.canScrollVertically(1)) {
            onScrolledToBottom();
        } else if (dy < 0) {
            onScrolledUp();
        } else if (dy > 0) {
            onScrolledDown();
        }
    }

    public void onScrolledUp() {
    }

    public void onScrolledDown() {
    }

    public void onScrolledToTop() {
    }

    public void onScrolledToBottom() {
    }
}
