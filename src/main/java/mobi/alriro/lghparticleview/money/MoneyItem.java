/*
 * Each instance owns its own bitmap and random state. move() advances the note by one frame and
 * sends it back to the top once it leaves the area, and draw() places it with a
 * rotate-then-translate matrix.
 */
package mobi.alriro.lghparticleview.money;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;

import java.util.Random;

import mobi.alriro.lghparticleview.base.BaseItem;

/**
 * A banknote that falls from above the top edge, drifting sideways and turning, and starts over
 * from the top once it leaves the area.
 */
public class MoneyItem extends BaseItem {
	private final Random random = new Random();
	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
	private final Matrix mMatrix = new Matrix();
	private final Bitmap bmp;
	private float posX, posY, speed, drift, degrees, angle;

	public MoneyItem(int w, int h, Resources r) {
		super(w, h, r);
		bmp = getImageFromAssetsFile(r, "img/money.png", 1);
		loopInit();
		// The first round starts at staggered heights, so the notes don't fall as one row.
		posY -= random.nextInt(Math.max(height, 1));
	}

	private void loopInit() {
		// Math.max guards nextInt, which throws for a bound of 0, for example before layout has
		// given the view a size.
		posX = random.nextInt(Math.max(width, 1));
		posY = -bmp.getHeight();
		// The note falls the full height in 60 to 179 frames: a height of 1200 with 40 drawn gives
		// 100 frames at 12 px each.
		speed = height / (float) (60 + random.nextInt(120));
		// drift is -1 to 1 px and degrees is -2 to 2 per frame. angle is never reset, so the turn
		// carries over from one round to the next.
		drift = random.nextFloat() * 2 - 1;
		degrees = random.nextFloat() * 4 - 2;
	}

	@Override
	public void move() {
		posX += drift;
		posY += speed;
		angle += degrees;
		if (posY > height || posX < -bmp.getWidth() || posX > width) {
			loopInit();
		}
	}

	@Override
	public void draw(Canvas canvas) {
		// The bitmap is rotated about its own centre before being moved into place, so the note
		// spins where it is.
		mMatrix.setRotate(angle, bmp.getWidth() / 2f, bmp.getHeight() / 2f);
		mMatrix.postTranslate(posX, posY);
		canvas.drawBitmap(bmp, mMatrix, mPaint);
	}

	/** 0: x, otherwise y of the note's top left corner. */
	@Override
	public float currentLocation(int i) {
		return i == 0 ? posX : posY;
	}

	@Override
	public void destory() {
		// After this the bitmap can no longer be drawn, so the item is finished.
		bmp.recycle();
	}
}
