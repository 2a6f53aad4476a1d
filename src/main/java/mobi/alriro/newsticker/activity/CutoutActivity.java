/*
 * Lets the user cut a region out of an image, by free drawing or with a shape mask, and returns it
 * as a sticker. The image comes either as a shared image stream or as a "uri" string extra.
 * onCreate stores it and onResume decodes it asynchronously into the CutoutLayout. The cutout
 * button renders the result on a worker thread, saves it as a PNG on external storage and records
 * it in list and resMap. The worker then signals mHandler, which copies both into StickerSwap and
 * finishes with a result code. A dimmed guide overlay appears only on the first run, tracked in
 * the "diy" preferences.
 */
package mobi.alriro.newsticker.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.packages.AppPackages;
import mobi.alriro.lib.resource.WBImageRes;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.newsticker.R;
import midatix.github.com.diy_sticker.adapter.CutoutShapeAdapter;
import midatix.github.com.diy_sticker.view.CutoutShapeLayout;
import midatix.github.com.diy_sticker.view.CutoutView;
import mobi.alriro.newsticker.cutout.widget.CutoutLayout;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.util.StickerSwap;

public class CutoutActivity extends FragmentActivityTemplate {

	private CutoutLayout cutoutLayout;
	private FrameLayout btnDraw;
	private FrameLayout btnSahpe;
	private Uri imageUri;
	/**
	 * The bottom panel of mask shapes. It is null whenever it is not attached to cutoutLayout, and
	 * the draw and cutout buttons test this to decide whether to remove it.
	 */
	private CutoutShapeLayout shapeLayout;
	/**
	 * Names of saved stickers in save order; each one is also a key in resMap.
	 */
	private List<String> list = new ArrayList<String>();
	private Map<String, StickerRes> resMap = new HashMap<String, StickerRes>();
	public static final int REQUESETIMG = 2;
	/**
	 * The latest rendered cutout. It is recycled before a new render replaces it, and again in
	 * onDestroy.
	 */
	private Bitmap resultBitmap;
	private String filePath;
	private FrameLayout cutoutContent ;
	private static final int COMPLETE = 1;
	private static final int ERROR = 0;
	/**
	 * Created on the main thread, so the worker's COMPLETE and ERROR messages are handled there.
	 * Both close the progress dialog, but only COMPLETE returns the sticker.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case COMPLETE:
				dismissProcessDialog();
				openActivity(list, resMap);
				break;
			case ERROR:
				dismissProcessDialog();
				break;

			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cutout);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.setNavigationBarColor(Color.BLACK);
		}
		Intent intent = getIntent();
		String action = intent.getAction();
		String type = intent.getType();
		// A shared image takes this path. A null stream calls finish, which only schedules
		// closing, so initView below still runs.
		if (Intent.ACTION_SEND.equals(action) && type != null) {
			if (type.startsWith("image/")) {
				imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
				if (imageUri == null) {
					Toast.makeText(this, R.string.warning_no_image,
							Toast.LENGTH_LONG).show();
					finish();
				}
			}
		} else if (intent != null) {
			String uri = intent.getStringExtra("uri");
			if (uri != null) {
				imageUri = Uri.parse(uri);
			}
		}
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		hideSystemUI();

		// Runs on every resume, not only the first, so the image is decoded again each time the
		// activity returns to the foreground.
		if (imageUri != null) {
			showProcessDialog();
			AsyncBitmapCropExecute.asyncBitmapCrop(CutoutActivity.this,
					imageUri, 800, new OnBitmapCropListener() {

						@Override
						public void onBitmapCropFinish(Bitmap crop_bitmap) {
							dismissProcessDialog();
							if (cutoutLayout != null) {
								cutoutLayout.setEditBitmap(crop_bitmap);
							}
						}
					});
		}
	}

	private void initView() {
		cutoutContent = (FrameLayout) this.findViewById(R.id.cutout_content);
		if (isFrist()) {
			setGuideLayout();
		}
		cutoutLayout = (CutoutLayout) this.findViewById(R.id.layout_cutout);
		FrameLayout btnBack = (FrameLayout) this.findViewById(R.id.btn_cutoutback);
		FrameLayout btnCutout = (FrameLayout) this.findViewById(R.id.btn_cutout);
		btnDraw = (FrameLayout) this.findViewById(R.id.btn_draw);
		btnSahpe = (FrameLayout) this.findViewById(R.id.btn_shape);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			btnBack.setBackgroundResource(R.drawable.ripple_bg);
			btnCutout.setBackgroundResource(R.drawable.ripple_bg);
			btnDraw.setBackgroundResource(R.drawable.ripple_bg);
			btnSahpe.setBackgroundResource(R.drawable.ripple_bg);
		}

		// The draw button starts out highlighted as the selected mode.
		btnDraw.setBackgroundColor(Color.parseColor("#4285f4"));
		btnDraw.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnDraw.setBackgroundColor(Color.parseColor("#4285f4"));
				btnSahpe.setBackgroundColor(Color.parseColor("#00000000"));
				// Switching to draw mode slides the shape panel down and detaches it. Setting
				// shapeLayout to null makes the next shape click build a new panel.
				cutoutLayout.setDraw(true);
				if (shapeLayout != null) {
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0f, 0f, 0f, shapeLayout.getHeight());
					translateAnimation.setDuration(200);
					shapeLayout.startAnimation(translateAnimation);
					cutoutLayout.removeView(shapeLayout);
					shapeLayout = null;
				}
			}
		});
		btnSahpe.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				btnDraw.setBackgroundColor(Color.parseColor("#00000000"));
				btnSahpe.setBackgroundColor(Color.parseColor("#4285f4"));
				clickCutoutShape();
			}
		});
		btnBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btnCutout.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Closes the shape panel in the same way as the draw button before saving.
				if (shapeLayout != null) {
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0f, 0f, 0f, shapeLayout.getHeight());
					translateAnimation.setDuration(200);
					shapeLayout.startAnimation(translateAnimation);
					cutoutLayout.removeView(shapeLayout);
					shapeLayout = null;
				}
				// Nothing is saved unless the layout reports a cutout.
				if (cutoutLayout.isCutout()) {
				new Thread(new Runnable() {
					@Override
					public void run() {
						showProcessDialog();
						// Frees the bitmap from an earlier press before it is replaced.
						if (resultBitmap != null
								&& !resultBitmap.isRecycled()) {
							resultBitmap.recycle();
							resultBitmap = null;
						}
						resultBitmap = cutoutLayout.getResultBitmap();
						String saveDirName = AppPackages
								.getAppName(getApplicationContext()
										.getPackageName());
						// The millisecond time in the name gives each save its own file.
						String imgFileName = "diy_"
								+ System.currentTimeMillis() + ".png";
						// Builds the folder <external storage>/<app name>/diy and creates it if it
						// is missing.
						String dirName = Environment
								.getExternalStorageDirectory().getPath()
								+ "/"
								+ saveDirName
								+ "/" + "diy";
						File dirFile = new File(dirName);
						if (!dirFile.exists()) {
							dirFile.mkdirs();
						}
						filePath = dirName + "/" + imgFileName;
						// try-with-resources closes the stream. Any failure sends ERROR and
						// returns before the sticker is recorded, so nothing half-written is
						// handed back.
						try (FileOutputStream out = new FileOutputStream(filePath)) {
							resultBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
						} catch (Exception e) {
							mHandler.sendEmptyMessage(ERROR);
							return;
						}
						// Icon and image both point at the same saved PNG, marked as a CACHE
						// location.
						StickerRes stickerRes = new StickerRes();
						stickerRes.setName(imgFileName);
						stickerRes.setImageType(WBRes.LocationType.CACHE);
						stickerRes.setIconType(WBRes.LocationType.CACHE);
						stickerRes.setIconFileName(filePath);
						stickerRes.setImageFileName(filePath);
						// The file name is both the list entry and the map key, so the two stay
						// matched.
						list.add(stickerRes.getName());
						resMap.put(stickerRes.getName(), stickerRes);
						mHandler.sendEmptyMessage(COMPLETE);
					}
				}).start();
				}
			}
		});
		cutoutLayout.setOnPointerMoveListener(new CutoutView.OnPointerMoveListener() {

			@Override
			public void pointerMove() {
				// Touching the canvas only hides the panel and does not remove it. shapeLayout
				// stays non-null, so a later shape click reuses that panel.
				if (shapeLayout != null
						&& shapeLayout.getVisibility() == View.VISIBLE) {
					TranslateAnimation translateAnimation = new TranslateAnimation(
							0f, 0f, 0f, shapeLayout.getHeight());
					translateAnimation.setDuration(200);
					shapeLayout.startAnimation(translateAnimation);
					shapeLayout.setVisibility(View.INVISIBLE);
				}
			}
		});
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				cutoutLayout.setLocationParam(CutoutActivity.this);
			}
		}, 350);
	}

	/**
	 * Hands the result over through the static StickerSwap fields, copying list and resMap into
	 * new collections. The Intent carries no extras, so the receiver must read StickerSwap.
	 */
	public void openActivity(List<String> list,
			Map<String, StickerRes> resMap) {
		Intent intent = new Intent();
		StickerSwap.stringList = new ArrayList<String>(list);
		StickerSwap.resMap = new HashMap<String, StickerRes>(resMap);

		setResult(StickerForBrush.STICKER_RESULT, intent);
		finish();
	}

