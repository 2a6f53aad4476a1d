/*
 * Holds a fixed palette of 24 solid-colour entries, built once in the private constructor and
 * served by index or by name through WBManager. Each entry is a BgImageRes with icon and image
 * type COLOR and flag 0, so it carries a colour int and no asset file. The shared instance is
 * created by getSingletonManager on first use.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.BgImageRes;

public class CollageColorManager implements WBManager{

	private static CollageColorManager bManager;

	public static CollageColorManager getSingletonManager(Context context){
		if(bManager==null){
			// Keeps the application context rather than the caller's, because the instance lives
			// in a static field for the rest of the process; the context passed on later calls is
			// ignored.
			bManager=new CollageColorManager(context.getApplicationContext());
		}
		return bManager;
	}
	private List<WBRes> resList;
	
	private CollageColorManager(Context context){
		resList=new ArrayList<WBRes>();
		// Color.parseColor turns "#RRGGBB" into an opaque ARGB int and throws
		// IllegalArgumentException on a malformed string, which would abort construction of the
		// whole manager. ColorManager lists the same colours in the same order but under names 15
		// higher (C18 to C41), so a name lookup must go to the right manager.
		resList.add(initAssetItem(context, "C3", Color.parseColor("#ff3e81")));
		resList.add(initAssetItem(context, "C4", Color.parseColor("#ff0033")));
		resList.add(initAssetItem(context, "C5", Color.parseColor("#ff768c")));
		resList.add(initAssetItem(context, "C6", Color.parseColor("#ffa640")));
		resList.add(initAssetItem(context, "C7", Color.parseColor("#ff5423")));
		resList.add(initAssetItem(context, "C8", Color.parseColor("#ff7830")));
		resList.add(initAssetItem(context, "C9", Color.parseColor("#fff391")));
		resList.add(initAssetItem(context, "C10", Color.parseColor("#fffd42")));
		resList.add(initAssetItem(context, "C11", Color.parseColor("#e4fe40")));
		resList.add(initAssetItem(context, "C12", Color.parseColor("#efec20")));
		resList.add(initAssetItem(context, "C13", Color.parseColor("#4eff84")));
		resList.add(initAssetItem(context, "C14", Color.parseColor("#4eb90e")));
		resList.add(initAssetItem(context, "C15", Color.parseColor("#8feb57")));
		resList.add(initAssetItem(context, "C16", Color.parseColor("#b8fbff")));
		resList.add(initAssetItem(context, "C17", Color.parseColor("#00fef8")));
		resList.add(initAssetItem(context, "C18", Color.parseColor("#00b6c0")));
		resList.add(initAssetItem(context, "C19", Color.parseColor("#76b4fb")));
		resList.add(initAssetItem(context, "C20", Color.parseColor("#0067f9")));
		resList.add(initAssetItem(context, "C21", Color.parseColor("#4967b2")));
		resList.add(initAssetItem(context, "C22", Color.parseColor("#4285f4")));
		resList.add(initAssetItem(context, "C23", Color.parseColor("#ff92d5")));
		resList.add(initAssetItem(context, "C24", Color.parseColor("#ce00f6")));
		resList.add(initAssetItem(context, "C25", Color.parseColor("#ff10af")));
		resList.add(initAssetItem(context, "C26", Color.parseColor("#d0d0d0")));
	}
	
	/**
	 * Sets no icon or image file name; each entry differs only by its name and colour.
	 */
	private BgImageRes initAssetItem(Context context, String name,
			int color) {
		BgImageRes res = new BgImageRes();
		res.setContext(context);
		res.setName(name);
		res.setColor(color);
		res.setFlag(0);
		res.setIconType(WBRes.LocationType.COLOR);
		res.setImageType(WBRes.LocationType.COLOR);
		return res;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// Positions 0 to 23 are valid; anything else throws IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String key) {
		// The first exact name match wins; returns null when no entry matches.
		for(int i=0;i<resList.size();i++){
			WBRes res=resList.get(i);
			if(res.getName().compareTo(key)==0){
				return res;
			}
		}
		
		return null;
	}

	@Override
	public boolean isRes(String key) {
		return false;
	}

}
