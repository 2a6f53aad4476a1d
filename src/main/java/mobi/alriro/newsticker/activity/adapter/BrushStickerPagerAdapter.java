/*
 * Supplies one BrushNewFragment page per entry in a BrushMenuManager, and sets up each page with
 * that entry's BrushTypeEnum and its page index. The listeners stored here are handed to a
 * fragment only when getItem creates it, so they must be set before pages are built. Only the item
 * click listener is also pushed to the current page afterwards. setPrimaryItem records the page on
 * screen so that getCurrentFragment can return it.
 */
package mobi.alriro.newsticker.activity.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.socks.library.KLog;

import mobi.alriro.newsticker.layout.BrushNewFragment;
import mobi.alriro.newsticker.resources.manager.BrushMenuManager;
import mobi.alriro.newsticker.resources.res.BannerRes;
import mobi.alriro.newsticker.type.BrushTypeEnum;

public class BrushStickerPagerAdapter extends FragmentPagerAdapter {
	private Context context;
	private BrushMenuManager menuManager;
	/**
	 * Null until the pager first reports a primary page.
	 */
	private BrushNewFragment fragment;
	private BrushNewFragment.OnItemClickListener listener;
	private BrushNewFragment.openPICK openPICK;
	private BrushNewFragment.ClickByAd clickByAd;
	private BrushNewFragment.CloseActivity closeActivity;

	public BrushStickerPagerAdapter(FragmentManager fm, Context context) {
		super(fm);
		this.context = context;
		menuManager = new BrushMenuManager(context);
	}



	public void setClickByAd(BrushNewFragment.ClickByAd clickByAd) {
		this.clickByAd = clickByAd;
	}

	public void setCloseActivity(BrushNewFragment.CloseActivity closeActivity) {
		this.closeActivity = closeActivity;
	}

	@Override
	public Fragment getItem(int position) {
		// FragmentPagerAdapter calls getItem only when no fragment exists yet for a position;
		// fragments restored by the FragmentManager skip this method and get none of these
		// listeners.
		BannerRes res = menuManager.getRes(position);
		BrushTypeEnum stickers = res.getTypeEnumBrush();
		BrushNewFragment fragment = new BrushNewFragment();
		fragment.initData(stickers, position);
		fragment.setOnItemClickListener(listener);
		fragment.setOpenPICK(openPICK);
		fragment.setCloseActivity(closeActivity);
		// The ad listener is attached only for types whose isIsbuy is true, and only if
		// setClickByAd was called first.
		if (stickers.isIsbuy()) {
			if (clickByAd != null) {
				fragment.setAdlistener(clickByAd);
			}
		}
		return fragment;
	}

	@Override
	public void setPrimaryItem(ViewGroup container, int position, Object object) {
		// The cast holds because getItem creates nothing but BrushNewFragment pages.
		fragment = (BrushNewFragment)object;
		super.setPrimaryItem(container, position, object);
	}
	
	public BrushNewFragment getCurrentFragment(){
		return fragment;
	}

	@Override
	public int getCount() {
		return menuManager!=null?menuManager.getCount():0;
	}

	public void setOnItemClickListener(BrushNewFragment.OnItemClickListener listener){
		this.listener = listener;
		if(fragment != null){
			fragment.setOnItemClickListener(listener);
		}
	}
	public void setOpenPICK(BrushNewFragment.openPICK openPICK){
		this.openPICK = openPICK;

	}

	/**
	 * This only replaces the manager; the caller must call notifyDataSetChanged for a new count or
	 * new pages to appear.
	 */
	public void reset(){
		menuManager = new BrushMenuManager(context);
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		KLog.e("finalize:=============adapter ");
	}

	public void clear() {
	}
}
