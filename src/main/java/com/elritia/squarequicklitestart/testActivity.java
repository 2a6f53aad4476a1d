/*
 * A test screen that combines several unrelated checks, each started from its own button: Google
 * Play billing (setup, product query, purchase, consuming purchases), Google sign-in, logging the
 * app's signing-certificate SHA-1, and a GPU light-leak effect over the launcher bitmap. onCreate
 * creates the billing listeners and the billing singleton, then initgl sizes both views to the
 * bitmap's aspect ratio and attaches a renderer to the GLSurfaceView. Touch gestures on that view
 * move and scale the light leak through fx, fy, sx and sy, which the live filter and dolight both
 * use. dolight renders the same parameters off screen into the ImageView.
 */
package com.elritia.squarequicklitestart;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.opengl.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.UtilsShared;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.socks.library.KLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.List;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.sticker.util.MyScaleGestureDetector;
import mobi.alriro.newsticker.bill.GoogleBillingUtil;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.instafilter.GPUFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.core.GPUImageRenderer;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.util.PixelBuffer;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.util.Rotation;
import mobi.alriro.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.utils.AdshowHelp;
import mobi.alriro.squarequick.utils.GPUBGImageFilter;

public class testActivity extends FragmentActivityTemplate {
	private static final String TAG = "testActivity";
	ImageView img;
	GLSurfaceView gl;
	Bitmap bit;
	Bitmap blendBitmap;
	GPUBGImageFilter filter;
	GPUImageRenderer renderer;
	float mix=1.0f;
	float lighthue=1.0f;
	PixelBuffer buffer=null;
	/**
	 * fx, fy hold the committed light-leak position and sx, sy the committed scale; they are
	 * refreshed from the filter only when a finger lifts, so a drag or pinch always starts from
	 * the last settled values.
	 */
	private float fx, fy, sx, sy;
	/**
	 * A down point of (0,0) means there is no drag anchor, so the next move sets the anchor
	 * instead of moving the effect.
	 */
	float downX ,downY;
	float w,h;
	boolean ismove;
	/**
	 * Set when a second finger lifts, so one single-finger move after a pinch clears the flag
	 * without moving the effect.
	 */
	boolean touchup=false;
	/**
	 * Running product of pinch factors since the second finger went down; it divides the committed
	 * scale.
	 */
	private float mScaleFactor = 1.f;
	private MyScaleGestureDetector mScaleDetector;
	private GoogleSignInClient mGoogleSignInClient;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		initgoogle();
		findViewById(R.id.testbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				testbilling();
			}
		});
		findViewById(R.id.getbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getbillinglist();
			}
		});
		findViewById(R.id.loginbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				logingoogle();
			}
		});
		findViewById(R.id.getinfo).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				KLog.e(getCertificateSHA1Fingerprint(testActivity.this));
			}
		});
		findViewById(R.id.deleteBuy).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null list returns early and leaves the local purchase flags untouched;
				// otherwise each in-app purchase is consumed by its token and the ad-free and
				// sticker flags are reset locally.
				List<Purchase> purchaseList= googleBillingUtil.queryPurchasesInApp();
				if(purchaseList==null)return;
				for(Purchase p:purchaseList){
					googleBillingUtil.consumeAsync(p.getPurchaseToken());
				}
				AdshowHelp.setlocalvalue(false);
				UtilsShared.setBoolean(getBaseContext(), UtilsShared.SettingField.ISBUY_AD,false);
				StickerBuyHelp.setlocalvalue(false, getApplicationContext(), StickerBuyHelp.StickerBuykey);
			}
		});

		mOnPurchaseFinishedListener=new GoogleBillingUtil.OnPurchaseFinishedListener() {
			@Override
			public void onPurchaseSuccess(List<Purchase> purchase) {
				KLog.e("PurchaseSuccess");
				// ishidead decides from the purchased items whether ads are switched off for the
				// application.
				if( AdshowHelp.ishidead(purchase)){
					SquareQuickApplication.setIsshowad(false);
				}
			}

			@Override
			public void onPurchaseFail(int responseCode) {
				Toast.makeText(testActivity.this, "saasfasfas", Toast.LENGTH_SHORT).show();
				KLog.e("PurchaseFail");
			}

			@Override
			public void onPurchaseError() {
				KLog.e("PurchaseError");
			}
		};

		mOnQueryFinishedListener=new GoogleBillingUtil.OnQueryFinishedListener() {
			@Override
			public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList) {
				KLog.e("QuerySuccess");
				// Every product the query returns starts its own purchase flow.
				for(SkuDetails sldt:skuDetailsList){
					KLog.e("getsku====="+sldt.getSku()+"      price==="+sldt.getPrice());
					KLog.e(sldt.getDescription());
					googleBillingUtil.purchaseInApp(testActivity.this,sldt.getSku());
				}
			}

			@Override
			public void onQueryFail(int responseCode) {
				KLog.e("QueryFail responseCode======="+responseCode);
			}

			@Override
			public void onQueryError() {
				KLog.e("QueryError");
			}
		};

		mOnStartSetupFinishedListener=new GoogleBillingUtil.OnStartSetupFinishedListener() {
			@Override
			public void onSetupSuccess() {
				KLog.e("SetupSuccess");
				// After a successful connection the purchase flow for this fixed product id starts
				// at once.
				googleBillingUtil.purchaseInApp(testActivity.this,"squarequicklite_noads");
			}

			@Override
			public void onSetupFail(int responseCode) {
				KLog.e("onSetupFail  responseCode=="+responseCode);

			}

			@Override
			public void onSetupError() {
				KLog.e("SetupError");
			}
		};

		// Assigned here so getbillinglist and deleteBuy can use the singleton before testbilling
		// has registered listeners and built the connection.
		googleBillingUtil=GoogleBillingUtil.getInstance();

		img= (ImageView) findViewById(R.id.img);
		gl= (GLSurfaceView) findViewById(R.id.gl);
		img.setImageResource(R.drawable.ic_launcher);
		findViewById(R.id.lightbt).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dolight();

			}
		});
		initgl();
	}


	private void initgl() {

		bit=BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);

		// Height-to-width ratio; for a 200×100 bitmap m is 0.5, so a width of 720 px gives both
		// views a height of 360 px.
		float m= (float) bit.getHeight()/ (float) bit.getWidth();

		w = getResources().getDimension(R.dimen.size360);
		// The cast truncates, so the height is a whole number of pixels before it is stored as a
		// float.
		h = (int) (w * m);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) gl.getLayoutParams();
		params.height = (int) h;
		gl.setLayoutParams(params);

		LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) img.getLayoutParams();
		params2.height = (int) h;
		img.setLayoutParams(params2);
		filter=new GPUBGImageFilter();
		KLog.e(blendBitmap==null);
		float[] mTransformMatrix = new float[]{
				1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
		// A full 360-degree turn about Y leaves the identity matrix, apart from floating-point
		// rounding.
		Matrix.rotateM(mTransformMatrix, 0, 360, 0.0f, 1.0f, 0.0f);


		filter.setPixel(1f);
		filter.setTransform(mTransformMatrix);
		filter.setBitmap(blendBitmap);
		filter.setMix(mix);
		filter.setHue(lighthue);
		// The pixel buffer is sized to the source bitmap, not to the on-screen view.
		buffer=new PixelBuffer(bit.getWidth(),bit.getHeight());

		renderer=new GPUImageRenderer(filter);
		renderer.setImageBitmap(bit, false);
		renderer.setRotation(Rotation.NORMAL, false, false);
		boolean supportsEs2 = false;
		ActivityManager activityManager = (ActivityManager)getSystemService(Context.ACTIVITY_SERVICE);
		ConfigurationInfo configurationInfo = activityManager.getDeviceConfigurationInfo();
		// reqGlEsVersion holds the major version in its upper 16 bits, so 0x20000 means ES 2.0; on
		// API 15 and above, emulator fingerprints and models are also accepted.
		supportsEs2 = configurationInfo.reqGlEsVersion >= 0x20000
				|| (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1
				&& (Build.FINGERPRINT.startsWith("generic")
				|| Build.FINGERPRINT.startsWith("unknown")
				|| Build.MODEL.contains("google_sdk")
				|| Build.MODEL.contains("Emulator")
				|| Build.MODEL.contains("Android SDK built for x86")));
		// Without ES 2.0 only a toast is shown and the view gets no renderer.
		if (supportsEs2) {
			// Request an OpenGL ES 2.0 compatible context.
			gl.setEGLConfigChooser(8,8,8,8,16,0);
			// A translucent surface with an 8-bit alpha channel, drawn on top of the window, lets
			// transparent output pixels show what lies behind the view.
			gl.getHolder().setFormat(PixelFormat.TRANSLUCENT);
			gl.setZOrderOnTop(true);
			gl.setEGLContextClientVersion(2);
			renderer.setFilter(filter);
			buffer.setRenderer(renderer);
			gl.setRenderer(renderer);

		} else {
			Toast.makeText(this, "This device does not support OpenGL ES 2.0.", Toast.LENGTH_LONG).show();
		}

		// sx1 is width over height, and the longer side gets scale 2. For 200×100, sx1 is 2, sx is
		// 2 and sy is 1; for 100×200, sy is 2 and sx is 1; a square bitmap takes the else branch
		// and gets 2 and 2.
		float sx1 = 1.0f / m;
		if (bit.getWidth() > bit.getHeight()) {
			sx = 2;
			sy = sx / sx1;
		} else {
			sy = 2;
			sx = sy * sx1;
		}
		// fx and fy are still 0 here, so the effect starts at the origin.
		filter.setLightLeaktran(fx, fy, sx, sy);
		gl.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				float[] touchPoint = new float[] { event.getX(0), event.getY(0) };
				// When the second finger goes down, the filter's current position is captured and
				// the pinch factor is reset, so scaling starts from the committed sx, sy.
				if (event.getActionMasked() == MotionEvent.ACTION_POINTER_DOWN) {
					fx = filter.getPosx();
					fy = filter.getPosy();
					mScaleFactor = 1.0f;
				}
				// With two or more fingers, events go only to the scale detector. When a finger
				// lifts, the resulting scale is committed and the anchor is cleared, so the
				// remaining finger re-anchors instead of jumping.
				if (event.getPointerCount() >= 2) {
					mScaleDetector.onTouchEvent(event);
					if (event.getActionMasked() == MotionEvent.ACTION_POINTER_UP) {
						touchup = true;
						sx = filter.getScalex();
						sy = filter.getScaley();
						downX = 0;
						downY = 0;
					}
					return true;
				} else {
					if (event.getAction() == MotionEvent.ACTION_DOWN) {//如果是MotionEvent.ACTION_DOWN事件
						downX = touchPoint[0];
						downY = touchPoint[1];
						ismove = true;
					} else if (event.getAction() == MotionEvent.ACTION_MOVE) { //如果是MotionEvent.ACTION_MOVE事件
						// Moves with no matching down in this gesture are ignored.
						if (!ismove) return true;
						// This branch also catches a real touch at exactly (0,0), which is treated
						// as having no anchor.
						if (downX == 0 && downY == 0) {
							downX = touchPoint[0];
							downY = touchPoint[1];
							return true;
						}
						float dx = touchPoint[0] - downX;
						float dy = touchPoint[1] - downY;
						if ((dx != 0 || dy != 0) && !touchup) {
							// Pixel deltas become units where the view spans 2; with w = 720, a
							// 180 px drag to the right lowers fx by 0.5. The offset is measured
							// from the anchor, not added up from each move.
							filter.setLightLeaktran(fx - dx * 2 / w, fy - dy * 2 / h, sx, sy);
						} else {
							touchup = false;
						}
					} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
						// On release the filter's live position and scale become the committed
						// values for the next gesture.
						downX = 0;
						downY = 0;
						ismove = false;
						touchup = false;
						fx = filter.getPosx();
						fy = filter.getPosy();
						sx = filter.getScalex();
						sy = filter.getScaley();
					}
					return true;
				}
			}
		});

		mScaleDetector = new MyScaleGestureDetector(this, new ScaleListener());
	}




	@Override
	protected void onPause() {
		super.onPause();
		// GLSurfaceView has to be told about pause and resume so its render thread stops and its
		// GL context is set up again.
		gl.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		gl.onResume();
	}

	private class ScaleListener extends MyScaleGestureDetector.SimpleOnScaleGestureListener {
		@Override
		public boolean onScale(MyScaleGestureDetector detector) {
			// Spreading the fingers to twice their starting distance gives a factor of 2, so sx
			// and sy are passed in halved; the result is committed only when a finger lifts.
			mScaleFactor *= detector.getScaleFactor();
			filter.setLightLeaktran(fx, fy, sx / mScaleFactor, sy / mScaleFactor);
			return true;
		}
		@Override
		public boolean onScaleBegin(MyScaleGestureDetector detector) {
			return super.onScaleBegin(detector);
		}

		@Override
		public void onScaleEnd(MyScaleGestureDetector detector) {
			super.onScaleEnd(detector);
		}
	}



	/**
	 * Builds a separate filter from the committed fields rather than the live filter's state, and
	 * renders the bitmap through it asynchronously. A null result leaves the ImageView unchanged.
	 */
	private void dolight() {


		GPUBGImageFilter f=new GPUBGImageFilter();
		float[] mTransformMatrix = new float[]{
				1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f, 0.0f, 0.0f, 0.0f, 0.0f, 1.0f};
		Matrix.rotateM(mTransformMatrix, 0, 360, 0.0f, 1.0f, 0.0f);


		f.setPixel(1f);
		f.setTransform(mTransformMatrix);
		// The same blendBitmap field is passed to the live filter in initgl.
		f.setBitmap(blendBitmap);
		f.setMix(mix);
		f.setHue(lighthue);
		f.setLightLeaktran(fx, fy, sx, sy);

		GPUFilter.asyncFilterForFilter(bit, f, new OnPostFilteredListener() {
			@Override
			public void postFiltered(Bitmap bitmap) {
				KLog.e(bitmap==null);
				if(bitmap==null){
					return;
				}
				KLog.e();
				img.setImageBitmap(bitmap);

			}
		});


	}

	@Override
	protected void onStart() {
		super.onStart();

	}
	private void initgoogle() {
		// Requests the account's email and id on top of the default sign-in scope.
		GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
				.requestEmail()
				.requestId()
				.build();
		mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
	}
	private void logingoogle() {
		// Request code 1000 must match the check in onActivityResult.
		startActivityForResult(mGoogleSignInClient.getSignInIntent(), 1000);
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result returned from launching the Intent from GoogleSignInClient.getSignInIntent(...);
		if (requestCode == 1000) {
			// The Task returned from this call is always completed, no need to attach
			// a listener.
			Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
			// Any other request code is passed only to the superclass.
			handleSignInResult(task);
		}
	}

	private void handleSignInResult(Task<GoogleSignInAccount> completedTask) {
		try {
			// The account returned on success is not kept; only failures are logged, with their
			// status code.
			GoogleSignInAccount account = completedTask.getResult(ApiException.class);

		} catch (ApiException e) {
			// The ApiException status code indicates the detailed failure reason.
			KLog.e(TAG, "signInResult:failed code=" + e.getStatusCode());

		}
	}


	/**
	 * Holds the billing singleton; the three listeners below are created in onCreate and
	 * registered only when testbilling runs.
	 */
	private GoogleBillingUtil googleBillingUtil;
	private GoogleBillingUtil.OnPurchaseFinishedListener mOnPurchaseFinishedListener=null;
	private GoogleBillingUtil.OnQueryFinishedListener mOnQueryFinishedListener=null;
	private GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener=null;
	private void testbilling() {
		// Registers the three listeners and builds the connection; the setup callback then starts
		// the purchase of the fixed product.
		googleBillingUtil =GoogleBillingUtil.getInstance()
				.setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
				.setOnQueryFinishedListener(mOnQueryFinishedListener)
				.setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
				.build(this);

	}
	private void getbillinglist() {
		// Logs either that the in-app purchase list is null or how many purchases it has.
		List<Purchase> purchaseList= googleBillingUtil.queryPurchasesInApp();
		if(purchaseList==null){
			KLog.e("list==null=========>>>>>>>>>"+(purchaseList == null));
		}else {
			KLog.e(purchaseList.size());
		}

	}

	/**
	 * Takes the first signing certificate of this package, parses it as X.509 and hashes its
	 * encoded form with SHA-1, returning colon-separated uppercase hex. Null is returned only when
	 * the digest step throws.
	 */
	public static String getCertificateSHA1Fingerprint(Context pContext){
		PackageManager pm = pContext.getPackageManager();
		String packageName = pContext.getPackageName();
		PackageInfo packageInfo = null;
		try {
			packageInfo = pm.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			KLog.e(packageInfo.applicationInfo.packageName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		Signature[] signatures = packageInfo.signatures;
		// Only the first signature is used, even when the package reports more than one.
		byte[] cert = signatures[0].toByteArray();
		InputStream input = new ByteArrayInputStream(cert);
		CertificateFactory cf = null;
		try {
			cf = CertificateFactory.getInstance("X509");
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		X509Certificate c = null;
		try {
			c = (X509Certificate) cf.generateCertificate(input);
		} catch (CertificateException e) {
			e.printStackTrace();
		}
		String hexString = null;
		try {
			MessageDigest md = MessageDigest.getInstance("SHA1");
			byte[] publicKey;
			publicKey = md.digest(c.getEncoded());
			hexString = byte2HexFormatted(publicKey);
			return hexString;
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		} catch (CertificateEncodingException e) {
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Formats each byte as two uppercase hex digits joined by colons; the bytes 10 and -1 give
	 * "0A:FF", and an empty array gives "".
	 */
	private static String byte2HexFormatted(byte[] arr) {
		StringBuilder str = new StringBuilder(arr.length * 2);
		for (int i = 0; i < arr.length; i++) {
			// toHexString sign-extends negative bytes, so -1 becomes "ffffffff" and only its last
			// two characters are kept; single digits get a leading zero.
			String h = Integer.toHexString(arr[i]);
			int l = h.length();
			if (l == 1) h = "0" + h;
			if (l > 2) h = h.substring(l - 2, l);
			str.append(h.toUpperCase());
			if (i < (arr.length - 1)) str.append(':');
		}
		return str.toString();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// endConnection is static, so the check only gates it on the instance field having been
		// set.
		if(googleBillingUtil!=null)
			GoogleBillingUtil.endConnection();
	}
}
