/*
 * Builds a fresh list of six scale choices each time it is constructed, each pairing a label, a
 * selector drawable and a ScaleRes scale type; only lookup by position works.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.ScaleRes;

import nocrop.photoeditor.squarequick.R;

public class ScaleEditResManager implements WBManager {
	private List<ScaleRes> resList=new ArrayList<ScaleRes>();

	/**
	 * Not a singleton: every instance builds its own list. Two entries share the label Instagram,
	 * with INS_11 and INS_45, so labels are not unique.
	 */
	public ScaleEditResManager(Context mContext){
		resList.add(initItem(mContext,"Instagram", R.drawable.btn_11_selector, ScaleRes.ScaleType.INS_11));
		resList.add(initItem(mContext,"Instagram", R.drawable.btn_45_selector, ScaleRes.ScaleType.INS_45));
		resList.add(initItem(mContext,"Pinterest", R.drawable.btn_pinterest_selector, ScaleRes.ScaleType.PINTEREST));
		resList.add(initItem(mContext,"Cover", R.drawable.btn_cover_selector, ScaleRes.ScaleType.COVER));
		resList.add(initItem(mContext,"Twitter", R.drawable.btn_twitter_selector, ScaleRes.ScaleType.TWITTER));
		resList.add(initItem(mContext,"Youtube", R.drawable.btn_youtube_selector, ScaleRes.ScaleType.YOUTUBE));
	}
	private ScaleRes initItem(Context context,String name, int styleDrawable,ScaleRes.ScaleType scaleType) {
		ScaleRes res = new ScaleRes();
		res.setContext(context);
		res.setName(name);
		// The selector drawable ID is stored as the entry's icon ID.
		res.setIconID(styleDrawable);
		res.setScaleType(scaleType);
		return res;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public ScaleRes getRes(int position) {
		return resList.get(position);
	}

	@Override
	public ScaleRes getRes(String name) {
		// Always null; lookup by name is not supported.
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}

}
