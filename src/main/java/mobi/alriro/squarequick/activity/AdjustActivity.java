/*
 * Shows the square image from BitmapIoCache and lets the user either pick a preset GPU filter and
 * its strength, or tune eleven colour and effect settings, depending on the OPENTYPE extra.
 * onCreate loads and sizes the preview, and onResume builds the filter strip or the adjustment
 * list once. Item taps open a slide-up seek bar; releasing it re-renders the image, with filters
 * run asynchronously through GPUFilter and adjustments folded into one ColorMatrix plus optional
 * GPUImage sharpen and vignette passes inside an AsyncTask. The adjustment list, filter position,
 * strength and resource are static so they outlive the screen; backing out restores their entry
 * values, while confirming writes the last rendered bitmap back to the cache.
 */
package mobi.alriro.squarequick.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.graphics.PointF;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import midatix.github.com.base_libs.Bean_Myadjust;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.List;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageAddBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageAlphaBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBilateralFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageChromaKeyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorBurnBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageColorDodgeBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDarkenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDifferenceBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDissolveBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageDivideBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageExclusionBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHardLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLightenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageMultiplyBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageNormalBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageOverlayBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageScreenBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSobelEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageSoftLightBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSourceOverBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSubtractBlendFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageThresholdEdgeDetection;
import jp.co.cyberagent.android.gpuimage.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageVignetteFilter;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.lib.io.BitmapIoCache;
import mobi.alriro.lib.resource.WBRes;
import mobi.alriro.lib.sysutillib.ScreenInfoUtil;
import mobi.alriro.newsticker.instafilter.GPUFilter;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.GPUFilterFactory;
import mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilterGroup;
import mobi.alriro.newsticker.instafilter.lib.filter.listener.OnPostFilteredListener;
import mobi.alriro.newsticker.instafilter.resource.GPUFilterRes;
import mobi.alriro.newsticker.util.ClickStyle;
import mobi.alriro.squarequick.Myadjust.MyadjustAdapter;
import mobi.alriro.squarequick.application.SquareQuickApplication;
import mobi.alriro.squarequick.utils.AnimUtil;
import mobi.alriro.squarequick.utils.Listutil;
import mobi.alriro.squarequick.view.SeekBarView;
import mobi.alriro.squarequick.widget.adjust.AdjustBarLayoutFor200;
import mobi.alriro.squarequick.widget.adjust.Adjustview;
import mobi.alriro.squarequick.widget.adjust.FilterBarView;

import nocrop.photoeditor.squarequick.R;

/**
 * 调整界面
 */
public class AdjustActivity extends FragmentActivityTemplate {
    /**
     * Filter strip, created only in filter mode by initrec and released through dispose in
     * onDestroy.
     */
    private FilterBarView filterView;
    /**
     * Cache of the three string arrays read by getsewen; they are loaded lazily and set back to
     * null at the end of every zhenghe pass, so each render reads them again.
     */
    public static String[] sewen_red, sewen_green, sewen_blue;


    /**
     * 是否是滤镜界面
     */
    public static boolean isfliter = true;
    /**
     * Intent extra key for choosing the mode; a missing extra falls back to OPENTYPEFILTER, so
     * filter mode is the default.
     */
    public static final String OPENTYPE = "TYPE";
    public static final int OPENTYPEFILTER = 0;
    public static final int OPENTYPEADJUST = 1;

    /**
     * Preview view; its bitmap is replaced after every filter or adjustment render.
     */
    private ImageView img;
    /**
     * Latest displayed source; filter results overwrite it, and mohu reads it as its input.
     */
    private Bitmap srcBitmap;
    private Adjustview adjustbar;
    private View btn_sure;
    private View btn_back;
    /**
     * Seek bar that is non-null only while attached to menuparent; AdjustClick and addAdjustLayout
     * create a new one only when this is null, and hidefor200 sets it back to null after removing
     * it.
     */
    private AdjustBarLayoutFor200 adjustBarLayout;
    /**
     * Shared adjustment state whose order is fixed: index 4 is the colour group and 8, 9 and 10
     * its red, green and blue channels, which zhenghe, AdjustClick and the colour callbacks all
     * address by index.
     */
    public static ArrayList<Bean_Myadjust> list;
    private View btn_surecolor;
    private View choosecolor;
    private TextView colortv;
    public RelativeLayout menuparent;
    private RelativeLayout toorBar;
    /**
     * True while hidefor200's slide-out runs; the adjust bar's confirm and cancel handlers ignore
     * taps during that time.
     */
    private boolean isAnimation = false;
    /**
     * 页顶标题
     */
    private TextView typetv;


    /**
     * Created with the activity, so runnables posted to it run on the main thread; zhenghe uses it
     * to show a toast from the background thread.
     */
    private Handler handler = new Handler();
    /**
     * -1 marks "not yet measured"; getbitmapfromuri records the size of the first loaded image,
     * and zhenghe uses it as a fallback size for its output bitmap.
     */
    private int imgwidth = -1;
    private int imgheight = -1;
    /**
     * Last rendered output; it stays null until a filter or adjustment render finishes, and dosure
     * only saves and returns RESULT_OK when it is set.
     */
    private Bitmap restltbit;

    /**
     * Makes onResume build the list only once; initrec clears it.
     */
    boolean iscreat = true;

    /**
     * Selected filter position, kept static so the strip can highlight it on the next opening and
     * overthis can roll it back.
     */
    public static int filterPos;
    /**
     * Filter strength in percent; range maps it onto the filter mix, and a newly picked filter
     * resets it to 100.
     */
    public static int filterProgress;
    /**
     * Resource of the picked filter; adjustAllFilter reads its type, so it must be set by
     * resourceFilterChanged before the strength bar can work.
     */
    public static GPUFilterRes gpuFilterRes;

    /**
     * Cache key of the image that filters are applied to; in filter mode it differs from the
     * displayed square_quick.jpg, so every filter starts from that separate image rather than from
     * the last result.
     */
    private String cachename;

    /**
     * The mode must be known before reinit, because the cache key and the title both depend on
     * isfliter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adjust);

        // setNavigationBarColor exists only from Lollipop on, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setNavigationBarColor(Color.BLACK);
        }
        int opentype = getIntent().getIntExtra(OPENTYPE, OPENTYPEFILTER);
        isfliter = opentype == OPENTYPEFILTER;
        // reinit runs first because getbitmapfromuri binds img and recparent, which init and the
        // later initrec rely on.
        reinit();
        init();

    }


    /**
     * Picks the source cache key for this mode and then loads the preview.
     */
    private void reinit() {
        if (isfliter) {
            cachename = "ori_square_quick.jpg";
        }else{
            cachename = "square_quick.jpg";
        }
        // The preview always loads square_quick.jpg, whatever cachename is.
        getbitmapfromuri();
    }

