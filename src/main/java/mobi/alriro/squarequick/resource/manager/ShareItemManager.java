/*
 * Holds the list of share targets behind the WBManager interface, with a single shared instance
 * made lazily by getInstance. Callers read entries by position through getCount and getRes(int);
 * lookups by name answer null or false.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.ShareRes;

public class ShareItemManager implements WBManager {

    private static ShareItemManager resManager = null;
    private List<ShareRes> resList = new ArrayList<ShareRes>();

	/**
	 * The instance is built once from the application context rather than the caller's context,
	 * and later calls return it whatever context they pass; the null check is not synchronized.
	 */
	public static ShareItemManager getInstance(Context context){
		if(resManager==null){
			resManager = new ShareItemManager(context.getApplicationContext());
		}
		return resManager;
	}
	
	private ShareItemManager(Context context){}


	/**
	 * Builds one ShareRes from a display name, an icon resource id and a share type, with the
	 * given context attached.
	 */
	private ShareRes initItem(Context context, String name, int iconID, ShareRes.ShareType shareType) {
	    ShareRes item = new ShareRes();
	    item.setContext(context);
	    item.setName(name);
	    item.setIconID(iconID);
	    item.setShareType(shareType);
	    return item;
	}

	@Override
	public int getCount() {
		return resList.size();
	}
	@Override
	public ShareRes getRes(int index) {
		// The index must be in 0 to getCount()-1, or List.get throws IndexOutOfBoundsException.
		return resList.get(index);
	}

	@Override
	public ShareRes getRes(String name) {
		return null;
	}

	@Override
	public boolean isRes(String name) {
		return false;
	}
}
