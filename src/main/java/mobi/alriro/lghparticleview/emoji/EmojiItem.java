/*
 * One emoji particle that starts near the bottom edge at a random x, drifts sideways and spins
 * about its own center while its vertical speed first decays and then reverses. All placement
 * lives in mMatrix, which loopInit() resets and move() keeps post-multiplying, so draw() only
 * paints through it. Leaving the view re-seeds the item.
 */
package mobi.alriro.lghparticleview.emoji;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;

import java.util.Random;

import mobi.alriro.lghparticleview.base.BaseItem;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;

public class EmojiItem extends BaseItem {
	private Context mContext;
	private Bitmap bmp;
	private Paint mPaint;
	private Matrix mMatrix;
	private float posX_positive, posY_positive;
	private float finalDx = 0,finalDY = 0;
	private float scale;
	private float baseSpeed;
	private float degrees;
	private float halfWidth,halfHeight;
	private Random random;
	private float delay;
	public EmojiItem(Context context, int w, int h, Resources r) {
		super(w, h, r);
		mContext = context;
		initItem();
	}

	private void initItem() {
		random = new Random();
		//随机图片
		int bmpIndex = random.nextInt(11);
		bmp = getEmojiBitmap(bmpIndex);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setAntiAlias(true);// 设置抗锯齿
		mPaint.setDither(true);//设置抖动抑制
		// 153 of 255 draws the image at 60% opacity.
		mPaint.setAlpha(153);//设置透明度
		mMatrix = new Matrix();
		halfWidth = bmp.getWidth()/2;
		halfHeight = bmp.getHeight()/2;
		delay=200+random.nextInt(300);
		loopInit();
	}
	
	@Override
	public void draw(Canvas canvas) {
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG));	
		canvas.drawBitmap(bmp, mMatrix, mPaint);
	}
	
	@Override
	public void move() {
		//计算图片掉落的速度
		if(finalDY<0.17f||finalDY<0){
			  finalDY = 0.0f-Math.abs(finalDY)*1.02f;
			}else{
				finalDY = Math.abs(finalDY)*0.98f;
			}
		//X轴的变化值
		posX_positive +=finalDx;
		//Y轴的变化值
		posY_positive -=finalDY;
		
		//图片下落完毕 跳转初始化
		if (posY_positive > height || posX_positive < 0|| posX_positive > width) {
			loopInit();
		}

		//位移和旋转

		//位移
		mMatrix.postTranslate(finalDx,0.0f-finalDY);
		//旋转
		float[] center = new float[] { halfWidth, halfHeight };
		// Mapping the local center through the current matrix gives its on-screen point, so the
		// rotation pivots in place; degrees accumulates each frame.
		mMatrix.mapPoints(center);
		//绕图片中心旋转
		mMatrix.postRotate(degrees, center[0],center[1]);

	}

	@Override
	public float currentLocation(int i) {
		return 0;
	}

	/**
	 * 初始化 
	 */
	private void loopInit() {
		// 飘落阶段
		posX_positive= random.nextInt(ScreenInfoUtil.screenWidth(mContext));
		// Starts within 15 dp of the bottom edge; x spans the screen width, not the view width.
		posY_positive=(float)height-(float)(random.nextInt(ScreenInfoUtil.dip2px(mContext, 15)));
		scale = 0.5f	+ random.nextFloat();
		baseSpeed = 5	+ random.nextInt(ScreenInfoUtil.dip2px(mContext, 10));
		// Example: baseSpeed 9 and scale 1.0 give an initial finalDY of 2.25.
		finalDY=baseSpeed*scale/4.0f;
		// Six cases drift right and four drift left, each under 1 px per frame, each with its own
		// fixed spin.
		switch (random.nextInt(10)) {
		case 0:
			degrees = -1.0f;
			finalDx=random.nextFloat();
			break;
		case 1:
			finalDx=0.0f-random.nextFloat();
			degrees = 1.0f;
			break;
		case 2:
			degrees = -2.5f;
			finalDx=random.nextFloat();
			break;
		case 3:
			finalDx=0.0f-random.nextFloat();
			degrees = 2.3f;
			break;
		case 4:
			degrees = -2.0f;
			finalDx=random.nextFloat();
			break;
		case 5:
			finalDx=0.0f-random.nextFloat();
			degrees = -2.3f;
			break;
		case 6:
			degrees = 2.3f;
			finalDx=random.nextFloat();
			break;
		case 7:
			finalDx=0.0f-random.nextFloat();
			degrees = 2.5f;
			break;
		case 8:
			degrees = -2.3f;
			finalDx=random.nextFloat();
			break;
		case 9:
			finalDx=random.nextFloat();
			degrees = -1.5f;
			break;
		default:
			break;
		}
		// setTranslate discards any accumulated rotation, so each run starts upright.
		mMatrix.setTranslate(posX_positive, posY_positive);
	}

	//11种随机图片的assets路径
	public Bitmap getEmojiBitmap(int i) {	
		// Eleven indices map onto five images; initItem only passes 0 to 10, so a path is always
		// set.
		String path=null;
		 switch (i) {
	     case 0:
	    	 path="img/emoji1.png";
	         break;
	     case 1:
	    	 path="img/emoji2.png";
	         break;
	     case 2:
	    	 path="img/emoji3.png";
	         break;
	     case 3:
	    	 path="img/emoji4.png";
	         break;
	     case 4:
	    	 path="img/emoji5.png";
	         break;
	     case 5:
	    	 path="img/emoji5.png";
	         break;
	     case 6:
	    	 path="img/emoji4.png";
	         break;
	     case 7:
	    	 path="img/emoji3.png";
	         break;
	     case 8:
	    	 path="img/emoji2.png";
	         break;
	     case 9:
	    	 path="img/emoji1.png";
	         break;
	     case 10:
	    	 path="img/emoji5.png";
	         break;
	     }
		return getImageFromAssetsFile(resources,path,1);
	}

	@Override
	public void destory() {

	}
}
