/*
 * Base class for particle views. A subclass supplies the item count, the item factory, a per-frame
 * hook and per-index times, while this class owns the items and the redraw loop. Items are built
 * on the first draw with a non-zero size, released through destory() on a resize or detach, and
 * rebuilt on the next draw.
 */
package mobi.alriro.lghparticleview.base;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A view that animates getCount() particles over its whole area while it is in a window: each
 * frame it runs beforeLogicLoop(), then moves and draws every item.
 */
public abstract class ShowView<T extends BaseItem> extends View {

	private final List<T> items = new ArrayList<T>();

	public ShowView(Context context) {
		super(context);
	}

	public ShowView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract int getCount();

	/** A new item that moves within w x h. */
	public abstract T getItem(int w, int h, Resources r);

	public abstract void beforeLogicLoop();

	public abstract float currentTime(int i);

	@Override
	protected void onDraw(Canvas canvas) {
		if (items.isEmpty() && getWidth() > 0 && getHeight() > 0) {
			for (int i = 0; i < getCount(); i++) {
				items.add(getItem(getWidth(), getHeight(), getResources()));
			}
		}
		beforeLogicLoop();
		for (T item : items) {
			item.move();
			item.draw(canvas);
		}
		// A redraw is posted every frame without any condition, so the animation runs for as long
		// as the view keeps drawing.
		postInvalidateOnAnimation();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// The items were made for the old size, so they are released and rebuilt on the next draw.
		clearItems();
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		clearItems();
	}

	private void clearItems() {
		for (T item : items) {
			item.destory();
		}
		items.clear();
	}
}
