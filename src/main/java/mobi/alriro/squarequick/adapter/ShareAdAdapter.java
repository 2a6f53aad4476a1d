/*
 * Pages through a caller-supplied list of ready-made views, attaching each view when its page is
 * created and detaching it when the page is destroyed, so the same view objects are reused every
 * time.
 */
package mobi.alriro.squarequick.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class ShareAdAdapter extends PagerAdapter {
    private List<View> shareItemList = new ArrayList<>();

    public ShareAdAdapter(List<View> itemList) {
        this.shareItemList = itemList;
    }

    @Override
    public int getCount() {
        return shareItemList.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(shareItemList.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The view is added at index 0 and returned as the page key that isViewFromObject matches.
        container.addView(shareItemList.get(position), 0);
        return shareItemList.get(position);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
