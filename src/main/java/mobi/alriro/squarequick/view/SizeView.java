/*
 * SizeView is a FrameLayout that stacks a touch-zoomable photo, a background image, a mask, a
 * sticker canvas and a snap-text layer, all inflated from one layout, and sizes itself either to a
 * chosen aspect ratio or to the displayed photo. The background comes from setBgImageBitmap or
 * from GPU pixelation of a mosaic source, and setMirrorBg changes the transform used by the next
 * filter run. The sticker canvas reports edits, selection and copies back through the callback
 * methods. Lock stickers follow the photo's scale, rotation and pan through the photo's gesture
 * listener. getResultBitmap composites every layer into one bitmap. The view recycles its four
 * bitmap fields in dispose, and three of them when they are replaced.
 */
package mobi.alriro.squarequick.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BlurMaskFilter;
import android.graphics.BlurMaskFilter.Blur;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.graphics.Shader.TileMode;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.instatextview.text.sticker.core.SmallTextSticker;
import mobi.alriro.lib.sticker.core.Sticker;
import mobi.alriro.lib.sticker.core.StickerRenderable;
import mobi.alriro.lib.sticker.util.ImageTransformPanel;
import mobi.alriro.lib.sticker.util.MoveStickerStateCallback;
import mobi.alriro.lib.sticker.util.StickerCopyCallBack;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.collagelib.core.Bitwithuri;
import mobi.alriro.newsticker.imagezoom.graphics.FastBitmapDrawable;
import mobi.alriro.newsticker.instafilter.GPUFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.normal.GPUImagePixelationFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.squarequick.activity.SysConfig;
import mobi.alriro.squarequick.activity.TemplateSquareActivity;
import mobi.alriro.squarequick.imagezoom.ImageViewTouchBase.DisplayType;
import mobi.alriro.squarequick.resource.res.ScaleRes.ScaleType;
import mobi.alriro.squarequick.view.DragSnapView.SnapListener;
import mobi.alriro.squarequick.view.PicViewTouch.OnCenterListener;
import mobi.alriro.squarequick.view.PicViewTouch.TranslateSpaceListner;
import mobi.alriro.squarequick.widget.ImageLockSticker;
import mobi.alriro.squarequick.widget.ImageSticker;
import mobi.alriro.squarequick.widget.MyStickerCanvasView_Framer;
import mobi.alriro.squarequick.widget.RoundSticker;

import nocrop.photoeditor.squarequick.R;

/**
 * Implements both sticker callback interfaces so the canvas drives selection, removal, text
 * editing and copying here; several callbacks have empty bodies and do nothing.
 */
@SuppressWarnings("deprecation")
public class SizeView extends FrameLayout implements MoveStickerStateCallback, StickerCopyCallBack {
	/**
	 * Receives toShareImage when callFilterBitmap's filter finishes, so it must be set before that
	 * call; dispose sets it to null.
	 */
	private TemplateSquareActivity activity;

	private MaskView maskView;

	private PicViewTouch picView;

	private BgImageView bgImage;

	/**
	 * In S the background is visible, photo touch is enabled and the size comes from a ratio; in R
	 * the background is hidden, photo touch is locked and the view wraps the photo. setSquare
	 * switches between the two.
	 */
	private S_type type = S_type.S;

	/**
	 * Last ratio given to setRatio(ScaleType); setSquare reapplies it when leaving R.
	 */
	private ScaleType ratio = ScaleType.INS_11;

	/**
	 * Re-read from the sticker canvas before each use and told whether the current sticker is a
	 * picture.
	 */
	private ImageTransformPanel panel;

	/**
	 * Starts as 5 dp and becomes pixels in iniView; addSticker uses it as transparent padding on
	 * each side of a sticker and in its size checks.
	 */
	private int margin = 5;

	/**
	 * Bitmap shown in bgImage and drawn as the result's background; setMosaicOffset replaces it
	 * with its filtered output.
	 */
	private Bitmap bgBitmap;
	/**
	 * Unfiltered mosaic source, kept so the pixel size can be changed again without stacking
	 * filters.
	 */
	private Bitmap mosaicBitmap;
	/**
	 * Output of callFilterBitmap; getResultBitmap draws it in place of bgBitmap once and then
	 * recycles it.
	 */
	private Bitmap shareBitmap;

	/**
	 * Fraction of image width per mosaic cell: slider value divided by 1000, so 28 gives 0.028.
	 * Reset to 0 by setBgImageBitmap.
	 */
	private float mosaicOffset = 0;

	/**
	 * 4x4 identity in the column-major order used by android.opengl.Matrix, passed to each
	 * pixelation filter as its transform.
	 */
	float[] mMatrix = new float[] { 1.0f, 0f, 0f, 0f, 0f, 1.0f, 0f, 0f, 0f,
			0f, 1.0f, 0f, 0f, 0f, 0f, 1.0f };

	/**
	 * Bound to the thread that builds the view; used to defer canvas touch-state changes and
	 * sticker bitmap recycling to a later message.
	 */
	private Handler handler = new Handler();

	/**
	 * Last bitmap given to setImageBitmap(Bitmap); recycled when the next one arrives or in
	 * dispose.
	 */
	private Bitmap srcBitmap;
	private MyStickerCanvasView_Framer surfaceView;
	private SmallTextSticker textSticker;
	private ImageSticker seletedSticker;
	private EditTextStickerInterface textStickerInterface;
	private DragSnapView dragSnapView;
	/**
	 * Cloned in editButtonClicked; URIs in it that no remaining DIY sticker carries are treated as
	 * removed.
	 */
	private ArrayList<Uri> uriList = new ArrayList<Uri>();
	/**
	 * Entries whose URI counts as removed in editButtonClicked get distorybitmap and are dropped
	 * from the list.
	 */
	private ArrayList<Bitwithuri> bitmaps = new ArrayList<Bitwithuri>();
	private ClickDiyEditor clickDiyEditor;
	private DiySticker selectdiysticker;
	/**
	 * tempX, tempY, isNumber and largernum hold the last addSticker arguments, with x and y
	 * shifted by 8, so copySticker can re-add the selected sticker. Adding at (100,100) stores
	 * (108,108); a copy lands there and stores (116,116), so each copy moves 8 px further down and
	 * right.
	 */
	float tempX;
	float tempY;
	boolean isNumber;
	int largernum;
	/**
	 * Either 0 or 180; setMirrorBg flips it on each call.
	 */
	private int yRotate;

