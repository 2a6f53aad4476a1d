/*
 * Abstract base for one animated particle that keeps the view size and Resources it was built
 * with; subclasses supply drawing, per-frame movement, a location query and teardown, and can load
 * their bitmap from assets through the shared decode helper.
 */
package mobi.alriro.lghparticleview.base;

import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.io.IOException;
import java.io.InputStream;

public abstract class BaseItem {
	protected Resources resources;
	protected int width;
	protected int height;
	
	public BaseItem(int w, int h, Resources r) {
		width = w;
		height = h;
		resources = r;
	}
	
	public abstract void draw(Canvas canvas);
	
	/**
	 * 获取当前位置  
	 * @param i
	 * @return 位置
	 */
	public abstract float currentLocation(int i);
	
	/**
	 * 移动
	 */
	public abstract void move();
	
	/**
	 * 销毁
	 */
	public abstract void destory();
	


	/**
	 * assets里获取图片
	 * @param r
	 * @param fileName 文件名
	 * @param sample 压，如果为1就是不压缩图片，越大 压缩越厉害
	 * @return 解码后的图片，打开失败时为null
	 */
	public Bitmap getImageFromAssetsFile(Resources r, String fileName,int sample) {
		// Stays null and is returned as null when opening the asset throws IOException.
		Bitmap image = null;
		AssetManager am = r.getAssets();
		InputStream is = null;
		try {
			is = am.open(fileName);
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			// A sample of 1 decodes at full size; 2 halves each side, so a 200x200 image becomes
			// 100x100.
			opts.inSampleSize = sample;
			opts.inPurgeable = true;
			opts.inInputShareable = true;
			opts.inJustDecodeBounds = false;
			image = BitmapFactory.decodeStream(is,null,opts);
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return image;
	}
}
