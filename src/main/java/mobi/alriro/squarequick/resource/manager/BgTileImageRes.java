/*
 * Draws a background resource as a square bitmap tiled with its source image. The source comes
 * from assets, or from a file under a fixed folder when the entry is online, and it is freed after
 * drawing.
 */
package mobi.alriro.squarequick.resource.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.resource.res.BgImageRes;

public class BgTileImageRes extends BgImageRes{

	@Override
	public Bitmap getLocalImageBitmap() {
		// The side is 800 pixels, or 600 when SysConfig reports a small screen.
		int size = 800;
		if (SysConfig.isMinScreen()) {
			size = 600;
		}
		Bitmap temp;
		if (!isOnline) {
			temp = BitmapUtil.getImageFromAssetsFile(getResources(), imageFileName);
		} else {
			temp = BitmapUtil.getImageFromFile(getResources(), "/.newbackgroud/" + imageFileName);
		}
		Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
		Paint paint = new Paint();
		// If the source failed to load, the paint gets no shader and drawPaint fills the square
		// with the paint's plain colour.
		if (temp != null && !temp.isRecycled()){
			paint.setShader(new BitmapShader(temp, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
		}
		paint.setAntiAlias(true);
		Canvas canvas = new Canvas(result);
		canvas.drawPaint(paint);
		paint.setShader(null);
		// The source is recycled after drawing, so only the returned bitmap remains usable.
		if (temp != null && !temp.isRecycled()) {
			temp.recycle();
		}
		return result;
	}
}
