/*
 * Builds, once per process, a fixed and ordered catalogue of collage background resources, and
 * serves it through the WBManager lookups by index or by name. The private constructor fills the
 * list through the first initAssetItem overload, so every entry is a BgImageRes whose icon and
 * image are read from bundled assets. Two entries, the blur entry and the "COLOR" entry, carry an
 * empty image path. Callers get the instance only through getSingletManager, and the order of the
 * adds is the order seen by anything that reads by position.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.resource.res.BgGradImageRes;
import mobi.alriro.squarequick.resource.res.BgImageRes;

import nocrop.photoeditor.squarequick.R;

public class CollageBgManager implements WBManager {
	/**
	 * Filled entirely inside the constructor; the positions returned by getRes(int) follow the add
	 * order below.
	 */
	private List<WBRes> resList;
	/**
	 * Lazily created shared instance; it stays null until the first getSingletManager call.
	 */
	private static CollageBgManager bManager;
	private Context context;
	
	private CollageBgManager(Context context){
		this.resList=new ArrayList<WBRes>();
		// This must be assigned before any initAssetItem call, because every overload sets the
		// resource's context from this field rather than from its parameter; moving it below the
		// adds would leave each resource with a null context.
		this.context=context;

		// The first three entries take their names from string resources, so their names, and
		// therefore what getRes(String) matches for them, depend on the device locale.
		resList.add(initAssetItem(context, context.getResources().getString(R.string.white), "bg/icons/iconPattern01.png", "bg/Pattern01.jpg",
				2));
		

		resList.add(initAssetItem(context, context.getResources().getString(R.string.black), "bg/icons/iconPattern02.png", "bg/Pattern02.jpg",
				2));
	
		resList.add(initAssetItem(context, context.getResources().getString(R.string.blur), "bg/icons/img_bg_blur.png", "",
				2));
		
		// When SysConfig.isMinScreen() is true, the _2 variant is used for both the icon and the
		// full image; otherwise the _1 variant is used. The choice is fixed at construction, since
		// the singleton is built only once.
		resList.add(initAssetItem(context, "P1", SysConfig.isMinScreen()? "bg/icons/bg_09_2.jpg" : "bg/icons/bg_09_1.jpg", SysConfig.isMinScreen()? "bg/icons/bg_09_2.jpg":"bg/icons/bg_09_1.jpg",
                2));

        resList.add(initAssetItem(context, "P2", SysConfig.isMinScreen()? "bg/icons/bg_03_2.jpg" : "bg/icons/bg_03_1.jpg", SysConfig.isMinScreen()? "bg/icons/bg_03_2.jpg":"bg/icons/bg_03_1.jpg",
                2));

        resList.add(initAssetItem(context, "P3", SysConfig.isMinScreen()? "bg/icons/bg_04_2.jpg" : "bg/icons/bg_04_1.jpg", SysConfig.isMinScreen()? "bg/icons/bg_04_2.jpg":"bg/icons/bg_04_1.jpg",
                2));

        resList.add(initAssetItem(context, "P4", "bg/icons/bg_05.png", "bg/icons/bg_05.png",
                2));

        resList.add(initAssetItem(context, "P5", "bg/icons/bg_06.jpg", "bg/icons/bg_06.jpg",
                2));

        resList.add(initAssetItem(context, "P6", "bg/icons/bg_07.jpg", "bg/icons/bg_07.jpg",
                2));

        resList.add(initAssetItem(context, "P7", "bg/icons/bg_08.jpg", "bg/icons/bg_08.jpg",
                2));

        resList.add(initAssetItem(context, "P8", "bg/icons/bg_10.jpg", "bg/icons/bg_10.jpg",
                2));
		
		// P9 to P13 are created with flag 0 instead of 2; the flag is only stored here and is read
		// by whatever code consumes BgImageRes.
		resList.add(initAssetItem(context, "P9", "bg/icons/bg_11.jpg", "bg/icons/bg_11.jpg",
				0));
		
		resList.add(initAssetItem(context, "P10", "bg/icons/bg_12.jpg", "bg/icons/bg_12.jpg",
				0));
		
		resList.add(initAssetItem(context, "P11", "bg/icons/bg_13.jpg", "bg/icons/bg_13.jpg",
				0));
		
		resList.add(initAssetItem(context, "P12", "bg/icons/bg_14.jpg", "bg/icons/bg_14.jpg",
				0));
		
		resList.add(initAssetItem(context, "P13", "bg/icons/bg_15.jpg", "bg/icons/bg_15.jpg",
				0));
		
		resList.add(initAssetItem(context, "B1", "bg/icons/iconPattern06.png", "bg/Pattern06.jpg",
				2));
		

		resList.add(initAssetItem(context, "B2", "bg/icons/iconPattern07.webp", "bg/Pattern07.webp",
				2));
		

		resList.add(initAssetItem(context, "B3", "bg/icons/iconPattern12.png", "bg/Pattern12.jpg",
				2));
		

		resList.add(initAssetItem(context, "B4", "bg/icons/iconPattern20.webp", "bg/Pattern20.webp",
				2));
		

		resList.add(initAssetItem(context, "B5", "bg/icons/iconPattern22.webp", "bg/Pattern22.webp",
				2));
		

		resList.add(initAssetItem(context, "B6", "bg/icons/iconPattern24.webp", "bg/Pattern24.webp",
				2));
		

		resList.add(initAssetItem(context, "B7", "bg/icons/iconPattern25.webp", "bg/Pattern25.webp",
				2));
		

		resList.add(initAssetItem(context, "B8", "bg/icons/iconPattern34.webp", "bg/Pattern34.jpg",
				2));
		

		resList.add(initAssetItem(context, "COLOR", "bg/icons/img_bg_color.png", "",
				2));
		
	}
	
	public static CollageBgManager getSingletManager(Context context){
		if(bManager==null){
			// Stores the application context so that the static instance does not keep an Activity
			// or other short-lived Context alive; a later call with a different context still
			// returns the first instance.
			bManager=new CollageBgManager(context.getApplicationContext());
		}
		return bManager;
	}
	
	  /**
	   * Builds an asset-backed entry: both the icon type and the image type are ASSERT, so the two
	   * file names are paths inside the app's assets, for example "bg/icons/iconPattern01.png" and
	   * "bg/Pattern01.jpg".
	   */
	  protected BgImageRes initAssetItem(Context context, String name,
	            String iconFileName, String imageFileName, int flag) {

	        BgImageRes res = new BgImageRes();
	        res.setContext(this.context);
	        res.setName(name);
	        res.setIconFileName(iconFileName);
	        res.setIconType(WBRes.LocationType.ASSERT);
	        res.setImageFileName(imageFileName);
	        res.setImageType(WBRes.LocationType.ASSERT);
	        res.setFlag(flag);
	        return res;
	    }
	  
	  protected BgImageRes initAssetItem(Context context, String name,
			  int color, int flag) {

		        BgImageRes res = new BgImageRes();
		        res.setContext(this.context);
		        res.setName(name);
		        res.setColor(color);
		        res.setIconType(WBRes.LocationType.ASSERT);
		        res.setImageType(WBRes.LocationType.ASSERT);
		        res.setFlag(flag);
		        return res;
		    }
	  
	  protected BgImageRes initAssetItem(Context context, String name,
			  String iconFileName, int color1, int color2, int flag) {

		    BgGradImageRes res = new BgGradImageRes();
	        res.setContext(this.context);
	        res.setName(name);
	        res.setColor1(color1);
	        res.setColor2(color2);
	        res.setIconFileName(iconFileName);
	        res.setIconType(WBRes.LocationType.ASSERT);
	        res.setImageType(WBRes.LocationType.ASSERT);
	        res.setFlag(flag);
	        return res;
		}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// Throws IndexOutOfBoundsException when pos is negative or not less than getCount().
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String key) {
		// Linear scan that returns the first entry whose name equals key exactly, or null for an
		// unknown key; if two entries shared a name, the later one could never be found by name.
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
