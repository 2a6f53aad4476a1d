/*
 * Shows the finished square image after editing, saves it to the app's pictures folder, and offers
 * share buttons plus a preview of the saved file. Single mode loads one bitmap from BitmapIoCache;
 * multi mode loads a numbered set and saves them one after another, collecting their paths. The
 * `saving` flag, ShareImagePath and ShareImagePathList are shared by the delayed automatic save,
 * the save button and the preview button, so preview works only once a save has stored a path.
 * Unless ad removal was bought, a placeholder image shows first, then a unified native ad, with an
 * express ad as fallback. Billing listeners built in onStart let the user buy ad removal, and
 * refushAd then switches the screen to its paid look.
 */
package mobi.alriro.squarequick.share;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.UtilsShared;

import com.android.billingclient.api.Purchase;
import com.bumptech.glide.Glide;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.alriro.lib.GoogleDownloadServer.CrashUtils;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ScreenJudge;
import mobi.alriro.lib.bitmap.output.save.SaveDIR;
import mobi.alriro.lib.bitmap.output.save.SaveDoneListener;
import mobi.alriro.lib.bitmap.output.save.SaveToSD;
import mobi.alriro.lib.bitmap.output.share.ShareTag;
import mobi.alriro.lib.bitmap.output.share.ShareToFacebook;
import mobi.alriro.lib.bitmap.output.share.ShareToMail;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.rate.Feedback;
import mobi.alriro.lib.rate.RateAgent;
import mobi.alriro.lib.share.ShareOtherApp;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.SysInfoUtil;
import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.newsticker.bill.SubHelp;
import mobi.alriro.squarequick.Admanger.Ad_InterstitiaManager;
import mobi.alriro.squarequick.activity.SetingActivity;
import mobi.alriro.squarequick.activity.SharePhotoActivity;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.helper.ClickStyle;
import mobi.alriro.squarequick.resource.res.ShareRes;
import mobi.alriro.squarequick.utils.AdshowHelp;
import mobi.alriro.squarequick.utils.GoogleBillingUtil;
import mobi.alriro.squarequick.widget.ClipHistoryLayout;

import nocrop.photoeditor.squarequick.R;

public class ShareActivity extends FragmentActivityTemplate implements View.OnClickListener {
    private AlertDialog alertDialog;
    /**
     * Share targets and the preview image, bound in init; each of them uses this activity as its
     * click listener.
     */
    private ImageView ToIns;
    private ImageView ToWhats;
    private ImageView ToFace;
    private ImageView ToMess;
    private ImageView ToMore;
    private ImageView Save_img;
    /**
     * Progress indicator that a save hides when it ends, whether it succeeded or failed.
     */
    private ProgressBar loadpro;
    private String imagePath;
    /**
     * Multi-mode bitmaps, read from BitmapIoCache under "share0" to "share{num-1}"; index i here
     * matches index i of ShareImagePathList once saved.
     */
    private List<Bitmap> resultBitmapList;
    /**
     * Number of images in multi mode, from the "num" extra; it defaults to 1 when the extra is
     * absent.
     */
    private int num;
    /**
     * File URI of the single saved image, set in toSaveImage's success path.
     */
    private Uri shareUri;
    /**
     * Single result image, read under "result_square_quick.jpg"; every share method passes this
     * bitmap, even in multi mode.
     */
    private Bitmap resultBitmap;
    /**
     * Created on the activity's thread, removed and set to null in onDestroy; save callbacks
     * rebuild it on the main looper through resethandler if it is null.
     */
    private Handler handler = new Handler();
    private ShareRes.ShareType shareType = null;
    private RelativeLayout SaveToGallery;
    /**
     * Records the last tapped share target under the key "share".
     */
    private Map<String, String> maps = new ArrayMap<>();
    private RelativeLayout rootView;
    /**
     * While non-null, back fades this layout out and removes it instead of finishing the activity.
     */
    private ClipHistoryLayout clipHistoryLayout;
    private boolean isShowAd = false;
    /**
     * Result of the rate prompt on its first run; when it stays false, RateOrAd schedules an
     * interstitial load instead.
     */
    private boolean mIfRate;
    /**
     * Used both as the preference file name and as the marker value that isFirst stores.
     */
    private static final String RATEFIRST = "first";
    /**
     * Multi mode, from the "Multi" extra; it hides most share rows and switches saving to
     * toSaveImages.
     */
    private boolean isMultiTemp;
    /**
     * Paths of the saved multi-mode files in index order; its size is the index a retried save
     * resumes from.
     */
    private ArrayList<String> ShareImagePathList;
    /**
     * Path of the saved single image; while it is empty, the save button may start a save and
     * preview refuses to open.
     */
    private String ShareImagePath;
    private TextView pathtv;
    private InterstitialAd minterstitialAd;
    private boolean firstIN = true;

    /**
     * Built in onStart only while SquareQuickApplication.isIsshowad() is true; payforad is reached
     * only through the close_ad listener, which showadbt sets under the same check.
     */
    private GoogleBillingUtil googleBillingUtil;
    /**
     * Created once per instance and reused each time onStart rebuilds googleBillingUtil.
     */
    private GoogleBillingUtil.OnPurchaseFinishedListener mOnPurchaseFinishedListener = null;
    private ImageView search;
    /**
     * Holder for the ad-removal button that showadbt inflates.
     */
    FrameLayout close_ad;
    private GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener = null;
    /**
     * Express ad view, set only by loadAdmobNormalAd; it is paused, resumed and destroyed with the
     * activity.
     */
    private NativeExpressAdView mAdView;
    /**
     * Holder that receives the unified native ad view, or is shown around the express ad.
     */
    private FrameLayout nativeView;
    private boolean isloadad = false;
    /**
     * Lets setsavebt show its "Saved in" toast just once per instance.
     */
    private boolean needtoast = true;
    // True from the start of a save until it fails, so a save that runs or is done is not started
    // again.
    private boolean saving;