	/**
	 * The first click adds the panel to the bottom of cutoutLayout, sets the first asset shape as
	 * the mask with index 1 and leaves draw mode. Later clicks reuse the existing panel.
	 */
	private void clickCutoutShape() {
		if (shapeLayout == null) {
			shapeLayout = new CutoutShapeLayout(this);
			FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			lp.gravity = Gravity.BOTTOM;
			cutoutLayout.addView(shapeLayout, lp);
			Bitmap maskBitmap = BitmapUtil.getImageFromAssetsFile(
					getResources(), "shape/icon/01.png", 1);
			// Index 1 follows the same numbering as position + 1 in the item listener below, where
			// list position 0 gives 1.
			cutoutLayout.setMaskBitmap(maskBitmap, 1);
			cutoutLayout.setDraw(false);
		}
		// The panel is hidden now and shown 100 ms later, so it has been laid out and getHeight
		// returns its real height for the slide-up start offset.
		shapeLayout.setVisibility(View.INVISIBLE);
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				// The draw button may have removed the panel in the meantime.
				if (shapeLayout == null) {
					return;
				}
				TranslateAnimation translateAnimation = new TranslateAnimation(
						0, 0, shapeLayout.getHeight(), 0);
				translateAnimation.setDuration(200);
				shapeLayout.startAnimation(translateAnimation);
				shapeLayout.setVisibility(View.VISIBLE);
			}
		}, 100);
		shapeLayout
				.OnItemClickListner(new CutoutShapeAdapter.OnItemClickListener() {

					@Override
					public void itemClick(View view, int position) {
						// Each shape view's tag holds its WBImageRes, and that resource's bitmap
						// becomes the mask with a 1-based index.
						WBImageRes r = (WBImageRes) view.getTag();
						Bitmap maskBitmap = r.getLocalImageBitmap();
						cutoutLayout.setMaskBitmap(maskBitmap, position + 1);
					}
				});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Frees the last rendered cutout with the activity.
		if (resultBitmap != null && !resultBitmap.isRecycled()) {
			resultBitmap.recycle();
			resultBitmap = null;
		}
	}

	/**
	 * Shows cutoutContent as a translucent dark layer with a centred ImageView added. Tapping
	 * anywhere on the layer hides it for the rest of the session.
	 */
	private void setGuideLayout() {
		cutoutContent.setVisibility(View.VISIBLE);
		ImageView guide = new ImageView(this);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		lp.gravity = Gravity.CENTER;
		cutoutContent.addView(guide, lp);
		cutoutContent.setBackgroundColor(Color.parseColor("#99000000"));
		cutoutContent.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				cutoutContent.setVisibility(View.GONE);
			}
		});
	}

	/**
	 * Returns true only the first time, storing the string "1" in the "diy" file at once so later
	 * launches skip the guide. This flag is separate from PreferencesUtil.isFirst, which keeps int
	 * flags in "Tag".
	 */
	private boolean isFrist() {
		String f = PreferencesUtil.get(getApplicationContext(), "diy", "first");
		if ("1".equals(f)) {
			return false;
		} else {
			first();
			return true;
		}
	}

	private void first() {
		PreferencesUtil.save(getApplicationContext(), "diy", "first", "1");
	}
}
