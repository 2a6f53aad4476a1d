/*
 * Builds a catalogue of background images grouped by category. A lazily created singleton first
 * loads every category into one flat list, then sorts those entries into per-category lists.
 * setlist loads one category at a time, naming entries by their 1-based position and building
 * bundled asset paths or online file names from BgResType. The initAssetItem overloads decide
 * whether an entry is a plain BgImageRes, a tiling BgTileImageRes, a solid colour or a gradient.
 * The flat list serves the WBManager methods, while getCount(BgResType) and getRes(int, BgResType)
 * read the per-category lists, where positions restart at zero for each category.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.resource.res.BgGradImageRes;
import mobi.alriro.squarequick.resource.res.BgImageRes;
import mobi.alriro.squarequick.resource.res.BgResType;

public class BgImageManagernewList implements WBManager {
	/**
	 * Shared instance kept in a static field; only getInstance assigns it.
	 */
	private static BgImageManagernewList bgImageManager;
	/**
	 * Every entry of every category in load order, including the solid colours; getCount() and
	 * getRes(int) use this list.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();

	/**
	 * Only the constructor's sorting loop fills the lists below, and they hold the same objects
	 * that resList holds, grouped by category.
	 */
	private List<WBRes> colorList = new ArrayList<WBRes>();
	private List<WBRes> rippleList = new ArrayList<WBRes>();
	private List<WBRes> mouthList = new ArrayList<WBRes>();
	private List<WBRes> loveredList = new ArrayList<WBRes>();
	private List<WBRes> lovegreenList = new ArrayList<WBRes>();
	private List<WBRes> emojiList = new ArrayList<WBRes>();
	private List<WBRes> triangleList = new ArrayList<WBRes>();
	private List<WBRes> kimoList = new ArrayList<WBRes>();
	private List<WBRes> cartoonList = new ArrayList<WBRes>();
	private List<WBRes> valentine2List = new ArrayList<WBRes>();

	/**
	 * These lists are typed to BgImageRes rather than WBRes, but the sorting loop fills them the
	 * same way.
	 */
	private List<BgImageRes> halloweenList = new ArrayList<BgImageRes>();
	private List<BgImageRes> autumnList = new ArrayList<BgImageRes>();
	private List<BgImageRes> dessertList = new ArrayList<BgImageRes>();
	private List<BgImageRes> makeupList = new ArrayList<BgImageRes>();
	private List<BgImageRes> yellowList = new ArrayList<BgImageRes>();
	private List<BgImageRes> goldenList = new ArrayList<BgImageRes>();
	private List<BgImageRes> xmasList = new ArrayList<BgImageRes>();
	private List<BgImageRes> fathersday = new ArrayList<BgImageRes>();
	private List<BgImageRes> modern = new ArrayList<BgImageRes>();

	private Context context;

	/**
	 * Builds the shared instance with the context passed on the first call; later calls ignore
	 * their argument and return the existing instance.
	 */
	public static BgImageManagernewList getInstance(Context context) {
		if (bgImageManager == null)
			bgImageManager = new BgImageManagernewList(context);
		return bgImageManager;
	}
	private BgImageManagernewList(Context context) {
		this.context = context;
		// The calls run in this order, so resList positions follow it and the colour entries come
		// first.
		setlist(BgResType.COLOR);//颜色
		setlist(BgResType.LOVERED);//爱心红色
		setlist(BgResType.VALENTINE2);//爱心粉色
		setlist(BgResType.GOLDEN);//金色
		setlist(BgResType.RIPPLE);//波点
		setlist(BgResType.MODERN);//多种元素
		setlist(BgResType.MOUTH);//口红
		setlist(BgResType.LOVEGREEN);//爱心绿色
		setlist(BgResType.EMOJI);//表情
		setlist(BgResType.TRIANGLE);//三角另类
		setlist(BgResType.KIMO);//凯蒂猫
		setlist(BgResType.TOY);//二次元
		setlist(BgResType.HALLOWEEN);
		setlist(BgResType.AUTUMN);//秋叶
		setlist(BgResType.XMAS);//圣诞老人
		setlist(BgResType.YELLOW);//小鸡
		setlist(BgResType.MAKEUPS);//化妆品
		setlist(BgResType.DESSERT);//甜品
		setlist(BgResType.FATHERSDAY);//汽车
		// Sorting must follow all the setlist calls because it reads resList in a single pass; an
		// entry whose type matches no branch stays only in resList, and TOY entries go into
		// cartoonList.
		for(WBRes res:resList){
			if(res instanceof BgImageRes){
				BgImageRes res1 = (BgImageRes) res;
				if(res1.getBgType()== BgResType.COLOR){
					colorList.add(res1);
				}else if(res1.getBgType()==BgResType.RIPPLE){
					rippleList.add(res1);
				}else if(res1.getBgType()==BgResType.HALLOWEEN){
					halloweenList.add(res1);
				}else if(res1.getBgType()==BgResType.AUTUMN){
					autumnList.add(res1);
				}else if(res1.getBgType()==BgResType.MOUTH){
					mouthList.add(res1);
				}else if(res1.getBgType()==BgResType.LOVERED){
					loveredList.add(res1);
				}else if(res1.getBgType()==BgResType.LOVEGREEN){
					lovegreenList.add(res1);
				}else if(res1.getBgType()==BgResType.EMOJI){
					emojiList.add(res1);
				}else if(res1.getBgType()==BgResType.TRIANGLE){
					triangleList.add(res1);
				}else if(res1.getBgType()==BgResType.KIMO){
					kimoList.add(res1);
				}else if(res1.getBgType()==BgResType.TOY){
					cartoonList.add(res1);
				}else if(res1.getBgType()==BgResType.DESSERT){
					dessertList.add(res1);
				}else if(res1.getBgType()==BgResType.MAKEUPS){
					makeupList.add(res1);
				}else if(res1.getBgType()==BgResType.YELLOW){
					yellowList.add(res1);
				}else if(res1.getBgType()==BgResType.GOLDEN){
					goldenList.add(res1);
				}else if(res1.getBgType()==BgResType.XMAS){
					xmasList.add(res1);
				}else if(res1.getBgType()==BgResType.VALENTINE2){
					valentine2List.add(res1);
				}else if(res1.getBgType()==BgResType.FATHERSDAY){
					fathersday.add(res1);
				}else if(res1.getBgType()==BgResType.MODERN){
					modern.add(res1);
				}
			}
		}

	}

	/**
	 * Appends one category's entries to resList. Any exception is printed and swallowed, so
	 * entries added before the failure stay and the remaining categories still load.
	 */
	private void setlist(BgResType type){
		try {
			String downname = type.getDownname();
			if(type==BgResType.COLOR){
				// The first ten colour entries are solid colours named "1" to "10", parsed from
				// hex strings.
				resList.add(initAssetItem(context, "1",Color.parseColor("#F85D63")));
				resList.add(initAssetItem(context, "2",Color.parseColor("#8CCDF7")));
				resList.add(initAssetItem(context, "3",Color.parseColor("#FFE260")));
				resList.add(initAssetItem(context, "4",Color.parseColor("#FECACC")));
				resList.add(initAssetItem(context, "5",Color.parseColor("#83E5E6")));
				resList.add(initAssetItem(context, "6",Color.parseColor("#8450F2")));
				resList.add(initAssetItem(context, "7",Color.parseColor("#F2A24B")));
				resList.add(initAssetItem(context, "8",Color.parseColor("#EE80E1")));
				resList.add(initAssetItem(context, "9",Color.parseColor("#C1D862")));
				resList.add(initAssetItem(context, "10",Color.parseColor("#191F5D")));
				// Image-backed colour entries continue the numbering from 11 up to getNumber()
				// inclusive. If getNumber() is 14, entries "11" to "14" use newbg/color/11.jpg to
				// newbg/color/14.jpg; with 10 or less, none are added.
				for(int i=11;i<=type.getNumber();i++){
					resList.add(initAssetItem(i+"","newbg/color/"+i+".jpg","newbg/color/"+i+".jpg",BgResType.COLOR));
				}
			}else{
				// Offline entries keep the default online state, so BgTileImageRes reads them from
				// assets; online entries are marked so it reads them from a file path instead.
				if(!type.isOnline()) {
					for (int i = 1; i <= type.getNumber(); i++) {
						// Icon and image share one path; with getNumber() of 3 the entries are
						// named "1" to "3" and point at downname/1.jpg to downname/3.jpg.
						String fileName = downname + "/" + i + ".jpg";
						resList.add(initAssetItem(i + "", fileName, fileName, type));
					}
				} else {
					for (int i = 1, number = type.getNumber(); i <= number; i++) {
						// MODERN is the only online category whose files end in .webp; every other
						// category uses .jpg.
						String fileName = downname + "/" + i + (type == BgResType.MODERN? ".webp" : ".jpg");
						resList.add(initAssetItem(i + "", fileName, fileName, type, true));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Builds a plain, non-tiling asset entry with no category; the five-argument builder uses it
	 * for the COLOR, MODERN and RIPPLE categories.
	 */
	protected BgImageRes initAssetItem(String name, String fileName, String fileName1) {
		BgImageRes res = new BgImageRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(fileName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(fileName1);
		res.setImageType(WBRes.LocationType.ASSERT);
		return res;
	}
	/**
	 * Offline entry with no display name; it delegates so that the category decides the resource
	 * class.
	 */
	protected BgImageRes initAssetItem(String name, String fileName, String fileName1,BgResType type) {
		return initAssetItem(name, null, fileName, fileName1, type);
	}

	/**
	 * Online entry with no display name; the six-argument builder it calls always creates a tiling
	 * resource, whatever the category.
	 */
	protected BgImageRes initAssetItem(String name, String fileName, String fileName1,BgResType type,boolean online) {
		return initAssetItem(name, null, fileName, fileName1, type,online);
	}
	/**
	 * Solid-colour entry with flag 0 and COLOR location types; unlike the other builders, it makes
	 * no setBgType call.
	 */
	private BgImageRes initAssetItem(Context context,String name, int color) {
		BgImageRes res = new BgImageRes();
		res.setContext(context);
		res.setName(name);
		res.setColor(color);
		res.setFlag(0);
		res.setIconType(WBRes.LocationType.COLOR);
		res.setImageType(WBRes.LocationType.COLOR);
		return res;
	}
	private BgImageRes initAssetItem(String name, String showname, String fileName, String fileName1,BgResType type,boolean online) {
		// Always a BgTileImageRes, and the online resource name is set to the same path as the
		// image file name.
		BgImageRes res=new BgTileImageRes();
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(fileName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(fileName1);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setBgType(type);
		res.setShowName(showname);
		res.setOnline(online);
		res.setOnlineResName(fileName1);
		return res;
	}
	/**
	 * Gradient entry whose name doubles as its display name and whose icon and image share one
	 * asset; setlist never calls it.
	 */
	protected BgImageRes initAssetItem(String name, String fileName, int color1,int color2,BgResType type){
		BgGradImageRes res = new BgGradImageRes();
		res.setContext(context);
		res.setName(name);
		res.setShowName(name);
		res.setColor1(color1);
		res.setColor2(color2);
		res.setIconFileName(fileName);
		res.setImageFileName(fileName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setBgType(type);
		return res;
	}

	protected BgImageRes initAssetItem(String name,String showname, String fileName, String fileName1,BgResType type) {
		BgImageRes res;
		// COLOR, MODERN and RIPPLE entries use their asset as-is; every other category gets a
		// BgTileImageRes, which repeats its image across a square bitmap.
		if(type==BgResType.COLOR||type==BgResType.MODERN||type==BgResType.RIPPLE)
			res=initAssetItem(name, fileName, fileName1);
		else
			res=new BgTileImageRes();
		// The shared setters run for both branches, repeating for the first branch what the
		// three-argument builder already set.
		res.setContext(context);
		res.setName(name);
		res.setIconFileName(fileName);
		res.setIconType(WBRes.LocationType.ASSERT);
		res.setImageFileName(fileName1);
		res.setImageType(WBRes.LocationType.ASSERT);
		res.setBgType(type);
		res.setShowName(showname);
		return res;
	}
	@Override
	public int getCount() {
		return resList.size();
	}

	/**
	 * Size of one category's list; a type with no case here returns 0, and a null type throws
	 * NullPointerException from the switch.
	 */
	public int getCount(BgResType type){
		switch (type){
			case COLOR:
				return colorList.size();
			case HALLOWEEN:
				return halloweenList.size();
			case RIPPLE:
				return rippleList.size();
			case MODERN:
				return modern.size();
			case EMOJI:
				return emojiList.size();
			case MOUTH:
				return mouthList.size();
			case XMAS:
				return xmasList.size();
			case DESSERT:
				return dessertList.size();
			case MAKEUPS:
				return makeupList.size();
			case TRIANGLE:
				return triangleList.size();
			case LOVERED:
				return loveredList.size();
			case LOVEGREEN:
				return lovegreenList.size();
			case YELLOW:
				return yellowList.size();
			case KIMO:
				return kimoList.size();
			case FATHERSDAY:
				return fathersday.size();
			case TOY:
				return cartoonList.size();
			case AUTUMN:
				return autumnList.size();
			case VALENTINE2:
				return valentine2List.size();
			case GOLDEN:
				return goldenList.size();
		}
		return 0;
	}

	@Override
	public WBRes getRes(int index) {
		return resList.get(index);
	}

	/**
	 * Cases with a size check return null for an index past the end by breaking out; the others
	 * call get directly and throw IndexOutOfBoundsException. A negative index throws in every
	 * case, and a type with no case returns null.
	 */
	public WBRes getRes(int index,BgResType type){
		switch (type){
			case COLOR:
				return colorList.get(index);
			case HALLOWEEN:
				if(index<halloweenList.size())
					return halloweenList.get(index);
				break;
			case RIPPLE:
				//粉色
				return rippleList.get(index);
			case EMOJI:
				//Emoji
				return emojiList.get(index);
			case MOUTH:
				//大嘴巴
				return mouthList.get(index);
			case XMAS:
				//圣诞老人
				if(index<xmasList.size())
					return xmasList.get(index);
				break;
			case DESSERT:
				//甜品
				if(index<dessertList.size())
					return dessertList.get(index);
				break;
			case MAKEUPS:
				//化妆
				if(index<makeupList.size())
					return makeupList.get(index);
				break;
			case LOVERED:
				//爱心
				return loveredList.get(index);
			case TRIANGLE:
				//别样
				return triangleList.get(index);
			case LOVEGREEN:
				//爱心绿
				return lovegreenList.get(index);
			case YELLOW:
				//小黄鸡
				if(index<yellowList.size())
					return yellowList.get(index);
				break;
			case KIMO:
				return kimoList.get(index);
			case FATHERSDAY:
				if(index<fathersday.size())
					return fathersday.get(index);
				break;
			case TOY:
				return cartoonList.get(index);
			case AUTUMN:
				//秋叶
				if(index<autumnList.size())
					return autumnList.get(index);
				break;
			case VALENTINE2:
				return valentine2List.get(index);
			case GOLDEN:
				//金色
				if(index<goldenList.size())
					return goldenList.get(index);
				break;
			case MODERN:
				if(index<modern.size())
					return modern.get(index);
				break;

		}
		return null;
	}
	@Override
	public WBRes getRes(String name) {
		// Every category numbers its entries from "1", so names repeat across categories; the scan
		// returns the earliest match, which for "1" to "10" is the solid colour added first.
		for (int i = 0; i < resList.size(); i++) {
			WBRes res = resList.get(i);
			if (res.getName().compareTo(name) == 0) {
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