    /**
     * Hides system bars. Between HONEYCOMB and KITKAT it hides the navigation and status bars;
     * from KITKAT it also sets immersive sticky so swiped-in bars hide again. It runs in onCreate
     * and again in onResume, so the flags return after the user leaves and comes back.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB && Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Notched screens keep the status bar and only recolor it with R.color.white, so
            // content is not drawn under the notch.
            if (!ScreenJudge.hasNotchScreen(this)) {
                //for new api versions.
                View decorView = getWindow().getDecorView();
                int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
                decorView.setSystemUiVisibility(uiOptions);
            }else{
                StatusBarUtil.setColor(this, getResources().getColor(R.color.white), 0);
            }
        }
    }
    /**
     * Order matters: the layout is set before any findViewById, the bitmaps are loaded before init
     * builds the preview from them, and init assigns nativeView before the ad loaders that use it.
     * The save itself is deferred by one second.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hideBottomUIMenu();
        setContentView(R.layout.share_view_new2);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = this.getWindow();
            //底部导航栏
            window.setNavigationBarColor(Color.BLACK);
        }

        Ad_InterstitiaManager.getManager();
        rootView = (RelativeLayout) findViewById(R.id.root_layout);
        //接收参数
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap = null;
        }
        // Read in both modes, so resultBitmap is set for the share methods even when multi mode
        // goes on to load the numbered set.
        resultBitmap = BitmapIoCache.getBitmapFromRGB("result_square_quick.jpg");

        Intent intent = getIntent();
        // Both extras come from the caller; without them the screen runs in single mode with num
        // 1.
        isMultiTemp = intent.getBooleanExtra("Multi", false);
        num = intent.getIntExtra("num", 1);
        if (isMultiTemp) {
            if (resultBitmapList != null) {
                resultBitmapList.clear();
            }
            resultBitmapList = new ArrayList<>();
            ShareImagePathList = new ArrayList<>();
            // With num 3 this reads "share0", "share1" and "share2" into indices 0, 1 and 2;
            // ShareImagePathList is created empty only in this branch.
            for (int i = 0; i < num; i++) {
                resultBitmapList.add(i, BitmapIoCache.getBitmapFromRGB("share" + i));
            }
        } else {
            resultBitmap = BitmapIoCache.getBitmapFromRGB("result_square_quick.jpg");
        }

        // The back row only finishes this screen, returning to the previous one.
        findViewById(R.id.save_back_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                minterstitialAd = null;
                finish();
            }
        });


        View home_bt = findViewById(R.id.save_back_home);
        ClickStyle.setClickStyle(home_bt);
        home_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    Intent intent = new Intent();
                    // The "squarelite_index" action is started with NEW_TASK and CLEAR_TASK, so
                    // the task is cleared and the started screen stands alone before this one
                    // finishes.
                    intent.setAction("squarelite_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    minterstitialAd = null;
                    finish();
            }
        });
        // init runs first because showadbt and the ad loaders rely on views it binds, nativeView
        // among them.
        init();
        showadbt();

        try {
            // Without a stored ad-removal purchase the placeholder and native ad load; with one,
            // refushAd shows the paid background and hides the ad rows.
            if(!UtilsShared.getBoolean(ShareActivity.this, UtilsShared.SettingField.ISBUY_AD, false)) {
                try {
                    // On N and later the placeholder load is called twice before the native ad; on
                    // older levels once. Any exception falls back to the placeholder alone.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        loadCollageQuickAd(false);
                        loadCollageQuickAd(false);
                        loadNativeChart();
                    } else {
                        loadCollageQuickAd(false);
                        loadNativeChart();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    loadCollageQuickAd(false);
                }
            }else{
                refushAd();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        //save to file

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Saving starts by itself one second after creation, unless a tap on save started
                // it already. The list is rebuilt here if it is still null, so toSaveImages never
                // indexes a null list.
                if (saving) {
                    return;
                }
                saving = true;
                if (isMultiTemp) {
                    if (resultBitmapList == null) {
                        resultBitmapList = new ArrayList<>();
                        for (int i = 0; i < num; i++) {
                            resultBitmapList.add(BitmapIoCache.getBitmapFromRGB("share" + i));
                        }
                    }
                    // Starts at index 0; each successful save posts the next index, so one call
                    // covers the whole set.
                    toSaveImages(0);
                } else {
                    toSaveImage();
                }
            }
        }, 1000);
    }

    /**
     * Starts the purchase flow for "squarequicklite_noads" when billing is ready, otherwise shows
     * an error toast. The outcome arrives later through mOnPurchaseFinishedListener. The click is
     * logged to Answers in both cases, and a logging failure is only printed.
     */
    private void payforad() {
        if (googleBillingUtil.isReady()) {
            googleBillingUtil.purchaseInApp(ShareActivity.this, "squarequicklite_noads");
        } else {
            Toast.makeText(this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
        }

        try {
            CrashUtils.setLog("click Remove ad");
            Answers.getInstance().logCustom(new CustomEvent("Click Options")
                    .putCustomAttribute("Select Share", "click Remove ad"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the share_ad_close view into close_ad, centered with 10 dp side margins. While ads
     * show, a tap starts payforad; otherwise the holder is hidden. After a purchase, isIsshowad is
     * set false before this runs again, so that second call takes the hiding branch.
     */
    private void showadbt() {
        close_ad = (FrameLayout) findViewById(R.id.close_ad);
        View image = ((LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.share_ad_close, null);
        FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layout.gravity = Gravity.CENTER;
        layout.setMargins(ScreenInfoUtil.dip2px(ShareActivity.this, 10), ScreenInfoUtil.dip2px(ShareActivity.this, 0), ScreenInfoUtil.dip2px(ShareActivity.this, 10), ScreenInfoUtil.dip2px(ShareActivity.this, 0));
        close_ad.addView(image, layout);
        KLog.e(SquareQuickApplication.isIsshowad());
        if (SquareQuickApplication.isIsshowad()) {
            close_ad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    payforad();
                }
            });
        } else {
            close_ad.setVisibility(View.GONE);
        }
    }

    /**
     * Binds the share buttons, the save row, the preview button and the path label, and sends all
     * their clicks to onClick. It also builds the preview image: the compressed result in single
     * mode, a stacked thumbnail from drawPhoto in multi mode.
     */
    private void init() {
        ToIns = (ImageView) findViewById(R.id.share_to_ins);
        ToIns.setOnClickListener(this);

        ToWhats = (ImageView) findViewById(R.id.share_to_whats);
        ToWhats.setOnClickListener(this);

        ToFace = (ImageView) findViewById(R.id.share_to_facebook);
        ToFace.setOnClickListener(this);

        ToMess = (ImageView) findViewById(R.id.share_to_message);
        ToMess.setOnClickListener(this);

        ToMore = (ImageView) findViewById(R.id.share_to_other);
        ToMore.setOnClickListener(this);

        Save_img = (ImageView) findViewById(R.id.save_image);
        Save_img.setOnClickListener(this);

        SaveToGallery = (RelativeLayout) findViewById(R.id.save_rl);
        SaveToGallery.setOnClickListener(this);

        search = (ImageView) findViewById(R.id.save_image_mask);
        pathtv = (TextView) findViewById(R.id.pathtv);
        pathtv.setTypeface(SquareQuickApplication.TextFont);
        search.setOnClickListener(this);

        // Multi mode hides the message, WhatsApp, Facebook and other rows, because their share
        // methods take the single resultBitmap.
        if (isMultiTemp) {
            findViewById(R.id.message_share_ll).setVisibility(View.GONE);
            findViewById(R.id.whats_share_ll).setVisibility(View.GONE);
            findViewById(R.id.facebook_share_ll).setVisibility(View.GONE);
            findViewById(R.id.other_share_ll).setVisibility(View.GONE);
        }

        ClickStyle.setClickStyle(ToIns);
        ClickStyle.setClickStyle(ToWhats);
        ClickStyle.setClickStyle(ToFace);
        ClickStyle.setClickStyle(ToMess);
        ClickStyle.setClickStyle(ToMore);
        ClickStyle.setClickStyle(SaveToGallery);
        ClickStyle.setClickStyle(Save_img);
        // The result is compressed to JPEG at quality 50 and Glide decodes the bytes scaled to 304
        // by 280 dp, which keeps the preview smaller than the full bitmap. On any exception it
        // falls back to setting the full bitmap directly, and if that also fails it logs and shows
        // a toast.
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            try {
                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                resultBitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
                byte[] byteArray = baos.toByteArray();
                int width = ScreenInfoUtil.dip2px(this, 304);
                int height = ScreenInfoUtil.dip2px(this, 280);
                Glide.with(this).load(byteArray).override(width, height).into(Save_img);
                KLog.e("byte overd");
            } catch (Exception e) {
                e.printStackTrace();
                CrashUtils.setLog("shareBitmap error");
                Answers.getInstance().logCustom(new CustomEvent("Error").putCustomAttribute("shareBitmap", "error"));
                try {
                    Save_img.setImageBitmap(resultBitmap);
                } catch (Exception e1) {
                    CrashUtils.setLog("shareBitmap error");
                    Answers.getInstance().logCustom(new CustomEvent("Error").putCustomAttribute("saveImage", "error"));
                    Toast.makeText(ShareActivity.this, "there are some error occured ", Toast.LENGTH_SHORT).show();
                    return;
                }
            }
        }


        // Multi mode shows the 200-pixel thumbnail from drawPhoto, scaled to 90 by 90 dp; an empty
        // list returns here.
        if (resultBitmapList != null && isMultiTemp) {
            if (resultBitmapList.size() == 0) {
                return;
            }
            Bitmap bitmap = drawPhoto();
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 50, baos);
            byte[] byteArray = baos.toByteArray();
            int width = ScreenInfoUtil.dip2px(this, 90);
            int height = ScreenInfoUtil.dip2px(this, 90);
            Glide.with(this).load(byteArray).override(width, height).into(Save_img);
        }
        // The ad holder and the progress bar are looked up last.
        nativeView = (FrameLayout) findViewById(R.id.ad_view);
        loadpro = (ProgressBar) findViewById(R.id.loadpro);

    }


    /**
     * Draws a 200 by 200 RGB_565 thumbnail on white: a square from 20 to 170, a second from 10 to
     * 160 over it, then the first image scaled into 0 to 150, so each layer sits 10 pixels up and
     * left of the one below. A null first image leaves only the two squares; an exception shows an
     * error toast.
     */
    private Bitmap drawPhoto() {
        Paint bitmapPaint = new Paint();
        bitmapPaint.setAntiAlias(true);
        bitmapPaint.setStyle(Paint.Style.FILL_AND_STROKE);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);


        canvas.drawColor(Color.WHITE);
        bitmapPaint.setColor(0xffE3E3E3);
        canvas.drawRect(20, 20, 170, 170, bitmapPaint);

        bitmapPaint.setColor(0xffF4F4F4);
        canvas.drawRect(10, 10, 160, 160, bitmapPaint);
        try {
            if (resultBitmapList.get(0) != null) {
                canvas.drawBitmap(resultBitmapList.get(0), null, new RectF(0, 0, 150, 150), bitmapPaint);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dotoast(R.string.errortoast);
        }

        return bitmap;

    }


    /**
     * Shows the string after one second through the handler, using the application context rather
     * than the activity.
     */
    private void dotoast(final int resId) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    KLog.e();

                    Toast.makeText(SquareQuickApplication.context, resId, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 1000);
    }

