/*
 * Edits one photo on a framed canvas held by a SizeView. The photo comes from a share intent, a
 * camera extra or the intent's data URI, and onResume decodes it off the UI thread. onCropFinish
 * writes the decoded image to three BitmapIoCache entries: the working image (cacheFileName), a
 * second base (cacheFileName2) and the original (cacheOriFileName). Flip, mirror, rotate and
 * results from other screens rewrite those entries and then call clickStyle, which rebuilds the
 * bordered srcBitmap from cacheFileName. Tool-bar buttons swap panels in place of temp_bar inside
 * square_tool_bar (background lists, ratio and position, blur and mosaic sliders), and Share
 * renders the canvas for ShareActivity.
 */
package mobi.alriro.squarequick.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Utils.UtilsShared;
import midatix.github.com.diy_sticker.NewDiystickerActivity;

import com.android.liuzhuang.library.activity.AdSnowActivity;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaeger.library.StatusBarUtil;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import mobi.alriro.lib.GoogleDownloadServer.CrashUtils;
import mobi.alriro.lib.GoogleDownloadServer.Firebase;
import mobi.alriro.lib.GoogleDownloadServer.GoogleServiceUtils;
import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.activity.ScreenJudge;
import mobi.alriro.lib.ad.AdLoaderFactory;
import mobi.alriro.lib.ad.AdmobAdLoder;
import mobi.alriro.lib.bitmap.AsyncBitmapCropExecute;
import mobi.alriro.lib.bitmap.BitmapCrop;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.bitmap.OnBitmapCropListener;
import mobi.alriro.lib.instatextview.color.BcColorView;
import mobi.alriro.lib.instatextview.color.ChooseColor;
import mobi.alriro.lib.instatextview.color.SetColorView;
import mobi.alriro.lib.instatextview.edit.TextFixedView;
import mobi.alriro.lib.instatextview.resource.manager.FontManager;
import mobi.alriro.lib.instatextview.text.TextDrawer;
import mobi.alriro.lib.instatextview.textview.AndroidBug5497Workaround;
import mobi.alriro.lib.instatextview.textview.EditColorView;
import mobi.alriro.lib.instatextview.textview.InstaTextView;
import mobi.alriro.lib.instatextview.textview.SettingView;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.rate.dialog.ExitDialog;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.PreferencesUtil;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.lib.sysutillib.SysInfoUtil;
import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.newsticker.activity.StickerForNew;
import mobi.alriro.newsticker.collagelib.CollageConfig;
import mobi.alriro.newsticker.instafilter.lib.filter.cpu.normal.FastBlurFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterType;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter;
import mobi.alriro.newsticker.layout.StickerNewFragment;
import mobi.alriro.newsticker.resources.res.StickerGroupRes;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.ClickStyle;
import mobi.alriro.newsticker.util.StickerHistory;
import mobi.alriro.newsticker.util.StickerSwap;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.resource.manager.BgImageManagerNew;
import mobi.alriro.squarequick.resource.manager.BgImageManagernewList;
import mobi.alriro.squarequick.resource.res.BgGradImageRes;
import mobi.alriro.squarequick.resource.res.BgImageRes;
import mobi.alriro.squarequick.resource.res.BgResType;
import mobi.alriro.squarequick.resource.res.ScaleRes;
import mobi.alriro.squarequick.share.ShareActivity;
import mobi.alriro.squarequick.utils.AnimUtil;
import mobi.alriro.squarequick.utils.CheckGoogle;
import mobi.alriro.squarequick.view.DragSnapView;
import mobi.alriro.squarequick.view.EditTextStickerInterface;
import mobi.alriro.squarequick.view.PicViewTouch;
import mobi.alriro.squarequick.view.SeekBarView;
import mobi.alriro.squarequick.view.SizeView;
import mobi.alriro.squarequick.widget.BgListViewBar;
import mobi.alriro.squarequick.widget.BgListViewBar_inside;
import mobi.alriro.squarequick.widget.ColorSelectorLayout;
import mobi.alriro.squarequick.widget.FilpLayout;
import mobi.alriro.squarequick.widget.ScaleEditAdapter;
import mobi.alriro.squarequick.widget.SnapEditView;
import mobi.alriro.squarequick.widget.SquareScaleEditBar;
import mobi.alriro.squarequick.widget.SquareToolBar;
import mobi.alriro.squarequick.widget.adjust.AdjustBarLayoutFor200;
import mobi.alriro.squarequick.widget.adjust.ProcessDialog;
import mobi.alriro.squarequick.widget.scale.Clickpos;
import mobi.alriro.squarequick.widget.scale.PicPosView;
import mobi.alriro.squarequick.widget.scale.PicScaleView;

import nocrop.photoeditor.squarequick.R;

/**
 * Implements EditTextStickerInterface so the canvas can call editTextSticker back when a placed
 * text sticker is tapped for editing.
 */
public class TemplateSquareActivity extends FragmentActivityTemplate implements EditTextStickerInterface {
    /**
     * Filled from a string resource in onStart each time the activity becomes visible, so it
     * follows the current locale.
     */
    public static String original;
    public static final String PHOTO = "photo.jpg";
    /**
     * Refreshed from SquareQuickApplication.isIsshowad() in every onResume.
     */
    public static boolean isShowBannerAd = true;
    /**
     * Cache key for the background in place when a background panel opens; addBgBar and
     * addBgBar_inside write it before any new choice is applied.
     */
    public static final String BgBitmap = "square_bg.jpg";
    /**
     * Working image: the photo after flips, turns and adjust results but before border styling.
     * clickStyle reads it each time, so borders never stack on top of each other.
     */
    public static final String cacheFileName = "square_quick.jpg";
    /**
     * Second base image, written on first decode, by transformBases and by setFilterUnderCrop
     * (after adjust only while AdjustActivity.isfliter is set).
     */
    public static final String cacheFileName2 = "square_quick2.jpg";
    /**
     * Original decoded photo; setFilterUnderCrop reloads the canvas from it after the crop,
     * leak-light and mirror screens return, and transformBases keeps it in step with flips and
     * turns.
     */
    public static final String cacheOriFileName = "ori_square_quick.jpg";
    /**
     * Request codes for screens started with startActivityForResult. onActivityResult dispatches
     * on them, so they must stay distinct from each other and from the literal 3 used for the
     * gallery pick.
     */
    public static final int CROP_RESULT = 4096;
    /**
     * Event name under which sendmsgtofirebase logs every tool-bar click and every emoji sticker
     * name.
     */
    public static String FIREBASE_M_STICJER_EMOJI = "m_sticker_emoji";
    public static final int MIRROR_RESULT = 4915;
    public static final int LEAKLIGHT_RESULT = 4642;
    public static final int BLUR_RESULT = 5461;
    public static final int ADJUST_RESULT = 5188;
    /**
     * Cache key under which toShareFolderImage stores the rendered result before ShareActivity
     * starts.
     */
    public static final String ResultBitmapName = "result_square_quick.jpg";
    /**
     * Used only by loadNativeAdsAdvanced, together with the ad unit below.
     */
    private static final String ADMOB_APP_ID = "ca-app-pub-0000000000000000~0000000000";
    private static final String ADMOB_AD_UNIT_ID = "ca-app-pub-0000000000000000/0000000000";
    /**
     * Animated balloon image; it is shown, with its click target and word, only while the ISBUY_AD
     * setting is false.
     */
    private ImageView ad_balloon;
    private FrameLayout ad_balloon_fl;
    // The balloon's word; it shows and hides with the balloon.
    private View ad_balloon_word;
    /**
     * Image the canvas is built from; stays null when the intent carries no image, and then
     * onResume decodes nothing.
     */
    private Uri imageUri;
    /**
     * Starts equal to imageUri; a photo picked as background in the gallery replaces it, while
     * imageUri keeps pointing at the edited photo.
     */
    private Uri photoUri;
    private SquareToolBar toolBar;
    private View btnShare;
    /**
     * Main background list; built lazily by addBgBar and set back to null after it slides away.
     */
    private BgListViewBar bgBar;
    private BgListViewBar_inside bgBar_inside;
    /**
     * Inner list for one themed background group, built by addBgBar_inside and cleared by
     * hideBgBar_inside.
     */
    private BgListViewBar_inside bgBarNew;
    /**
     * Image currently on the canvas after border styling. onCropFinish, the flip, mirror and
     * rotate buttons, clickStyle and setFilterUnderCrop replace it, and the ratio and position
     * callbacks read its size.
     */
    Bitmap srcBitmap;
    /**
     * Last bitmap handed to the canvas as background, whether tiled, blurred, mosaic-based or a
     * picked photo.
     */
    private Bitmap bgBitmap;
    private Bitmap lastBimap;
    private ImageView imageView;
    private InstaTextView instaTextView;
    private FrameLayout content;
    private FrameLayout rootLayout;
    private SquareScaleEditBar scaleEditBar;
    /**
     * Canvas view that draws the photo, background, stickers and snap text and renders the final
     * bitmap.
     */
    SizeView sizeView;
    private FilpLayout filpLayout;
    private FrameLayout temp_bar;
    private RelativeLayout square_tool_bar;
    private LinearLayout adjustParent;
    private AdjustBarLayoutFor200 adjustBarLayout;
    private ColorSelectorLayout colorSelectorLayout;
    private FrameLayout collage_ad;
    private FrameLayout nativeView;
    /**
     * Set true in onCropFinish so later onResume calls reuse the cache instead of decoding the URI
     * again.
     */
    private boolean isCropedImage = false;
    /**
     * Blur slider value from 0 to 100; setBlurBackground gets it divided by 100.
     */
    int blurProgress = 50;
    /**
     * Last confirmed blur value; cancel and hideAdjustBar go back to it.
     */
    private int oldProgress = blurProgress;
    /**
     * Mosaic cell size; 1 marks that no mosaic is active, and selecting Mosaic sets it to 28.
     */
    private int mosaicProgress = 1;
    /**
     * Position of the chosen item in the main background list; comparing it with the previous
     * value lets a second tap on Blur or Mosaic open the slider.
     */
    private int selectedBg = 0;
    /**
     * Count from 2 to 6 that the D-Blur slider sets; cancel returns it to 2.
     */
    private int blurCount = 2;
    private boolean isAdjustFilter = false;
    private StickerTypeEnum typeEnum = StickerTypeEnum.EMOJI;
    /**
     * Last chosen position in the scale edit bar; restored when that bar is rebuilt.
     */
    private int scalePos = 0;
    /**
     * addBgBar attaches the background manager and photo to a new list only while this is -1.
     */
    private int colorPos = -1;
    /**
     * clickAdjust is reached from a repeated Blur or Mosaic tap only while this is not -1.
     */
    private int imagePos = 2;
    private boolean isFirstLoad = true;
    private int MaxShowWidth = 0;
    private int MaxShowHeight = 0;
    /**
     * Current border style; the style button steps through StyleMode in declaration order.
     */
    private StyleMode styleMode = StyleMode.noneBorder;
    private BlurMode blurMode = BlurMode.Blur_0;
    private GPUFilterType filterType = GPUFilterType.NOFILTER;
    /**
     * When equal to 180, clickStyle mirrors the cached image before adding the border.
     */
    private int rotate;
    /**
     * Main-thread handler; UI work from decode callbacks and layout-dependent steps is posted
     * through it.
     */
    Handler handler = new Handler();
    /**
     * Read by clickStyle: when true the canvas is recentred before the image is replaced.
     */
    private boolean isRotate;
    private boolean mirrorFlag;
    BgImageRes bgRes;
    /**
     * onStart runs the Google check only on the first start of this instance.
     */
    private boolean isFirstIn = true;
    /**
     * True while a background list slides out; onKeyDown ignores Back during that time.
     */
    private boolean isAnimation = false;
    AdmobAdLoder adLoader;
    /**
     * Background resource in place when a background list was opened.
     */
    private BgImageRes oldRes;
    /**
     * Set when ShareActivity is started; onResume clears it.
     */
    private boolean isShareed;
    private AlphaAnimation mHideAnimation;
    private AlphaAnimation mShowAnimation;

