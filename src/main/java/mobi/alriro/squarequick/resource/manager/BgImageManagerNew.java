/*
 * Builds a fixed, ordered catalogue of background resources once and serves them by position or by
 * name through the WBManager interface. getSingletManager creates the single instance lazily, and
 * its constructor fills resList through three initAssetItem builders: one with separate icon and
 * image assets, one with an icon only, and one for a gradient with two colours. Every entry keeps
 * the stored context and an integer flag that is passed through unchanged. Callers index into the
 * list in the order the constructor adds items, so reordering the adds changes what each position
 * returns.
 */
package mobi.alriro.squarequick.resource.manager;

import android.content.Context;
import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.resource.manager.WBManager;
import mobi.alriro.squarequick.activity.GalleryActivity;
import mobi.alriro.squarequick.resource.res.BgGradImageRes;
import mobi.alriro.squarequick.resource.res.BgImageRes;

public class BgImageManagerNew implements WBManager {

	/**
	 * Holds entries in insertion order; getCount and getRes(int) read it directly, and only the
	 * constructor adds to it.
	 */
	private List<WBRes> resList = new ArrayList<WBRes>();

    /**
     * Public and non-final, so other code can read or replace the shared instance;
     * getSingletManager only creates one while this is null.
     */
    public static BgImageManagerNew bManager;


    private Context context;

    /**
     * Returns the shared instance, building it on the first call; it stores the application
     * context rather than the caller's, so it holds no reference to the calling component.
     */
    public static BgImageManagerNew getSingletManager(Context context) {
        if (bManager == null)
            bManager = new BgImageManagerNew(context.getApplicationContext());
        return bManager;
    }

	private BgImageManagerNew(Context context) {
		this.context = context;

        // White and Black use one asset as both icon and full image, with flag 0.
        resList.add(initAssetItem(context, GalleryActivity.White, "newbg/icon/white.png","newbg/icon/white.png",0));

        resList.add(initAssetItem(context, GalleryActivity.Black, "newbg/icon/black.png", "newbg/icon/black.png", 0));


        // Blur and Mosaic are stored with flag 1 and Double blur with flag 0; the flag goes
        // straight to setFlag.
        resList.add(initAssetItem(context, GalleryActivity.Blur, "newbg/icon/img_bg_blur.webp", "", 1));
        resList.add(initAssetItem(context, GalleryActivity.Mosaic, "newbg/icon/img_bg_mosaic.webp", "", 1));
        resList.add(initAssetItem(context, GalleryActivity.D_Blur, "newbg/icon/img_bg_doubleblur.webp", "", 0));

        // This is the only entry built as a BgGradImageRes, seeded with blue and red as its two
        // colours.
        resList.add(initAssetItem(context, GalleryActivity.gradient, "newbg/icon/img_bg_gradient.webp", Color.BLUE, Color.RED, 0));

        // From here on, entries use the icon-only builder with flag 3, so setImageFileName is
        // never called for them.
        resList.add(initAssetItem(context, GalleryActivity.photo, "newbg/icon/img_bg_photo.jpg",3));

        resList.add(initAssetItem(context, GalleryActivity.color_2, "newbg/icon/color.jpg",3));

        resList.add(initAssetItem(context, GalleryActivity.heart, "newbg/icon/heart_red.webp",3));

        resList.add(initAssetItem(context, GalleryActivity.romantic, "newbg/icon/romantic.webp",3));

        resList.add(initAssetItem(context, GalleryActivity.golden, "newbg/icon/golden.webp",3));

        resList.add(initAssetItem(context, GalleryActivity.father, "newbg/icon/father.jpg",3));

        resList.add(initAssetItem(context, GalleryActivity.xmas, "newbg/icon/xmas.webp",3));

        resList.add(initAssetItem(context, GalleryActivity.yellow, "newbg/icon/yellow.webp",3));

        resList.add(initAssetItem(context, GalleryActivity.makeups, "newbg/icon/makeups.webp",3));

        resList.add(initAssetItem(context, GalleryActivity.dessert, "newbg/icon/dessert.webp",3));
        // The two literals join at compile time into the single path newbg/icon/halloween1.webp.
        resList.add(initAssetItem(context, GalleryActivity.halloween, "newbg/icon/halloween1." + "webp",3));

        resList.add(initAssetItem(context, GalleryActivity.autumn, "newbg/icon/autumn.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.ripple, "newbg/icon/ripple.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.modern, "newbg/icon/modern.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.lips, "newbg/icon/lips.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.heart1, "newbg/icon/heart_green.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.emoji, "newbg/icon/emoji.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.triangle, "newbg/icon/triangle.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.tokyo, "newbg/icon/tokyo.webp",3));
        resList.add(initAssetItem(context, GalleryActivity.toy, "newbg/icon/toy.webp",3));

	}


	/**
	 * Builds an asset-backed entry whose icon and full image may differ; it reads the context
	 * field rather than the argument, and both hold the same application context because the
	 * constructor sets the field first.
	 */
	protected BgImageRes initAssetItem(Context context, String name, String fileName, String fileName1, int islock) {
		BgImageRes res = new BgImageRes();
        res.setContext(this.context);
        res.setName(name);
        res.setIconFileName(fileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageFileName(fileName1);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFlag(islock);
		return res;
	}

    /**
     * Same as the builder above but without setImageFileName, so only the icon path is given and
     * the image name keeps whatever BgImageRes starts with.
     */
    protected BgImageRes initAssetItem(Context context, String name, String fileName,int islock) {
        BgImageRes res = new BgImageRes();
        res.setContext(this.context);
        res.setName(name);
        res.setIconFileName(fileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFlag(islock);
        return res;
    }
    /**
     * Creates a BgGradImageRes holding two colours plus an icon asset; it is returned as
     * BgImageRes, so callers that need the colours must cast.
     */
    protected BgImageRes initAssetItem(Context context, String name, String fileName, int color1, int color2, int islock){
        BgGradImageRes res = new BgGradImageRes();
        res.setContext(this.context);
        res.setName(name);

        res.setColor1(color1);
        res.setColor2(color2);
        res.setIconFileName(fileName);
        res.setIconType(WBRes.LocationType.ASSERT);
        res.setImageType(WBRes.LocationType.ASSERT);
        res.setFlag(islock);
        return res;
    }

    @Override
    public int getCount() {
        return resList.size();
    }

    @Override
    public WBRes getRes(int index) {
        // Throws IndexOutOfBoundsException for an index below zero or at least getCount().
        return resList.get(index);
    }

    @Override
    public WBRes getRes(String name) {
        // Linear scan that returns the first entry whose name compares equal, or null when none
        // match; with duplicate names the earlier entry wins.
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