    /**
     * 数据初始化
     */
    private void init() {
        // Binds the toolbar views before setClick attaches listeners to them; calling setClick
        // earlier would hit null views.
        btn_sure = findViewById(R.id.btn_sure);
        btn_back = findViewById(R.id.btn_back);
        menuparent = (RelativeLayout) findViewById(R.id.menuparent);
        toorBar = (RelativeLayout) findViewById(R.id.toorBar);
        btn_surecolor = findViewById(R.id.btn_surecolor);
        typetv = (TextView) findViewById(R.id.typetv);
        typetv.setTypeface(SquareQuickApplication.TextFont);
        //先初始化点击事件
        setClick();
        //设置页顶
        if (isfliter) {
            typetv.setText(R.string.bottom_6filter);
        } else {
            typetv.setText(R.string.bottom_15adjust);
        }
    }

    /**
     * The list is built here rather than in onCreate, once only, guarded by iscreat.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //初始化列表数据
        if (iscreat) {
            initrec();
        }
    }

    /**
     * 初始化列表数据
     */
    private void initrec() {
        // Filter mode keeps the entry state so overthis can put it back, then adds the filter
        // strip to recparent.
        if (isfliter) {
            startpos = filterPos;
            // A filter pick replaces list and filterProgress, so both are kept for back.
            startlist = list;
            startprogress = filterProgress;
            // The strip is built with the image read from cachename, the same source that filters
            // are applied to.
            filterView = new FilterBarView(getApplicationContext(), BitmapIoCache.getBitmapFromRGB(cachename));
            filterListener = new OnFilterListener();
            filterView.setmListener(filterListener);
            filterView.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                    .LayoutParams.MATCH_PARENT));
            // Highlights the previous pick, so tapping it again lands in resourceFilterChanged's
            // "same position" branch and opens the strength bar.
            filterView.setselpos(filterPos);
            recparent.addView(filterView);

        } else {
            //滤镜调整项目列表数据
            if (AdjustActivity.list != null) {
                // The beans are changed in place by the seek bar, so the snapshot must be a deep
                // copy; a shared reference would follow every edit and restore nothing. If copying
                // fails, startlist keeps its previous value.
                try {
                    //保存进入时的数据，返回时恢复
                    startlist = Listutil.deepCopy(AdjustActivity.list, Bean_Myadjust.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // With no saved list, a default one is built; startlist stays null, so backing out
                // in this case leaves list null.
                list = (ArrayList) initadjustlist();
            }
            adjustbar = new Adjustview(getApplicationContext());
            // Item taps go through MyAdapterClick into AdjustClick with the tapped index and bean.
            adjustbar.setAdapterOnClick(new MyAdapterClick(), AdjustActivity.list);
            // The three colour swatches map onto the fixed channel indices 8, 9 and 10 of list.
            adjustbar.setChoosecolor(new Adjustview.ChooseColor() {
                @Override
                public void choosered() {
                    AdjustClick(8, AdjustActivity.list.get(8));
                }

                @Override
                public void choosegreen() {
                    AdjustClick(9, AdjustActivity.list.get(9));
                }

                @Override
                public void chooseblue() {
                    AdjustClick(10, AdjustActivity.list.get(10));
                }
            });
            adjustbar.setLayoutParams(new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout
                    .LayoutParams.MATCH_PARENT));
            // Panel that AdjustClick shows for index 4 and that hidecolor and the back key hide.
            choosecolor = adjustbar.getChoosecolorview();
            recparent.addView(adjustbar);
        }
        // Cleared here so later onResume calls do not add a second strip or list.
        iscreat = false;
        colortv = (TextView) findViewById(R.id.colortv);
        colortv.setTypeface(SquareQuickApplication.TextFont);
    }

    /**
     * 设置点击事件
     */
    private void setClick() {
        // Confirm saves and finishes, back restores and finishes, and the colour OK button only
        // closes the colour panel.
        ClickStyle.setClickStyle(btn_sure);
        ClickStyle.setClickStyle(btn_back);
        //确认点击事件
        btn_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dosure();
            }
        });
        //返回
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                overthis();
            }
        });

        // Only hides the panel; the channel values were already written by the seek bar.
        btn_surecolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hidecolor();
            }
        });
    }

    /**
     * RecyclerView read only by initrec2.
     */
    RecyclerView myrec;

    /**
     * 返回时恢复进入前的滤镜位置或调整数据
     */
    private void overthis() {
        // Filter mode puts back the position, list and strength saved in initrec; adjust mode
        // rebuilds list from a fresh deep copy of the entry snapshot, so the static list no longer
        // shares beans with it.
        if (isfliter) {
            // Filter mode restores the position, adjust list and intensity it was entered with.
            filterPos = startpos;
            list = startlist;
            filterProgress = startprogress;
        } else {
            // With no snapshot, list stays null, so the next opening builds a default list.
            list = null;
            KLog.e(startlist == null);
            if (startlist != null) {
                list = Listutil.deepCopy(startlist, Bean_Myadjust.class);
                startlist = null;
            }
        }
        // Finishes without setting a result and without a transition animation.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * 隐藏颜色选择
     */
    public void hidecolor() {
        // Slides both the toolbar and the colour panel out; AnimUtil.viewshowanim in AdjustClick
        // shows them.
        AnimUtil.viewhideanim(toorBar, handler);
        AnimUtil.viewhideanim(choosecolor, handler);
    }

    /**
     * Container that receives the filter strip or adjustment list; getbitmapfromuri binds it.
     */
    private RelativeLayout recparent;
    /**
     * Entry snapshot of list: a deep copy in adjust mode, the plain reference in filter mode.
     */
    private ArrayList<Bean_Myadjust> startlist;
    /**
     * Entry values of filterPos and filterProgress, used by overthis.
     */
    private int startpos;
    private int startprogress;


    /**
     * 从缓存读取图片
     */
    private void getbitmapfromuri() {
        // Binds the preview and list container, shows the cached image, and sizes the preview as a
        // square.
        img = (ImageView) findViewById(R.id.img);
        recparent = (RelativeLayout) findViewById(R.id.recparent);

        // A missing or recycled bitmap means there is nothing to edit, so the screen reports an
        // error and closes.
        Bitmap bitmapFromRGB = BitmapIoCache.getBitmapFromRGB("square_quick.jpg");
        if (bitmapFromRGB != null && !bitmapFromRGB.isRecycled()) {
            srcBitmap = bitmapFromRGB;
            if (imgwidth == -1) {
                imgwidth = srcBitmap.getWidth();
                imgheight = srcBitmap.getHeight();
            }
            img.setImageBitmap(srcBitmap);
        } else {
            Toast.makeText(AdjustActivity.this, getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
            finish();
            overridePendingTransition(0, 0);
        }
        // The side is the smaller of the screen width and the height minus 195 dp of controls; a
        // 1080 by 1920 screen at dpsize 3 gives min(1080, 1920 - 585 = 1335) = 1080, a 1080 by
        // 1080 preview.
        float screenWidth = ScreenInfoUtil.screenWidth(AdjustActivity.this);
        float screenHeight = ScreenInfoUtil.screenHeight(AdjustActivity.this) - 195 * SquareQuickApplication.dpsize;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) img.getLayoutParams();
        layoutParams.width = (int) Math.min(screenWidth, screenHeight);
        layoutParams.height = (int) Math.min(screenWidth, screenHeight);
        img.setLayoutParams(layoutParams);

    }

    /**
     * 保存到cache
     */
    private void dosure() {
        // Writes the last render over square_quick.jpg so whoever opened this screen reads the new
        // image from the cache; with no render, it closes and the result stays the Activity
        // default, RESULT_CANCELED.
        if (restltbit != null) {
            showProcessDialog();
            BitmapIoCache.putRGB("square_quick.jpg", restltbit);
            // The progress dialog stays up for 500 ms before the result is set and the screen
            // closes.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissProcessDialog();
                    Intent intent = new Intent();
                   //本身只是修改bitmap
                    setResult(RESULT_OK, intent);
                    finish();
                    overridePendingTransition(0, 0);
                }
            }, 500);
        } else {
            finish();
            overridePendingTransition(0, 0);
        }
    }

    /**
     * 调整项点击
     */
    private class MyAdapterClick implements MyadjustAdapter.MyOnClickListener {

        /**
         * Forwards an adjustment list tap to AdjustClick with its index.
         */
        @Override
        public void onClick(int pos, Bean_Myadjust bean_myadjust) {
            AdjustClick(pos, bean_myadjust);
        }

    }

    /**
     * 点击调整项：颜色项显示颜色选择，其他项显示调整条
     */
    public void AdjustClick(final int pos, final Bean_Myadjust bean) {
        // Logs each tap as an Answers custom event, keyed by the item name.
        Answers.getInstance().logCustom(new CustomEvent("Adjust").putCustomAttribute("adjust_click", bean.getName()));

        // Index 4 is the colour group: it opens the channel chooser instead of a seek bar, and the
        // channel swatches come back here as indices 8 to 10.
        if (pos == 4) {
            AnimUtil.viewshowanim(toorBar, handler);
            AnimUtil.viewshowanim(choosecolor, handler);
            return;
        } else {
            // Only one bar at a time; a tap while a bar is attached does nothing until hidefor200
            // removes it.
            if (adjustBarLayout == null) {
                adjustBarLayout = new AdjustBarLayoutFor200(getApplicationContext());
                adjustBarLayout.setVisibility(View.INVISIBLE);
                //加进布局来
                menuparent.addView(adjustBarLayout);
                // The bar is added invisible and made visible 10 ms later, after it has had a
                // chance to be laid out, so that getHeight gives a real start offset for the slide
                // up from below.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 显示调整条
                        if (adjustBarLayout != null) {
                            adjustBarLayout.setVisibility(View.VISIBLE);

                            adjustBarLayout.clearAnimation();
                            TranslateAnimation animation = new TranslateAnimation(0, 0, adjustBarLayout
                                    .getHeight(), 0);
                            animation.setDuration(300);
                            adjustBarLayout.startAnimation(animation);
                        }
                    }
                }, 10);


                // Items with a maximum of 200 get the two-sided bar style; all others get the
                // plain one.
                if (bean.getMaxprogress() == 200) {
                    adjustBarLayout.setRightdian(true);
                } else {
                    adjustBarLayout.setRightdian(false);
                }
                // A progress of -1 means the item was never set, so the bar starts at its initial
                // value with a label of 0; both branches below set the label and position from the
                // stored progress.
                if (bean.getProgress() == -1) {
                    adjustBarLayout.setProgress(bean.getChushi());
                    adjustBarLayout.initTextProgress(0);
                } else {
                    if (bean.getMaxprogress() == 200) {
                        adjustBarLayout.initTextProgress(bean.getProgress());
                        adjustBarLayout.setProgress(bean.getProgress());
                    } else {
                        adjustBarLayout.initTextProgress(bean.getProgress());
                        adjustBarLayout.setProgress(bean.getProgress());
                    }
                }
                adjustBarLayout.setCentertv(bean.getName());
                //拖动调整文字
                adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekBarChangeListener() {
                    // Re-renders the whole stack only when the drag ends, not on every step.
                    @Override
                    public void onFinished(int progress) {
                        setFilter();
                    }

                    // Each drag step updates the label, marks the bean changed or unchanged
                    // against its initial value and stores the progress, without re-rendering.
                    @Override
                    public void onProgress(int progress) {
                        if (bean.getMaxprogress() == 200) {
                            // Two-sided bars snap to zero near the middle: a progress of 2 or -2
                            // becomes 0, while 3 stays 3.
                            if (-3 < progress && progress < 3) {
                                adjustBarLayout.setProgress(0);
                                progress = 0;
                            }
                            adjustBarLayout.initTextProgress(progress);
                        } else {
                            adjustBarLayout.initTextProgress(progress);
                        }
                        // A changed channel also marks the colour group, index 4, so the list can
                        // show the group as changed.
                        if (progress != bean.getChushi()) {
                            bean.setHaschange(true);
                            if (pos == 8 || pos == 9 || pos == 10) {
                                list.get(4).setHaschange(true);
                            }
                        } else {
                            bean.setHaschange(false);
                        }
                        bean.setProgress(progress);
                    }
                });
                //确定调整效果，不会返回原始
                adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {
                    // Confirm commits the current progress as oldprogress, which cancel later
                    // rolls back to.
                    @Override
                    public void onClick(View v) {
                        if (isAnimation) {
                            return;
                        }
                        // Channel items call changecolor on both confirm and cancel.
                        if (pos == 8 || pos == 9 || pos == 10) {
                            adjustbar.changecolor();
                        }
                        bean.setOldprogress(bean.getProgress());
                        // Returning to the initial value clears the item's flag, and the group
                        // flag at 4 is cleared only if no channel among 8, 9 and 10 is still
                        // changed.
                        if (bean.getProgress() == bean.getChushi()) {
                            bean.setHaschange(false);
                            if (list.get(8).isHaschange() || list.get(10).isHaschange() ||
                                    list.get(9).isHaschange()) {
                            } else {
                                list.get(4).setHaschange(false);
                            }
                            try {
                                adjustbar.datachange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            // A progress of -1 means nothing was ever set, so the flags are left
                            // as they are.
                            if (bean.getProgress() != -1) {
                                bean.setHaschange(true);
                                if (pos == 8 || pos == 9 || pos == 10) {
                                    list.get(4).setHaschange(true);
                                }
                                try {
                                    adjustbar.datachange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        hidefor200();
                    }
                });
                //取消调整
                adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {
                    // Cancel rolls back to the last committed value, oldprogress, rather than to
                    // the initial value.
                    @Override
                    public void onClick(View v) {
                        if (isAnimation) {
                            return;
                        }
                        if (pos == 8 || pos == 9 || pos == 10) {
                            adjustbar.changecolor();
                        }
                        // The flags are derived from the committed value, following the same group
                        // rule at index 4 as confirm.
                        if (bean.getOldprogress() == bean.getChushi()) {
                            //若执行取消，且当前进度和初始进度一致，代表初始进度显示结果为调整前效果
                            //此时需要将该项调整的haschange设置为false
                            //不改变progress
                            list.get(pos).setHaschange(false);
                            if (list.get(8).isHaschange() || list.get(10).isHaschange() ||
                                    list.get(9).isHaschange()) {
                            } else {
                                list.get(4).setHaschange(false);
                            }
                            try {
                                adjustbar.datachange();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            if (bean.getOldprogress() != -1) {
                                list.get(pos).setHaschange(true);
                                if (pos == 8 || pos == 9 || pos == 10) {
                                    list.get(4).setHaschange(true);
                                }
                                try {
                                    adjustbar.datachange();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        //当前progress与退出时初始progress不同
                        //代表此时显示效果与初始进度有差距，需要再设置一遍
                        if (bean.getProgress() != bean.getOldprogress()) {
                            // A re-render happens only when the preview differs from the committed
                            // value: committed 20 and dragged to 50 sets progress back to 20 and
                            // renders again, while an unchanged 20 only stores the value.
                            list.get(pos).setProgress(bean.getOldprogress());
                            setFilter();
                        } else {
                            list.get(pos).setProgress(bean.getOldprogress());
                        }
                        hidefor200();
                    }
                });
            }
        }
    }

    /**
     * 初始化调整项列表，列表已存在时重新应用调整
     */
    private List<Bean_Myadjust> initadjustlist() {
        // Builds the default list only when list is null; otherwise it re-renders the existing
        // one.
        if (list == null) {
            list = new ArrayList<>();
            // The order sets the indices used everywhere: 0 brightness, 1 contrast, 2 warmth, 3
            // saturation, 4 colour group, 5 highlights, 6 sharpen, 7 vignette, 8 to 10 the red,
            // green and blue channels.
            list.add(new Bean_Myadjust(false, R.drawable.btn_brightness_pressed, AdjustActivity.this
                    .getString(R.string.adjust_brightness), 200, 0, -1, R.drawable.btn_brightness));
            list.add(new Bean_Myadjust(false, R.drawable.btn_contrast_pressed, AdjustActivity.this
                    .getString(R.string.adjust_contrast), 200, 0, -1, R.drawable.btn_contrast));
            list.add(new Bean_Myadjust(false, R.drawable.btn_warmth_pressed, AdjustActivity.this
                    .getString(R.string.adjust_warmth), 200, 0, -1, R.drawable.btn_warmth));
            list.add(new Bean_Myadjust(false, R.drawable.btn_saturation_pressed, AdjustActivity
                    .this.getString(R.string.adjust_saturation), 200, 0, -1, R.drawable
                    .btn_saturation));
            // The colour group entry itself feeds no value into zhenghe; its flag only mirrors
            // whether any channel at 8 to 10 has changed.
            list.add(new Bean_Myadjust(false, R.drawable.btn_adjust_color_selected, AdjustActivity
                    .this.getString(R.string.adjust_color), 100, 0, -1, R.drawable.btn_adjust_color));
            list.add(new Bean_Myadjust(false, R.drawable.btn_highlights_pressed, AdjustActivity.this
                    .getString(R.string.adjust_highlights), 200, 0, -1, R.drawable.btn_highlights));
            list.add(new Bean_Myadjust(false, R.drawable.btn_sharpen_pressed, AdjustActivity.this
                    .getString(R.string.adjust_sharpen), 100, 0, -1, R.drawable.btn_sharpen));
            list.add(new Bean_Myadjust(false, R.drawable.btn_vignette_pressed, AdjustActivity.this
                    .getString(R.string.adjust_vignette), 100, 0, -1, R.drawable.btn_vignette));
            list.add(new Bean_Myadjust(false, R.drawable.adjust_red, AdjustActivity.this.getString(R
                    .string.adjust_color), 100, 0, -1, R.drawable.adjust_redchange));
            list.add(new Bean_Myadjust(false, R.drawable.adjust_green, AdjustActivity.this.getString
                    (R.string.adjust_color), 100, 0, -1, R.drawable.adjust_greenchange));
            list.add(new Bean_Myadjust(false, R.drawable.adjust_blue, AdjustActivity.this
                    .getString(R.string.adjust_color), 100, 0, -1, R.drawable.adjust_bluechange));
        } else {
            // An existing list is rendered again through the background task.
            setFilter();
        }
        return list;
    }

    /**
     * 滤镜调整条
     */
    private void addAdjustLayout() {
        // Filter strength bar, built like the adjustment bar but working on the static
        // filterProgress instead of a list bean.
        if (adjustBarLayout == null) {
            adjustBarLayout = new AdjustBarLayoutFor200(getApplicationContext());
            adjustBarLayout.setVisibility(View.INVISIBLE);
            //加进布局来
            menuparent.addView(adjustBarLayout);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // 显示调整条
                    if (adjustBarLayout != null) {
                        adjustBarLayout.setVisibility(View.VISIBLE);

                        adjustBarLayout.clearAnimation();
                        TranslateAnimation animation = new TranslateAnimation(0, 0, adjustBarLayout
                                .getHeight(), 0);
                        animation.setDuration(300);
                        adjustBarLayout.startAnimation(animation);
                    }
                }
            }, 10);


            // Starts at the stored strength, which is 100 right after a new filter is picked.
            adjustBarLayout.initTextProgress(filterProgress);
            adjustBarLayout.setProgress(filterProgress);
            adjustBarLayout.setCentertv(getResources().getString(R.string.bottom_6filter));

            //拖动调整文字
            adjustBarLayout.setAdjust_seek_bar(new SeekBarView.OnSeekBarChangeListener() {
                @Override
                public void onFinished(int progress) {
                    // Only the drag end re-applies the filter, and it uses the value onProgress
                    // has already stored.
                    adjustAllFilter(filterProgress);
                }

                @Override
                public void onProgress(int progress) {
                    // The strength is written on every step, so neither cancel nor confirm needs
                    // to copy it.
                    filterProgress = progress;
                    adjustBarLayout.initTextProgress(progress);
                }
            });
            //取消调整
            adjustBarLayout.setBtn_adjust_cancel(new View.OnClickListener() {
                // Cancel and confirm both just hide the bar; cancel does not undo the strength or
                // the rendered image.
                @Override
                public void onClick(View v) {
                    hidefor200();
                }
            });
            //确定调整效果，不会返回原始
            adjustBarLayout.setBtn_adjust_enter(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    hidefor200();
                }
            });
        }
    }

    /**
     * 动画隐藏
     */
    public void hidefor200() {
        // Slides the bar down by its own height, then removes it and clears the field so the next
        // tap builds a new one.
        if (adjustBarLayout == null) {
            return;
        }
        try {
            TranslateAnimation animation = new TranslateAnimation(0, 0, 0, adjustBarLayout
                    .getHeight());
            animation.setDuration(300);
            // isAnimation is held true for the whole slide, so confirm or cancel cannot run a
            // second hide on a bar that is already leaving.
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    isAnimation = true;
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    isAnimation = false;
                    adjustBarLayout.setVisibility(View.GONE);
                    menuparent.removeView(adjustBarLayout);
                    adjustBarLayout = null;
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            adjustBarLayout.startAnimation(animation);
        } catch (Exception e) {
            // If the animation cannot start, the bar is removed at once and the flag reset, so the
            // screen is not left blocked.
            e.printStackTrace();
            isAnimation = false;
            if (adjustBarLayout == null) {
                return;
            }
            adjustBarLayout.setVisibility(View.GONE);
            menuparent.removeView(adjustBarLayout);
            adjustBarLayout = null;
        }
    }

    /**
     * 按强度重新应用当前滤镜
     *
     * @param level
     */
    private void adjustAllFilter(int level) {
        // Rebuilds the picked filter and mixes each of its parts with the original at the given
        // strength, then renders it asynchronously.
        showProcessDialog();
        GPUImageFilterGroup gpuImageFilterGroup = new GPUImageFilterGroup();
        // The cast requires the factory to return a group for this type; its parts are moved into
        // a new group so each can get its own mix.
        GPUImageFilterGroup filter = (GPUImageFilterGroup) GPUFilterFactory.createFilterForType(this,
                gpuFilterRes.getFilterType());

        for (mobi.alriro.newsticker.instafilter.lib.filter.gpu.father.GPUImageFilter imageFilter :
                filter.getFilters()) {
            // range maps percent to a 0..1 mix: strength 100 gives 1.0, the full filter, and 40
            // gives 0.4.
            imageFilter.setMix(range(level, 0.0f, 1.0f));
            gpuImageFilterGroup.addFilter(imageFilter);
        }
        // Always starts from the cachename image, so changing the strength never stacks on top of
        // an earlier filtered result.
        GPUFilter.asyncFilterForFilter(BitmapIoCache.getBitmapFromRGB(cachename), gpuImageFilterGroup,
                new OnPostFilteredListener() {
                    @Override
                    public void postFiltered(Bitmap filterBitmap) {
                        // The listener updates the preview, the working source and the output that
                        // dosure saves, then closes the dialog.
                        img.setImageBitmap(filterBitmap);
                        srcBitmap = filterBitmap;
                        restltbit = filterBitmap;
                        dismissProcessDialog();
                    }
                });
    }

    /**
     * 异步应用所有调整项
     */
    private void setFilter() {
        // With no list there is nothing to apply; otherwise the dialog stays up until FilterTask's
        // onPostExecute.
        if (list == null) {
            return;
        }
        showProcessDialog();
        new FilterTask().execute();
    }

    /**
     * 滤镜转换工作
     */
    class FilterTask extends AsyncTask<Void, Void, Bitmap> {
        /**
         * Runs zhenghe off the main thread; a null or recycled result asks the VM for a collection
         * and yields null.
         */
        @Override
        protected Bitmap doInBackground(Void... voids) {
            Bitmap bitmap = zhenghe();
            if (bitmap != null && !bitmap.isRecycled()) {
                return bitmap;
            } else {
                //内存清理
                System.gc();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * On the main thread: closes the dialog and, unless rendering failed, shows the image and
         * keeps it for dosure.
         */
        @Override
        protected void onPostExecute(final Bitmap bitmap) {
            super.onPostExecute(bitmap);
            dismissProcessDialog();
            if (bitmap == null) {
                return;
            }
            img.setImageBitmap(bitmap);
            restltbit = bitmap;
        }


        /**
         * 融合所有的调整效果
         *
         * @return
         */
        public Bitmap zhenghe() {
            // Each pass starts again from the cached square_quick2.jpg, so adjustments are applied
            // to that image as a whole set and never compound. An empty list or a missing source
            // gives null.
            Bitmap bmp = null;
            if (list != null && list.size() != 0) {


                Bitmap bitmap1 = BitmapIoCache.getBitmapFromRGB("square_quick2.jpg");

                if (bitmap1 != null && !bitmap1.isRecycled()) {
                    try {
                        // The output has the source size; if allocation fails, even with
                        // OutOfMemoryError, it falls back to the size first recorded by
                        // getbitmapfromuri.
                        bmp = Bitmap.createBitmap(bitmap1.getWidth(), bitmap1.getHeight(), Bitmap
                                .Config.ARGB_8888);
                    } catch (Exception | OutOfMemoryError e) {
                        bmp = Bitmap.createBitmap(imgwidth, imgheight, Bitmap.Config.ARGB_8888);
                        Answers.getInstance().logCustom(new CustomEvent("Square").putCustomAttribute("adjusterror", "bmpcreatforimgwidth"));
                        if (bitmap1 == null) {
                            bitmap1 = srcBitmap;
                        }
                        e.printStackTrace();
                    }

                    // postConcat makes each matrix act after those already added, so the order is
                    // saturation, brightness, contrast, warmth, highlights, channels. It matters:
                    // brightness 50 (+20) and then contrast 100 (x1.3) turn 100 into 156, while
                    // the reverse order would give 150.
                    ColorMatrix mm = new ColorMatrix();
                    if (list.get(3).isHaschange()) {
                        mm.postConcat(getbaohe(list.get(3).getProgress()));
                    }
                    if (list.get(0).isHaschange()) {
                        mm.postConcat(getliangdu(list.get(0).getProgress()));
                    }
                    if (list.get(1).isHaschange()) {
                        mm.postConcat(getduibidu(list.get(1).getProgress()));
                    }
                    if (list.get(2).isHaschange()) {
                        // Warmth is skipped when it sits at its initial value, even if its flag is
                        // set.
                        if (list.get(2).getProgress() != list.get(2).getChushi()) {
                            mm.postConcat(getsewen(list.get(2).getProgress(), getApplicationContext
                                    ()));
                        }
                    }
                    if (list.get(5).isHaschange()) {
                        mm.postConcat(getgaoliang(list.get(5).getProgress()));
                    }
                    // The three channels share one matrix, so a change on any of them applies all
                    // three offsets.
                    if (list.get(8).isHaschange() || list.get(9).isHaschange() || list.get(10)
                            .isHaschange()) {
                        mm.postConcat(getColorlvjing(list));
                    }
                    // Draws the source once through the combined colour filter into the output
                    // bitmap.
                    Paint paint = new Paint();
                    paint.setColorFilter(new ColorMatrixColorFilter(mm));
                    Canvas canvas = new Canvas(bmp);
                    canvas.drawBitmap(bitmap1, 0, 0, paint);

                    // Sharpen and vignette need GPUImage; with both set they run as one filter
                    // group, otherwise in one or two separate passes, each reading the previous
                    // result.
                    if (list.get(6).isHaschange() && list.get(7).isHaschange()) {
                        GPUImage gpu = new GPUImage(getApplicationContext());
                        jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup groupfilter = new jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup();
                        gpu.setImage(bmp);
                        groupfilter.addFilter(getruihua(list.get(6).getProgress()));
                        groupfilter.addFilter(getyunying(list.get(7).getProgress()));
                        gpu.setFilter(groupfilter);
                        bmp = gpu.getBitmapWithFilterApplied();
                    } else {
                        if (list.get(6).isHaschange()) {
                            GPUImage gpu = new GPUImage(getApplicationContext());
                            gpu.setImage(bmp);
                            gpu.setFilter(getruihua(list.get(6).getProgress()));
                            bmp = gpu.getBitmapWithFilterApplied();
                        }
                        if (list.get(7).isHaschange()) {
                            GPUImage gpu = new GPUImage(getApplicationContext());
                            gpu.setImage(bmp);
                            gpu.setFilter(getyunying(list.get(7).getProgress()));
                            bmp = gpu.getBitmapWithFilterApplied();
                        }
                    }
                    // Drops the cached warmth arrays so they are read again from resources on the
                    // next getsewen call.
                    if (sewen_red != null) {
                        sewen_red = null;
                        sewen_blue = null;
                        sewen_green = null;
                    }
                    if (bmp != bitmap1) {
                        if (bitmap1 != null && !bitmap1.isRecycled()) {
                        }
                    }


                } else {
                    // Without the source image nothing can be drawn; the toast goes through the
                    // main-thread handler because this runs on the task's worker thread.
                    Answers.getInstance().logCustom(new CustomEvent("Square").putCustomAttribute
                            ("adjusterror", "bitmapcreat"));

                    if (handler != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(getApplicationContext(), AdjustActivity.this.getString(R.string.errortoast), Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    return null;
                }
            }
            return bmp;
        }

    }

    /**
     * 调对比度
     *
     * @param value
     * @return
     */
    public static ColorMatrix getduibidu(int value) {
        // Scales R, G and B by 1 + 0.003 per step, leaving alpha and offsets alone: progress 100
        // gives 1.3 and -100 gives 0.7.
        float contrast = 1 + value * 0.003f;
        ColorMatrix martix = new ColorMatrix();
        martix.set(new float[]{contrast, 0, 0, 0, 0, 0, contrast, 0, 0, 0, 0, 0, contrast, 0, 0, 0,
                0, 0, 1, 0});
        return martix;
    }

    /**
     * 调饱和度
     *
     * @param value
     * @return
     */
    public static ColorMatrix getbaohe(int value) {
        // Saturation factor 1 + 0.006 per step: 0 keeps the image as it is, -100 gives 0.4, nearer
        // grey, and 100 gives 1.6.
        ColorMatrix mm = new ColorMatrix();
        float sat = 1 + value * 0.006f;
        mm.setSaturation(sat);
        return mm;
    }

    /**
     * 调亮度
     */
    public static ColorMatrix getliangdu(int value) {
        // Adds 0.4 per step to each colour channel on the 0..255 scale, so progress 100 lifts
        // every channel by 40 and -50 lowers it by 20.
        float brightness = value * 0.4f;
        ColorMatrix m = new ColorMatrix();
        //set里是行
        m.set(new float[]{1, 0, 0, 0, brightness, 0, 1, 0, 0, brightness, 0, 0, 1, 0, brightness, 0, 0, 0, 1,
                0});
        return m;
    }

    /**
     * Adds the raw progress of items 8, 9 and 10 as offsets to red, green and blue: a red value of
     * 30 adds 30 to every pixel's red.
     */
    public static ColorMatrix getColorlvjing(ArrayList<Bean_Myadjust> list) {
        return new ColorMatrix(new float[]{1, 0, 0, 0, list.get(8).getProgress(), 0, 1, 0, 0, list
                .get(9).getProgress(), 0, 0, 1, 0, list.get(10).getProgress(), 0, 0, 0, 1, 0});
    }

    /**
     * Multiplies R, G and B by 1 + 0.002 per step: progress 100 gives 1.2 and -100 gives 0.8.
     */
    public static ColorMatrix getgaoliang(int value) {
        float highlight = value * 0.002f + 1;
        return new ColorMatrix(new float[]{highlight, 0, 0, 0, 0, 0, highlight, 0, 0, 0, 0, 0, highlight, 0, 0, 0, 0, 0, 1, 0});
    }

    /**
     * Both branches give index = 100 - value * 6 / 10 in integer arithmetic, which truncates
     * toward zero: 0 gives 100, 100 gives 40, -100 gives 160, 5 gives 97. For progress between
     * -100 and 100 the arrays must hold at least 161 entries.
     */
    public static ColorMatrix getsewen(int value, Context context) {
        int index;
        if (value <= 0) {
            index = -value * 6 / 10 + 100;
        } else {
            index = -value * 6 / 10 + 100;
        }
        // Loads all three arrays together when red is missing; zhenghe clears them after each
        // render.
        if (sewen_red == null) {
            sewen_red = context.getResources().getStringArray(R.array.sewen_red);
            sewen_green = context.getResources().getStringArray(R.array.sewen_green);
            sewen_blue = context.getResources().getStringArray(R.array.sewen_blue);
        }
        int red = Integer.valueOf(sewen_red[index]);
        int green = Integer.valueOf(sewen_green[index]);
        int blue = Integer.valueOf(sewen_blue[index]);
        ColorMatrix mmok = new ColorMatrix();
        // Each channel is scaled by its array value over 255, so an entry of 255 leaves that
        // channel unchanged; offsets and alpha are untouched.
        mmok.set(new float[]{red / 255.0f, 0, 0, 0, 0, 0, green / 255.0f, 0, 0, 0, 0, 0, blue /
                255.0f, 0, 0, 0, 0, 0, 1, 0});
        return mmok;
    }


    /**
     * 锐化
     *
     * @param value
     * @return
     */
    public static GPUImageFilter getruihua(int value) {
        // Sharpness is progress over 200, so progress 100 gives 0.5.
        KLog.e(value);
        Float sharpness = (float) value;
        return new GPUImageSharpenFilter(sharpness / 200);
    }


    /**
     * Shared centre and black colour for every vignette built by getyunying.
     */
    public static PointF pointF = new PointF(0.5f, 0.5f);
    public static float[] mycolors = new float[]{0.0f, 0.0f, 0.0f};

    /**
     * 晕影
     */
    public static GPUImageFilter getyunying(int value) {

        // The start moves 0.0045 toward the centre per step while the end stays at 0.8: progress 0
        // starts at 0.68 and progress 100 at 0.23, a wider dark border.
        Float vignetteStart = 0.68f - Float.valueOf(value) / 1000f * 4.5f;
        KLog.e(value);
        GPUImageVignetteFilter filter = new GPUImageVignetteFilter();

        filter.setVignetteCenter(pointF);
        filter.setVignetteColor(mycolors);
        filter.setVignetteStart(vignetteStart);
        filter.setVignetteEnd(0.8f);
        return filter;
    }

    /**
     * Linear map of a percentage onto start..end with no clamping: 50 on 0..1 gives 0.5, and 150
     * would give 1.5.
     */
    public static float range(final int percentage, final float start, final float end) {
        return (end - start) * percentage / 100.0f + start;
    }

    /**
     * Back closes the innermost open layer first: the seek bar, then the colour panel, and only
     * then the screen with its entry state restored. The key is always consumed; other keys go to
     * the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }
        if (adjustBarLayout != null && adjustBarLayout.getVisibility() == View.VISIBLE) {
            hidefor200();
        } else if (choosecolor != null && choosecolor.getVisibility() == View.VISIBLE) {
            hidecolor();
        } else {
            overthis();
        }
        return true;
    }

    /**
     * Fills myrec with a vertical list of effect labels; a tap passes its position to mohu, whose
     * switch cases follow the label order.
     */
    private void initrec2() {
        if (mohu == null) {
            mohu = new String[]{"高斯模糊", "盒状模糊", "双边模糊", "扩展边缘模糊，变黑白", "RGB扩展边缘模糊，有色彩", "非最大抑制，只显示亮度最高的像素，其他为黑", "阈值边缘检测算法(白边，黑内容，有点漫画的反色效", "Sobel边缘检测算法", "素描", "卡通效果（黑色粗线描边）", "相比上面的效果更细腻，上面是粗旷的画风", "旋涡", "凸起失真，鱼眼效果", "水晶球效果", "球形折射，图形倒立", "通常用于创建阴影和深度效果", "正常", "透明混合,通常用于在背景上应用前景的透明度", "溶解", "叠加,通常用于创建阴影效果", "加深混合,通常用于重叠类型", "减淡混合,通常用于重叠类型", "源混合", "色彩加深混合", "色彩减淡混合", "屏幕包裹,通常用于创建亮点和镜头眩光", "排除混合", "差异混合,通常用于创建更多变动的颜色", "差值混合,通常用于创建两个图像之间的动画变暗模糊效果", "强光混合,通常用于创建阴影效果", "柔光混合", " 色度键混合", "朦胧加暗", "通常用于创建两个图像之间的动画变亮模糊效果1", "通常用于创建两个图像之间的动画变亮模糊效果2",};
        }
        // A new adapter is built on each call, while the label array is created only once.
        myrecAdapter = new MyrecAdapter(this, mohu);
        myrecAdapter.setMyOnClick(new MyOnClick() {
            @Override
            public void onclick(int pos) {
                mohu(pos);
            }
        });
        myrec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        myrec.setAdapter(myrecAdapter);
    }

    MyrecAdapter myrecAdapter;
    private String[] mohu;

    /**
     * Plain list adapter: one item_user row per string, with its text view as the tap target.
     */
    class MyrecAdapter extends RecyclerView.Adapter<MyrecAdapter.ViewHolder> {
        MyOnClick myOnClick;
        private Context context;
        private String[] strings;

        public MyrecAdapter(Context context, String[] strings) {
            this.context = context;
            this.strings = strings;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(context, R.layout.item_user, null);
            return new ViewHolder(view);
        }

        public void setMyOnClick(MyOnClick myOnClick) {
            this.myOnClick = myOnClick;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            // The listener is attached at bind time, so it must be set before the rows are bound
            // or the rows get no clicks.
            holder.textView.setText(strings[position]);
            if (myOnClick != null) {
                holder.textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myOnClick.onclick(position);
                    }
                });
            }
        }

        @Override
        public int getItemCount() {
            return strings.length;
        }

        public class ViewHolder extends RecyclerView.ViewHolder {
            private TextView textView;

            public ViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.txt_user_name);
            }
        }
    }

    /**
     * Callback that receives the tapped row position.
     */
    public interface MyOnClick {
        public void onclick(int pos);
    }

    /**
     * Creates the GPUImage only when absent; cleargpuimg drops it after each use, so every mohu
     * call gets a fresh one.
     */
    private void getgpuimg() {
        if (gpuImage == null) {
            gpuImage = new GPUImage(this);
        }
    }

    GPUImage gpuImage;


    private GPUImageFilter filters;

    /**
     * Drops the GPUImage and filter references once a mohu render has been displayed.
     */
    private void cleargpuimg() {
        if (gpuImage != null) {
            gpuImage = null;
        }
        if (filters != null) {
            filters = null;
        }
    }

    /**
     * Applies one library effect, chosen by list position, to srcBitmap and shows it; the render
     * runs synchronously on the calling thread.
     */
    private void mohu(int pos) {
        getgpuimg();
        gpuImage.setImage(srcBitmap);
        KLog.e(pos);
        switch (pos) {
            case 0:
                filters = new GPUImageGaussianBlurFilter();
                break;
            case 1:
                filters = new GPUImageBoxBlurFilter();
                break;
            case 2:
                filters = new GPUImageBilateralFilter();
                break;
            case 3:
                filters = new GPUImageDilationFilter();
                break;
            case 4:
                filters = new GPUImageRGBDilationFilter();
                break;
            case 5:
                filters = new GPUImageNonMaximumSuppressionFilter();
                break;
            case 6:
                filters = new GPUImageThresholdEdgeDetection();
                break;
            case 7:
                filters = new GPUImageSobelEdgeDetection();
                break;
            case 8:
                filters = new GPUImageSketchFilter();
                break;
            case 9:
                filters = new GPUImageToonFilter();
                break;
            case 10:
                filters = new GPUImageSmoothToonFilter();
                break;
            case 11:
                //旋涡
                filters = new GPUImageSwirlFilter(0.5f, 1.0f, new PointF(0.5f, 0.5f));
                break;
            case 12:
                //凸起失真
                filters = new GPUImageBulgeDistortionFilter(0.5f, 0.5f, new PointF(0.5f, 0.5f));
                break;
            case 13:
                //水晶球效果
                filters = new GPUImageGlassSphereFilter(new PointF(0.5f, 0.5f), 0.5f, 0.7f);
                break;
            case 14:
                //球形折射
                filters = new GPUImageSphereRefractionFilter(new PointF(0.5f, 0.5f), 0.5f, 0.71f);
                break;
            case 15:
                //正片叠底
                filters = new GPUImageMultiplyBlendFilter();
                break;
            case 16:
                //正常
                filters = new GPUImageNormalBlendFilter();
                break;
            case 17:
                //透明混合
                filters = new GPUImageAlphaBlendFilter(0.2f);
                break;
            case 18:
                //溶解
                filters = new GPUImageDissolveBlendFilter(0.4f);
                break;
            case 19:
                //叠加
                filters = new GPUImageOverlayBlendFilter();
                break;
            case 20:
                //变暗
                filters = new GPUImageDarkenBlendFilter();
                break;
            case 21:
                //变亮
                filters = new GPUImageLightenBlendFilter();
                break;
            case 22:
                //源混合
                filters = new GPUImageSourceOverBlendFilter();
                break;
            case 23:
                //色彩加深混合
                filters = new GPUImageColorBurnBlendFilter();
                break;
            case 24:
                //色彩减淡混合
                filters = new GPUImageColorDodgeBlendFilter();
                break;
            case 25:
                //屏幕包裹
                filters = new GPUImageScreenBlendFilter();
                break;
            case 26:
                //排除混合
                filters = new GPUImageExclusionBlendFilter();
                break;
            case 27:
                //差异混合
                filters = new GPUImageDifferenceBlendFilter();
                break;
            case 28:
                //差值混合
                filters = new GPUImageSubtractBlendFilter();
                break;
            case 29:
                //强光混合
                filters = new GPUImageHardLightBlendFilter();
                break;
            case 30:
                //柔光混合
                filters = new GPUImageSoftLightBlendFilter();
                break;
            case 31:
                //色度键混合
                filters = new GPUImageChromaKeyBlendFilter();
                break;
            case 32:
                //朦胧加暗
                filters = new GPUImageHazeFilter();
                break;
            case 33:
                //变亮模糊效果1
                filters = new GPUImageAddBlendFilter();
                break;
            case 34:
                //变亮模糊效果2
                filters = new GPUImageDivideBlendFilter();

                break;
            case 35:
                filters = new GPUImageSoftLightBlendFilter();
                break;
            case 36:
                filters = new GPUImageSoftLightBlendFilter();
                break;
            case 37:
                filters = new GPUImageSoftLightBlendFilter();
                break;
        }
        // getBitmapWithFilterApplied returns a new bitmap, which replaces only the preview;
        // srcBitmap and restltbit stay as they were.
        gpuImage.setFilter(filters);
        Bitmap bitmapWithFilterApplied = gpuImage.getBitmapWithFilterApplied();
        img.setImageBitmap(bitmapWithFilterApplied);
        cleargpuimg();

    }

    /**
     * Receives filter strip picks: a repeat tap opens the strength bar, and any other pick applies
     * a new filter.
     */
    protected class OnFilterListener implements FilterBarView.OnFilterBarViewListener {

        @Override
        public void resourceFilterChanged(WBRes filterRes, String temp, int filterGroup, int filterPosition) {
            // Stored before anything else so adjustAllFilter sees the current resource.
            gpuFilterRes = (GPUFilterRes) filterRes;

            int old_filterPos = filterPos;
            filterPos = filterPosition;
            // Only a repeat tap on the position already selected, other than 0, counts as "same
            // filter"; moving from 3 to 5 re-applies, while tapping 3 again opens the bar, unless
            // the name contains "S".
            if (filterPosition != 0 && filterPos == old_filterPos) {
                if (!filterRes.getName().contains("S")) {
                    addAdjustLayout();
                }
            } else {

                // A new filter discards earlier adjustments by building a fresh default list and
                // handing it to the adjustment view if one exists.
                list = null;
                initadjustlist();
                if (adjustbar != null) {
                    adjustbar.setList(list);
                }
                // A new filter starts at full strength, so a later strength bar begins at 100.
                filterProgress = 100;
                showProcessDialog();

                // Filters the cachename image, not the last result, so switching filters never
                // stacks them.
                Bitmap bitmap = BitmapIoCache.getBitmapFromRGB(cachename);
                GPUFilter.asyncFilterForType(getApplicationContext(), bitmap, gpuFilterRes.getFilterType(),
                        new OnPostFilteredListener() {
                            @Override
                            public void postFiltered(Bitmap bmp) {
                                img.setImageBitmap(bmp);
                                srcBitmap = bmp;
                                dismissProcessDialog();
                                restltbit = bmp;
                            }
                        });

            }

        }

        /**
         * Required by the listener interface; nothing happens here when the strip disappears.
         */
        @Override
        public void onFilterBarDisappear() {

        }
    }

    /**
     * Listener given to the filter strip, created in initrec.
     */
    OnFilterListener filterListener;

    /**
     * Drops bitmap and view references and disposes the filter strip; the try block keeps any
     * failure during cleanup from escaping onDestroy.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            srcBitmap = null;
            restltbit = null;
            if (filterView != null) {
                filterView.dispose();
            }
            filterView = null;
            adjustBarLayout = null;
            adjustbar = null;
            // Hands the preview view to BitmapUtil.RecycleImageView as the last cleanup step.
            BitmapUtil.RecycleImageView(img);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
