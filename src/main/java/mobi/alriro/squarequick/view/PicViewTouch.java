/*
 * Extends the zoomable image view base with its own touch handling: one finger drags the image,
 * two fingers scale and rotate it, and lifting fingers snaps rotation near right angles and
 * recentres an almost-centred image. onTouchEvent steps the inherited mode field through 1
 * (dragging), 3 (two fingers) and 2 (a finger lifted, waiting to re-anchor), keeping the start
 * point, last finger distance and last finger angle between events. Each event is bracketed by
 * updateStart and updatedEnd on the translate listener, which also hears every scale and rotate
 * step. Public helpers rotate, align edges, centre and flip the image from code.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.squarequick.imagezoom.ImageViewTouchBase;

public class PicViewTouch extends ImageViewTouchBase {

	private static final String TAG = "ImageViewTouch";
	protected GestureDetector mGestureDetector;
	protected int mTouchSlop;
	protected float mScaleFactor;
	protected int mDoubleTapDirection;
	protected ScaleGestureDetector mScaleDetector;
	protected boolean mScaleEnabled = true;

	protected boolean mScrollEnabled = true;
	private boolean mRotationEnabled = true;

	protected boolean mDoubleTapEnabled = true;
	private int radius = 30;

	private float mScale = 1;
	private int centerOffset = 16;
	private float radiansOffset = 5;

	protected boolean lockTouch = false;
	private float degree;
	private boolean keyUpDown = false;

	public void setScaleEnabled(boolean scaleEnabled) {
		mScaleEnabled = scaleEnabled;
	}

	public boolean GetScaleEnable() {
		return mScaleEnabled;
	}

	public int getRadius() {
		return radius;
	}

	private int timer = 0;
	/**
	 * A message 0 is sent on every ACTION_DOWN, so the custom click listener fires on press, not
	 * release; message 1 from ACTION_UP is ignored.
	 */
	private Handler clickHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				keyUpDown = true;
				if (mClickListener != null)
					mClickListener.CustomeClick(0);
				break;
			case 1:

				break;
			default:
				break;
			}
		}
	};

	public void changeRotation(float degress) {
		postRotation(degress);

		invalidate();

	}

	public void changeScale(float scale) {
		postScale(scale);
		invalidate();

	}

	public PicViewTouch(Context context) {
		super(context);
	}

	public PicViewTouch(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public PicViewTouch(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public boolean getDoubleTapEnabled() {
		return mDoubleTapEnabled;
	}

	@Override
	protected void init(Context context, AttributeSet attrs, int defStyle) {
		super.init(context, attrs, defStyle);
		final ViewConfiguration configuration = ViewConfiguration
				.get(getContext());
		mTouchSlop = configuration.getScaledTouchSlop();
		mDoubleTapDirection = 1;
	}

	@Override
	protected void _setImageDrawable(Drawable drawable, Matrix initial_matrix,
			float min_zoom, float max_zoom) {
		super._setImageDrawable(drawable, initial_matrix, min_zoom, max_zoom);

		// With a maximum scale of 3 this gives 1.
		mScaleFactor = getMaxScale() / 3;
	}

	public void setLockTouch(boolean lock) {
		lockTouch = lock;
		invalidate();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {

		// Returning false while locked leaves the gesture unconsumed, so no later events of it
		// arrive here.
		if (lockTouch) {
			return false;
		}
		switch (event.getAction() & MotionEvent.ACTION_MASK) {
		case MotionEvent.ACTION_DOWN:

			clickHandler.sendEmptyMessage(0);
			break;
		case MotionEvent.ACTION_UP:

			clickHandler.sendEmptyMessage(1);
			break;
		}
		if (translateSpaceListner != null) {
			translateSpaceListner.updateStart();
		}
		try {
			switch (event.getAction() & MotionEvent.ACTION_MASK) {

			case MotionEvent.ACTION_DOWN:

				mode = 1;
				mStart.set(event.getX(), event.getY());
				break;

			case MotionEvent.ACTION_POINTER_DOWN:

				// 有两个及以上触点按下时进入双指模式，新手指的索引可能是 0
				if (event.getPointerCount() >= 2) {
					// Distance and angle become the baselines that each ACTION_MOVE in mode 3
					// compares against.
					oldDist = spacing(event);
					oldDegree = rotation(event);
					mode = 3;

					midPoint(mMid, event);
				}

				break;
			case MotionEvent.ACTION_UP:
				autoCenter();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// For a pure rotation by θ the matrix holds cos θ at MSCALE_X and −sin θ at
				// MSKEW_X, so atan2 yields −θ; autoRotate negates it back to θ before snapping.
				if (mode == 3) {
					float[] values = new float[9];
					mSuppMatrix.getValues(values);
					degree = (float) (Math
							.atan2(values[Matrix.MSKEW_X],
									values[Matrix.MSCALE_X]) * (180 / Math.PI));
					autoRotate();
				}
				// Mode 2 makes the next move re-anchor mStart to the remaining finger, so the
				// image does not jump by the gap between the two fingers.
				mode = 2;
				break;
			case MotionEvent.ACTION_MOVE:

				if (mode == 1) {
					postTranslate(event.getX() - mStart.x, event.getY()
							- mStart.y);
					mStart.set(event.getX(), event.getY());
				}
				if (mode == 2) {
					// The drag check above has already run for this event, so this move only
					// re-anchors and translates nothing.
					mode = 1;

					mStart.set(event.getX(), event.getY());
				}

				if (mode == 3) {
					if (mScaleEnabled) {
						float newDist = spacing(event);

						// Guards against division by zero when both pointers share a position.
						if (oldDist != 0) {
							float scale = newDist / oldDist;
							// A pinch from 100 to 15 px gives 0.15 and is dropped, but oldDist
							// still moves to 15, so the next ratio is measured from there.
							if (scale >= 0.2) {
								postScale(scale);
								if (translateSpaceListner != null)
									translateSpaceListner.scale(scale);
							}
						}
						oldDist = newDist;
					}

					if (mRotationEnabled) {
						float degress = rotation(event);
						// Only the change since the previous move is applied, so rotation
						// accumulates step by step.
						degree = degress - oldDegree;
						postRotation(degree);
						if (translateSpaceListner != null)
							translateSpaceListner.rotate(degree);
						oldDegree = degress;

					}
				}
				break;
			}
		} catch (Exception e) {
			System.out.println("error:" + e.getMessage());
		}
		if (translateSpaceListner != null) {
			translateSpaceListner.updatedEnd();
		}
		return true;
	}

	public float getDegree() {
		return degree;
	}

	/**
	 * 角度接近 90 度的整数倍（相差小于 radiansOffset）时自动对齐
	 */
	private void autoRotate() {
		// Each window lies within radiansOffset of a multiple of 90 with both ends open: 87 gives
		// a 3-degree correction, 92 gives −2, and 45 or exactly 90 posts a rotation of 0.
		degree = -degree;
		float tempDegree = 0;
		if (degree < -180 + radiansOffset && degree > -180) {
			tempDegree = -180 - degree;
		} else if (degree < -90 && degree > -90 - radiansOffset) {
			tempDegree = -90 - degree;
		} else if (degree < -90 + radiansOffset && degree > -90) {
			tempDegree = -90 - degree;
		} else if (degree < 0 && degree > -radiansOffset) {
			tempDegree = 0 - degree;
		} else if (degree < radiansOffset && degree > 0) {
			tempDegree = 0 - degree;
		} else if (degree < 90 && degree > 90 - radiansOffset) {
			tempDegree = 90 - degree;
		} else if (degree < 90 + radiansOffset && degree > 90) {
			tempDegree = 90 - degree;
		} else if (degree < 180 && degree > 180 - radiansOffset) {
			tempDegree = 180 - degree;
		}
		postRotation(tempDegree);
		if (translateSpaceListner != null)
			translateSpaceListner.rotate(tempDegree);
	}

	public void setRotate() {
		if (mRotationEnabled) {
			postRotation(90);
			invalidate();

		}
	}

	public void setTop() {
		// Shifting by the bitmap's top offset puts its top edge at y 0.
		float offset = getBitmapRect().top;
		postTranslate(0, -offset);
	}

	public void setBottom() {
		RectF rect = getBitmapRect();
		// With a view height of 1000 and a bitmap bottom at 900 the image moves down 100.
		float offset = getHeight() - rect.bottom;
		postTranslate(0, offset);
	}

	public void setLeft() {
		float offset = getBitmapRect().left;
		postTranslate(-offset, 0);
	}

	public void setRight() {
		RectF rect = getBitmapRect();
		float offset = getWidth() - rect.right;
		postTranslate(offset, 0);
	}

	public void autoCenter() {
		RectF rect = getCenter(mSuppMatrix, true, true);
		Log.d("MyTest", "rect.left " + rect.left + " rect.top " + rect.top);
		Log.d("MyTest", " " + ScreenInfoUtil.dip2px(getContext(), centerOffset));
		// The snap happens only when both left and top of the rect from getCenter are under 16 dp,
		// converted to pixels, in absolute size.
		if (Math.abs(rect.left) < ScreenInfoUtil.dip2px(getContext(),
				centerOffset)
				&& Math.abs(rect.top) < ScreenInfoUtil.dip2px(getContext(),
						centerOffset)) {
			setCenter();
		}

	}

	public void setCenter() {
		RectF rect = getBitmapRect();

		// The move splits the gaps evenly: left 10 and right edge 470 in a 500-wide view give
		// deltaX 20, so the image moves 10 and both gaps become 20.
		float deltaX = -rect.left;
		float deltaY = -rect.top;
		deltaX += getWidth() - rect.right;
		deltaY += getHeight() - rect.bottom;
		postTranslate(deltaX / 2, deltaY / 2);
		if (listener != null) {
			listener.centerListener();
		}

	}

	/**
	 * 两个触点间的距离
	 */
	private float spacing(MotionEvent event) {

		// Reads pointer indices 0 and 1 only, so a third finger is ignored and fewer than two
		// pointers throw.
		float x = event.getX(0) - event.getX(1);
		float y = event.getY(0) - event.getY(1);
		return (float) Math.sqrt(x * x + y * y);
	}

	private void midPoint(PointF point, MotionEvent event) {
		point.set((event.getX(0) + event.getX(1)) / 2,
				(event.getY(0) + event.getY(1)) / 2);
	}

	private float rotation(MotionEvent event) {

		double delta_x = (event.getX(0) - event.getX(1));
		double delta_y = (event.getY(0) - event.getY(1));
		// Angle of the line from pointer 1 to pointer 0, from −180 to 180 degrees.
		double radians = Math.atan2(delta_y, delta_x);

		return (float) Math.toDegrees(radians);
	}

	public void SetRotationEnable(boolean b) {
		mRotationEnabled = b;
	}

	public boolean GetRotationEnable() {
		return mRotationEnabled;
	}

	public void Zoom(float scale) {
		postScale(scale);
	}

	private OnCenterListener listener;

	public void setOnCenterListener(OnCenterListener listener) {
		this.listener = listener;
	}

	private TranslateSpaceListner translateSpaceListner;

	public void setTranslateSapceListener(
			TranslateSpaceListner translateSpaceListner) {
		this.translateSpaceListner = translateSpaceListner;
	}

	public interface OnCenterListener {
		public void centerListener();

	}

	public interface TranslateSpaceListner {

		public void updateStart();

		public void scale(float scale);

		public void rotate(float degrees);

		public void updatedEnd();

	}

	public void flipHorizontal() {
		// A negative x scale mirrors the image, then zoomTo is handed the current scale.
		postScale(-1f, 1f);
		zoomTo(getScale());
		invalidate();
	}

	public void flipVertical() {
		postScale(1f, -1f);
		zoomTo(getScale());
		invalidate();
	}

	static final float SCROLL_DELTA_THRESHOLD = 1.0f;

	boolean touchFlag = false;

	public OnCustomeClickListener mClickListener;

	public interface OnCustomeClickListener {
		void CustomeClick(int index);
	}

}