    private PicPosView posView;
    private PicScaleView scaleView;
    private Clickpos clickpos;
    /**
     * Width and height of the first decoded image; -1 until onCropFinish records them once.
     */
    private int imgwidth = -1;
    private int imgheight = -1;
    ProcessDialog pdialog;

    /**
     * Set true one second after the sticker screen is started.
     */
    public boolean opensticker = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window background and, on notched screens, the status bar use the same main colour.
        getWindow().setBackgroundDrawableResource(R.color.main_color);
        if (ScreenJudge.hasNotchScreen(this)) {
            StatusBarUtil.setColor(TemplateSquareActivity.this, getResources().getColor(R.color.main_color), 0);
        }
        setContentView(R.layout.activity_template_square);

        // On Lollipop and later the navigation bar is painted black.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            getWindow().setNavigationBarColor(Color.BLACK);

        // Picks the image from one of three sources: an ACTION_SEND stream with an image MIME
        // type, a "uri" string extra when "is_camera" is set, or the intent's data string.
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if (type.startsWith("image/")) {
                imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // A share without a stream shows a warning and calls finish; finish does not
                // return, so the rest of onCreate still runs with imageUri null.
                if (imageUri == null) {
                    Toast.makeText(this, R.string.warning_no_image, Toast.LENGTH_LONG).show();
                    finish();
                }
            }
        } else if (intent.getBooleanExtra("is_camera", false)) {
            imageUri = Uri.parse(intent.getStringExtra("uri"));
        } else {
            if (intent != null) {
                String sourcePath = intent.getDataString();
                KLog.e(sourcePath);
                if (sourcePath != null) {
                    imageUri = Uri.parse(sourcePath);
                }
            }
        }

        // Both URIs point at the same image until a photo background is picked.
        photoUri = imageUri;
        iniView();
        GoogleServiceUtils.context = this;
        // Resets the shared ratio selection; clickScaleEdit compares it against 0 to decide
        // whether to restore the square layout.
        PicScaleView.selpos = 0;
        // The background names (White, Blur, Mosaic and others) that addBgBar compares against are
        // filled here when they are still unset.
        if (GalleryActivity.White == null) {
            GalleryActivity.initLanguage(this);
        }
    }


    private void iniView() {
        // Applied before any views are looked up so the layout can react to the soft keyboard
        // during text editing.
        AndroidBug5497Workaround.assistActivity(this);
        content = (FrameLayout) findViewById(R.id.content_layout);
        rootLayout = (FrameLayout) findViewById(R.id.root_layout);
        sizeView = (SizeView) findViewById(R.id.size_view);
        sizeView.setTextStickerInterface(this);
        temp_bar = (FrameLayout) findViewById(R.id.temp_bar);
        square_tool_bar = (RelativeLayout) findViewById(R.id.square_tool_bar);
        adjustParent = (LinearLayout) findViewById(R.id.adjust_parent);
        collage_ad = (FrameLayout) findViewById(R.id.collage_ad);
        nativeView = findViewById(R.id.admob_ad);
        // The tool bar is built in code and hosted in temp_bar, which panels replace and later
        // re-add to square_tool_bar.
        toolBar = new SquareToolBar(this);
        temp_bar.addView(toolBar);
        ad_balloon = findViewById(R.id.ad_balloon);
        ad_balloon_fl = findViewById(R.id.ad_balloon_fl);
        ad_balloon_word = findViewById(R.id.ad_balloon_word);

        // Preference false means no purchase: the balloon shows and its frame animation starts.
        // The drawable set just below must be an AnimationDrawable, or the cast throws.
        boolean isbuy = UtilsShared.getBoolean(this, UtilsShared.SettingField.ISBUY_AD, false);
        if (!isbuy) {
            ad_balloon.setVisibility(View.VISIBLE);
            ad_balloon_word.setVisibility(View.VISIBLE);
            ad_balloon.setImageResource(R.drawable.custom_drawable_mode_ad_temp);
            AnimationDrawable animationDrawable = (AnimationDrawable) ad_balloon.getDrawable();
            animationDrawable.start();
            // Tapping the balloon opens AdSnowActivity with an app key, a key from KeyManager and
            // a translucent background colour, with a fade transition.
            ad_balloon_fl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getApplicationContext(), AdSnowActivity.class);
                    intent.putExtra(AdSnowActivity.appkey, "ca-app-pub-0000000000000000~0000000001");
                    intent.putExtra(AdSnowActivity.adkey, KeyManager.getmanager().getvalue("giftkey_temp"));
                    intent.putExtra(AdSnowActivity.color, "#80000000");
                    startActivity(intent);
                    overridePendingTransition(R.anim.alp_in, R.anim.alp_out);
                }
            });
        } else {
            ad_balloon.setVisibility(View.INVISIBLE);
            ad_balloon_word.setVisibility(View.INVISIBLE);
        }


        // Ratio button: the canvas receives content's size in a posted runnable, so it reads the
        // size after layout, then the ratio panel opens.
        toolBar.setAdjustScaleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_1scale));
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sizeView.setParentSize(content.getWidth(), content.getHeight());
                    }
                });
                openpicscale();
                try {
                    setfabric("Ratio Event");
                    CrashUtils.setLog("Ratio Event");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Template"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Background button clears the tool-bar selection and slides in the main background list.
        toolBar.setadjustBgButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_4background));
                toolBar.setAllSelectedFalse();
                addBgBar();
                setfabric("background Event");
            }
        });
        // Mirror button opens MirrorActivity; its result is handled under MIRROR_RESULT.
        toolBar.setAdjustdomirrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.mirror));
                toolBar.setAllSelectedFalse();
                showmirror();
                setfabric("mirror Event");
            }
        });
        toolBar.setAdjustleaklightButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_7leaklight));
                toolBar.setAllSelectedFalse();
                openleaklight();
                setfabric("Leaklight Event");
            }
        });
        // Filter and adjust buttons open the same AdjustActivity with a different TYPE extra; both
        // return under ADJUST_RESULT.
        toolBar.setAdjustFilterButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_6filter));
                openadjust(AdjustActivity.OPENTYPEFILTER);
                try {
                    setfabric("Filter Event");
                    CrashUtils.setLog("Filter");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Filter"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The DIY sticker screen is started from a posted runnable; onActivityResult adds the
        // returned paths as stickers.
        toolBar.setDiyStickerButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.this.handler.post(new Runnable() {
                    @Override
                    public void run() {
                        TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_9diysticker));
                        Intent intent = new Intent(getApplicationContext(), NewDiystickerActivity.class);
                        startActivityForResult(intent, NewDiystickerActivity.REQUESTDIYSTICKER);
                        overridePendingTransition(R.anim.up_show_anim_quick, R.anim.up_show_anim_quick);
                    }
                });
            }
        });
        toolBar.setAdjustadjustButtonCliclListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_15adjust));
                openadjust(AdjustActivity.OPENTYPEADJUST);
                try {
                    setfabric("Adjust Event");
                    CrashUtils.setLog("Adjust");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Adjust"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Advances the border style by one in declaration order and wraps: whiteBorder (ordinal 3)
        // goes to gradientBorder (4), and gradientBorder, the last of five, goes back to
        // noneBorder.
        toolBar.setAdjustStyleButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_3border));
                try {
                    int pos = styleMode.ordinal();
                    if (pos < StyleMode.values().length - 1) {
                        styleMode = StyleMode.values()[pos + 1];
                    } else {
                        styleMode = StyleMode.noneBorder;
                    }
                    // Clearing isRotate keeps clickStyle from recentring the canvas on a style
                    // change.
                    isRotate = false;
                    clickStyle();
                    setfabric("Border Event");
                    CrashUtils.setLog("Border");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Border"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        toolBar.setAdjustStickerButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_8sticker));

                // Same posted sizing as the ratio button, so the canvas knows content's size
                // before stickers come back.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        sizeView.setParentSize(content.getWidth(), content.getHeight());
                    }
                });
                StickerForNew.isshowad = SquareQuickApplication.isIsshowad();
                Intent intent = new Intent(TemplateSquareActivity.this, StickerForNew.class);
                startActivityForResult(intent, StickerForNew.STICKER_RESULT);
                // Marks that doSticker in onStart must pull the chosen stickers when the sticker
                // screen returns.
                addStascker = true;
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KLog.e("opensticker=true");
                        opensticker = true;
                    }
                }, 1000);

                try {
                    setfabric("Sticker Event");
                    CrashUtils.setLog("Sticker");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Sticker"));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        toolBar.setAdjustSnapButtonCliclListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_11snap));
                    setfabric("Snap Event");
                    CrashUtils.setLog("Snap");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Snap"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Passing null opens the snap editor for new text rather than an existing line.
                clickSnap(null);
            }
        });
        toolBar.setAdjustTextButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_10font));
                try {
                    setfabric("Text Event");
                    CrashUtils.setLog("Text");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Text"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Opens the text editor over the canvas.
                clickWatermark();
            }
        });
        toolBar.setAdjustCropButtonCliclListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_2clip));
                opencrop();

            }
        });
        toolBar.setAdjustFlipButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_12flip));

                // Toggles the flip icon, then mirrors the working image left to right with
                // scale(-1, 1). createBitmap shifts the result back into bounds, so the size stays
                // the same.
                toolBar.setFlipSelected(!toolBar.getFilpSelected());
                Bitmap bitmap = BitmapIoCache.getBitmapFromRGB(TemplateSquareActivity.cacheFileName);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix matrix = new Matrix();
                    matrix.postScale(-1, 1);
                    // The same matrix goes to the original and second base, so later crop or
                    // filter results keep the flip.
                    transformBases(matrix);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap = null;
                    }
                    srcBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    // The flipped image replaces the working cache, and clickStyle, reached
                    // through setFilter, rebuilds the border from it after the current event.
                    BitmapIoCache.putRGB(TemplateSquareActivity.cacheFileName, srcBitmap);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            isRotate = false;
                            setFilter(false);
                        }
                    });

                }
                // Requests a collection after a full-size bitmap was copied; nothing here depends
                // on it.
                if (bitmap != null && !bitmap.isRecycled()) {
                    System.gc();
                }

                try {
                    setfabric("Flip Event");
                    CrashUtils.setLog("Flip");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Flip"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        toolBar.setAdjustMirrorButtonClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_13mirror));

                Bitmap bitmap = BitmapIoCache.getBitmapFromRGB(TemplateSquareActivity.cacheFileName);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix matrix = new Matrix();
                    // Flips top to bottom with scale(1, -1); the icon state is toggled after the
                    // image work.
                    matrix.postScale(1, -1);
                    transformBases(matrix);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap = null;
                    }
                    srcBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    BitmapIoCache.putRGB(TemplateSquareActivity.cacheFileName, srcBitmap);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            isRotate = false;
                            setFilter(false);
                        }
                    });

                }
                if (bitmap != null && !bitmap.isRecycled()) {
                    System.gc();
                }
                toolBar.setMirrorSelected(!toolBar.getMirrorSelected());

                try {
                    setfabric("Mirror Event");
                    CrashUtils.setLog("Mirror");
                    Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Mirror"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        toolBar.setAdjustRotateButtonClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TemplateSquareActivity.sendmsgtofirebase(getString(R.string.bottom_14roate));

                Bitmap bitmap = BitmapIoCache.getBitmapFromRGB(TemplateSquareActivity.cacheFileName);
                if (bitmap != null && !bitmap.isRecycled()) {
                    Matrix matrix = new Matrix();
                    // Turns 90 degrees about the centre. createBitmap swaps the sides, so an
                    // 800x600 image becomes 600x800; the new height later places the snap text.
                    matrix.postRotate(90, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
                    transformBases(matrix);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap = null;
                    }
                    srcBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
                    BitmapIoCache.putRGB(TemplateSquareActivity.cacheFileName, srcBitmap);
                    handler.post(new Runnable() {

                        @Override
                        public void run() {
                            // isRotate true makes clickStyle recentre the canvas, which the
                            // swapped sides need; setSnapCenter then gets the rotated height.
                            isRotate = true;
                            setFilter(true);
                            sizeView.setSnapCenter(srcBitmap.getHeight());

                            try {
                                setfabric("90 degrees Event");
                                CrashUtils.setLog("90 degrees ");
                                Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Rotate"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

                if (bitmap != null && !bitmap.isRecycled()) {
                    System.gc();
                }


            }
        });

        // Each centring event shows the mask and hides it again 500 ms later.
        sizeView.setOnCenterListener(new PicViewTouch.OnCenterListener() {
            @Override
            public void centerListener() {
                if (sizeView != null) {
                    sizeView.showMaskView();
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            sizeView.hideMaskView();
                        }
                    }, 500);
                }
            }
        });

        // Double-tapping snap text opens the editor for that line; removeSnap does nothing here.
        sizeView.setSnapListener(new DragSnapView.SnapListener() {
            @Override
            public void doubleClick(TextView view) {
                clickSnap(view);
            }

            @Override
            public void removeSnap() {
            }
        });

        // The canvas starts as a square the width of the screen on both sides.
        sizeView.setLayout(ScreenInfoUtil.screenWidth(this), ScreenInfoUtil.screenWidth(this));
        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogCancel();
            }
        });
        btnShare = findViewById(R.id.btn_share);
        btnShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callSizeShareImage();
            }
        });

        sizeView.setActivity(this);


        // Ripple backgrounds are set only above Lollipop (API 22 and up).
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            ((View) findViewById(R.id.btn_back)).setBackgroundResource(R.drawable.ripple_bg);
            ((View) findViewById(R.id.btn_share)).setBackgroundResource(R.drawable.ripple_bg);
        }
    }

    /**
     * Builds the main background list once and reuses it while it exists; each call re-adds it to
     * square_tool_bar and slides it up from its own height over 300 ms.
     */
    private void addBgBar() {
        if (bgBar == null) {
            bgBar = new BgListViewBar(this);
            bgBar.hidebottom();
            ClickStyle.setClickNothing(bgBar);
            oldRes = bgRes;
            try {
                // Saves the current background before the list can change it; a failure to read it
                // is printed and ignored.
                BitmapIoCache.putRGB(BgBitmap, sizeView.getBgBitmap());
            } catch (Exception e) {
                System.gc();
                e.printStackTrace();
            }
            if (colorPos == -1) {
                bgBar.setBgResourcesManager(BgImageManagerNew.getSingletManager(this));
                bgBar.setImageUri(photoUri);
            }

            bgBar.setSelectpos(selectedBg);

            // Confirm slides the list down over 300 ms, then restores temp_bar and disposes the
            // list. If starting the animation throws, the same clean-up happens at once.
            bgBar.setclickconfirm(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bgBar.getHeight());
                        animation.setDuration(300);
                        animation.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {
                                isAnimation = true;
                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                isAnimation = false;
                                square_tool_bar.removeAllViews();
                                square_tool_bar.addView(temp_bar);
                                if (bgBar != null) {
                                    bgBar.dispose();
                                }
                                bgBar = null;
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });
                        bgBar.startAnimation(animation);
                    } catch (Exception e) {
                        e.printStackTrace();
                        isAnimation = false;
                        square_tool_bar.removeAllViews();
                        square_tool_bar.addView(temp_bar);
                        if (bgBar != null) {
                            bgBar.dispose();
                        }
                        bgBar = null;
                    }
                }
            });

            bgBar.setSelectedListener(new BgListViewBar.SelectedListener() {


                @Override
                public void onSelected(WBRes res, int pos) {
                    // Keeps the previous position so a second tap on the selected Blur or Mosaic
                    // can be told apart from a first tap.
                    int tempSelectedBg = selectedBg;
                    selectedBg = pos;
                    bgRes = (BgImageRes) res;

                    setfabric("Background Event");
                    // Photo entry: the current background is saved under PHOTO, and the gallery
                    // opens in single-pick mode with request code 3; onActivityResult sets the
                    // chosen photo.
                    if (bgRes.getName().equals(GalleryActivity.photo)) {
                        BitmapIoCache.putRGB(TemplateSquareActivity.PHOTO, sizeView.getBgBitmap());
                        try {
                            Intent intent = new Intent(TemplateSquareActivity.this, GalleryActivity.class);
                            intent.putExtra("start_activity_key", GalleryActivity.SELECT_SINGLE);
                            startActivityForResult(intent, 3);

                            CrashUtils.setLog("Click Photo ");
                            Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Background", "Click Photo"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (bgRes.getName().equals(GalleryActivity.Blur) || bgRes.getName().equals(GalleryActivity.Mosaic)) {
                        // A repeated tap on the already selected Blur or Mosaic opens the slider;
                        // a first tap applies the default strength.
                        if (selectedBg == tempSelectedBg && imagePos != -1) {
                            clickAdjust(bgRes.getName());
                        } else if (bgRes.getName().equals(GalleryActivity.Blur)) {
                            mosaicProgress = 1;
                            // Blur at the current slider value: with blurProgress 50 the ratio is
                            // 0.5, which setBlurBackground turns into radius 12.
                            setBlurBackground(blurProgress / 100f);
                            try {
                                CrashUtils.setLog("Click Photo ");
                                Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Background", "Click Blur"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                        } else if (bgRes.getName().equals(GalleryActivity.Mosaic)) {
                            // Mosaic works on a 300x300 centre crop of the working image with cell
                            // size 28; oldMProgress follows so cancel returns to 28.
                            Bitmap bmp = BitmapCrop.cropCenterScaleBitmap(BitmapIoCache.getBitmapFromRGB(cacheFileName), 300, 300);
                            sizeView.setMosaicBg(bmp);
                            mosaicProgress = 28;
                            oldMProgress = mosaicProgress;
                            try {
                                CrashUtils.setLog("Click Mosaic ");
                                Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Background", "Click Mosaic"));
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if (bgRes.getName().equals(GalleryActivity.D_Blur)) {
                        // D-Blur uses the current blurCount and resets the mosaic cell size to 1.
                        mosaicProgress = 1;
                        doubleBlurBackground(blurCount);
                        try {
                            CrashUtils.setLog("Click D-BLUR");
                            Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Background", "Click D-BLUR"));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        // Any other entry resets list item 2's icon to the Blur_0 path and
                        // blurMode when it was changed.
                        mosaicProgress = 1;
                        BgImageManagerNew imgManager = BgImageManagerNew.getSingletManager(getApplicationContext());
                        BgImageRes bgImageRes = (BgImageRes) imgManager.getRes(2);
                        if (!bgImageRes.getIconFileName().equals(BlurMode.Blur_0.getPath())) {
                            bgImageRes.setIconFileName(BlurMode.Blur_0.getPath());
                            blurMode = BlurMode.Blur_0;
                        }


                        try {
                            CrashUtils.setLog("Click" + bgRes.getName());
                            Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Background", bgRes.getName()));
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // White, Black and gradient apply straight away; resources with flag 3
                        // open their inner list through SelectBg.
                        if (bgRes.getName().equals(GalleryActivity.White) || bgRes.getName().equals(GalleryActivity.Black) || bgRes.getName().equals(GalleryActivity.gradient)) {
                            setBgFromRes(bgRes);
                        }

                        if (bgRes.getFlag() == 3) {
                            CrashUtils.setLog("Click" + bgRes.getName());
                            SelectBg(bgRes.getName());
                        }
                    }

                }
            });


        }
        // The list is added invisible and made visible in a posted runnable, after layout, so
        // getHeight gives the real start offset for the slide.
        bgBar.setVisibility(View.INVISIBLE);

        if (bgBar.getParent() != null) {
            square_tool_bar.removeView(bgBar);
        }
        square_tool_bar.addView(bgBar);
        handler.post(new Runnable() {
            @Override
            public void run() {
                bgBar.setVisibility(View.VISIBLE);

                TranslateAnimation animation = new TranslateAnimation(0, 0, bgBar.getHeight(), 0);
                animation.setDuration(300);
                bgBar.startAnimation(animation);
            }
        });

    }

    /**
     * The four helpers below start a tool screen for a result with no transition animation; each
     * result code is handled in onActivityResult.
     */
    private void showmirror() {
        Intent intent = new Intent(this, MirrorActivity.class);
        startActivityForResult(intent, MIRROR_RESULT);
        overridePendingTransition(0, 0);
    }

    private void openadjust(int type) {
        Intent intent = new Intent(this, AdjustActivity.class);
        intent.putExtra("TYPE", type);
        startActivityForResult(intent, ADJUST_RESULT);
        overridePendingTransition(0, 0);
    }

    private void openleaklight() {
        Intent intent = new Intent(this, LeakLightActivity.class);
        startActivityForResult(intent, LEAKLIGHT_RESULT);
        overridePendingTransition(0, 0);
    }

    private void openblur() {
        try {
            setfabric("blur Event");
            CrashUtils.setLog("blur");
            Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click blur"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Intent intent = new Intent(this, BlurActivity.class);
        startActivityForResult(intent, BLUR_RESULT);
        overridePendingTransition(0, 0);
    }

    private void opencrop() {
        try {
            setfabric("Crop Event");
            CrashUtils.setLog("Crop");
            Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Tool Bar", "Click Crop"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // After the crop result, clickStyle recentres the canvas because isRotate is set here.
        isRotate = true;
        Intent intent = new Intent(this, CropActivity.class);
        startActivityForResult(intent, CROP_RESULT);
        overridePendingTransition(0, 0);
    }

    /**
     * Applies a flip or turn also to the bases that crop, filter and adjust start from, so that
     * their results keep it.
     */
    private void transformBases(Matrix matrix) {
        // An entry missing from the cache is skipped; each present one is replaced by its
        // transformed copy.
        for (String name : new String[]{cacheOriFileName, cacheFileName2}) {
            Bitmap b = BitmapIoCache.getBitmapFromRGB(name);
            if (b != null) {
                BitmapIoCache.putRGB(name, Bitmap.createBitmap(b, 0, 0, b.getWidth(), b.getHeight(), matrix, true));
            }
        }
    }

    /**
     * The argument is not read; clickStyle uses the isRotate field, which every caller sets just
     * before.
     */
    private void setFilter(boolean isRotate) {
        clickStyle();
    }

    /**
     * Builds the inner list for one themed group and hides Back and Share until hideBgBar_inside.
     * Does nothing while an inner list is already open.
     */
    private void addBgBar_inside(String name) {
        if (bgBarNew == null) {
            bgBarNew = new BgListViewBar_inside(this);
            ClickStyle.setClickNothing(bgBarNew);
            oldRes = bgRes;
            try {
                BitmapIoCache.putRGB(BgBitmap, sizeView.getBgBitmap());
            } catch (Exception e) {
                System.gc();
                e.printStackTrace();
            }
            findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
            bgBarNew.setVisibility(View.INVISIBLE);
            square_tool_bar.addView(bgBarNew);
            handler.post(new Runnable() {
                @Override
                public void run() {
                    bgBarNew.setVisibility(View.VISIBLE);

                    TranslateAnimation animation = new TranslateAnimation(0, 0, bgBarNew.getHeight(), 0);
                    animation.setDuration(300);
                    bgBarNew.startAnimation(animation);
                }
            });
            // Maps the group name to its BgResType; a name that matches no branch leaves the list
            // without a resource manager.
            if (name.equals(GalleryActivity.color_2)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.COLOR, GalleryActivity.color_2);
            } else if (name.equals(GalleryActivity.ripple)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.RIPPLE, GalleryActivity.ripple);
            } else if (name.equals(GalleryActivity.modern)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.MODERN, GalleryActivity.modern);
            } else if (name.equals(GalleryActivity.lips)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.MOUTH, GalleryActivity.lips);
            } else if (name.equals(GalleryActivity.heart)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.LOVERED, GalleryActivity.heart);
            } else if (name.equals(GalleryActivity.heart1)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.LOVEGREEN, GalleryActivity.heart1);
            } else if (name.equals(GalleryActivity.emoji)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.EMOJI, GalleryActivity.emoji);

            } else if (name.equals(GalleryActivity.romantic)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.VALENTINE2, GalleryActivity.romantic);
            } else if (name.equals(GalleryActivity.triangle)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.TRIANGLE, GalleryActivity.triangle);
            } else if (name.equals(GalleryActivity.tokyo)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.KIMO, GalleryActivity.tokyo);
            } else if (name.equals(GalleryActivity.toy)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.TOY, GalleryActivity.toy);
            } else if (name.equals(GalleryActivity.halloween)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.HALLOWEEN, GalleryActivity.halloween);
            } else if (name.equals(GalleryActivity.autumn)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.AUTUMN, GalleryActivity.autumn);
            } else if (name.equals(GalleryActivity.xmas)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.XMAS, GalleryActivity.xmas);
            } else if (name.equals(GalleryActivity.golden)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.GOLDEN, GalleryActivity.golden);
            } else if (name.equals(GalleryActivity.yellow)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.YELLOW, GalleryActivity.yellow);
            } else if (name.equals(GalleryActivity.makeups)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.MAKEUPS, GalleryActivity.makeups);
            } else if (name.equals(GalleryActivity.dessert)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.DESSERT, GalleryActivity.dessert);
            } else if (name.equals(GalleryActivity.father)) {
                bgBarNew.setBgResourcesManager(BgImageManagernewList.getInstance(this), BgResType.FATHERSDAY, GalleryActivity.father);
            }
            // close slides the list out; setBackground does nothing here.
            bgBarNew.setBgClick(new BgListViewBar_inside.BgClick() {
                @Override
                public void close() {
                    hideBgBar_inside();
                }

                @Override
                public void setBackground(BgImageRes bgImageRes) {
                }
            });

            // Every pick in the inner list is applied at once through setBgFromRes.
            bgBarNew.setSelectedListener(new BgListViewBar_inside.SelectedListener() {
                @Override
                public void onSelected(WBRes res, int pos) {
                    bgRes = (BgImageRes) res;
                    setBgFromRes(bgRes);
                }
            });

        }
    }

    /**
     * Restores Back and Share, slides the inner list down over 300 ms and disposes it when the
     * animation ends. If starting the animation throws, the tool bar is reset to temp_bar at once.
     */
    private void hideBgBar_inside() {
        if (bgBarNew != null) {
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
        }
        try {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bgBarNew.getHeight());
            animation.setDuration(300);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                    square_tool_bar.removeView(bgBarNew);
                    if (bgBarNew != null) {
                        bgBarNew.dispose();
                    }
                    bgBarNew = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            bgBarNew.startAnimation(animation);
        } catch (Exception e) {
            e.printStackTrace();
            isAnimation = false;
            square_tool_bar.removeAllViews();
            square_tool_bar.addView(temp_bar);
            if (bgBarNew != null) {
                bgBarNew.dispose();
            }
            bgBarNew = null;
        }

    }


    /**
     * Last confirmed mosaic cell size; cancel and hideAdjustBar go back to it.
     */
    private int oldMProgress;

    private void SelectBg(String name) {
        addBgBar_inside(name);
    }


    /**
     * Rebuilds srcBitmap from the working cache for the current styleMode: read, mirror when
     * rotate is 180, decorate, store, update the style icon. An OutOfMemoryError leaves the
     * previous image and icon in place.
     */
    final void clickStyle() {
        try {
            if (isRotate) {
                sizeView.centerDisplay();
            }

            switch (styleMode) {
                case noneBorder:
                    Bitmap bitmap = BitmapIoCache.getBitmapFromRGB(cacheFileName);
                    if (rotate == 180) {
                        bitmap = getMirror(bitmap);
                    }
                    // Only the borderless case hands the bitmap straight to the canvas; the other
                    // cases keep what the sizeView helper returns.
                    sizeView.setImageBitmap(bitmap);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap = null;
                    }
                    srcBitmap = bitmap;


                    toolBar.setStyleIcon(R.drawable.img_yangshi);
                    try {
                        CrashUtils.setLog("noneBorder");
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Border", "noneBorder"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case shadowBorder:
                    Bitmap bitmap1 = BitmapIoCache.getBitmapFromRGB(cacheFileName);
                    if (rotate == 180) {
                        bitmap1 = getMirror(bitmap1);
                    }
                    bitmap1 = sizeView.getShadowBitmap(bitmap1);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap = null;
                    }
                    srcBitmap = bitmap1;


                    toolBar.setStyleIcon(R.drawable.img_yangshi01);
                    try {
                        CrashUtils.setLog("shadowBorder");
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Border", "shadowBorder"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case blackBorder:
                    Bitmap bitmap2 = BitmapIoCache.getBitmapFromRGB(cacheFileName);
                    if (rotate == 180) {
                        bitmap2 = getMirror(bitmap2);
                    }
                    bitmap2 = sizeView.setBorder(bitmap2, Color.BLACK);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap = null;
                    }
                    srcBitmap = bitmap2;
                    toolBar.setStyleIcon(R.drawable.img_yangshi02);
                    try {
                        CrashUtils.setLog("blackBorder");
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Border", "blackBorder"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case whiteBorder:
                    Bitmap bitmap3 = BitmapIoCache.getBitmapFromRGB(cacheFileName);
                    if (rotate == 180) {
                        bitmap3 = getMirror(bitmap3);
                    }
                    bitmap3 = sizeView.setBorder(bitmap3, Color.WHITE);
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {
                        srcBitmap = null;
                    }
                    srcBitmap = bitmap3;

                    toolBar.setStyleIcon(R.drawable.img_yangshi03);
                    try {
                        CrashUtils.setLog("whiteBorder");
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Border", "whiteBorder"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case gradientBorder:
                    Bitmap bitmap4 = BitmapIoCache.getBitmapFromRGB(cacheFileName);
                    if (rotate == 180) {
                        bitmap4 = getMirror(bitmap4);
                    }
                    // Gradient border colours, in order from first to last stop.
                    bitmap4 = sizeView.setGradientBorder(bitmap4, new int[]{Color.parseColor("#f93522"), Color.parseColor("#f7f03e"), Color.parseColor("#43ef78"), Color.parseColor("#3288f9")});
                    if (srcBitmap != null && !srcBitmap.isRecycled()) {

                        srcBitmap = null;
                    }
                    srcBitmap = bitmap4;
                    toolBar.setStyleIcon(R.drawable.img_yangshi04);
                    try {
                        CrashUtils.setLog("gradientBorder");
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Border", "gradientBorder"));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds the callback shared by the position and ratio panels; every handler reads srcBitmap,
     * so it must be set before a panel is used.
     */
    private void initclickpos() {
        clickpos = new Clickpos() {
            @Override
            public void clickpos(int pos) {
                KLog.e(pos);
                if (pos == 1) {
                    Matrix matrix = new Matrix();
                    // Scale is the larger of width/height and its inverse: 800x600 gives 1.333,
                    // and 600x800 gives 1/0.75, also 1.333.
                    float sw = srcBitmap.getWidth();
                    float sh = srcBitmap.getHeight();
                    float scale;
                    float tempscale = sw / sh;
                    scale = Math.max(1 / tempscale, tempscale);
                    matrix.postScale(scale, scale);
                    sizeView.setImageBitmap(srcBitmap, matrix);
                }
                // Position 2 centres the image; 3 and 4 shift it 100 px left or right from the
                // unscaled place.
                if (pos == 2) {
                    sizeView.setImageCenterBitmap(srcBitmap);
                } else if (pos == 3) {
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(-100, 0);
                    sizeView.setImageBitmap(srcBitmap, matrix);
                } else if (pos == 4) {
                    Matrix matrix = new Matrix();
                    matrix.postTranslate(100, 0);
                    sizeView.setImageBitmap(srcBitmap, matrix);
                }
            }

            @Override
            public void clickscale(int pos) {
                // Updates the ratio label, re-renders the border and applies the shared ratio. For
                // any ratio after the first, autoMove gets the height from before the change.
                KLog.e();
                if (posView != null) {
                    posView.settvshow(getscaletext());
                }
                clickStyle();
                int tatol = sizeView.getHeight();
                sizeView.setRatio(PicScaleView.getposw(), PicScaleView.getposh());
                if (pos > 0) {
                    sizeView.autoMove(tatol);
                }
                // Tiled "P" backgrounds are rebuilt after the layout pass, so the tile covers the
                // new canvas size.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (bgRes != null) {
                            String tag = "P";
                            if (tag.equals(String.valueOf(bgRes.getName().charAt(0)))) {
                                setBgFromRes(bgRes);
                            }
                        }
                    }
                });
            }

            @Override
            public void poschange(int pos) {
                KLog.e(pos);
                Matrix matrix = new Matrix();
                float sw = srcBitmap.getWidth();
                float sh = srcBitmap.getHeight();
                float scale;
                float tempscale = sw / sh;
                scale = Math.max(1 / tempscale, tempscale);
                // Maps a slider value from -100 to 100 onto the scale. For 800x600 (full scale
                // 1.333), pos 50 gives 1 + 50 × 0.00333 ≈ 1.167, and pos -100 gives 1 - 100 ×
                // 0.0025 = 0.75.
                if (pos >= 0) {
                    float pesp = (scale - 1) / 100;
                    scale = 1 + pos * pesp;
                } else {
                    float rs = 1 / scale;
                    float pesp = (1 - rs) / 100;
                    scale = 1 + pos * pesp;
                }
                matrix.postScale(scale, scale);
                sizeView.setImageBitmap(srcBitmap, matrix);
            }

            @Override
            public void closepos() {
                hidepicpos();
            }

            @Override
            public void closescale() {
                hidepicscale();
            }

            @Override
            public void openscale() {
                openpicscale();
            }
        };

    }

    /**
     * Swaps temp_bar for the position panel; the panel is created once and reused until hidepicpos
     * clears it.
     */
    private void clickscale() {
        if (clickpos == null) {
            initclickpos();
        }
        if (posView == null) {
            posView = new PicPosView(this);
            posView.setClickpos(clickpos);
            posView.settvshow(getscaletext());
        }
        square_tool_bar.addView(posView);
        square_tool_bar.removeView(temp_bar);
        AnimUtil.viewshowanim(posView, handler);
    }

    /**
     * Label text in the form "<ratio label> w : h" from the current PicScaleView selection.
     */
    private String getscaletext() {
        return getString(R.string.bottom_1scale) + " " + PicScaleView.getposw() + " : " + PicScaleView.getposh();
    }

    /**
     * Adds the ratio panel only when it has no parent, so repeated taps do not add it twice.
     */
    private void openpicscale() {
        if (clickpos == null) {
            initclickpos();
        }
        if (scaleView == null) {
            scaleView = new PicScaleView(this);
            scaleView.setClickpos(clickpos);
            ClickStyle.setClickNothing(scaleView);
        }
        if (scaleView.getParent() == null) {
            square_tool_bar.addView(scaleView);
        }
        AnimUtil.viewshowanim(scaleView, handler);
    }

    /**
     * The view is removed right after its hide animation starts and the field is cleared, so the
     * next open builds a fresh panel.
     */
    private void hidepicscale() {
        AnimUtil.viewhideanim(scaleView, handler);
        square_tool_bar.removeView(scaleView);
        scaleView = null;
    }

    /**
     * Unlike hidepicscale, this also puts temp_bar back, since clickscale took it out.
     */
    private void hidepicpos() {
        AnimUtil.viewhideanim(posView, handler);
        square_tool_bar.removeView(posView);
        square_tool_bar.addView(temp_bar);
        posView = null;
    }

    /**
     * Builds the scale edit bar only when none is open, hides Back and Share, and shows the bar 10
     * ms later so its height is measured for the slide.
     */
    private void clickScaleEdit() {
        toolBar.setAllSelectedFalse();
        if (scaleEditBar == null) {
            scaleEditBar = new SquareScaleEditBar(this, true);
            scaleEditBar.setSelectPos(scalePos);
            scaleEditBar.setVisibility(View.INVISIBLE);
            square_tool_bar.removeView(temp_bar);
            square_tool_bar.addView(scaleEditBar);
            findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (scaleEditBar != null) {
                        scaleEditBar.setVisibility(View.VISIBLE);
                        TranslateAnimation animation = new TranslateAnimation(0, 0, scaleEditBar.getHeight(), 0);
                        animation.setDuration(300);
                        scaleEditBar.startAnimation(animation);
                    }
                }
            }, 10);
            // Confirm closes the bar through hideAllToolBar.
            scaleEditBar.setConfirmClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    hideAllToolBar();
                }
            });

            scaleEditBar.setOnItemClickListener(new ScaleEditAdapter.OnItemClickListener() {
                public void onClick(ScaleRes res, int pos) {
                    scalePos = pos;
                    KLog.e(pos);
                    // A non-zero ratio selection is first reset to the square layout with styling
                    // enabled again, and the border is re-rendered.
                    if (PicScaleView.selpos != 0) {
                        sizeView.setSquare();
                        toolBar.setStyleEnable(true);
                        clickStyle();
                    }
                    // Height is read before setRatio so autoMove for positions above 2 can move
                    // from the old size.
                    int tatol = sizeView.getHeight();
                    int olw = sizeView.getWidth();
                    sizeView.setRatio(res.getScaleType());
                    int w = sizeView.getWidth();
                    int h = sizeView.getHeight();
                    if (pos > 2) {
                        sizeView.autoMove(tatol);
                    }
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (bgRes != null) {
                                String tag = "P";
                                if (tag.equals(String.valueOf(bgRes.getName().charAt(0)))) {
                                    setBgFromRes(bgRes);
                                }
                            }
                        }
                    });


                    // Template name for analytics; a position above 5 logs a null name.
                    String name = null;
                    switch (pos) {
                        case 0:
                            name = "Instagram A";
                            break;
                        case 1:
                            name = "Instagram B";
                            break;
                        case 2:
                            name = "Pinterest";
                            break;
                        case 3:
                            name = "Cover";
                            break;
                        case 4:
                            name = "Twitter";
                            break;
                        case 5:
                            name = "Youtube";
                            break;
                        default:
                    }

                    try {
                        CrashUtils.setLog("EditName");
                        Answers.getInstance().logCustom(new CustomEvent("Click Options").putCustomAttribute("Select Template", name));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Sets CollageConfig's maximum show size for a ratio position. Integer division runs first:
     * with height 1920, case 1 gives width 1920 / 5 × 4 = 1536.
     */
    private void updateMaxshowWH(int pos) {
        switch (pos) {
            case 0:
                CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth);
                CollageConfig.CreateSingleton(getApplication());
                break;
            case 1:
                MaxShowHeight = ScreenInfoUtil.screenHeight(this);
                MaxShowWidth = MaxShowHeight / 5 * 4;
                CollageConfig.InitMaxShowSize(MaxShowHeight / 5 * 4, MaxShowHeight);
                CollageConfig.CreateSingleton(getApplication());
                break;
            case 2:
                CollageConfig.InitMaxShowSize(MaxShowHeight / 3 * 2, MaxShowHeight);
                CollageConfig.CreateSingleton(getApplication());
                break;
            case 3:
                CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth / 851 * 315);
                CollageConfig.CreateSingleton(getApplication());
                break;
            case 4:
                CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth / 2);
                CollageConfig.CreateSingleton(getApplication());
                break;
            case 5:
                CollageConfig.InitMaxShowSize(MaxShowWidth, MaxShowWidth / 16 * 9);
                CollageConfig.CreateSingleton(getApplication());
                break;

        }
    }


    /**
     * Builds the slider bar for Blur, Mosaic or D-Blur once; later calls do nothing while it
     * exists. Blur and Mosaic start at their last confirmed values and hide Back and Share.
     */
    private void clickAdjust(final String name) {
        KLog.e();
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarLayoutFor200(this);
            adjustBarLayout.setVisibility(View.INVISIBLE);
            adjustParent.addView(adjustBarLayout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);
                        adjustBarLayout.clearAnimation();
                        TranslateAnimation animation = new TranslateAnimation(0, 0, adjustBarLayout.getHeight(), 0);
                        animation.setDuration(300);
                        adjustBarLayout.startAnimation(animation);
                    }
                }
            }, 10);
            // The bar is shown after 10 ms, once it has a height to slide up from.
            if (name.equals(GalleryActivity.Blur)) {
                findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
                findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
                adjustBarLayout.setAdjust_seek_barProgress(oldProgress);
                adjustBarLayout.initTextProgress(oldProgress);
            } else if (name.equals(GalleryActivity.Mosaic)) {
                findViewById(R.id.btn_back).setVisibility(View.INVISIBLE);
                findViewById(R.id.btn_share).setVisibility(View.INVISIBLE);
                adjustBarLayout.setAdjust_seek_barProgress(oldMProgress);
                adjustBarLayout.initTextProgress(oldMProgress);
            }
            adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hideAdjustBar();
                    adjustParent.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                    // Cancel goes back to the defaults or the last confirmed value: mosaic at
                    // oldMProgress, blur at oldProgress, D-Blur count 2.
                    if (name.equals(GalleryActivity.Mosaic)) {
                        mosaicProgress = oldMProgress;
                        sizeView.setMosaicOffset(mosaicProgress);
                    } else if (name.equals(GalleryActivity.Blur)) {
                        setBlurBackground(oldProgress / 100f);
                    } else if (name.equals(GalleryActivity.D_Blur)) {
                        blurCount = 2;
                        doubleBlurBackground(blurCount);
                    }
                }
            });
            // Confirm saves the slider value as the new value for cancel to return to, restores
            // Back and Share, and removes the bar.
            adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
                    findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
                    if (name.equals(GalleryActivity.Blur)) {
                        oldProgress = blurProgress;
                    } else if (name.equals(GalleryActivity.Mosaic)) {
                        oldMProgress = mosaicProgress;
                    }
                    adjustParent.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                }
            });
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onFinished(int progress) {
                    // Blur is rendered only when the slider is released, using the value stored by
                    // onProgress.
                    if (name.equals(GalleryActivity.Blur)) {
                        setBlurBackground(blurProgress / 100f);
                    }
                }

                @Override
                public void onProgress(int progress) {
                    // Mosaic and D-Blur redraw on every slider step. Mosaic ignores values below
                    // 1.
                    adjustBarLayout.initTextProgress(progress);
                    if (name.equals(GalleryActivity.Blur)) {
                        blurProgress = progress;
                    } else if (name.equals(GalleryActivity.Mosaic)) {
                        if (progress >= 1) {
                            mosaicProgress = progress;
                            sizeView.setMosaicOffset(progress);
                        }
                    } else if (name.equals(GalleryActivity.D_Blur)) {
                        // D-Blur maps slider ranges to counts: 0 to 20 gives 2, up to 40 gives 3,
                        // up to 60 gives 4, up to 80 gives 5, up to 100 gives 6; 35 gives 3.
                        if (progress <= 20) {
                            blurCount = 2;
                        } else if (progress > 20 && progress <= 40) {
                            blurCount = 3;
                        } else if (progress > 40 && progress <= 60) {
                            blurCount = 4;
                        } else if (progress > 60 && progress <= 80) {
                            blurCount = 5;
                        } else if (progress > 80 && progress <= 100) {
                            blurCount = 6;
                        }
                        doubleBlurBackground(blurCount);
                    }
                }
            });
        }
    }

    /**
     * Re-applies the last confirmed blur or mosaic and brings Back and Share back. The view is
     * removed after 300 ms, which matches the slide-out length.
     */
    private void hideAdjustBar() {
        if (adjustBarLayout != null) {
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
            // bgRes must be set here. Any selection other than Mosaic re-applies the confirmed
            // blur.
            if (!bgRes.getName().equals(GalleryActivity.Mosaic)) {
                blurProgress = oldProgress;
                setBlurBackground(oldProgress / 100f);
            } else {
                mosaicProgress = oldMProgress;
                sizeView.setMosaicOffset(oldMProgress);
            }
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, adjustBarLayout.getHeight());
            animation.setDuration(300);
            adjustBarLayout.startAnimation(animation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adjustParent.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                }
            }, 300);
        }
    }

    /**
     * Only drops the flip-layout reference; no view is removed.
     */
    private void hideALLBar() {
        if (filpLayout != null) {
            filpLayout = null;
        }
    }

    /**
     * Restores Back and Share, slides the main list down over 300 ms, then resets the tool bar to
     * temp_bar and disposes the list.
     */
    private void hideBgBar() {
        if (bgBar != null) {
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, bgBar.getHeight());
            animation.setDuration(300);
            bgBar.startAnimation(animation);

            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    square_tool_bar.removeAllViews();
                    square_tool_bar.addView(temp_bar);
                    if (bgBar != null) {
                        bgBar.dispose();
                    }
                    bgBar = null;
                }
            }, 300);

        }
    }

    /**
     * The scale edit bar slides out over 300 ms before the tool bar is reset; the colour selector
     * is removed and disposed at once and temp_bar is added back.
     */
    public void hideAllToolBar() {
        if (scaleEditBar != null) {
            findViewById(R.id.btn_back).setVisibility(View.VISIBLE);
            findViewById(R.id.btn_share).setVisibility(View.VISIBLE);

            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, scaleEditBar.getHeight());
            animation.setDuration(300);
            scaleEditBar.startAnimation(animation);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    square_tool_bar.removeAllViews();
                    square_tool_bar.addView(temp_bar);
                    scaleEditBar = null;
                }
            }, 300);
        }
        if (colorSelectorLayout != null) {
            square_tool_bar.removeView(colorSelectorLayout);
            if (colorSelectorLayout != null) {
                colorSelectorLayout.dispose();
            }
            colorSelectorLayout = null;
            square_tool_bar.addView(temp_bar);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // First resume with an image: shows the progress dialog and decodes the URI at the quality
        // from SysConfig; onCropFinish dismisses the dialog. Later resumes only reload srcBitmap
        // from the cache if it was lost.
        if (!isCropedImage && imageUri != null) {
            showProcessDialog();
            final int MaxW = SysConfig.getImageQuality();
            AsyncBitmapCropExecute.asyncBitmapCrop(this, imageUri, MaxW, new OnBitmapCropListener() {
                @Override
                public void onBitmapCropFinish(Bitmap crop) {
                    onCropFinish(crop);
                }
            });
        } else {
            if (srcBitmap == null || srcBitmap.isRecycled()) {
                srcBitmap = BitmapIoCache.getBitmapFromRGB(cacheFileName);
            }
        }

        if (isShareed) {
            isShareed = false;
        }


        // Ad flags and sticker-screen strings are refreshed on each resume.
        isShowBannerAd = SquareQuickApplication.isIsshowad();
        StickerNewFragment.free = getString(R.string.ad_messenge_top);
        StickerNewFragment.loadingAd = getString(R.string.loading_ad);
        StickerNewFragment.noad = getString(R.string.ad_noad);

        //BUY判断
        boolean isbuy = UtilsShared.getBoolean(SquareQuickApplication.context, UtilsShared.SettingField.ISBUY_AD, false);
        // Re-checked on each resume, so a change of the purchase flag while paused takes effect on
        // return.
        if (!isbuy) {
            ad_balloon.setVisibility(View.VISIBLE);
            ad_balloon_word.setVisibility(View.VISIBLE);
        } else {
            ad_balloon.setVisibility(View.INVISIBLE);
            ad_balloon_word.setVisibility(View.INVISIBLE);
        }

    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled in order: ignored during a slide-out, closes open slider or ratio
        // panels, goes to the text editor, closes the inner background list, and otherwise asks to
        // leave.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (isAnimation) {
                return false;
            }
            if (adjustBarLayout != null || colorSelectorLayout != null || scaleEditBar != null) {
                hideALLBar();
                hideAllToolBar();
                hideAdjustBar();
                KLog.e("hideAdjustBar");
                return true;
            }
            if (instaTextView != null) {
                // backKey returning false means the editor did not use the key, so the exit dialog
                // opens; true means it closed itself and only the reference is dropped.
                if (!instaTextView.backKey()) {
                    dialogCancel();
                } else {
                    instaTextView = null;
                }
                return false;
            }
            if (bgBarNew != null) {
                hideBgBar_inside();
            } else {
                dialogCancel();
            }

        }
        return false;
    }


    @Override
    protected void onDestroy() {
        // Drops bitmap references, disposes the background list, canvas and text editor, and
        // clears the static background manager.
        super.onDestroy();
        KLog.e();
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap = null;
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }

        if (bgBar != null) {
            bgBar.dispose();
        }
        if (sizeView != null) {
            sizeView.dispose();
        }

        if (instaTextView != null) {
            instaTextView.dispose();
        }
        if (lastBimap != null && lastBimap.isRecycled()) {
            lastBimap = null;
        }
        if (BgImageManagerNew.bManager != null) {
            BgImageManagerNew.bManager = null;
        }
    }

    /**
     * Writes the decoded photo to all three cache entries, so the working image, second base and
     * original start the same.
     */
    private void onCropFinish(Bitmap crop) {
        if (srcBitmap != null && !srcBitmap.isRecycled()) {
            srcBitmap = null;
        }
        srcBitmap = crop;
        BitmapIoCache.putRGB(cacheFileName, srcBitmap);
        BitmapIoCache.putRGB(cacheFileName2, srcBitmap);
        BitmapIoCache.putRGB(cacheOriFileName, srcBitmap);

        // Default background, background list, dialog dismissal and first-size recording run on
        // the main thread.
        handler.post(new Runnable() {
            @Override
            public void run() {
                iniBg();
                addBgBar();
                dismissProcessDialog();
                if (imgwidth == -1) {
                    try {
                        imgwidth = srcBitmap.getWidth();
                        imgheight = srcBitmap.getHeight();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        sizeView.setImageCenterBitmap(srcBitmap);
        isCropedImage = true;
        // A 16-px sample of the photo gives the gradient entry its colours from pixels (1,1) and
        // (w-2,h-2). The step stops early if the gradient name is unset, and that entry must be a
        // BgGradImageRes.
        Bitmap bt = BitmapUtil.sampeMinZoomFromBitmap(srcBitmap, 16);
        if (bt != null && !bt.isRecycled()) {
            BgImageManagerNew bManager = BgImageManagerNew.getSingletManager(SquareQuickApplication.context);
            if (GalleryActivity.gradient == null) {
                return;
            }
            BgGradImageRes gIcon = (BgGradImageRes) bManager.getRes(GalleryActivity.gradient);

            gIcon.setColor1(bt.getPixel(1, 1));
            gIcon.setColor2(bt.getPixel(bt.getWidth() - 2, bt.getHeight() - 2));
        }


    }

    /**
     * Sets a resource's image as the canvas background and keeps it in bgBitmap; a failure prints
     * and leaves the background as it was.
     */
    public void setBgFromRes(BgImageRes bgRes) {
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }
        CrashUtils.setLog("Click" + bgRes.getName());


        try {
            // pattern backgrounds (names starting with "P") are tiled to the view size
            String tag = "P";
            if (tag.equals(String.valueOf(bgRes.getName().charAt(0)))) {
                bgBitmap = BitmapUtil.createRepeater(sizeView.getWidth(), sizeView.getHeight(), bgRes.getLocalImageBitmap(), true);
            } else {
                bgBitmap = bgRes.getLocalImageBitmap();
            }
            KLog.e(bgBitmap);
            sizeView.setBgImageBitmap(bgBitmap);
        } catch (Exception e) {
            System.gc();
            e.printStackTrace();
        }
    }

    /**
     * Blurs a 200x200 centre crop of the working image, or of srcBitmap when the cache has none,
     * and sets it as background. Each crop is tried twice. The result replaces bgBitmap only when
     * one was produced.
     */
    final void setBlurBackground(float blurRatio) {
        Bitmap smallBit = null;
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }

        try {
            bgBitmap = BitmapIoCache.getBitmapFromRGB(cacheFileName);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            System.gc();

            bgBitmap = BitmapIoCache.getBitmapFromRGB(cacheFileName);
        }
        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            try {
                smallBit = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);
            } catch (OutOfMemoryError e) {
                System.gc();
                e.printStackTrace();
            }

            if (smallBit == null || smallBit.isRecycled()) {
                try {
                    smallBit = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 200, 200);
                } catch (Exception e) {
                    System.gc();
                    e.printStackTrace();
                }
            }
        } else {
            try {
                smallBit = BitmapCrop.cropCenterScaleBitmap(srcBitmap, 200, 200);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (smallBit == null || smallBit.isRecycled()) {
                try {
                    smallBit = BitmapCrop.cropCenterScaleBitmap(srcBitmap, 200, 200);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // Radius is ratio × 25 with a floor of 1: 0.5 gives 12, and 0.02 gives 0, raised to 1. A
        // ratio of 0 skips blurring and leaves the plain crop.
        if (blurRatio != 0 && smallBit != null && !smallBit.isRecycled()) {
            int radius = (int) (blurRatio * 25);
            radius = (radius == 0) ? 1 : radius;

            try {
                smallBit = FastBlurFilter.blur(this, smallBit, radius);
            } catch (OutOfMemoryError e) {
                // On OutOfMemoryError the crop is shrunk to half its width instead, and that
                // bitmap is used unblurred.
                System.gc();
                try {
                    smallBit = BitmapUtil.sampeMinZoomFromBitmap(smallBit, smallBit.getWidth() / 2);
                } catch (OutOfMemoryError e1) {
                    System.gc();
                    try {
                        smallBit = BitmapUtil.sampeMinZoomFromBitmap(smallBit, smallBit.getWidth() / 2);
                    } catch (OutOfMemoryError e2) {
                        System.gc();
                        e2.printStackTrace();
                    }
                }
            }

        }

        if (smallBit != null && !smallBit.isRecycled()) {
            sizeView.setBgImageBitmap(smallBit);
            if (bgBitmap != null && !bgBitmap.isRecycled()) {
                bgBitmap = null;
            }
            bgBitmap = smallBit;
        }
    }

    /**
     * Crops a 400x400 centre of the working image, blurs it with radius 16 (16.5 cut to int), and
     * draws it back over itself at 90% size.
     */
    public void doubleBlurBackground(int blurCount) {

        if (bgBitmap != null && !bgBitmap.isRecycled()) {
            bgBitmap = null;
        }
        bgBitmap = BitmapIoCache.getBitmapFromRGB(cacheFileName);

        if (bgBitmap != null && !bgBitmap.isRecycled()) {

            Bitmap smallBit = null;
            try {
                smallBit = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 400, 400);
            } catch (OutOfMemoryError e) {
                e.printStackTrace();
            }

            if (smallBit == null || smallBit.isRecycled()) {
                try {
                    smallBit = BitmapCrop.cropCenterScaleBitmap(bgBitmap, 400, 400);
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }


            if (smallBit != null) {
                float radiu = 16.5f;
                int radius = (int) radiu;
                try {
                    smallBit = FastBlurFilter.blur(smallBit, radius, true);
                } catch (OutOfMemoryError e) {
                    try {
                        smallBit = BitmapUtil.sampeMinZoomFromBitmap(smallBit, smallBit.getWidth() / 2);
                    } catch (OutOfMemoryError e1) {
                        try {
                            smallBit = BitmapUtil.sampeMinZoomFromBitmap(smallBit, smallBit.getWidth() / 2);
                        } catch (OutOfMemoryError e2) {
                            e2.printStackTrace();
                        }
                    }
                }

            }

            if (smallBit != null && !smallBit.isRecycled()) {
                Bitmap copy = smallBit.copy(Bitmap.Config.ARGB_8888, true);
                Canvas mCanvas = new Canvas(copy);
                mCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG));
                Paint mPaint = new Paint();
                mPaint.setAntiAlias(true);
                Matrix matrix = new Matrix();
                // Scaling by 0.9 and shifting by 5% of the width centres the inset: on a 400 px
                // crop the copy is 360 px at offset 20. The width is used for both offsets, which
                // matches only for square crops.
                matrix.postScale(0.9f, 0.9f);
                matrix.postTranslate(smallBit.getWidth() * 0.05f, smallBit.getWidth() * 0.05f);
                mCanvas.drawBitmap(smallBit, matrix, mPaint);

                sizeView.setBgImageBitmap(copy);
                if (bgBitmap != null && !bgBitmap.isRecycled()) {
                    bgBitmap = null;
                }
                bgBitmap = copy;
                // The canvas is told about the 0.9 inset that was just drawn.
                sizeView.setScreenScale(0.9f);
            }
        }
    }


    /**
     * Renders the result, stores it under ResultBitmapName and opens ShareActivity; nothing
     * happens when rendering yields null.
     */
    private void toShareFolderImage() {
        Bitmap resultBitmap = getResultBitmap();
        if (resultBitmap == null) {
            return;
        }

        BitmapIoCache.putRGB(ResultBitmapName, resultBitmap);

        showShareFragment();
    }

    /**
     * Screens wider than 240 px hand the export to the canvas's callFilterBitmap; narrower ones
     * render and share here.
     */
    public void callSizeShareImage() {
        if (ScreenInfoUtil.screenWidth(this) > 240) {
            sizeView.callFilterBitmap();
        } else {
            toShareImage();
        }
    }

    /**
     * Opens ShareActivity with the saved file's URI and save flag; the progress dialog is
     * dismissed even when the URI is null.
     */
    public void showShareFragment(Uri uri, boolean isSave) {
        if (uri != null) {
            Intent intent = new Intent(this, ShareActivity.class);
            intent.setData(uri);
            intent.putExtra("save_poolen_flag", isSave);
            intent.putExtra("Activity", "square");
            startActivity(intent);
            isShareed = true;
        }
        dismissProcessDialog();


    }

    public void showShareFragment() {
        Intent intent = new Intent(this, ShareActivity.class);
        intent.putExtra("Activity", "square");
        startActivity(intent);
        isShareed = true;
    }

    /**
     * Renders the canvas at the size in OUTSIZE_INT, 1024 when unset. Returns null when srcBitmap
     * is missing or recycled, or when rendering fails.
     */
    public Bitmap getResultBitmap() {
        if (srcBitmap == null || srcBitmap.isRecycled()) {
            return null;
        }
        int imageSize = UtilsShared.getInt(SquareQuickApplication.context, UtilsShared.SettingField.OUTSIZE_INT, 1024);
        KLog.e(imageSize);
        Bitmap resultBitmap = sizeView.getResultBitmap(imageSize);
        if (resultBitmap != null && !resultBitmap.isRecycled()) {
            return resultBitmap;
        }
        return null;
    }


    public void toShareImage() {
        toShareFolderImage();
    }

    /**
     * Offsets for members of a sticker group by index. On a 1080 px screen, index 1 moves 270 px
     * right, index 2 moves 135 px only in groups of at most 3, and index 3 moves 270 px. Index 0
     * and indexes from 4 up stay at 0.
     */
    private int xOffset(int index, int size) {
        int i = 0;
        switch (index) {
            case 0:
                break;
            case 1:
                i = ScreenInfoUtil.screenWidth(this) / 4;
                break;
            case 2:
                if (size <= 3) {
                    i = ScreenInfoUtil.screenWidth(this) / 8;
                }
                break;
            case 3:
                i = ScreenInfoUtil.screenWidth(this) / 4;
                break;
        }
        return i;
    }

    /**
     * Vertical counterpart: indexes 2 and 3 move down a sixth of the screen width (180 px on
     * 1080), all others stay at 0.
     */
    private int yOffset(int index, int size) {
        int i = 0;
        switch (index) {
            case 0:
                break;
            case 2:
                i = ScreenInfoUtil.screenWidth(this) / 6;
                break;
            case 3:
                i = ScreenInfoUtil.screenWidth(this) / 6;
                break;
        }
        return i;
    }

    /**
     * Places a sticker or sticker group at a random point. x is in [80dp, screen width - 120dp):
     * on a 1080 px screen at density 3, widthnum is 480, so x runs from 240 to 719. The screen
     * must be wider than 200dp, or nextInt gets a non-positive bound and throws.
     */
    private void addSticker(StickerRes res) {
        if (res.getLocalImageBitmap() != null && !res.getLocalImageBitmap().isRecycled()) {
            Random random = new Random();
            float widthnum = ScreenInfoUtil.screenWidth(this) - ScreenInfoUtil.dip2px(this, 200);
            float heightNum;
            float randomY;
            // The y band depends on screen class: small screens start at 86dp and spread 150dp,
            // screens over 590dp start at 135dp, the rest at 95dp, both with a 200dp spread.
            if (SysConfig.isMinScreen()) {
                KLog.e("min");
                randomY = ScreenInfoUtil.dip2px(this, 86);
                heightNum = ScreenInfoUtil.dip2px(this, 150);
            } else if (ScreenInfoUtil.screenWidth(this) > ScreenInfoUtil.dip2px(this, 590)) {
                KLog.e("kuan");
                randomY = ScreenInfoUtil.dip2px(this, 135);
                heightNum = ScreenInfoUtil.dip2px(this, 200);
            } else {
                KLog.e("zhong");
                randomY = ScreenInfoUtil.dip2px(this, 95);
                heightNum = ScreenInfoUtil.dip2px(this, 200);
            }
            float randomX = (float) (random.nextInt((int) widthnum) + ScreenInfoUtil.dip2px(this, 80));
            randomY += (float) random.nextInt((int) heightNum);
            // Group members share one random point and are spread by xOffset and yOffset.
            if (res instanceof StickerGroupRes) {
                final List<StickerRes> swbs = ((StickerGroupRes) res).getItem();
                for (int index = 0; index < swbs.size(); index++) {
                    addSticker(swbs.get(index), randomX + xOffset(index, swbs.size()), randomY + yOffset(index, swbs.size()));
                }
            } else {
                addSticker(res, randomX, randomY);
            }
        }
    }

    private void addSticker(StickerRes res, float randomX, float randomY) {
        // Names containing "diy" go to the canvas with mode 3; all others use mode 1.
        if (res.getName().contains("diy")) {
            sizeView.addSticker(res.getLocalImageBitmap(), randomX, randomY, false, 3);
        } else {
            try {
                // Emoji stickers are logged by the part between the first "/" and the last ".":
                // "emoji/smile_01.png" logs "smile_01". A name without those parts only skips the
                // log.
                if (res.getName().contains("emoji") || res.getName().contains("emoji2")) {
                    TemplateSquareActivity.sendmsgtofirebase(res.getName().substring(res.getName().indexOf("/") + 1, res.getName().lastIndexOf(".")));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            CrashUtils.setLog("sticker - selected " + res.getName());

            // Two fixed names are swapped for bitmaps from StickerForNew: a prepared date image,
            // and an image built for StickerForNew.whitchday.
            if (res.getName().equals("stickers/foto_1.png")) {
                sizeView.addSticker(StickerForNew.DateBitmap, randomX, randomY, false, 1);
            } else if (res.getName().equals("stickers/foto_2.png")) {
                Bitmap bmp = res.getStickerBitmap(StickerForNew.whitchday, 1);
                sizeView.addSticker(bmp, randomX, randomY, false, 1);
            } else {
                sizeView.addSticker(res.getLocalImageBitmap(), randomX, randomY, false, 1);
            }
        }
    }

    /**
     * Set by the sticker button; doSticker reads it in onStart and clears it.
     */
    private Boolean addStascker = false;

    /**
     * Logs a name under the "select_emoji" key. It does nothing when analytics is not ready, and
     * any exception is printed and ignored.
     */
    public static void sendmsgtofirebase(String name) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = Firebase.getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("select_emoji", name);
            KLog.e("firebaseName : " + name);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(FIREBASE_M_STICJER_EMOJI, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void dialogCancel() {

        // OK starts the "squarelite_index" action with NEW_TASK and CLEAR_TASK, clearing the task
        // before this activity finishes; Cancel only closes the dialog.
        final ExitDialog dialog = new ExitDialog(this);
        dialog.show();
        dialog.setExitTitle(R.string.dialog_message, SquareQuickApplication.TextFont);
        dialog.setBtnOkListener(R.string.dialog_ok, SquareQuickApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setAction("squarelite_index").setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);

                finish();
                dialog.dismiss();
            }
        });
        dialog.setBtnCancelListener(R.string.dialog_cancel, SquareQuickApplication.TextFont, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Returns a left-right mirror of the bitmap, or null for null. Flipping vertically and then
     * turning 180° about the centre moves the top-left pixel first to bottom-left and then to
     * top-right.
     */
    private Bitmap getMirror(Bitmap mbit) {
        if (mbit == null) {
            return null;
        }
        Matrix m = new Matrix();
        m.postScale(1, -1, mbit.getWidth() / 2, mbit.getHeight() / 2);
        m.postRotate(180, mbit.getWidth() / 2, mbit.getHeight() / 2);
        Bitmap bMirror = Bitmap.createBitmap(mbit, 0, 0, mbit.getWidth(), mbit.getHeight(), m, true);
        if (mbit != bMirror && mbit != null) {
            mbit.isRecycled();
        }
        return bMirror;
    }


    /**
     * Opens the text editor for new text from a posted runnable. The static labels it shows are
     * set from string resources first.
     */
    public void clickWatermark() {
        new Handler().post(new Runnable() {
            public void run() {

                SettingView.text_text_shadow = getString(R.string.text_text_shadow);
                SettingView.text_Alignment = getString(R.string.text_Alignment);
                EditColorView.text_text_color = getString(R.string.text_text_color);
                EditColorView.text_backround_color = getString(R.string.text_backround_color);
                TextFixedView.dpsize = SquareQuickApplication.dpsize * 20;
                TextFixedView.copy = getString(R.string.text_copy);
                SetColorView.tt = getString(R.string.bottom_10font);
                SetColorView.tb = getString(R.string.bottom_4background);
                SetColorView.to = getString(R.string.text_outline);
                BcColorView.fillet = getString(R.string.text_FILLET);
                FontManager.addt = getString(R.string.text_addfont);
                // A colour callback that does nothing is installed only when none exists.
                if (SetColorView.chooseColor == null) {
                    SetColorView.setChooseColor(new ChooseColor() {
                        @Override
                        public void choosecolor(int color) {

                        }
                    });
                }
                instaTextView = new InstaTextView(getApplicationContext());

                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {
                    /**
                     * 退出EditText的时候调用
                     */
                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        instaTextView = null;

                    }

                    @Override
                    public void addfont() {
                        addfonts();
                    }

                    @Override
                    public void startEditing() {

                    }
                });
                // The editor is laid over the canvas and linked to its sticker surface, which
                // stays hidden while editing.
                rootLayout.addView(instaTextView);
                instaTextView.addText();
                instaTextView.getShowTextView().setStickerCanvasView(sizeView.getSurfaceView());
                sizeView.getSurfaceView().setVisibility(View.INVISIBLE);

                instaTextView.setOnFinishListener(new InstaTextView.OnFinishListener() {
                    @Override
                    public void onFinish(TextDrawer textDrawer, boolean isNullText) {
                        // When editing finishes, the canvas copies the text into a sticker.
                        sizeView.setStickerCopy();
                    }
                });
            }
        });
    }

    /**
     * The number of fonts added comes back under AddFontActivity.addfont.
     */
    private void addfonts() {
        Intent intent = new Intent(this, AddFontActivity.class);
        startActivityForResult(intent, AddFontActivity.addfont);
    }

    /**
     * SurfaceView持有EditText的回调
     */

    @Override
    public void editTextSticker(final TextDrawer textDrawer) {
        new Handler().post(new Runnable() {
            public void run() {
                instaTextView = new InstaTextView(getApplicationContext());
                instaTextView.setFinishEditTextCall(new InstaTextView.FinishEditTextCall() {

                    @Override
                    public void findshEditing() {
                        rootLayout.removeView(instaTextView);
                        sizeView.updateWatermarkSticker();
                        instaTextView = null;
                    }

                    @Override
                    public void addfont() {
                        addfonts();
                    }

                    @Override
                    public void startEditing() {

                    }
                });
                rootLayout.addView(instaTextView);
                instaTextView.editText(textDrawer);

                instaTextView.getShowTextView().setStickerCanvasView(sizeView.getSurfaceView());
                sizeView.getSurfaceView().setVisibility(View.INVISIBLE);
            }
        });

    }

    /**
     * Opens the snap text editor; it does nothing while one is already open. A non-null view
     * preselects that line for editing.
     */
    public void clickSnap(TextView textView) {
        if (snapEditView == null) {
            snapEditView = new SnapEditView(this);
            snapEditView.setListener(new SnapEditView.SnapEditListener() {
                @Override
                public void doneEdit(CharSequence text, int alpha) {
                    sizeView.addSnapText(text);
                    sizeView.showSnapView();
                    sizeView.setSnapAlpha(alpha);
                    removeSnapEditView();
                }

                @Override
                public void changeText(int alpha) {
                    sizeView.showSnapView();
                    sizeView.setSnapAlpha(alpha);
                    removeSnapEditView();
                }

                @Override
                public void remove() {
                    sizeView.showSnapView();
                    sizeView.removeSelectSnap();
                    removeSnapEditView();
                    if (adjustBarLayout != null) {
                        adjustParent.removeView(adjustBarLayout);
                        adjustBarLayout = null;
                        setBlurBackground(oldProgress / 100f);
                    }
                }
            });
            if (textView != null) {
                snapEditView.setSelectText(textView);
            }
            snapEditView.showEditView();
            sizeView.hideSnapView();
            rootLayout.addView(snapEditView);
        }
    }

    /**
     * Removes the snap editor and clears the field, so the next clickSnap can open a new one.
     */
    public void removeSnapEditView() {
        if (snapEditView != null) {
            rootLayout.removeView(snapEditView);
            snapEditView = null;
        }
    }

    private SnapEditView snapEditView;

    @Override
    protected void onPause() {
        super.onPause();
        // Only messages with what 1 are removed from the handler.
        handler.removeMessages(1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens unless the result is RESULT_OK and carries an Intent. Request codes 3,
        // REQUESTDIYSTICKER and addfont come from the gallery, the DIY sticker screen and the font
        // screen started in this class.
        if (data != null && resultCode == RESULT_OK) {
            // Gallery result: the picked photo is decoded off the main thread and set as
            // background on the main thread, and the main list is pointed at the new photo.
            if (requestCode == 3) {
                if (resultCode == RESULT_OK) {
                    if (data == null) {
                        Toast.makeText(SquareQuickApplication.context, "The image does not exist!", Toast.LENGTH_LONG).show();
                    } else {
                        photoUri = Uri.parse(data.getStringExtra("select_single_result_key"));
                        if (photoUri != null) {
                            AsyncBitmapCropExecute.asyncBitmapCrop(TemplateSquareActivity.this, photoUri, SysConfig.getImageQuality(), new OnBitmapCropListener() {
                                @Override
                                public void onBitmapCropFinish(final Bitmap bmp) {
                                    handler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            sizeView.setBgImageBitmap(bmp);
                                        }
                                    });

                                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                                        bgBitmap = null;
                                    }
                                    bgBitmap = bmp;
                                }
                            });


                            if (bgBar != null) {
                                bgBar.setImageUri(photoUri);

                            }

                        }
                    }
                } else if (resultCode == RESULT_CANCELED) {
                    // This branch puts back the background saved under PHOTO before the gallery
                    // opened.
                    if (bgBar != null) {
                        bgBar.setImageUri(photoUri);
                    }
                    if (bgBitmap != null && !bgBitmap.isRecycled()) {
                        bgBitmap = null;
                    }
                    bgBitmap = BitmapIoCache.getBitmapFromRGB(PHOTO);
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            sizeView.setBgImageBitmap(bgBitmap);
                        }
                    });
                }
            } else if (requestCode == NewDiystickerActivity.REQUESTDIYSTICKER) {
                // The DIY screen returns the chosen sticker paths in the "data" string list.
                addDiySticker(data.getStringArrayListExtra("data"));
            } else if (data != null && requestCode == CROP_RESULT) {
                // The canvas's touch layer is shown again and the image reloaded for the crop,
                // leak-light and mirror results.
                sizeView.setPicTouchVisible(View.VISIBLE);
                setFilterUnderCrop(GPUFilterFactory.createFilterForType(this, filterType), requestCode);
            } else if (requestCode == LEAKLIGHT_RESULT) {
                sizeView.setPicTouchVisible(View.VISIBLE);
                setFilterUnderCrop(GPUFilterFactory.createFilterForType(this, filterType), requestCode);
            } else if (requestCode == MIRROR_RESULT) {
                sizeView.setPicTouchVisible(View.VISIBLE);
                setFilterUnderCrop(GPUFilterFactory.createFilterForType(this, filterType), requestCode);
            } else if (requestCode == AddFontActivity.addfont && resultCode == RESULT_OK) {
                // The text editor must still be open here; its font list is reset to the returned
                // count, 1 when the extra is missing.
                int fontsnum = data.getIntExtra("num", 1);
                KLog.e(fontsnum);
                instaTextView.fontreset(fontsnum);
            } else if (requestCode == ADJUST_RESULT) {
                setFilterUnderCrop(GPUFilterFactory.createFilterForType(this, filterType), requestCode);
            }
        }
    }


    /**
     * Reuses one StickerRes for every path. addSticker hands the bitmap to the canvas right away,
     * so each path is drawn before the next rename. For "a/b_c" the analytics attribute is b=c;
     * names starting with "diy" log diy.
     */
    private void addDiySticker(ArrayList<String> list) {
        StickerRes res = null;
        res = new StickerRes();
        if (list != null && list.size() > 0) {
            for (String url : list) {
                try {
                    CustomEvent event = new CustomEvent("Sticker");
                    String[] result = url.split("/")[1].split("_");
                    if (url.startsWith("diy")) {
                        event.putCustomAttribute("diy", "diy");
                    } else {
                        event.putCustomAttribute(result[0], result[1]);
                    }
                    Answers.getInstance().logCustom(event);
                    CustomEvent event1 = new CustomEvent("Sticker");
                    event1.putCustomAttribute("ALL", result[0]);
                    Answers.getInstance().logCustom(event1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                res.setContext(getApplicationContext());
                res.setName(url);
                res.setIconFileName(url);
                res.setImageFileName(url);

                res.setIconType(WBRes.LocationType.CACHE);
                res.setImageType(WBRes.LocationType.CACHE);

                addSticker(res);

            }
        }
    }

    /**
     * Reloads the canvas after a tool screen: adjust results come from the working cache, all
     * others from the original, which also resets AdjustActivity's filter state. Crop and mirror
     * results are centred; the others keep their placement.
     */
    private void setFilterUnderCrop(GPUImageFilter filter, int requestCode) {
        Bitmap bitmap = null;
        if (requestCode == ADJUST_RESULT) {
            bitmap = BitmapIoCache.getBitmapFromRGB(cacheFileName);
            // The working cache must hold an image here, or sameAs is called on null and throws.
            KLog.e(bitmap.sameAs(srcBitmap));
        } else {
            bitmap = BitmapIoCache.getBitmapFromRGB(cacheOriFileName);
            AdjustActivity.filterPos = 0;
            AdjustActivity.list = null;
            AdjustActivity.gpuFilterRes = null;
        }
        if (requestCode == MIRROR_RESULT || requestCode == CROP_RESULT) {
            sizeView.setImageCenterBitmap(bitmap);
        } else {
            sizeView.setImageBitmap(bitmap);
        }


        //将旋转滤镜的图片保存

        if (requestCode != ADJUST_RESULT) {
            // Results other than adjust become the new working image and second base; adjust
            // updates only the second base, and only when a filter was applied.
            BitmapIoCache.putRGB(cacheFileName, bitmap);
            BitmapIoCache.putRGB(cacheFileName2, bitmap);


        } else {
            if (AdjustActivity.isfliter) {
                BitmapIoCache.putRGB(cacheFileName2, bitmap);
            }

        }


        // The border is re-applied on top of the reloaded image.
        srcBitmap = bitmap;
        clickStyle();

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs the Google check once per instance unless the app is heading home. doSticker runs
        // on every start so stickers chosen elsewhere are added on return.
        if (!SquareQuickApplication.isToHome()) {
            if (isFirstIn) {
                KLog.e("=====================SquareQuickApplication.isIsshowad()" + SquareQuickApplication.isIsshowad());
                CheckGoogle.bygoogle();
                isFirstIn = false;
            }

        }
        doSticker();

        original = getString(R.string.original);
    }

    /**
     * Adds every sticker key left in StickerSwap and records each in StickerHistory, then clears
     * the shared list and map so a later start adds nothing twice.
     */
    private void doSticker() {
        if (addStascker) {
            KLog.e("add");
            List<String> stringList = StickerSwap.stringList;
            if (stringList != null && stringList.size() > 0) {
                for (String key : stringList) {
                    try {
                        CustomEvent event = new CustomEvent("Sticker");
                        String[] result = null;
                        // Keys under "stickers/" are split after the folder: "stickers/a_b.png"
                        // gives ["a", "b.png"]; other keys split directly, so "a_b" gives ["a",
                        // "b"].
                        if (key.contains("stickers/")) {
                            result = key.split("/")[1].split("_");
                        } else {
                            result = key.split("_");
                        }
                        if (key.startsWith("diy")) {
                            event.putCustomAttribute("diy", "diy");
                        } else {
                            event.putCustomAttribute(result[0], result[1]);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    KLog.e(StickerSwap.resMap.get(key));
                    addSticker(StickerSwap.resMap.get(key));
                    StickerHistory.getInstance(this).addSticker(StickerSwap.resMap.get(key));
                }
            }
            StickerSwap.stringList = null;
            StickerSwap.resMap = null;
            addStascker = false;
        }
    }

    /**
     * Fades the view from opaque to clear and sets it GONE at the end. A null view or negative
     * duration does nothing. Any previous fade-out is cancelled, so only one is tracked at a time.
     */
    public void setHideAnimation(final View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }


        if (null != mHideAnimation) {
            mHideAnimation.cancel();
        }
        mHideAnimation = new AlphaAnimation(1.0f, 0.0f);
        mHideAnimation.setDuration(duration);
        mHideAnimation.setFillAfter(true);
        mHideAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.GONE);
            }
        });
        view.startAnimation(mHideAnimation);
    }

    /**
     * Fades the view in and makes it visible when the animation starts; fill-after keeps it
     * opaque.
     */
    public void setShowAnimation(final View view, int duration) {
        if (null == view || duration < 0) {
            return;
        }
        if (null != mShowAnimation) {
            mShowAnimation.cancel();
        }
        mShowAnimation = new AlphaAnimation(0.0f, 1.0f);
        mShowAnimation.setDuration(duration);
        mShowAnimation.setFillAfter(true);
        mShowAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }
        });
        view.startAnimation(mShowAnimation);
    }

    /**
     * Loads a standard ad only when online and a WebView can open. Loading adds a top margin to
     * content for the ad strip; failure hides the strip and removes the margin.
     */
    protected void loadAdmobNormalAd() {
        KLog.e();
        if (SysInfoUtil.isConnectingToInternet(SquareQuickApplication.context)) {
            if (SysInfoUtil.isWebViewMayNotOpen(this)) {
                return;
            }

            try {
                nativeView.setVisibility(View.VISIBLE);
                adLoader = (AdmobAdLoder) AdLoaderFactory.getDefaultAdLoader();
                adLoader.loadAdView(this, nativeView, "ca-app-pub-0000000000000000/0000000001");

                adLoader.getAdView().setAdListener(new AdListener() {
                    @Override
                    public void onAdLoaded() {
                        super.onAdLoaded();
                        isFirstLoad = false;
                        KLog.e();
                        collage_ad.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
                        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.size50), 0, 0);
                        content.setLayoutParams(layoutParams);
                    }

                    @Override
                    public void onAdFailedToLoad(int i) {
                        super.onAdFailedToLoad(i);
                        KLog.e(i);
                        try {
                            collage_ad.setVisibility(View.GONE);
                            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
                            layoutParams.setMargins(0, 0, 0, 0);
                            content.setLayoutParams(layoutParams);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Marks a key as seen by storing "1" under it in the "first" preferences.
     */
    private void addFirst(String str) {
        PreferencesUtil.save(this, "first", str, "1");
    }

    /**
     * True until addFirst has stored "1" for the same key.
     */
    private boolean isFirst(String str) {
        return !"1".equals(PreferencesUtil.get(this, "first", str));
    }

    /**
     * Requests one native ad. On load it fills collage_ad and pushes content down. On failure it
     * falls back to loadAdmobNormalAd.
     */
    private void loadNativeAdsAdvanced() {
        MobileAds.initialize(this, ADMOB_APP_ID);
        AdLoader.Builder builder = new AdLoader.Builder(SquareQuickApplication.context, ADMOB_AD_UNIT_ID);
        AdLoader adLoader = builder.forUnifiedNativeAd(
                new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        FrameLayout frameLayout = findViewById(R.id.collage_ad);
                        UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.activity_template_banneradmode, null);
                        populateUnifiedNativeAdView(unifiedNativeAd, adView);
                        frameLayout.removeAllViews();
                        frameLayout.addView(adView);
                        collage_ad.setVisibility(View.VISIBLE);
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) content.getLayoutParams();
                        layoutParams.setMargins(0, getResources().getDimensionPixelOffset(R.dimen.size50), 0, 0);
                        content.setLayoutParams(layoutParams);
                        isFirstLoad = false;
                        KLog.e("加载了");
                    }
                }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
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
        }).withNativeAdOptions(new NativeAdOptions.Builder().setAdChoicesPlacement(2)
                .build()).build();
        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Binds the ad's parts to the inflated layout's views and hides each part the ad lacks.
     * setNativeAd must come after the binding.
     */
    private void populateUnifiedNativeAdView(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.zhanwei));
        adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
        if (nativeAd.getHeadline() != null) {
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        }

        // Without a call to action the button is hidden; otherwise it shows the text.
        if (nativeAd.getCallToAction() == null) {
            adView.getCallToActionView().setVisibility(View.GONE);
            KLog.e("CallToAction(Button)is null ");
        } else {
            KLog.e("CallToAction(Button) already show ");
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // Without an icon, both the icon and the view registered as price are hidden; the price
        // view stays in the layout as INVISIBLE.
        if (nativeAd.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
            adView.getPriceView().setVisibility(View.INVISIBLE);
            KLog.e("icon is null");
        } else {
            KLog.e("icon already show ");
            ((ImageView) adView.getIconView()).setImageDrawable(
                    nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }
        // Ads without an advertiser show the star rating when there is one; ads with an advertiser
        // show the body instead, invisible but still taking space when the body is null.
        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.GONE);
            KLog.e("advertiser(url) is null");
            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.GONE);
                KLog.e("star is null");
            } else {
                KLog.e("star already show");
                ((RatingBar) adView.getStarRatingView())
                        .setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }
        } else {
            if (nativeAd.getBody() == null) {
                KLog.e("body (jian jie) is null");
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                KLog.e("body already show");
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }
        }
        // Assign native ad object to the native view.
        adView.setNativeAd(nativeAd);
    }


    /**
     * Logs a click event with the name under "collagepage_onepic". It is skipped when analytics is
     * not ready, and exceptions are printed and ignored.
     */
    private void setfabric(String name) {
        try {
            FirebaseAnalytics mFirebaseAnalytics = Firebase.getFirebaseAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString("collagepage_onepic", name);
            if (mFirebaseAnalytics != null) {
                mFirebaseAnalytics.logEvent(Firebase.FIREBASE_CLICK_OPTIONS, bundle);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Default background: entry 0 of the background manager.
     */
    private void iniBg() {
        setBgFromRes((BgImageRes) BgImageManagerNew.getSingletManager(getApplicationContext()).getRes(0));
    }

    public enum BlurMode {
        /**
         * Path of the blur icon; addBgBar puts it back on list entry 2 when another background is
         * chosen.
         */
        Blur_0("newbg/icon/img_bg_blur.webp");

        private String path;

        BlurMode(String path) {
            this.path = path;
        }

        public String getPath() {
            return path;
        }

    }

    /**
     * Declaration order is the cycle order of the style button, so adding or moving a constant
     * changes that sequence.
     */
    public enum StyleMode {
        noneBorder, shadowBorder, blackBorder, whiteBorder, gradientBorder
    }

    /**
     * getName returns the string given to the constant, so Color gives "COLOR", unlike name(),
     * which gives "Color".
     */
    public enum BgMode {
        Color("COLOR");

        private String name;

        BgMode(String name) {
            this.name = name;
        }

        public String getName() {
            return this.name;
        }
    }
}