    private void dotoast(final String toast) {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {

                    KLog.e();
                    Toast.makeText(SquareQuickApplication.context, toast, Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 100);
    }

    /**
     * On the first call ever for the key "rate_native", the rate prompt is limited to one showing
     * and its result kept in mIfRate. When no prompt is shown, an interstitial load is scheduled
     * one second later.
     */
    private void RateOrAd() {
        if (isFirst("rate_native")) {
            RateAgent.setLimit(1);
            mIfRate = RateAgent.active(this, new Feedback() {
                @Override
                public void startFeedback() {
                    SetingActivity.toMailFeedback(ShareActivity.this);
                }
            });
        }

        if (!mIfRate) {

            KLog.e();
            try {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The purchase flag is read again when the delayed task runs, so a
                        // purchase finished within that second stops the load.
                        if (!UtilsShared.getBoolean(SquareQuickApplication.context, UtilsShared.SettingField.ISBUY_AD, false)) {
                            Ad_InterstitiaManager.getManager().loadGoogelInterstitialAd();
                        }
                    }
                }, 1_000);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Share icons are reloaded through Glide on each start. While ads show, both billing listeners
     * are created once per instance, and the billing helper is rebuilt each start because onStop
     * ends its connection.
     */
    @Override
    protected void onStart() {
        super.onStart();

        Glide.with(this).load(R.drawable.facebook_img).into(ToFace);
        Glide.with(this).load(R.drawable.what_img).into(ToWhats);
        Glide.with(this).load(R.drawable.other_img).into(ToMore);
        Glide.with(this).load(R.drawable.ins_img).into(ToIns);
        Glide.with(this).load(R.drawable.message_img).into(ToMess);

        if (SquareQuickApplication.isIsshowad()) {
            if (mOnPurchaseFinishedListener == null) {
                mOnPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
                    @Override
                    public void onPurchaseSuccess(List<Purchase> purchases) {
                        KLog.e("PurchaseSuccess");
                        // Order: ads are marked hidden, the toast is scheduled, the purchase is
                        // stored, then showadbt sees the cleared flag and hides the button, and
                        // refushAd reads the stored flag to show the paid background.
                        AdshowHelp.ishidead(purchases);
                        SquareQuickApplication.setIsshowad(false);
                        dotoast(R.string.forgooglebuyok);
                        UtilsShared.setBoolean(SquareQuickApplication.context, UtilsShared.SettingField.ISBUY_AD, true);
                        showadbt();
                        refushAd();
                    }

                    @Override
                    public void onPurchaseFail(int responseCode) {
                        KLog.e("PurchaseFail" + responseCode);
                        // Each handled response code shows its own string; any other code is only
                        // logged.
                        switch (responseCode) {
                            case 7://已经拥有的
                                dotoast(R.string.forgooglebuy_item_already_owned);
                                break;
                            case 4://无法购买
                                dotoast(R.string.forgooglebuy_item_unavailable);
                                break;
                            case 5://内购开发者错误
                                dotoast(R.string.forgooglebuy_developer_error);
                                break;
                            case 3:
                                dotoast(R.string.forgooglebuy_billing_unavailable);
                                break;
                        }
                    }

                    @Override
                    public void onPurchaseError() {
                        KLog.e("PurchaseError");
                        dotoast(R.string.forgoogleerrortoast);
                    }
                };
            }

            if (mOnStartSetupFinishedListener == null) {
                mOnStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
                    @Override
                    public void onSetupSuccess() {
                        KLog.e("SetupSuccess");
                    }

                    @Override
                    public void onSetupFail(int code) {
                        KLog.e("onSetupFail  responseCode==" + code);
                    }

                    @Override
                    public void onSetupError() {
                        KLog.e("SetupError");
                    }
                };
            }

            googleBillingUtil = GoogleBillingUtil.getInstance()
                    .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)// 配置商品购买回调接口
                    .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                    .build();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdView != null) {
            mAdView.resume();
        }
        // Runs on each resume, so a purchase or subscription made elsewhere shows once the user
        // returns.
        refushAd();
        hideBottomUIMenu();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mAdView != null) {
            mAdView.pause();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        KLog.e();
        // Closes the billing connection that onStart builds again on the next start.
        if (googleBillingUtil != null) {
            GoogleBillingUtil.endConnection();
        }
    }

    @Override
    public void onDestroy() {
        // Clip history is saved before super.onDestroy while the activity context is still usable.
        saveClipHistoryToNative();
        super.onDestroy();
        if (minterstitialAd != null) {
            minterstitialAd = null;
        }
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            resultBitmap = null;
        }
        if (googleBillingUtil != null) {
            GoogleBillingUtil.endConnection();
        }
        if (handler != null) {
            // Removing every queued callback stops the delayed auto-save and pending toasts; the
            // handler is then null until a late save callback rebuilds it.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        if (mAdView != null) {
            mAdView.destroy();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Saves the single result image. If the bitmap is null or recycled, it is reloaded from
     * BitmapIoCache under the same key onCreate uses. Results arrive through SaveDoneListener and
     * are posted to the handler before any view is touched; a save that ends after the screen is
     * destroyed touches nothing.
     */
    public void toSaveImage() {
        if (resultBitmap == null || resultBitmap.isRecycled()) {
            resultBitmap = BitmapIoCache.getBitmapFromRGB("result_square_quick.jpg");
        }
        SaveToSD.saveImage(ShareActivity.this, resultBitmap, SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
            @Override
            public void onSavingException(final Exception ex) {

                try {
                    CrashUtils.setLog("saveerror");
                    Answers.getInstance().logCustom(new CustomEvent("Error").putCustomAttribute("saveerror", ex.getMessage()));
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // After onDestroy the handler is null; it is rebuilt so the post below can still
                // run.
                if (handler == null) {
                    resethandler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the save button try again, since ShareImagePath
                        // is still empty after a failure.
                        saving = false;
                        loadpro.setVisibility(View.GONE);
                        dotoast(R.string.warning_failed_save);
                    }
                });
            }

            @Override
            public void onSaveDone(final String bitmapPath, Uri uri) {
                if (handler == null) {
                    resethandler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        // Setting ShareImagePath makes the save button stop saving and lets the
                        // preview button open the file.
                        shareUri = Uri.fromFile(new File(bitmapPath));

                        ShareImagePath = bitmapPath;
                        findViewById(R.id.save_back_home).setVisibility(View.VISIBLE);

                        loadpro.setVisibility(View.GONE);

                        // RateOrAd runs first, then setsavebt shows the one-time toast and reveals
                        // the preview button and its label.
                        RateOrAd();
                        setsavebt();
                        Save_img.setAlpha(1f);
                        pathtv.setText("Saved to " + ShareImagePath);
                        pathtv.requestFocus();

                    }
                });
            }
        });
    }

    /**
     * Saves the multi-image set one file at a time. Each successful save posts the next index to
     * the handler, so files are written in index order and ShareImagePathList matches share0,
     * share1, and so on. Reaching index == size runs the completion block once, unless the screen
     * is destroyed by then. A save error only shows a toast and never calls the next index, so
     * later images and the completion block do not run.
     */
    public void toSaveImages(final int index) {
        // Completion block, reached when index equals the list size; with three images it runs
        // after index 2 saves and posts index 3.
        if (index >= resultBitmapList.size()) {
            if (isDestroyed()) {
                return;
            }
            findViewById(R.id.save_back_home).setVisibility(View.VISIBLE);
            loadpro.setVisibility(View.GONE);
            search.setVisibility(View.VISIBLE);
            findViewById(R.id.save_image_word).setVisibility(View.VISIBLE);
            pathtv.setSelected(false);
            pathtv.setText(R.string.save_completed);
            Save_img.setAlpha(1f);
            RateOrAd();
            setsavebt();
            return;
        }
        SaveToSD.saveImage(ShareActivity.this, resultBitmapList.get(index), SaveDIR.PICTURESAPPDIR, Bitmap.CompressFormat.JPEG, new SaveDoneListener() {
            @Override
            public void onSavingException(final Exception ex) {

                try {
                    CrashUtils.setLog("saveerror");
                    Answers.getInstance().logCustom(new CustomEvent("Error").putCustomAttribute("saveerror", ex.getMessage()));
                } catch (Exception e) {

                    e.printStackTrace();
                }

                // Rebuilds the handler after onDestroy so the failure still reaches the main
                // thread.
                if (handler == null) {
                    resethandler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing the flag lets the save button resume from
                        // ShareImagePathList.size().
                        saving = false;
                        dotoast(R.string.warning_failed_save);
                    }
                });
            }

            @Override
            public void onSaveDone(final String bitmapPath, Uri shareUri) {
                if (handler == null) {
                    resethandler();
                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The path is added before the next index is started. If share0 and share1
                        // save and share2 fails, the list holds two paths and a retry resumes at
                        // index 2.
                        ShareImagePathList.add(bitmapPath);
                        toSaveImages(index + 1);

                    }
                });
            }
        });
    }

    /**
     * Bound to the main looper, so posted work runs on the UI thread whichever thread delivered
     * the save callback.
     */
    private void resethandler() {
        handler = new Handler(Looper.getMainLooper());
    }

    /**
     * Opens ShareCopyDialog with the given tag and hands it this activity so it can call back into
     * the share methods.
     */
    public void showCopyDialog(final String tag) {

        ShareCopyDialog dialog = new ShareCopyDialog(ShareActivity.this, R.style.MyDialog, tag);
        dialog.setShareActivity(this);
        dialog.show();

    }

    public void toInsImage() {
        // Shares resultBitmap through ShareToInstagram with its flag set to true.
        ShareToInstagram.shareImage(this, resultBitmap, true);

    }

    public void toMoreImage() {
        ShareToNoTagApp.shareImage(this, resultBitmap);
    }

    public void toFaceBookImage() {
        ShareToFacebook.shareImage(this, resultBitmap);
    }

    public void toMessageImage() {
        ShareToFacebook.shareImageToMessageFromBitmap(this, resultBitmap);
    }

    public void toTwitterImage() {
        // Twitter, Snapchat and WhatsApp all go through ShareToApp with the target package, the
        // "sharetw" label and the default share tag.
        ShareToApp.shareImage(this, OtherAppPackages.twitterPackage, "sharetw", ShareTag.getDefaultTag(this), resultBitmap);

    }

    public void toSnap() {
        ShareToApp.shareImage(this, OtherAppPackages.snapchatPackage, "sharetw", ShareTag.getDefaultTag(this), resultBitmap);
    }

    public void toMailImage() {
        ShareToMail.shareImage(this, resultBitmap);
    }

    public void toWhatsApp() {
        ShareToApp.shareImage(this, OtherAppPackages.whatsappPackage, "sharetw", ShareTag.getDefaultTag(this), resultBitmap);
    }

    /**
     * Stores SquareQuickApplication.clipHistoryList under keys "0", "1", and so on in the "clip"
     * preferences. A three-entry list is stored under "0", "1" and "2".
     */
    private void saveClipHistoryToNative() {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < SquareQuickApplication.clipHistoryList.size(); i++) {
            map.put(String.valueOf(i), SquareQuickApplication.clipHistoryList.get(i));
        }
        PreferencesUtil.save(ShareActivity.this, "clip", map);
    }

    /**
     * Back closes an open clip history layout with a 200 ms fade, removes it once the fade ends,
     * and saves the history; without that layout, back finishes the screen. super is never called,
     * and false is returned for every key.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (clipHistoryLayout != null) {
                Animation alpha = new AlphaAnimation(1f, 0f);
                alpha.setDuration(200);
                clipHistoryLayout.startAnimation(alpha);
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        rootView.removeView(clipHistoryLayout);
                        clipHistoryLayout = null;
                    }
                }, 200);

                saveClipHistoryToNative();
            } else {
                minterstitialAd = null;
                finish();
            }
        }
        return false;
    }

    private void addFirst(String key) {
        PreferencesUtil.save(ShareActivity.this,
                RATEFIRST, key, RATEFIRST);
    }

    /**
     * Returns true only the first time a key is checked: it stores "first" under the key in the
     * "first" preferences, so every later check, even in later launches, finds the marker and
     * returns false.
     */
    private boolean isFirst(String key) {
        if (RATEFIRST.equals(PreferencesUtil.get(ShareActivity.this,
                RATEFIRST, key))) {
            return false;
        }
        addFirst(key);
        return true;
    }

    /**
     * The install check is for Instagram, and the only call passes the Instagram package. When it
     * is installed its launch intent starts; otherwise the site opens in a browser. Any exception
     * shows an error toast.
     */
    private void oPenOtherAPP(String packageName) {
        boolean result = ShareOtherApp.isInstagramInstall(this);
        try {
            if (result) {
                Intent insta = getPackageManager().getLaunchIntentForPackage(packageName);
                startActivity(insta);
            } else {
                Uri uri = Uri.parse("https://www.instagram.com/");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
            }
        } catch (Exception e) {
            e.printStackTrace();
            dotoast(R.string.errortoast);
        }

    }

    /**
     * Routes each click by view id. Share taps run the matching share method and log the tap to
     * Answers and CrashUtils, and all but Instagram also record the target in maps.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.share_to_ins) {//instagram
            // Multi mode only opens the app, because the share methods send the single
            // resultBitmap.
            if (isMultiTemp) {
                oPenOtherAPP(OtherAppPackages.instagramPackage);
            } else {
                toInsImage();
            }

            try {
                CrashUtils.setLog("click Instagram");
                Answers.getInstance().logCustom(new CustomEvent("Click Options")
                        .putCustomAttribute("Select Share", "click Instagram"));
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (id == R.id.share_to_facebook) {//facebook

            toFaceBookImage();

            try {
                CrashUtils.setLog("click Facebook");
                Answers.getInstance().logCustom(new CustomEvent("Click Options")
                        .putCustomAttribute("Select Share", "click Facebook"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            maps.put("share", "_Facebook");

        } else if (id == R.id.share_to_other) {

            toMoreImage();
            try {
                CrashUtils.setLog("click More");
                Answers.getInstance().logCustom(new CustomEvent("Click Options")
                        .putCustomAttribute("Select Share", "click More"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            maps.put("share", "_More");

        } else if (id == R.id.share_to_whats) {

            toWhatsApp();
            try {
                CrashUtils.setLog("click WhatsApp");
                Answers.getInstance().logCustom(new CustomEvent("Click Options")
                        .putCustomAttribute("Select Share", "click WhatsApp"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            maps.put("share", "_WhatsApp");
        } else if (id == R.id.share_to_message) {
            toMessageImage();
            try {
                CrashUtils.setLog("click Messenger");
                Answers.getInstance().logCustom(new CustomEvent("Click Options")
                        .putCustomAttribute("Select Share", "click Messenger"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            maps.put("share", "_Messenger");
        } else if (id == R.id.save_image_mask) {
            // Multi mode sends the whole path list under "path" with "isMutiTemp"; single mode
            // sends the one path under "shareUri". Single mode refuses while no path is saved.
            if (isMultiTemp) {
                if (resultBitmapList == null) {
                    Toast.makeText(this, "Error,Image does not exist", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, SharePhotoActivity.class);
                intent.putExtra("isMutiTemp", true);
                intent.putExtra("path", ShareImagePathList);
                startActivity(intent);
            } else {
                if (TextUtils.isEmpty(ShareImagePath)) {
                    Toast.makeText(this, "Error,Image does not exist", Toast.LENGTH_SHORT).show();
                    return;
                }
                Intent intent = new Intent(this, SharePhotoActivity.class);
                intent.putExtra("shareUri", ShareImagePath);
                startActivity(intent);
            }

        } else if (id == R.id.save_rl) {
            try {
                CrashUtils.setLog("click SaveToGallery");
                Answers.getInstance().logCustom(new CustomEvent("Click Options")
                        .putCustomAttribute("Select Share", "click SaveToGallery"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Saving runs again only while ShareImagePath is empty and no save runs or is done,
            // so only after a failed save; multi mode then goes on from the first unsaved image.
            if (TextUtils.isEmpty(ShareImagePath) && !saving) {
                saving = true;

                if (isMultiTemp) {
                    if (resultBitmapList == null) {
                        resultBitmapList = new ArrayList<>();
                        for (int i = 0; i < num; i++) {
                            resultBitmapList.add(BitmapIoCache.getBitmapFromRGB("share" + i));
                        }
                    }
                    // Resumes at the first unsaved index, so files already written are not saved
                    // again.
                    toSaveImages(ShareImagePathList.size());
                } else {
                    toSaveImage();
                }

            }

        }
    }


    /**
     * Once per instance, shows the saved path and reveals the preview button and its label. In
     * multi mode ShareImagePath stays empty, so this does nothing there, and toSaveImages reveals
     * those views itself.
     */
    private void setsavebt() {
        if (!TextUtils.isEmpty(ShareImagePath)&&needtoast) {
                Toast.makeText(ShareActivity.this, "Saved in " + ShareImagePath, Toast.LENGTH_SHORT).show();
                needtoast=false;
            search.setVisibility(View.VISIBLE);
            findViewById(R.id.save_image_word).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Returns the bitmap's memory size in bytes, or 0 for null or recycled. From KITKAT it uses
     * the allocation size, which can exceed the pixel data for a reused bitmap. Before
     * HONEYCOMB_MR1 it multiplies row bytes by height: a 200 by 200 RGB_565 bitmap has 400-byte
     * rows, giving 80,000.
     */
    public static int getBitmapSize(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return 0;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return bitmap.getAllocationByteCount();
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR1) {
            return bitmap.getByteCount();
        }
        return bitmap.getRowBytes() * bitmap.getHeight();
    }


    /**
     * False for a null context or when there is no active network; otherwise it reports whether
     * the active network is available.
     */
    public static boolean isNetworkConnected(Context context) {
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mNetworkInfo = mConnectivityManager.getActiveNetworkInfo();
            if (mNetworkInfo != null) {
                return mNetworkInfo.isAvailable();
            }
        }
        return false;
    }

    /**
     * Switches the screen between its free and paid looks. Without a stored purchase or
     * subscription, the paid background is hidden and the free one shown. Otherwise the paid
     * background is loaded through Glide with the application context, and the ad row and close
     * button are hidden. The scroll background color is the same in both.
     */
    private void refushAd() {
        if (!UtilsShared.getBoolean(SquareQuickApplication.context, UtilsShared.SettingField.ISBUY_AD, false) &&
                !SubHelp.isSub(SquareQuickApplication.context)) {
            findViewById(R.id.vip_bg).setVisibility(View.GONE);
            findViewById(R.id.novip_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.scroll).setBackgroundColor(0xfff0f0f0);

        } else {
            Glide.with(getApplicationContext()).load(R.drawable.vipbackground).into((ImageView) findViewById(R.id.vip_bg));

            findViewById(R.id.scroll).setBackgroundColor(0xfff0f0f0);
            findViewById(R.id.vip_bg).setVisibility(View.VISIBLE);
            findViewById(R.id.novip_bg).setVisibility(View.GONE);
            findViewById(R.id.ads).setVisibility(View.GONE);
            findViewById(R.id.close_ad).setVisibility(View.INVISIBLE);

        }

    }

    /**
     * Shows novip_bg with the square_adshow image; on OutOfMemoryError it requests a garbage
     * collection and loads again.
     */
    private void loadCollageQuickAd(boolean fail) {
        try {
            findViewById(R.id.novip_bg).setVisibility(View.VISIBLE);
            Glide.with(getApplicationContext()).load(R.drawable.square_adshow).into((ImageView) findViewById(R.id.novip_bg));
        } catch (OutOfMemoryError outOfMemoryError) {
            System.gc();
            loadCollageQuickAd(false);
        }
    }

    /**
     * An API level equal to SquareQuickApplication.LOLLIPOP_MR1 goes straight to the express ad. Every
     * other level tries the unified native ad first.
     */
    private void loadNativeChart() {
        if (Build.VERSION.SDK_INT == SquareQuickApplication.LOLLIPOP_MR1) {
            loadAdmobNormalAd();
        } else {
            loadNativeAdsAdvanced();

        }
    }

    /**
     * Without a connection only the placeholder shows. When the device may fail to open a WebView,
     * nothing loads. Otherwise the express ad loads with video muted. Success hides the
     * placeholder, the close button and the holder; failure hides and destroys the ad view and
     * shows the placeholder.
     */
    protected void loadAdmobNormalAd() {
        boolean isConnected = SysInfoUtil
                .isConnectingToInternet(SquareQuickApplication.context);
        if (isConnected) {
            if (SysInfoUtil.isWebViewMayNotOpen(ShareActivity.this)) {
                return;
            }
            try {
                nativeView.setVisibility(View.VISIBLE);
                mAdView = (NativeExpressAdView) findViewById(R.id.admob_express_ad);
                VideoOptions videoOptions = new VideoOptions.Builder()
                        .setStartMuted(true)
                        .build();
                mAdView.setVideoOptions(videoOptions);
                VideoController mVideoController = mAdView.getVideoController();

                mVideoController.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                    @Override
                    public void onVideoEnd() {
                        super.onVideoEnd();
                    }
                });

                mAdView.setVisibility(View.VISIBLE);
                mAdView.setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        findViewById(R.id.novip_bg).setVisibility(View.GONE);
                        close_ad.setVisibility(View.GONE);

                        mVideoController.hasVideoContent();
                        nativeView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        mAdView.setVisibility(View.INVISIBLE);
                        if (mAdView != null) {
                            mAdView.destroy();
                        }
                        KLog.e("onAdFailedToLoad code==========" + errorCode);
                        Log.i("ShareAdLog", "save-加载谷歌小广告失败");
                        loadCollageQuickAd(false);
                    }
                });
                mAdView.loadAd(new AdRequest.Builder().build());
            } catch (Exception e) {

            }

        } else {
            KLog.e();
                loadCollageQuickAd(false);
        }
    }

    /**
     * Initializes Mobile Ads with the "Appkey" value and loads a unified native ad with the
     * "saveNativekey" value, both from KeyManager. A loaded ad is inflated from
     * share_view_nativead and added full-width with 10 dp side margins. An ad that cannot be
     * filled, or a failed load, falls back to the express ad, so the page tries both ad types.
     */
    private void loadNativeAdsAdvanced() {
        MobileAds.initialize(this, KeyManager.getmanager().getvalue("Appkey"));
        AdLoader adLoader = new AdLoader.Builder(SquareQuickApplication.context, KeyManager.getmanager().getvalue("saveNativekey"))
                .forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                        params.leftMargin = ScreenInfoUtil.dip2px(SquareQuickApplication.context,10f);
                        params.rightMargin= ScreenInfoUtil.dip2px(SquareQuickApplication.context,10f);

                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.share_view_nativead, null);
                        boolean isok = populateUnifiedNativeAdView(unifiedNativeAd, adView);

                        if (isok) {
                            nativeView.addView(adView, params);
                        } else {
                            loadAdmobNormalAd();
                        }
                    }
                }).withAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        // Shows the close button and the holder and hides the placeholder once the
                        // native ad is in.
                        close_ad.setVisibility(View.VISIBLE);
                        findViewById(R.id.novip_bg).setVisibility(View.GONE);
                        nativeView.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onAdFailedToLoad(int errorCode) {
                        nativeView.setVisibility(View.GONE);
                        KLog.e(errorCode);
                        loadAdmobNormalAd();
                    }

                    @Override
                    public void onAdClicked() {
                        super.onAdClicked();
                    }

                    @Override
                    public void onAdClosed() {
                        super.onAdClosed();
                    }

                    @Override
                    public void onAdOpened() {
                        super.onAdOpened();
                    }

                    @Override
                    public void onAdImpression() {
                    }
                })
                .withNativeAdOptions(new NativeAdOptions.Builder()
                        .setAdChoicesPlacement(NativeAdOptions.ADCHOICES_TOP_LEFT)
                        .build())
                .build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Fills the native ad layout and returns false only when an image ad has no images, so the
     * caller can fall back. Video ads use the media view and image ads the first image. Low-memory
     * devices and KITKAT or older swap the first shimmer container for the second. A missing body
     * or call to action becomes INVISIBLE, keeping its space, while a missing icon becomes GONE.
     */
    private boolean populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        ImageView ad_img = (ImageView) adView.findViewById(R.id.ad_image);
        MediaView mediaView = (MediaView) adView.findViewById(R.id.ad_media);
        Animation animation = AnimationUtils.loadAnimation(ShareActivity.this, R.anim.share_ad);
        ad_img.startAnimation(animation);
        VideoController mVideoController = nativeAd.getVideoController();
        if (mVideoController.hasVideoContent()) {
            ad_img.setVisibility(View.GONE);
            mediaView.setVisibility(View.VISIBLE);
            adView.setMediaView(mediaView);

        } else {
            ad_img.setVisibility(View.VISIBLE);
            mediaView.setVisibility(View.GONE);
            adView.setImageView(ad_img);
            if (nativeAd.getImages().size() <= 0) {
                return false;
            }
            Drawable imageDrawable = nativeAd.getImages().get(0).getDrawable();
            ((ImageView) adView.getImageView()).setImageDrawable(imageDrawable);
        }

        if (SquareQuickApplication.isLowMemoryDevice || Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            adView.findViewById(R.id.shimmer_view_container).setVisibility(View.GONE);
            adView.findViewById(R.id.shimmer_view_container_2).setVisibility(View.VISIBLE);
        }

        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        if (nativeAd.getBody() == null) {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        } else {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        } else {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((TextView) adView.getCallToActionView()).setText(nativeAd.getCallToAction());

        }

        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, after every asset view is registered on the ad view.
        adView.setNativeAd(nativeAd);
        return true;
    }
}
