/*
 * Builds, once per process, a mixed list of 39 background entries served by index or by name
 * through WBManager. The first 15 are gradient images from assets, each using one file for both
 * icon and image and with the large flag set. The remaining 24 are solid colours from the colour
 * overload. Names run C1 to C15 and then C18 to C41, and the colours match CollageColorManager's
 * palette in the same order under names 15 higher. The instance is obtained only through
 * getSingletonManager.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.BgImageRes;

public class ColorManager implements WBManager{
	private List<WBRes> resList;
	
	private static ColorManager bManager;

	private ColorManager(Context context){
		this.resList=new ArrayList<WBRes>();
		// Gradient entries: the icon and the full image share one asset path, the flag is 0, and
		// setLarge(true) is applied, which only these entries receive.
		resList.add(initAssetItem(context, "C1", "bg/icons/img_bg_gra_01.jpeg", 0));
		resList.add(initAssetItem(context, "C2", "bg/icons/img_bg_gra_02.jpeg", 0));
		resList.add(initAssetItem(context, "C3", "bg/icons/img_bg_gra_03.jpeg", 0));
		resList.add(initAssetItem(context, "C4", "bg/icons/img_bg_gra_04.jpeg", 0));
		resList.add(initAssetItem(context, "C5", "bg/icons/img_bg_gra_05.jpeg", 0));
		resList.add(initAssetItem(context, "C6", "bg/icons/img_bg_gra_06.jpeg", 0));
		resList.add(initAssetItem(context, "C7", "bg/icons/img_bg_gra_07.jpeg", 0));
		resList.add(initAssetItem(context, "C8", "bg/icons/img_bg_gra_08.jpeg", 0));
		resList.add(initAssetItem(context, "C9", "bg/icons/img_bg_gra_09.jpeg", 0));
		resList.add(initAssetItem(context, "C10", "bg/icons/img_bg_gra_10.jpeg", 0));
		resList.add(initAssetItem(context, "C11", "bg/icons/img_bg_gra_11.jpeg", 0));
		resList.add(initAssetItem(context, "C12", "bg/icons/img_bg_gra_12.jpeg", 0));
		resList.add(initAssetItem(context, "C13", "bg/icons/img_bg_gra_13.jpeg", 0));
		resList.add(initAssetItem(context, "C14", "bg/icons/img_bg_gra_14.jpeg", 0));
		resList.add(initAssetItem(context, "C15", "bg/icons/img_bg_gra_15.jpeg", 0));
	
		// Solid colours start here, so position 15 is the first colour entry. If parseColor fails
		// on any string, the constructor throws and bManager stays null.
		resList.add(initAssetItem(context, "C18", Color.parseColor("#ff3e81")));
		resList.add(initAssetItem(context, "C19", Color.parseColor("#ff0033")));
		resList.add(initAssetItem(context, "C20", Color.parseColor("#ff768c")));
		resList.add(initAssetItem(context, "C21", Color.parseColor("#ffa640")));
		resList.add(initAssetItem(context, "C22", Color.parseColor("#ff5423")));
		resList.add(initAssetItem(context, "C23", Color.parseColor("#ff7830")));
		resList.add(initAssetItem(context, "C24", Color.parseColor("#fff391")));
		resList.add(initAssetItem(context, "C25", Color.parseColor("#fffd42")));
		resList.add(initAssetItem(context, "C26", Color.parseColor("#e4fe40")));
		resList.add(initAssetItem(context, "C27", Color.parseColor("#efec20")));
		resList.add(initAssetItem(context, "C28", Color.parseColor("#4eff84")));
		resList.add(initAssetItem(context, "C29", Color.parseColor("#4eb90e")));
		resList.add(initAssetItem(context, "C30", Color.parseColor("#8feb57")));
		resList.add(initAssetItem(context, "C31", Color.parseColor("#b8fbff")));
		resList.add(initAssetItem(context, "C32", Color.parseColor("#00fef8")));
		resList.add(initAssetItem(context, "C33", Color.parseColor("#00b6c0")));
		resList.add(initAssetItem(context, "C34", Color.parseColor("#76b4fb")));
		resList.add(initAssetItem(context, "C35", Color.parseColor("#0067f9")));
		resList.add(initAssetItem(context, "C36", Color.parseColor("#4967b2")));
		resList.add(initAssetItem(context, "C37", Color.parseColor("#4285f4")));
		resList.add(initAssetItem(context, "C38", Color.parseColor("#ff92d5")));
		resList.add(initAssetItem(context, "C39", Color.parseColor("#ce00f6")));
		resList.add(initAssetItem(context, "C40", Color.parseColor("#ff10af")));
		resList.add(initAssetItem(context, "C41", Color.parseColor("#d0d0d0")));
	}
	
	public static ColorManager getSingletonManager(Context context){
		if(bManager==null){
			// Storing the application context avoids pinning a short-lived Context in the static
			// field; the context passed on later calls is ignored.
			bManager=new ColorManager(context.getApplicationContext());
		}
		return bManager;
	}
	
	/**
	 * Example: ("C1", "bg/icons/img_bg_gra_01.jpeg", 0) yields an ASSERT-type entry whose icon and
	 * image both load that jpeg.
	 */
	private BgImageRes initAssetItem(Context context, String name,String imgName,int flag) {

		BgImageRes res = new BgImageRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(imgName);
		res.setImageFileName(imgName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setFlag(flag);
		res.setLarge(true);
		return res;
	}
	
	/**
	 * Colour entries get flag 0 and COLOR location types, and both file names are left unset.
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
		// Positions 0 to 14 are gradient images and 15 to 38 are colours; any position outside 0
		// to 38 throws IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String key) {
		// Returns the first entry whose name equals key, or null; "C16" and "C17" return null
		// because no entry has those names.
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
