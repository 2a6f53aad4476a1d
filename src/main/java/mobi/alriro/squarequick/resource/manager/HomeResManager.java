/*
 * Holds the two home-screen entries, camera and square, each with a label string from resources, a
 * colour, a mipmap icon and an ItemRes type. getInstances builds the single instance from the
 * application context on first call. Only lookup by position is supported, since getRes(String)
 * returns null and isRes returns false.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.ItemRes;

import nocrop.photoeditor.squarequick.R;

/**
 * 主页资源管理类
 */
public class HomeResManager implements WBManager {

	private List<ItemRes> resList = new ArrayList<ItemRes>();
	private static HomeResManager manager;

	public static HomeResManager getInstances(Context context) {
		if (manager == null) {
			manager = new HomeResManager(context.getApplicationContext());
		}
		return manager;
	}

	private HomeResManager(Context context) {
		resList.add(new ItemRes(null, context.getResources()
				.getString(R.string.home_camera_tv), Color.parseColor("#fcd46a"),
				R.mipmap.camera,ItemRes.Type.CAMERA));
		resList.add(new ItemRes(null, context.getResources().getString(R.string.square),
				Color.parseColor("#639efe"), R.mipmap.square,ItemRes.Type.SQUARE));
	}

	/**
	 * Returns the internal list itself, so changes a caller makes are seen by getCount and getRes.
	 */
	public List<ItemRes> getResList() {
		return resList;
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
	public WBRes getRes(String path) {
		return null;
	}

	@Override
	public boolean isRes(String path) {
		return false;
	}

}
