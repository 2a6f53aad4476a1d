/*
 * Keeps a list of background-image entries that begins empty and receives at most one entry at its
 * front through setResListFirst. getSingletManager creates the single instance, keeping the
 * application context of the first caller. Lookups are by position or by exact name.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.BgImageRes;

public class PIPBgImageManager implements WBManager {
	private Context context;
	private  List<WBRes> resList=new ArrayList<WBRes>();
	private static PIPBgImageManager bManager;
	private PIPBgImageManager(Context context){
		this.context=context.getApplicationContext();
	}

	public static PIPBgImageManager getSingletManager(Context ctx){
		if(bManager==null)
			bManager=new PIPBgImageManager(ctx);
		return bManager;
	}

	/**
	 * firstType 0 leaves the list untouched. Otherwise any earlier inserted entry, recognised by
	 * the name bg_1 or bg_3 at position 0, is removed before inserting, so repeated calls keep a
	 * single front entry. A value outside 1-8, such as 9, removes that entry and inserts nothing.
	 */
	public void setResListFirst(int firstType){
		if(firstType == 0)
			return;
		// replace a previously inserted first item
		if(!resList.isEmpty() && (resList.get(0).getName().equals("bg_1") || resList.get(0).getName().equals("bg_3"))){
			resList.remove(0);
		}
		switch (firstType){
			case 1:
				// Type 1 is the only case named bg_3, and it uses the image file name "1" instead
				// of a frame path.
				resList.add(0, initAssetItem("bg_3", "frame/default.png","1" , 0));
				break;
			case 7:
				resList.add(0, initAssetItem("bg_1", "frame/default.png","frame/20.jpg" , 0));
				break;
			case 3:
				resList.add(0, initAssetItem("bg_1", "frame/default.png","frame/08.jpg" , 0));
				break;
			case 2:
				resList.add(0, initAssetItem("bg_1", "frame/default.png","frame/07.jpg" , 0));
				break;
			case 4:
				resList.add(0, initAssetItem("bg_1", "frame/default.png","frame/06.jpg"  , 0));
				break;
			case 5:
				resList.add(0, initAssetItem("bg_1", "frame/default.png","frame/9.jpg" , 0));
				break;
			case 6:
				resList.add(0, initAssetItem("bg_1", "frame/default.png","frame/10.jpg"  , 0));
				break;
			case 8:
				resList.add(0, initAssetItem("bg_1", "frame/default.png","frame/22.jpg" , 0));
				break;
		}
	}

	/**
	 * Icon and image are both asset paths; the flag is stored as given.
	 */
	protected BgImageRes initAssetItem(String name, String icon, String image, int flag) {
		BgImageRes res = new BgImageRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(icon);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(image);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setFlag(flag);
		return res;
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int position) {
		return resList.get(position);
	}

	@Override
	public WBRes getRes(String name) {
		WBRes res;
		for(int i=0;i<resList.size();i++){
			res=resList.get(i);
			if(res.getName().compareTo(name)==0){
				return res;
			}
		}
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}


}
