/*
 * Exposes a shared list of collage model resources through the WBManager lookups by index and by
 * name, created once by getInstance with the application context. The constructor stores that
 * context and creates the list but adds nothing to it. As a result, getCount returns 0 and
 * getRes(int) throws IndexOutOfBoundsException for every index.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;

public class CollageModelManager implements WBManager {

	private static CollageModelManager collageModelManager;
	
	public static CollageModelManager getInstance(Context context){
		if(collageModelManager == null){
			collageModelManager = new CollageModelManager(context.getApplicationContext());
		}
		return collageModelManager;
	}
	
	private Context mContext;
	
	private List<WBRes> resList;
	private CollageModelManager(Context context){
		
		mContext = context;
		resList = new ArrayList<WBRes>();
	}

	@Override
	public int getCount() {
		return resList.size();
	}

	@Override
	public WBRes getRes(int pos) {
		return resList.get(pos);
	}

	@Override
	public WBRes getRes(String key) {
		// Returns null whenever no entry's name equals key, which covers every key while the list
		// is empty.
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
