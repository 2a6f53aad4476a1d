/*
 * Builds one tappable title per ViewPager page inside a horizontal LinearLayout and keeps that row
 * in step with the pager. setViewPager must run first: it fills the row, sends taps to
 * setCurrentItem and listens for page changes. Each page change scrolls the row and recolours the
 * titles through select. onDraw reads the pager's current item every time it paints, drawing a
 * white underline under that tab and a red dot on the tab at dotsPosition.
 */
package mobi.alriro.squarequick.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import mobi.alriro.squarequick.application.SquareQuickApplication;

/**
 * A scrolling row of tabs, one per page of a ViewPager, titled by the adapter's page titles. The
 * current tab is underlined; the tab set by setDotsPosition (-1 for none) carries a dot.
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {
    private final LinearLayout tabs;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewPager pager;
    /**
     * -1 matches no tab, so no dot is drawn until setDotsPosition gives a real index. Only onDraw
     * reads this field, so a new value shows at the next redraw.
     */
    private int dotsPosition = -1;

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        setFillViewport(true);
        setHorizontalScrollBarEnabled(false);
        setWillNotDraw(false);
        tabs = new LinearLayout(context);
        addView(tabs, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        // Clears the tabs of an earlier pager so child indexes stay aligned with adapter
        // positions.
        tabs.removeAllViews();
        // 12 dp of side padding, which is 24 px at xhdpi density 2.
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < pager.getAdapter().getCount(); i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(pad, 0, pad, 0);
            tab.setTypeface(SquareQuickApplication.TextFont);
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.addView(tab, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.MATCH_PARENT));
        }
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Scrolls so the chosen tab starts a third of the strip in from the left. With a
                // tab at x 400 and a 360 px strip, the target is 280; HorizontalScrollView clamps
                // a negative target to 0.
                smoothScrollTo(tabs.getChildAt(position).getLeft() - getWidth() / 3, 0);
                select(position);
            }
        });
        // Colours the title of the page already showing, since onPageSelected fires only on later
        // changes.
        select(pager.getCurrentItem());
    }

    private void select(int position) {
        for (int i = 0; i < tabs.getChildCount(); i++) {
            ((TextView) tabs.getChildAt(i)).setTextColor(i == position ? Color.WHITE : Color.GRAY);
        }
        invalidate();
    }

    public void setDotsPosition(int position) {
        dotsPosition = position;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // There is nothing to underline before setViewPager has run, or when the adapter has no
        // pages.
        if (pager == null || tabs.getChildCount() == 0) {
            return;
        }
        // Thickness of 2 dp; the dot's radius and its inset from the tab's right edge are both
        // twice this.
        float line = 2 * getResources().getDisplayMetrics().density;
        for (int i = 0; i < tabs.getChildCount(); i++) {
            View tab = tabs.getChildAt(i);
            paint.setColor(Color.WHITE);
            if (i == pager.getCurrentItem()) {
                canvas.drawRect(tab.getLeft(), getHeight() - line, tab.getRight(), getHeight(), paint);
            }
            if (i == dotsPosition) {
                paint.setColor(Color.RED);
                canvas.drawCircle(tab.getRight() - 2 * line, getHeight() / 4f, 2 * line, paint);
            }
        }
    }
}
