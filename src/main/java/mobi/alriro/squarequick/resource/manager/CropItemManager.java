/*
 * Defines the fixed set of crop aspect-ratio options. Each option is a CropRes with a name, a
 * label, an x:y ratio, and a normal and a pressed icon under the crop asset folder. The list is
 * built once in the private constructor and served by position through WBManager. The first option
 * is the free crop, with ratio 0:0 and the label CropActivity.cropFree. The shared instance comes
 * from getInstance.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.activity.CropActivity;
import mobi.alriro.squarequick.resource.res.CropRes;

public class CropItemManager implements WBManager {
	private List<CropRes> resList;
	/**
	 * Prefix joined to each icon file name when the item is built; changing it later does not
	 * alter entries already created.
	 */
	String flie="crop/";
	private static CropItemManager itemManager;

	public static CropItemManager getInstance(Context context) {
		if (itemManager == null) {
			itemManager = new CropItemManager(context.getApplicationContext());
		}
		return itemManager;
	}

	private CropItemManager(Context context) {

		// The order of the adds is the order of positions returned by getRes(int), from C1 at
		// position 0 to C8 at position 7.
		resList = new ArrayList<CropRes>();
		//免费
		resList.add(initAssetsItem("btn_cut_free.png","btn_cut_free_pressed.png",context, "C1", CropActivity.cropFree,0,0));
		//1:1
		resList.add(initAssetsItem("btn_cut_11.png","btn_cut_11_pressed.png",context, "C2", "1:1",1,1));
		//4:5
		resList.add(initAssetsItem("btn_cut_45.png","btn_cut_45_pressed.png",context, "C3", "4:5",4,5));
		//2:3
		resList.add(initAssetsItem("btn_cut_23.png","btn_cut_23_pressed.png",context, "C4", "2:3",2,3));
		//3:4
		resList.add(initAssetsItem("btn_cut_34.png","btn_cut_34_pressed.png",context, "C5", "3:4",3,4));
		//4:3
		resList.add(initAssetsItem("btn_cut_43.png","btn_cut_43_pressed.png",context, "C6", "4:3",4,3));
		//16:9
		resList.add(initAssetsItem("btn_cut_169.png","btn_cut_169_pressed.png",context, "C7", "16:9",16,9));
		//9:16
		resList.add(initAssetsItem("btn_cut_916.png","btn_cut_916_pressed.png",context, "C8", "9:16",9,16));


	}



	/**
	 * Example: ("btn_cut_11.png", "btn_cut_11_pressed.png", context, "C2", "1:1", 1, 1) stores the
	 * show image "crop/btn_cut_11.png" and the selected image "crop/btn_cut_11_pressed.png", with
	 * x 1 and y 1. Only the icon location type is set.
	 */
	private CropRes initAssetsItem(String imgShow,String imgClick,
			Context context, String name ,String text,int x,int y) {
		CropRes crop = new CropRes();
		crop.setContext(context);
		crop.setName(name);
		crop.setShowText(text);
		crop.setIconType(WBRes.LocationType.ASSERT);
		crop.setX(x);
		crop.setY(y);
		crop.setShowimg(flie+imgShow);
		crop.setSelimg(flie+imgClick);

		return crop;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		// Returns the CropRes as its WBRes supertype, so reading x, y or the images requires a
		// cast back to CropRes; positions outside 0 to 7 throw IndexOutOfBoundsException.
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String key) {

		return null;
	}

	@Override
	public boolean isRes(String key) {
		return false;
	}

}
