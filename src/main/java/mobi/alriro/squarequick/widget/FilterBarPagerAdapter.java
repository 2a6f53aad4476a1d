/*
 * Pages a ViewPager through a fixed list of views built by the caller; each view serves as its own
 * page key object.
 */
package mobi.alriro.squarequick.widget;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class FilterBarPagerAdapter extends PagerAdapter {

	private List<View> list;

	public FilterBarPagerAdapter(List<View> list) {
		super();
		this.list = list;

	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView(list.get(position));
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// Inserts at child index 0 and returns the view itself, which is why isViewFromObject can
		// compare by identity.
		container.addView(list.get(position), 0);
		return list.get(position);
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}
}