	public SizeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		iniView();
	}

	private void iniView() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Attaching to this view makes the inflated children its own, which the findViewById calls
		// below rely on.
		inflater.inflate(R.layout.view_size, this, true);

		maskView = (MaskView) findViewById(R.id.mask_view);
		picView = (PicViewTouch) findViewById(R.id.pic_view);
		picView.SetRotationEnable(true);
		bgImage = (BgImageView) findViewById(R.id.bg_image_view);

		surfaceView = (MyStickerCanvasView_Framer) findViewById(R.id.surface_view);
		dragSnapView = (DragSnapView) findViewById(R.id.drag_snap_view);

		// Forwards photo gestures to lock stickers. Scale and rotate also set picMove, after which
		// setScreenScale stops overriding the zoom the user chose.
		picView.setTranslateSapceListener(new TranslateSpaceListner() {
			@Override
			public void scale(float f) {
				scaleStickerRenderable(f);
				picMove = true;
			}

			@Override
			public void rotate(float angle) {
				rotateStickerRenderable(angle);
				picMove = true;
			}

			// updateStart and updatedEnd bracket a gesture: the first records each moving lock
			// sticker's on-screen lock point, and the second pans the sticker by how far that
			// point moved.
			public void updateStart() {
				startStickerRenderable();
			}

			public void updatedEnd() {
				endStickerRenderable();
			}

		});

		surfaceView.invalidate();
		surfaceView.startRender();
		surfaceView.setStickerCallBack(this);
		surfaceView.setVisibility(View.VISIBLE);
		// Converts in place, so it must run only once per instance; the constructor is its only
		// caller here.
		margin = ScreenInfoUtil.dip2px(getContext(), margin);

		centerDisplay();
	}

	/**
	 * Replaces the layout params with FrameLayout params of the given size, centred by gravity.
	 */
	public void setLayout(int width, int height) {
		LayoutParams lay = new LayoutParams(width, height);
		lay.gravity = Gravity.CENTER;
		setLayoutParams(lay);
	}

	/**
	 * Toggles between R and S and returns the new type. Entering R wraps the photo; leaving R
	 * reapplies the stored ratio, which sets the type back to S.
	 */
	public S_type setSquare() {
		centerDisplay();
		if (type == S_type.S) {
			type = S_type.R;
			bgImage.setVisibility(View.GONE);
			picView.setLockTouch(true);
			setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);

			// Posted so that it runs after the layout pass, when picView has its new size and
			// getHeight gives the new snap centre.
			post(new Runnable() {
				@Override
				public void run() {
					setStickerViewSize();
					setSnapCenter(getHeight());
				}
			});

		} else {
			setRatio(ratio);
		}
		return type;
	}

	/**
	 * Sets S mode with a size from a width:height pair. Equal parts give a square of screen width.
	 * For 3:2 on a 1080 px screen, ratio 1.5 gives 1080x720. For 2:3 with parentHeight 1500, the
	 * height stays 1500 and the width is 1000. With r_h 0 and r_w nonzero the ratio is infinite,
	 * so the height becomes 0.
	 */
	public void setRatio(int r_w, int r_h) {
		type = S_type.S;
		bgImage.setVisibility(View.VISIBLE);
		picView.setLockTouch(false);
		if (r_w == r_h) {
			setLayout(ScreenInfoUtil.screenWidth(getContext()), ScreenInfoUtil
					.screenWidth(getContext()));
		} else {
			float ratio = r_w / (float) r_h;
			if (ratio > 1) {
				setLayout(ScreenInfoUtil.screenWidth(getContext()),
						(int) (ScreenInfoUtil.screenWidth(getContext()) / ratio));
			} else {
				setLayout((int) (parentHeight * ratio), parentHeight);
			}
		}
		// Runs after the new params take effect, so getHeight is the new height for the snap
		// centre and the photo refit.
		post(new Runnable() {
			@Override
			public void run() {
				setSnapCenter(getHeight());
				centerDisplay();
			}
		});
	}

	/**
	 * Stores the ratio and sets S mode. Landscape presets use screen width and integer arithmetic:
	 * on 1080 px, COVER gives 1080x399, TWITTER 1080x540 and YOUTUBE 1080x607. Portrait presets
	 * use parentHeight. An unlisted type keeps the current layout but still switches mode.
	 */
	public void setRatio(ScaleType ratio) {
		this.ratio = ratio;
		type = S_type.S;
		bgImage.setVisibility(View.VISIBLE);
		picView.setLockTouch(false);

		switch (ratio) {
		case INS_11:
			setLayout(ScreenInfoUtil.screenWidth(getContext()), ScreenInfoUtil
					.screenWidth(getContext()));
			break;
		case COVER:
			setLayout(ScreenInfoUtil.screenWidth(getContext()),
					(ScreenInfoUtil.screenWidth(getContext()) * 315 / 851));
			break;
		case TWITTER:
			setLayout(ScreenInfoUtil.screenWidth(getContext()),
					(ScreenInfoUtil.screenWidth(getContext()) / 2));
			break;
		case INS_45:
			// Integer division comes first, so parentHeight 1502 gives 300*4 = 1200, not 1201.6;
			// PINTEREST likewise gives 500*2 = 1000.
			int inswidth = parentHeight / 5 * 4;
			setLayout(inswidth, parentHeight);
			break;
		case PINTEREST:
			int width = parentHeight / 3 * 2;
			setLayout(width, parentHeight);
			break;
		case YOUTUBE:
			setLayout(ScreenInfoUtil.screenWidth(getContext()),
					(ScreenInfoUtil.screenWidth(getContext()) * 9 / 16));
			break;
		default:
			break;
		}
		post(new Runnable() {
			@Override
			public void run() {
				setSnapCenter(getHeight());
				centerDisplay();
			}
		});
	}

	
	/**
	 * Sizes this view to the photo as displayed: drawable bounds times the matrix scale, so a
	 * 2000x1500 image at scale 0.54 gives 1080x810. Without a drawable it uses picView's current
	 * size.
	 */
	public void setStickerViewSize() {
		int w = picView.getWidth();
		int h = picView.getHeight();
		if (picView != null && picView.getDrawable() != null) {
			int wBound = picView.getDrawable().getBounds().width();
			int hBound = picView.getDrawable().getBounds().height();

			Matrix m = picView.getImageMatrix();

			float[] values = new float[10];
			m.getValues(values);

			float scaleX = values[Matrix.MSCALE_X];
			float scaleY = values[Matrix.MSCALE_Y];

			w = (int) (wBound * scaleX);
			h = (int) (hBound * scaleY);
		}

		LayoutParams lay = new LayoutParams(w, h);
		lay.gravity = Gravity.CENTER;
		setLayoutParams(lay);
	}

	/**
	 * Starts from an identity matrix with the same two limits as the other setImageBitmap
	 * overloads.
	 */
	public void setImageCenterBitmap(Bitmap bitmap) {
		if (picView != null && bitmap != null) {
			Matrix mFirstMatrix;
			mFirstMatrix = new Matrix();
			picView.setImageBitmap(bitmap, mFirstMatrix, 0.3f, 4.0f);
		}
	}

	public void setImageBitmap(Bitmap bitmap, Matrix mFirstMatrix) {
		if (picView != null && bitmap != null) {
			picView.setImageBitmap(bitmap, mFirstMatrix, 0.3f, 4.0f);
		}
	}

	/**
	 * Detaches the current image before recycling srcBitmap, so picView never holds a recycled
	 * bitmap between the two calls. A null bitmap changes nothing.
	 */
	public void setImageBitmap(Bitmap bitmap) {
		if (picView != null && bitmap != null) {
			picView.setImageBitmapWithStatKeep(null);

			if (srcBitmap != null) {
				if (!srcBitmap.isRecycled()) {
					srcBitmap.recycle();
				}
				srcBitmap = null;
			}
			picView.setImageBitmapWithStatKeep(bitmap);
			srcBitmap = bitmap;
		}
	}

 

	/**
	 * Recycles the previous background unless it is the same object. It also discards the mosaic
	 * source and offset, so a mosaic background has to be given again through setMosaicBg.
	 */
	public void setBgImageBitmap(Bitmap bitmap) {
		if (bgImage != null) {
			if (bgBitmap != bitmap) {
				if (bgBitmap != null) {
					if (bgBitmap != null && !bgBitmap.isRecycled()) {
						bgBitmap.recycle();
						bgBitmap = null;
					}
				}
			}

			bgBitmap = bitmap;
			bgImage.setImageBitmap(bgBitmap);
			mosaicOffset = 0;
			if (mosaicBitmap != null) {
				if (!mosaicBitmap.isRecycled()) {
					mosaicBitmap.recycle();
					mosaicBitmap = null;
				}
			}
			mosaicBitmap = null;
		}
	}

	/**
	 * Sets a square of screen width first; in R mode it then wraps the photo and, after layout,
	 * resizes to it.
	 */
	public void setRectangleSize() {
		setLayout(ScreenInfoUtil.screenWidth(getContext()), ScreenInfoUtil
				.screenWidth(getContext()));
		if (type == S_type.R) {

			setLayout(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
			post(new Runnable() {
				@Override
				public void run() {
					setStickerViewSize();
				}
			});
		}
	}

	/**
	 * Set by the first user scale or rotate of the photo; nothing in this class sets it back to
	 * false.
	 */
	private boolean picMove = false;

	/**
	 * Posted so that it runs after pending layout. It divides the target by the current absolute
	 * scale, since a flip can make getScale negative. For a current scale of -2 and a target of
	 * 1.5, it passes 0.75 to both the photo and the moving lock stickers.
	 */
	public void setScreenScale(final float scale) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				if (!picMove) {
					float f = picView.getScale();
					f = f < 0 ? -f : f;
					float z = 1 / f;
					upReview(null);
					picView.changeScale(z * scale);
					scaleStickerRenderable(z * scale);
				}
			}
		});
	}

	/**
	 * Takes the given bitmap as the new mosaic source, recycling the old one, and filters it at
	 * once with slider value 28. A null or recycled bitmap is ignored.
	 */
	public void setMosaicBg(Bitmap bitmap) {
		if (bitmap != null && !bitmap.isRecycled()) {
			if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
				mosaicBitmap.recycle();
			}
			mosaicBitmap = null;
			mosaicBitmap = bitmap;
			setMosaicOffset(28);
		}
	}

	/**
	 * Runs the pixelation on mosaicBitmap asynchronously. When the filter finishes, the output
	 * replaces bgBitmap, and the old one is recycled unless the same object came back. The source
	 * stays untouched, so later calls start from the unfiltered image.
	 */
	public void setMosaicOffset(float value) {
		this.mosaicOffset = value / 1000f;

		GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
		filter.setFractionalWidthOfPixel(mosaicOffset);
		filter.setTransform(mMatrix);
		filter.setMix(1.0f);

		GPUFilter.asyncFilterForFilter(mosaicBitmap, filter,
				new OnPostFilteredListener() {
					@Override
					public void postFiltered(Bitmap bmp) {
						if (bgImage != null) {
							if (bgBitmap != bmp) {
								if (bgBitmap != null) {
									if (bgBitmap != null
											&& !bgBitmap.isRecycled()) {
										bgBitmap.recycle();
										bgBitmap = null;
									}
								}
							}

							if (bmp != null && !bmp.isRecycled()) {
								bgBitmap = bmp;
								bgImage.setImageBitmap(bgBitmap);
							}
						}
					}
				});

	}

	/**
	 * Rebuilds the identity, then rotates it about the Y axis by 0 or 180 degrees, alternating per
	 * call; 180 negates the x and z columns, which mirrors left to right. It only affects the next
	 * filter run, not the background already shown.
	 */
	public void setMirrorBg() {
		mMatrix = new float[] { 1.0f, 0f, 0f, 0f, 0f, 1.0f, 0f, 0f, 0f, 0f,
				1.0f, 0f, 0f, 0f, 0f, 1.0f };
		yRotate += 180;
		if (yRotate == 360) {
			yRotate = 0;
		}
		android.opengl.Matrix.rotateM(mMatrix, 0, yRotate, 0.0f, 1.0f, 0.0f);
	}

	/**
	 * Filters bgBitmap with the current offset and mirror transform, stores the output in
	 * shareBitmap, then asks the activity to share. activity must be non-null when the result
	 * arrives.
	 */
	public void callFilterBitmap() {
		GPUImagePixelationFilter filter = new GPUImagePixelationFilter();
		if (mosaicOffset == 0) {
			filter.setFractionalWidthOfPixel(0.000f);
		} else {
			filter.setFractionalWidthOfPixel(mosaicOffset);
		}
		filter.setTransform(mMatrix);
		filter.setMix(1.0f);

		GPUFilter.asyncFilterForFilter(bgBitmap, filter,
				new OnPostFilteredListener() {
					@Override
					public void postFiltered(Bitmap bmp) {
						shareBitmap = bmp;
						activity.toShareImage();
					}
				});

	}

	/**
	 * Composites the export. Height follows the view's aspect, so w 1080 on a 1080x810 view gives
	 * 810. With no photo it returns a blank w by w bitmap.
	 */
	public Bitmap getResultBitmap(int w) {
		Paint paintMask = new Paint();
		paintMask.setDither(true);
		paintMask.setAntiAlias(true);

		FastBitmapDrawable drawable = (FastBitmapDrawable) picView
				.getDrawable();
		if (drawable == null) {
			return Bitmap.createBitmap(w, w, Config.ARGB_4444);
		}
		Bitmap picBitmap = drawable.getBitmap();

		int h = (int) (w * ((float) getHeight() / getWidth()));
		Bitmap bitmap = null;
		// On each OutOfMemoryError it falls back to ARGB_4444 at smaller sizes: 1080x810 becomes
		// 540x405, then 270x202, then 50x37. If all fail it returns null.
		try {
			bitmap = Bitmap.createBitmap(w, h, Config.ARGB_8888);

		} catch (OutOfMemoryError e) {
			e.printStackTrace();
			try {
				w /= 2;
				h /= 2;
				bitmap = Bitmap.createBitmap(w, h, Config.ARGB_4444);
			} catch (OutOfMemoryError e2) {
				e2.printStackTrace();
				try {
					w /= 2;
					h /= 2;
					bitmap = Bitmap.createBitmap(w, h, Config.ARGB_4444);
				} catch (OutOfMemoryError e3) {
					e3.printStackTrace();
					try {
						w = 50;
						h = (int) (w * ((float) getHeight() / getWidth()));
						bitmap = Bitmap.createBitmap(w, h, Config.ARGB_4444);
					} catch (OutOfMemoryError e4) {
						e4.printStackTrace();
						bitmap = null;
					}
				}
			}
		}

		if (bitmap == null || bitmap.isRecycled())
			return bitmap;

		Canvas canvas = new Canvas(bitmap);
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
				Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
		canvas.drawColor(Color.TRANSPARENT);

		// Only S mode draws a background; R mode keeps a transparent one behind the photo.
		if (type == S_type.S) {
			if (shareBitmap != null && !shareBitmap.isRecycled()) {
				canvas.drawBitmap(shareBitmap, null,
						new Rect(0, 0, w, h), null);
			} else if (bgBitmap != null && !bgBitmap.isRecycled()) {
				canvas.drawBitmap(bgBitmap, null, new Rect(0, 0, w, h), null);
			}
		}

		// shareBitmap is used for one export only; the next export draws bgBitmap unless
		// callFilterBitmap runs again.
		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}

		if (picBitmap != null) {
			Matrix wkMatrx = new Matrix();
			wkMatrx.set(picView.getImageViewMatrix());
			// Scales the on-screen photo matrix to the output width, using w after any fallback: a
			// 1080 px view exported at 2160 gives factor 2.
			float softScale = w / (float) picView.getWidth();
			wkMatrx.postScale(softScale, softScale);

			canvas.drawBitmap(picBitmap, wkMatrx, null);
		}

		// The sticker layer is stretched over the whole output. Its bitmap is recycled on a later
		// handler turn, after this method has drawn it.
		if (getStickerCount() != 0) {
			final Bitmap stickers = surfaceView.getResultBitmap();

			canvas.drawBitmap(stickers, new Rect(0, 0, stickers.getWidth(),
					stickers.getHeight()), new Rect(0, 0, w, h), null);
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (!stickers.isRecycled()) {
						stickers.recycle();
					}
				}
			});

		}
		// Snap text is drawn last, on top of every other layer.
		dragSnapView.drawSnapInCanvas(canvas);
		return bitmap;
	}

	/**
	 * Pads the photo with a 5 dp shadow and makes the result the new photo through setImageBitmap.
	 * The returned bitmap is the one now displayed.
	 */
	public Bitmap setShadow(Bitmap src, int c) {
		Bitmap b = shadowfilter(src, c,
				ScreenInfoUtil.dip2px(getContext(), 5.0f));
		if (src != null && !src.isRecycled()) {
			src.recycle();
		}
		setImageBitmap(b);
		return b;
	}

	/**
	 * Same flow as setShadow, with a 3 dp solid border.
	 */
	public Bitmap setBorder(Bitmap src, int c) {
		Bitmap b = borderFilter(src, c, ScreenInfoUtil.dip2px(getContext(), 3.0f));
		if (src != null && !src.isRecycled()) {
			src.recycle();
		}
		setImageBitmap(b);
		return b;
	}

	/**
	 * Same flow as setShadow, with a 3 dp gradient border.
	 */
	public Bitmap setGradientBorder(Bitmap src, int[] colors) {
		Bitmap b = borderColorsFilter(src, colors,
				ScreenInfoUtil.dip2px(getContext(), 3.0f));
		if (src != null && !src.isRecycled()) {
			src.recycle();
		}
		setImageBitmap(b);
		return b;
	}

	/**
	 * A null or recycled input is replaced by a blank 10x10 photo.
	 */
	public Bitmap getShadowBitmap(Bitmap bit) {
		if (bit == null || bit.isRecycled()) {
			bit = Bitmap.createBitmap(10, 10, Config.ARGB_8888);

			setImageBitmap(bit);
			return bit;
		}

		// 新建一个画笔
		Paint paint = new Paint();
		// Alpha 155 makes the blurred silhouette partly transparent under the original.
		paint.setAlpha(155);
		// 定义一个模糊的遮罩滤镜
		// 半径为10
		paint.setMaskFilter(new BlurMaskFilter(10, Blur.NORMAL));
		// 取来画笔的alpha通道，相当于“底片”
		int offset[] = new int[2];
		// offset receives where the blurred alpha mask sits relative to the source. Both layers
		// are drawn at minus that offset, so they stay aligned. The mask and the input are
		// recycled afterwards.
		Bitmap alphaBitmap = bit.extractAlpha(paint, offset);
		// 新建一个Bitmap，用来放阴影及原始图像
		Bitmap sb = Bitmap.createBitmap(alphaBitmap.getWidth() - offset[0] * 2,
				alphaBitmap.getHeight() - offset[1] * 2, Bitmap.Config.ARGB_8888);
		// 新建一个画布，载入这个bitmap
		Canvas c = new Canvas();
		c.setBitmap(sb);
		// 把“底片”画上画布
		c.drawBitmap(alphaBitmap, -offset[0], -offset[1], paint);
		// 在阴影上画上原图

		c.drawBitmap(bit, -offset[0], -offset[1], null);
		alphaBitmap.recycle();
		bit.recycle();

		setImageBitmap(sb);
		return sb;
	}

	/**
	 * Returns the input unchanged when it is null, recycled or the radius is not positive;
	 * otherwise it recycles the input and returns a new bitmap. The output keeps the image's
	 * longer side, and the other side is rescaled to match the padded aspect. The image is drawn
	 * inset by radius over a colour-filled rectangle that casts the shadow.
	 */
	private Bitmap shadowfilter(Bitmap bitmap, int color, int radius) {
		if (bitmap == null) {
			return bitmap;
		}

		if (bitmap.isRecycled()) {
			return bitmap;
		}

		if (radius <= 0) {
			return bitmap;
		}

		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		int newSize;
		Bitmap output = null;
		if (imageHeight > imageWidth) {
			newSize = imageHeight;
			// For 800x1000 with radius 15, the ratio is 1030/830 ≈ 1.241 and newWidth is
			// (int)(805.8+0.5) = 806; the image fills the rectangle (15,15,791,985).
			float ratio = (imageHeight + radius * 2)
					/ (float) (imageWidth + radius * 2);

			int newWidth = (int) (imageHeight / ratio + 0.5f);
			try {
				output = Bitmap.createBitmap(newWidth, newSize,
						Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				output = Bitmap.createBitmap(newWidth, newSize,
						Config.ARGB_4444);
			}
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			paint.setColor(color);

			float dx = 8;
			float dy = 7;
			paint.setShadowLayer(radius, dx, dy, color);

			Rect tmpRect = new Rect(radius, radius, newWidth - radius,
					newSize - radius);
			canvas.drawRect(new Rect(tmpRect), paint);

			// Clears the shadow so that only the rectangle casts one, not the photo drawn over it.
			paint.setShadowLayer(0, 0, 0, 0);

			canvas.drawBitmap(bitmap, null, tmpRect, paint);
		} else {
			newSize = imageWidth;
			newSize = newSize + radius * 2;

			float ratio = (imageHeight + radius * 2) / (float) newSize;

			int newHeight = (int) (imageWidth * ratio + 0.5f);
			try {
				output = Bitmap.createBitmap(imageWidth, newHeight,
						Config.ARGB_8888);
			} catch (OutOfMemoryError e) {
				output = Bitmap.createBitmap(imageWidth, newHeight,
						Config.ARGB_4444);
			}
			Canvas canvas = new Canvas(output);

			Paint paint = new Paint();
			paint.setColor(color);

			float dx = 8;
			float dy = 7;
			paint.setShadowLayer(radius, dx, dy, color);

			Rect tmpRect = new Rect(radius, radius, imageWidth - radius,
					newHeight - radius);
			canvas.drawRect(new Rect(tmpRect), paint);

			paint.setShadowLayer(0, 0, 0, 0);

			canvas.drawBitmap(bitmap, null, tmpRect, paint);
		}

		bitmap.recycle();

		return output;
	}

	/**
	 * Keeps the input size. It fills the bitmap with the colour and draws the image scaled into a
	 * rectangle inset by radius, so a border radius pixels wide frames a copy shrunk by 2*radius
	 * on each axis. Same early returns as shadowfilter; the input is recycled.
	 */
	private Bitmap borderFilter(Bitmap bitmap, int color, int radius) {
		if (bitmap == null) {
			return bitmap;
		}

		if (bitmap.isRecycled()) {
			return bitmap;
		}

		if (radius <= 0) {
			return bitmap;
		}

		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		Bitmap output = null;

		try {
			output = Bitmap.createBitmap(imageWidth, imageHeight,
					Config.ARGB_8888);
		} catch (OutOfMemoryError e2) {
			output = Bitmap.createBitmap(imageWidth, imageHeight,
					Config.ARGB_4444);
		}

		Canvas canvas = new Canvas(output);

		Paint paint = new Paint();
		paint.setColor(color);

		Rect tmpRect = new Rect(radius, radius, imageWidth - radius,
				imageHeight - radius);
		canvas.drawRect(new Rect(0, 0, imageWidth, imageHeight), paint);

		canvas.drawBitmap(bitmap, null, tmpRect, paint);

		bitmap.recycle();

		return output;
	}

	private Bitmap borderColorsFilter(Bitmap bitmap, int[] color, int radius) {
		if (bitmap == null) {
			return bitmap;
		}

		if (bitmap.isRecycled()) {
			return bitmap;
		}

		if (radius <= 0) {
			return bitmap;
		}

		int imageWidth = bitmap.getWidth();
		int imageHeight = bitmap.getHeight();
		Bitmap output = null;

		try {
			output = Bitmap.createBitmap(imageWidth, imageHeight,
					Config.ARGB_8888);
		} catch (OutOfMemoryError e2) {
			output = Bitmap.createBitmap(imageWidth, imageHeight,
					Config.ARGB_4444);
		}

		Canvas canvas = new Canvas(output);

		// A diagonal gradient from top left to bottom right, colours evenly spaced and mirrored
		// beyond the ends. LinearGradient rejects arrays with fewer than two colours.
		LinearGradient mLinearGradient = new LinearGradient(0, 0,

		imageWidth, imageHeight, color, null,

		TileMode.MIRROR);

		Paint paint = new Paint();

		paint.setShader(mLinearGradient);

		canvas.drawRect(new Rect(0, 0, imageWidth, imageHeight), paint);

		Rect tmpRect = new Rect(radius, radius, imageWidth - radius,
				imageHeight - radius);

		Paint paintRes = new Paint();
		paintRes.setAntiAlias(true);
		canvas.drawBitmap(bitmap, null, tmpRect, paintRes);

		bitmap.recycle();

		return output;
	}

	/**
	 * Toggles the photo between fill and fit, then refits it.
	 */
	public void changeDisplayType() {
		if (picView != null) {
			if (picView.getDisplayType() == DisplayType.FILL_TO_SCREEN) {
				picView.setDisplayType(DisplayType.FIT_TO_SCREEN);
			} else {
				picView.setDisplayType(DisplayType.FILL_TO_SCREEN);
			}
			picView.resetDisplay();
		}
	}

	public void centerDisplay() {
		picView.setDisplayType(DisplayType.FIT_TO_SCREEN);
		picView.resetDisplay();
	}

	public int getStickerCount() {
		if (surfaceView != null) {
			return surfaceView.getStickersCount();
		} else {
			return 0;
		}

	}

	/**
	 * Releases every bitmap the view holds and the images of all stickers: text stickers through
	 * releaseImage, others by recycling their bitmap. The view is not usable afterwards.
	 */
	public void dispose() {
		if (bgBitmap != null && !bgBitmap.isRecycled()) {
			bgBitmap.recycle();
			bgBitmap = null;
		}

		if (mosaicBitmap != null && !mosaicBitmap.isRecycled()) {
			mosaicBitmap.recycle();
			mosaicBitmap = null;
		}

		if (shareBitmap != null && !shareBitmap.isRecycled()) {
			shareBitmap.recycle();
			shareBitmap = null;
		}

		if (srcBitmap != null) {
			if (!srcBitmap.isRecycled()) {
				srcBitmap.recycle();
				srcBitmap = null;
			}
		}

		if (picView != null) {
			picView.dispose();
		}

		if (activity != null) {
			activity = null;
		}

		if (surfaceView != null) {
			if (getStickerCount() > 0) {
				List<StickerRenderable> stickers = surfaceView.getStickers();
				if (stickers != null) {
					for (StickerRenderable rd : stickers) {
						Sticker st = rd.getSticker();
						if (st instanceof SmallTextSticker) {
							((SmallTextSticker) st).releaseImage();
						} else {
							Bitmap bitmap = st.getBitmap();
							if (bitmap != null && !bitmap.isRecycled())
								bitmap.recycle();
						}
					}
				}
			}
		}

	}

	/**
	 * Clears the selection flag on every image sticker and every DIY sticker.
	 */
	private void noselectsticker() {

		List<StickerRenderable> s = surfaceView.getStickers();
		for (StickerRenderable st : s) {
			Sticker sticker = st.getSticker();
			if (sticker instanceof ImageSticker) {
				((ImageSticker) sticker).setIsSelect(false);
			}
		}
		List<StickerRenderable> d = surfaceView.getDiyStickers();
		for (StickerRenderable st : d) {
			if (st.getSticker() instanceof DiySticker) {
				((DiySticker) st.getSticker()).setIsSelect(false);
			}
		}
	}

	/**
	 * Adds an image sticker centred at (x,y) and selects it. Exceptions such as a null bitmap are
	 * printed and swallowed. The finally block still marks the panel as a picture editor.
	 */
	public void addSticker(Bitmap bitmap, float x, float y, boolean isImage,
			int larger) {
		double widthscale = 1;
		double heightscale = 1;
		tempX = x + 8;
		tempY = y + 8;
		isNumber = isImage;
		largernum = larger;

		try {
			noselectsticker();

			ImageSticker sticker = new ImageSticker(getWidth());
			sticker.setNumber(isImage);
			sticker.setIsSelect(true);
			widthscale = 1;
			heightscale = 1;
			// Each axis shrinks to 0.8, then 0.6, while the padded size exceeds the canvas. The
			// two factors multiply, so a bitmap too wide twice and too tall once is scaled by
			// 0.48.
			if ((bitmap.getWidth() + margin * 2) * widthscale > sticker
					.getScreenWidth()) {
				widthscale = 0.8;
				if ((bitmap.getWidth() + margin * 2) * widthscale > sticker
						.getScreenWidth()) {
					widthscale = 0.6;
				}
			}

			if ((bitmap.getHeight() + margin * 2) * heightscale > sticker
					.getScreenHeight()) {
				heightscale = 0.8;
				if ((bitmap.getHeight() + margin * 2) * heightscale > sticker
						.getScreenHeight()) {
					heightscale = 0.6;
				}
			}

			Bitmap scaledBitmap;
			if (Float.valueOf(""+widthscale * heightscale) < 1) {
				scaledBitmap = BitmapUtil.scaleBitmap(bitmap,Float.valueOf(""+widthscale * heightscale));
			} else {
				scaledBitmap = bitmap;
			}
			// Copies the scaled bitmap into one larger by margin on every side, which becomes the
			// sticker's own bitmap.
			Bitmap newBit = Bitmap.createBitmap(scaledBitmap.getWidth() + margin * 2,
					scaledBitmap.getHeight() + margin * 2, Config.ARGB_8888);
			Canvas canvas = new Canvas(newBit);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
			canvas.drawBitmap(scaledBitmap, margin, margin, null);
			sticker.setBitmap(newBit);
			float s = 1.0f;
			// Unless larger is 1, the longer side is sized to half the canvas: a 400x300 bitmap on
			// a 1080 px width gives 1.35. A padded width under 300 overrides this with 1.4.
			if (larger != 1) {
				if (scaledBitmap.getWidth() > scaledBitmap.getHeight()) {
					s = sticker.getScreenWidth() / 2.0f / scaledBitmap.getWidth();
				} else {
					s = sticker.getScreenHeight() / 2.0f / scaledBitmap.getHeight();
				}
			}
			if (newBit.getWidth() < 300) {
				s = 1.4f;
			}

			Matrix mirror = new Matrix();
			Matrix pan = new Matrix();
			Matrix scale = new Matrix();
			scale.postScale(s, s);
			// Uses the scaled bitmap's size, not the padding or display scale: x 500 and width 200
			// put the left edge at 400.
			pan.postTranslate(x - scaledBitmap.getWidth() / 2, y - scaledBitmap.getHeight() / 2);

			seletedSticker = sticker;
			surfaceView.addSticker(sticker, mirror, pan, scale);
			if (surfaceView.getVisibility() != View.VISIBLE) {
				surfaceView.setVisibility(View.VISIBLE);
			}
			surfaceView.onShow();
			// Posted so the focus and touch state are set after the canvas has handled the new
			// sticker.
			handler.post(new Runnable() {
				@Override
				public void run() {

					surfaceView.invalidate();
					surfaceView.findFocus();
					surfaceView.setSelected(true);
					surfaceView.setTouchResult(true);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			panel = surfaceView.getImageTransformPanel();
			panel.setPicture(true);
			panel.setDiy_editor(false);
		}
	}

	/**
	 * Cycles through 0..8; addRoundSticker uses it and the next index to pick offsets, so
	 * successive stickers are staggered.
	 */
	private int indexRound = 0;

	/**
	 * Deselects other round stickers, then adds a selected copy of the bitmap. Its height becomes
	 * one third of parentHeight on small screens and one sixth otherwise: parentHeight 1500 and a
	 * 250 px sticker give 1.0 on larger screens.
	 */
	public void addRoundSticker(Bitmap bitmap) {
		try {
			List<StickerRenderable> list = surfaceView.getStickers();
			for (StickerRenderable st : list) {
				Sticker sticker = st.getSticker();
				if (sticker instanceof RoundSticker) {
					((RoundSticker) sticker).setIsSelect(false);
				}
			}
			ImageSticker sticker = new ImageSticker(getWidth());
			sticker.setIsSelect(true);
			Bitmap newBit = Bitmap.createBitmap(bitmap.getWidth(),
					bitmap.getHeight(), Config.ARGB_8888);
			Canvas canvas = new Canvas(newBit);
			canvas.setDrawFilter(new PaintFlagsDrawFilter(0,
					Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
			canvas.drawBitmap(bitmap, 0, 0, null);
			if (bitmap.isRecycled()) {
				bitmap.recycle();
			}
			sticker.setBitmap(newBit);
			float s = 1.0f;
			if (SysConfig.isMinScreen()) {
				s = parentHeight / 3.0f / sticker.getHeight();
			} else {
				s = parentHeight / 6.0f / sticker.getHeight();
			}

			seletedSticker = sticker;

			Matrix mirror = new Matrix();
			Matrix pan = new Matrix();
			Matrix scale = new Matrix();
			scale.postScale(s, s);
			if (SysConfig.isMinScreen()) {
				// Offsets come from the sequence 0,1,1,2,3,5,8,13,21,34,55; index 8 reads 21 and
				// 34, still inside the 11 entries.
				pan.postTranslate(getWidth() / 5.0f + getFeibo()[indexRound],
						getHeight() / 5.0f + getFeibo()[indexRound + 1]);
			} else {
				pan.postTranslate(getWidth() / 3.0f + getFeibo()[indexRound],
						getHeight() / 3.0f + getFeibo()[indexRound + 1]);
			}

			indexRound++;
			if (indexRound == 9) {
				indexRound = 0;
			}
			surfaceView.addSticker(sticker, mirror, pan, scale);
			if (surfaceView.getVisibility() != View.VISIBLE) {
				surfaceView.setVisibility(View.VISIBLE);
			}
			// Records the new sticker's lock point if it is an ImageLockSticker.
			upReview(seletedSticker);
			surfaceView.onShow();
			surfaceView.selected();

			handler.post(new Runnable() {
				@Override
				public void run() {

					surfaceView.invalidate();
					surfaceView.findFocus();
					surfaceView.setSelected(true);
					surfaceView.setTouchResult(true);
				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			setStickerCopy();

		}
	}

	/**
	 * Walks all stickers, so the panel ends up set by the last ImageLockSticker or
	 * SmallTextSticker in list order.
	 */
	public void setStickerCopy() {
		List<StickerRenderable> list = surfaceView.getStickers();
		panel = surfaceView.getImageTransformPanel();
		if (panel != null) {
			for (StickerRenderable rd : list) {
				Sticker st = rd.getSticker();
				if (st instanceof ImageLockSticker) {
					panel.setPicture(true);
				} else if (st instanceof SmallTextSticker) {
					panel.setPicture(false);
				}
			}
		}
	}

	/**
	 * Only lock stickers flagged as moving get the factor post-multiplied, so they zoom with the
	 * photo.
	 */
	public void scaleStickerRenderable(float scale) {
		List<StickerRenderable> list = surfaceView.getStickers();
		for (StickerRenderable s : list) {
			Sticker sticker = s.getSticker();
			if (sticker instanceof ImageLockSticker) {
				ImageLockSticker in = (ImageLockSticker) sticker;
				if (in.isMoving()) {
					s.newScaleTransform().postScale(scale, scale);
				}
			}
			surfaceView.invalidate();
		}
	}

	public void rotateStickerRenderable(float angle) {
		List<StickerRenderable> list = surfaceView.getStickers();
		for (StickerRenderable s : list) {
			Sticker sticker = s.getSticker();
			if (sticker instanceof ImageLockSticker) {
				ImageLockSticker in = (ImageLockSticker) sticker;
				if (in.isMoving()) {
					s.newRotateTransform().postRotate(angle);
				}
			}
		}
		surfaceView.invalidate();

	}

	/**
	 * Stores each moving lock sticker's lock point, mapped through the photo's current display
	 * matrix, as its starting screen position.
	 */
	public void startStickerRenderable() {
		List<StickerRenderable> list = surfaceView.getStickers();
		for (StickerRenderable s : list) {
			Sticker sticker = s.getSticker();
			if (sticker instanceof ImageLockSticker) {
				ImageLockSticker in = (ImageLockSticker) sticker;
				if (in.isMoving()) {

					float[] lastXY = in.getLockPoint();
					picView.getDisplayMatrix().mapPoints(lastXY);
					in.setLastPoint(lastXY);

				}
			}
		}
	}

	/**
	 * Maps the lock point again after the gesture and pans the sticker by the difference. A point
	 * that moved from (300,400) to (350,380) pans it by (50,-20), keeping it on the same spot of
	 * the photo.
	 */
	public void endStickerRenderable() {
		List<StickerRenderable> list = surfaceView.getStickers();
		for (StickerRenderable s : list) {
			Sticker sticker = s.getSticker();
			if (sticker instanceof ImageLockSticker) {
				ImageLockSticker in = (ImageLockSticker) sticker;
				if (in.isMoving()) {
					float[] lastXY = in.getLockPoint();

					float[] afterXY = in.getLastPoint();
					picView.getDisplayMatrix().mapPoints(lastXY);
					s.newPanTransform().postTranslate(lastXY[0] - afterXY[0],
							lastXY[1] - afterXY[1]);

				}
			}
		}
		surfaceView.invalidate();
	}

	/**
	 * Converts the centre of the given lock sticker from screen coordinates into the photo's
	 * untransformed frame and stores it as the lock point. Other stickers, and a sticker that is
	 * not an ImageLockSticker, are left alone.
	 */
	public void upReview(Sticker sticker) {
		int width = getWidth();
		int height = getHeight();

		float[] value = new float[9];
		picView.getDisplayMatrix().getValues(value);
		// For a rotation by θ, value[1] is -sinθ and value[0] cosθ, each times the scale, so this
		// yields θ in degrees.
		float angle = (float) -(Math.atan2(value[1], value[0]) * 180 / Math.PI);

		float[] t1 = { 0, 0 };
		float[] t2 = { 0, height };

		picView.getDisplayMatrix().mapPoints(t1);
		picView.getDisplayMatrix().mapPoints(t2);
		// Length of the mapped left edge over its original length: zoom 2 maps an 800 px edge to
		// 1600, giving 2. A zero view height divides by zero.
		float scale = (float) (Math.sqrt(Math.pow(t1[0] - t2[0], 2)
				+ Math.pow(t1[1] - t2[1], 2)) / height);

		float[] pPoints = { 0, 0 };
		List<StickerRenderable> list = surfaceView.getStickers();
		for (StickerRenderable s : list) {
			Sticker st = s.getSticker();

			if (sticker == st) {
				if (st instanceof ImageLockSticker) {

					float[] points = { 0, 0, s.width, s.height };
					Matrix matrix = s.lastPanTransform();
					matrix.mapPoints(points);
					float center_x = (points[2] + points[0]) / 2;
					float center_y = (points[3] + points[1]) / 2;
					pPoints[0] = center_x;
					pPoints[1] = center_y;

					float[] wh = { width / 2, height / 2 };
					picView.getDisplayMatrix().mapPoints(wh);
					wh[0] -= width / 2.0f;
					wh[1] -= height / 2.0f;

					// Undoes the photo transform in reverse: remove the shift of the view centre,
					// rotate by minus the angle about the centre, then divide out the scale about
					// the centre.
					Matrix m = new Matrix();
					m.postTranslate(-wh[0], -wh[1]);
					m.postRotate(360 - angle, width / 2.0f, height / 2.0f);
					m.postScale(1 / scale, 1 / scale, width / 2.0f, height / 2.0f);
					m.mapPoints(pPoints);
					ImageLockSticker imageSticker = (ImageLockSticker) st;
					imageSticker.setLockPoint(pPoints);

				}
			}
		}

	}

	/**
	 * Re-renders the current text sticker and tells the canvas its new size; without one it does
	 * nothing.
	 */
	public void updateWatermarkSticker() {
		if (textSticker == null)
			return;
		try {

			textSticker.updateBitmap();
			int width = textSticker.getWidth();
			int height = textSticker.getHeight();
			surfaceView.replaceCurrentStickerSize(width, height);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void setClickDiyEditor(ClickDiyEditor clickDiyEditor) {
		this.clickDiyEditor = clickDiyEditor;
	}

	/**
	 * Removes a sticker; with a null argument it uses the canvas's sticker pending removal.
	 * Afterwards touch is disabled and all selection flags are cleared.
	 */
	@Override
	public void editButtonClicked(Sticker sticker) {
         
		 if (sticker == null) {
             //贴纸为空时取当前要删除的贴纸
             sticker = surfaceView.getCurRemoveSticker();
         }
		 
	
		 if(sticker instanceof DiySticker){
			 
			 selectdiysticker = (DiySticker) sticker;
			 sticker.getBitmap();
			 selectdiysticker = null;
			 surfaceView.removeCurSelectedSticker();
			 // With no DIY stickers left, the editor receives null and the list is emptied.
			 // Otherwise it receives the URIs still in use.
			 if(surfaceView.getDiyStickers() == null||surfaceView.getDiyStickers().size() == 0){
				 clickDiyEditor.delimg(null);
				 bitmaps.clear();
				 return;
			 }else{
				 ArrayList<Uri> stickeruripath =  new ArrayList<>();
			     ArrayList<Uri> delUripath = (ArrayList<Uri>) uriList.clone();
			 
				 for (StickerRenderable stickerr : surfaceView.getDiyStickers()) {
					 DiySticker diySticke = (DiySticker) stickerr.getSticker();//通过遍历diysticker容纳的item Uri来确定
					 stickeruripath.add(diySticke.getUri());
					 // Removes one occurrence per sticker, so a URI listed twice in uriList but
					 // carried by one sticker still counts as removed.
					 if(delUripath.contains(diySticke.getUri())){
						 delUripath.remove(diySticke.getUri());
					 }
				 }
				 // Iterates the original list and removes from a clone, so the loop never modifies
				 // the list it walks.
				 ArrayList<Bitwithuri> bitmaplist = (ArrayList<Bitwithuri>) bitmaps.clone();
				 for (Bitwithuri bits:bitmaps) {
					
					 if(delUripath.contains(bits.getUri())){
						 bits.distorybitmap();//item容纳的bit已经失去了作用
						 bitmaplist.remove(bits);
					 }	
				}
				 bitmaps.clear(); 
				 bitmaps = bitmaplist;
				 clickDiyEditor.delimg(stickeruripath);
			 }
		 }else{
	         if (sticker instanceof ImageSticker) {
	        	 seletedSticker = (ImageSticker) sticker;
	             sticker.getBitmap();
	             seletedSticker = null;
	
	         } else if (sticker instanceof SmallTextSticker) {

	          ((SmallTextSticker) sticker).releaseImage();
	             textSticker = null;
	         }
	         surfaceView.removeCurSelectedSticker();
		 }
         
         surfaceView.setTouchResult(false);
         noselectsticker(); 

	}


	/**
	 * A tap on an already selected image sticker deselects it. The flag is read before every image
	 * sticker is cleared; a selected one cancels selection, otherwise it is selected again. A text
	 * sticker is remembered for editing. Touch state changes are posted so they apply after the
	 * canvas finishes its own handling.
	 */
	@Override
	public void stickerSelected(Sticker sticker) {

		panel = surfaceView.getImageTransformPanel();
		boolean isImage = false;
		if (sticker instanceof ImageSticker) {
			panel.setPicture(true);
			isImage = true;
		} else if (sticker instanceof SmallTextSticker) {
			panel.setPicture(false);
		}
		surfaceView.selected();
		if (isImage) {

			seletedSticker = (ImageSticker) sticker;
			boolean isSelected = seletedSticker.isSelect();

			List<StickerRenderable> s = surfaceView.getStickers();
			for (StickerRenderable st : s) {
				Sticker stk = st.getSticker();
				if (stk instanceof ImageSticker) {
					((ImageSticker) stk).setIsSelect(false);
				}
			}
			if (isSelected) {
				surfaceView.cancelSelected();
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceView.setTouchResult(false);
					}
				});

			} else {
				seletedSticker.setIsSelect(true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						surfaceView.setTouchResult(true);

					}
				});
			}

		} else {
			if (sticker instanceof SmallTextSticker) {
				textSticker = (SmallTextSticker) sticker;
			}

			handler.post(new Runnable() {
				@Override
				public void run() {
					surfaceView.setTouchResult(true);
				}
			});
		}

	}

	/**
	 * Touch is turned off 200 ms later, not on the next message.
	 */
	@Override
	public void noStickerSelected() {
		List<StickerRenderable> s = surfaceView.getStickers();
		for (StickerRenderable st : s) {
			if (st.getSticker() instanceof ImageSticker) {
				((ImageSticker) st.getSticker()).setIsSelect(false);
			}
		}
		surfaceView.cancelSelected();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				surfaceView.setTouchResult(false);
			}
		}, 200);
	}

	public void setTextStickerInterface(EditTextStickerInterface textStickerInterface) {
		this.textStickerInterface = textStickerInterface;
	}

	/**
	 * Opens the text editor only for text stickers and only once an interface is set.
	 */
	@Override
	public void onDoubleClicked(Sticker sticker) {
		if (sticker instanceof SmallTextSticker) {
			if (textStickerInterface != null) {
				textSticker = (SmallTextSticker) sticker;
				textStickerInterface.editTextSticker(textSticker
						.getTextDrawer());
			}
		}
	}

	@Override
	public void onImageDown(Sticker sticker) {
		panel = surfaceView.getImageTransformPanel();
		if (sticker instanceof ImageSticker) {
			seletedSticker = (ImageSticker) sticker;
			panel.setPicture(true);
		} else if (sticker instanceof SmallTextSticker) {
			panel.setPicture(false);
		}
	}

	@Override
	public void mirror(Sticker sticker) {

	}

	/**
	 * Re-adds the selected sticker's bitmap at the stored position, which addSticker then moves
	 * another 8 px.
	 */
	@Override
	public void copySticker() {
		if (seletedSticker != null) {
			addSticker(seletedSticker.getBitmap(), tempX, tempY, isNumber,
					largernum);
		}
	}

	public void addSnapText(CharSequence text) {
		dragSnapView.addSnapView(text);
	}

	public void removeSelectSnap() {
		dragSnapView.removeSelectSnap();
	}

	public void setSnapAlpha(int alpha) {
		dragSnapView.setSnapAlpha(alpha);
	}

	public void showSnapView() {
		dragSnapView.setVisibility(View.VISIBLE);
	}

	public void hideSnapView() {
		dragSnapView.setVisibility(View.GONE);
	}

	public void setSnapListener(SnapListener listener) {
		dragSnapView.setSnapListener(listener);
	}

	public TemplateSquareActivity getActivity() {
		return activity;
	}

	public void setActivity(TemplateSquareActivity activity) {
		this.activity = activity;
	}

	public MyStickerCanvasView_Framer getSurfaceView() {
		return surfaceView;
	}

	public void setSurfaceView(MyStickerCanvasView_Framer surfaceView) {
		this.surfaceView = surfaceView;
	}

	/**
	 * Prefers the bitmap actually shown in bgImage, which must hold a BitmapDrawable; otherwise it
	 * falls back to the field.
	 */
	public Bitmap getBgBitmap() {
		BitmapDrawable b = (BitmapDrawable) bgImage.getDrawable();
		if (b != null) {
			return b.getBitmap();
		}
		return bgBitmap;
	}

	public void setOnCenterListener(OnCenterListener centerlistener) {
		if (picView != null) {
			picView.setOnCenterListener(centerlistener);
		}
	}

	/**
	 * Collects round stickers first, then removes them, so the canvas list is not changed while it
	 * is iterated.
	 */
	public void removeRoundSticker() {

		List<StickerRenderable> l = new ArrayList<StickerRenderable>();
		List<StickerRenderable> s = surfaceView.getStickers();
		for (StickerRenderable st : s) {

			if (st.getSticker() instanceof RoundSticker) {
				l.add(st);
			}
		}
		for (StickerRenderable sr : l) {
			surfaceView.removeSticker(sr);
			surfaceView.setStickerRenderable(null);
			surfaceView.invalidate();
			invalidate();
		}
	}

	public void flipHor() {
		if (picView != null)
			picView.flipHorizontal();
	}

	public void flipVer() {
		if (picView != null)
			picView.flipVertical();
	}

	public void rotate() {
		if (picView != null)
			picView.setRotate();
	}

	public void showMaskView(){
		if(maskView != null ){
			maskView.setVisibility(View.VISIBLE);
		}
	}

	public void hideMaskView(){
		if(maskView != null ){
			maskView.setVisibility(View.INVISIBLE);
		}
	}

	public Bitmap getBitmap() {
		if (picView != null )
			return ((FastBitmapDrawable) picView.getDrawable()).getBitmap();
		return null;
	}

	public void setSnapCenter(int center) {
		if (dragSnapView != null) {
			dragSnapView.setCenter(center);
		}
	}

	public View getBaseImageView() {
		return picView;
	}

	public void setPicTouchVisible(int visibility) {
		picView.setVisibility(visibility);
	}

	public int getPicTouchVisible() {
		return picView.getVisibility();
	}

	/**
	 * Builds the 11 Fibonacci numbers starting 0,1,1; a fresh array on each call.
	 */
	private int[] getFeibo() {
		int array[] = new int[11];
		array[0] = 0;
		array[2] = 1;
		array[1] = 1;
		for (int i = 3; i < 11; i++) {
			array[i] = array[i - 1] + array[i - 2];
		}
		return array;
	}

	/**
	 * Zero until setParentSize runs, and the portrait ratios then size the view to 0; the width
	 * argument is not stored.
	 */
	private int parentHeight;

	public void setParentSize(int parentWidth, int parentHeight) {
		this.parentHeight = parentHeight;
	}

	public void autoMove(int offset) {
		if (surfaceView.getStickersCount() > 0) {
			List<StickerRenderable> list = surfaceView.getStickers();
			for (StickerRenderable s : list) {
				Sticker sticker = s.getSticker();
				// Moves every sticker by (height - offset) / 2, then clamps it between the top
				// edge and height minus the sticker height.
				// setRatio has only set the new layout params: getHeight() is still the old
				// height. The view stays centred, so keeping a sticker in place on screen moves
				// it by half the change.
				int height = getLayoutParams().height;
				float[] moveToXY = { 0, 0 };
				s.lastPanTransform().postTranslate(0,
						(height - offset) / 2f);
				// With a new height of 1080 and an offset of 810, each sticker first moves 135
				// down; one whose top lands at -20 is then pushed down another 20.
				s.lastPanTransform().mapPoints(moveToXY);
				if (moveToXY[1] < 0) {
					s.lastPanTransform().postTranslate(0,
							Math.abs(moveToXY[1]));
				} else if ((height - moveToXY[1]) < sticker
						.getHeight()) {
					s.lastPanTransform().postTranslate(
							0,
							-(sticker.getHeight()
									- (height - moveToXY[1])));
				}
			}
			surfaceView.invalidate();
		}
	}

	@Override
	public void onMoveSticker() {
		handler.post(new Runnable() {
			@Override
			public void run() {
				surfaceView.setTouchResult(true);

			}
		});
	}

	/**
	 * Selects between the ratio layout and the photo-wrapping layout; see type.
	 */
	public enum S_type {
		S, R
	}

	/**
	 * Of these, only delimg is called in this view, from editButtonClicked, so an editor must be
	 * set before a DIY sticker is removed.
	 */
	public interface ClickDiyEditor {
		void ClickEditor(DiySticker sticker);

		void swapcollage(ArrayList<Uri> uriList);

		void delimg(ArrayList<Uri> slicker);

		void hidesingle();

		void onlogtouch();

		void endloaddiy();
		

	}

	@Override
	public void bringToFront(StickerRenderable seletedSticker) {
	
		
	}

	@Override
	public void onStickerUpTouch(Sticker seletedSticker) {
		
		
	}

	@Override
	public void onChoosesel(Sticker seletedSticker) {

	}

	@Override
	public void onlongtouch(Sticker seletedsticker) {
		
	}

	/**
	 * Passes the four values unchanged to the canvas's setscalechange.
	 */
	public void resetdiysticker(float x, float y,float a,float b) {
		surfaceView.setscalechange(x,y,a,b);

	}
}
