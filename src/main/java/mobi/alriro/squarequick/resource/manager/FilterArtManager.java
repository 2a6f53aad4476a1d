/*
 * Builds, once, an ordered catalogue of GPU filter entries and serves it by position, by name or
 * by filter type. getSingletManager creates the single instance from the application context, and
 * the constructor fills the list through initAssetItem, which tags each entry with its filter type
 * and a white caption. Positions follow the order of the adds: NOFILTER at 0, PIXEL_P13..P18 at
 * 1-6, the five LOOKUP entries at 7-11, PIXEL_P1..P6 at 12-17, the eighteen TONE entries at 18-35,
 * then Y1978, ALONE and DREAM at 36-38. dispose releases every entry but leaves them in the list.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.squarequick.activity.TemplateSquareActivity;

public class FilterArtManager implements WBManager {
	private Context mContext;
	/**
	 * Its order is the position contract behind getRes(int) and getIndexOf; inserting an entry
	 * shifts every later index.
	 */
	private  List<GPUFilterRes> resList=new ArrayList<GPUFilterRes>();
	private static FilterArtManager bManager;
	private FilterArtManager(Context context){
		// Must be set before the first initAssetItem call below, because each entry copies
		// mContext.
		this.mContext=context;
		//原图
		resList.add(initAssetItem("f0", GPUFilterType.NOFILTER, TemplateSquareActivity.original));
		//自然
		resList.add(initAssetItem("f32", GPUFilterType.PIXEL_P13, "N1"));
		resList.add(initAssetItem("f33", GPUFilterType.PIXEL_P14, "N2"));
		resList.add(initAssetItem("f34", GPUFilterType.PIXEL_P15, "N3"));
		resList.add(initAssetItem("f35", GPUFilterType.PIXEL_P16, "N4"));
		resList.add(initAssetItem("f36", GPUFilterType.PIXEL_P17, "N5"));
		resList.add(initAssetItem("f37", GPUFilterType.PIXEL_P18, "N6"));
		//艺术
		resList.add(initAssetItem("f19", GPUFilterType.LOOKUP_01, "A1"));//LOOKUP(01),
		resList.add(initAssetItem("f21", GPUFilterType.LOOKUP_03, "A2"));//LOOKUP(03),
		resList.add(initAssetItem("f23", GPUFilterType.LOOKUP_05, "A3"));//LOOKUP(05),
		resList.add(initAssetItem("f24", GPUFilterType.LOOKUP_12, "A4"));//LOOKUP(12),
		resList.add(initAssetItem("f25", GPUFilterType.LOOKUP_14, "A5"));//LOOKUP(14),

		//SOULPOP
		resList.add(initAssetItem("f38", GPUFilterType.PIXEL_P1, "S1"));
		resList.add(initAssetItem("f39", GPUFilterType.PIXEL_P2, "S2"));
		resList.add(initAssetItem("f40", GPUFilterType.PIXEL_P3, "S3"));
		resList.add(initAssetItem("f41", GPUFilterType.PIXEL_P4, "S4"));
		resList.add(initAssetItem("f42", GPUFilterType.PIXEL_P5, "S5"));
		resList.add(initAssetItem("f43", GPUFilterType.PIXEL_P6, "S6"));
		//TONE
		resList.add(initAssetItem("f1", GPUFilterType.TONE_YOUNG, "YOUNG"));//YOUNG,
		resList.add(initAssetItem("f2", GPUFilterType.TONE_WARM, "WARM"));//WARM,
		resList.add(initAssetItem("f3", GPUFilterType.TONE_NATURAL, "NATURAL"));//NATURAL,
		resList.add(initAssetItem("f4", GPUFilterType.TONE_ROMANCE, "ROMANCE"));//ROMANCE,
		resList.add(initAssetItem("f5", GPUFilterType.TONE_PURE, "PURE"));//PURE,
		resList.add(initAssetItem("f6", GPUFilterType.TONE_TIME, "TIME"));//TIME,
		resList.add(initAssetItem("f7", GPUFilterType.TONE_MORNING, "MORNING"));//MORNING,
		resList.add(initAssetItem("f8", GPUFilterType.TONE_ONCE, "ONCE"));//ONCE,
		resList.add(initAssetItem("f9", GPUFilterType.TONE_CUPCAKE, "CUPCAKE"));//CUPCAKE,
		resList.add(initAssetItem("f10", GPUFilterType.TONE_FROYO, "FROYO"));//FROYO,
		resList.add(initAssetItem("f11", GPUFilterType.TONE_ECLAIR, "ECLAIR"));//ECLAIR,
		resList.add(initAssetItem("f12", GPUFilterType.TONE_APPLE, "APPLE"));//APPLE,
		resList.add(initAssetItem("f13", GPUFilterType.TONE_CHERRY, "CHERRY"));//CHERRY,
		resList.add(initAssetItem("f14", GPUFilterType.TONE_COCONUT, "COCONUT"));//COCONUT,
		resList.add(initAssetItem("f15", GPUFilterType.TONE_PINK, "PINK"));//PINK,
		resList.add(initAssetItem("f16", GPUFilterType.TONE_YELLOW, "YELLOW"));//YELLOW,
		resList.add(initAssetItem("f17", GPUFilterType.TONE_HULK, "HULK"));//HULK,
		resList.add(initAssetItem("f18", GPUFilterType.TONE_BLUE, "BLUE"));//BLUE,


		//1978
		resList.add(initAssetItem("f26", GPUFilterType.Y1978, "1978"));
		//ALONE
		resList.add(initAssetItem("f27", GPUFilterType.ALONE, "ALONE"));
		//DREAM
		resList.add(initAssetItem("f28", GPUFilterType.DREAM, "DREAM"));


	}

	/**
	 * Only the first call's context is used; later calls return the same instance whatever context
	 * they pass.
	 */
	public static FilterArtManager getSingletManager(Context ctx){
		if(bManager==null)
			bManager=new FilterArtManager(ctx.getApplicationContext());
		return bManager;
	}

	/**
	 * Entries carry no icon file: the icon location type is FILTERED and the caption is shown in
	 * white.
	 */
	private GPUFilterRes initAssetItem(String name,GPUFilterType filterType,String showText){
		GPUFilterRes res = new GPUFilterRes();
		res.setContext(mContext);
		res.setName(name);
		res.setIconType(WBRes.LocationType.FILTERED);
		res.setFilterType(filterType);
		res.setIsShowText(true);
		res.setTextColor(Color.WHITE);
		res.setShowText(showText);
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
		// Linear scan returning the first entry whose name equals the argument exactly, or null
		// when none does; a null name makes compareTo throw NullPointerException.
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
		// Always false, even for names that getRes(String) would find.
		return false;
	}

	public void dispose() {
		if (resList != null) {
			for (GPUFilterRes filterRes : resList) {
				filterRes.dispose();
			}
		}
	}
	/**
	 * Returns the first position whose filter type is identical to the argument. An absent type
	 * also yields 0, the NOFILTER slot, so callers cannot tell the two apart. For example,
	 * TONE_YOUNG gives 18 and PIXEL_P14 gives 2.
	 */
	public int getIndexOf(GPUFilterType filterType){
		for(int i=0;i<resList.size();i++){
			if(resList.get(i).getFilterType()==filterType){
				return i;
			}
		}
		return 0;
	}

}
