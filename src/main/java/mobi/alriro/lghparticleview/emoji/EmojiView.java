/*
 * Emoji flavour of ShowView: it reports a count of 10, builds each EmojiItem with the view's own
 * Context, and leaves the loop hook empty and the time query at 0.
 */
package mobi.alriro.lghparticleview.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;

import mobi.alriro.lghparticleview.base.ShowView;

public class EmojiView extends ShowView<EmojiItem> {

	public EmojiView(Context context) {
		super(context);
	}

	public EmojiView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public int getCount() {
		return 10;
	}

	@Override
	public EmojiItem getItem(int w, int h, Resources r) {
		return new EmojiItem(getContext(), w, h, r);
	}

	@Override
	public void beforeLogicLoop() {
		
	}

	@Override
	public float currentTime(int i) {
		return 0;
	}

 

}
