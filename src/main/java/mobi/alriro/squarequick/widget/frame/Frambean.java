/*
 * Holds the placement data for one image piece and decodes that image. It stores where the image
 * is loaded from, its size, margins, centring flags and a postion code taken from the constants
 * below. getBitmap decodes as RGB_565, picking a downsampling factor from
 * SquareQuickApplication.Memory and the target width. After an OutOfMemoryError it retries once
 * with a larger sample size.
 */
package mobi.alriro.squarequick.widget.frame;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.squarequick.application.SquareQuickApplication;

public class Frambean {
	public static final int all = 0;
	public static final int top_left = 1;
	public static final int top_right = 2;
	public static final int bottom_right = 3;
	public static final int bottom_left = 4;
	public static final int random = 5;
	private String path;
	private int marginleft = 0;
	private int margintop = 0;
	private boolean ishcenter = false;
	private boolean topcenter = false;
	/**
	 * Chooses the source in getBitmap: true decodes the file at
	 * GoogleServiceUtils.getFramerSavePath(path), false opens path from the app assets.
	 */
	private boolean isOnline;
	private int w, h;
	private int postion; // 0-all,1-top_left,2-top_right,3-bottom_right,4-bottom_left,5-random

	public boolean isTopcenter() {
		return topcenter;
	}

	public void setTopcenter(boolean topcenter) {
		this.topcenter = topcenter;
	}


	public int getPostion() {
		return postion;
	}

	public void setPostion(int postion) {
		this.postion = postion;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean isOnline) {
		this.isOnline = isOnline;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public int getW() {
		return w;
	}

	public void setW(int w) {
		this.w = w;
	}

	public int getH() {
		return h;
	}

	public void setH(int h) {
		this.h = h;
	}

	public int getMarginleft() {
		return marginleft;
	}

	public void setMarginleft(int marginleft) {
		this.marginleft = marginleft;
	}

	public int getMargintop() {
		return margintop;
	}

	public void setMargintop(int margintop) {
		this.margintop = margintop;
	}

	public boolean isIshcenter() {
		return ishcenter;
	}

	public void setIshcenter(boolean ishcenter) {
		this.ishcenter = ishcenter;
	}

	public Bitmap getBitmap(Resources res, int bitmapwidth) {
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// RGB_565 uses 2 bytes per pixel instead of ARGB_8888's 4 and keeps no alpha channel.
			options.inPreferredConfig = Bitmap.Config.RGB_565;
			options.inPurgeable = true;
			options.inInputShareable = true;

			// Memory below 192 always halves each dimension; otherwise only a bitmapwidth under
			// 720 does. For example, Memory 256 with width 1080 decodes at full size, while width
			// 600 gives inSampleSize 2.
			if (SquareQuickApplication.Memory < 192) {
				options.inSampleSize = 2;

			} else {

				if (bitmapwidth < 720) {
					options.inSampleSize = 2;
				}
			}

			Bitmap bmp = null;
			InputStream in = null;
			try {
				// in is assigned inside the expression so the finally block can close the asset
				// stream.
				bmp = isOnline ? BitmapFactory.decodeFile(GoogleServiceUtils.getFramerSavePath(path), options) : BitmapFactory.decodeStream(in = res.getAssets().open(path), null, options);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				System.runFinalization();
				// Doubles the sample size with a floor of 2: the default 0 becomes 2, and 2
				// becomes 4. A second OutOfMemoryError from the retry is not caught here.
				options.inSampleSize = Math.max(2, options.inSampleSize * 2);
				// Closes the first stream before the retry reopens it; finally then closes
				// whichever stream in holds last.
				if (in != null) in.close();
				bmp = isOnline ? BitmapFactory.decodeFile(GoogleServiceUtils.getFramerSavePath(path), options) : BitmapFactory.decodeStream(in = res.getAssets().open(path), null, options);
			} finally {
				if (in != null) in.close();
			}

			return bmp;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}

}
