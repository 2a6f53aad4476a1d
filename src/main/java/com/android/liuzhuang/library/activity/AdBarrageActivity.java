/*
 * Shows a full-screen activity in which balloon images drift across a BarrageView while an
 * interstitial ad loads, then shows the ad and closes. onCreate reads the ad ids from intent
 * extras, sizes the window and view to the display, decodes four balloon bitmaps and starts a
 * short background thread. That thread posts messages to mhandler, which runs on the main thread:
 * first one that sets up the ad, then one that builds the balloon list and starts Barrage. When
 * the ad loads it is shown and thisfinish ends the activity and drops any queued messages.
 */
package com.android.liuzhuang.library.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.android.liuzhuang.library.Barrage;
import com.android.liuzhuang.library.R;
import com.android.liuzhuang.library.model.BarrageDo;
import com.android.liuzhuang.library.ui.BarrageView;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

public class AdBarrageActivity extends Activity {

    /**
     * Names of the intent extras read in onCreate; the values are extra keys, not the ids
     * themselves.
     */
    public static String adkey = "getadkey";
    public static String appkey = "getappkey";
    public static String facebookadkey = "getfacebookadkey";

    private Bitmap ballon1;
    private Bitmap ballon2;
    private Bitmap ballon3;
    private Bitmap ballon4;

    /**
     * Filled from the intent in onCreate and passed to MobileAds and the ad unit in initGoogleAds.
     */
    private String appid = "", adid = "";

    Barrage barrage;
    private BarrageView barrageView;

    /**
     * Holds the four decoded balloons in order, so nextInt(4) in the handler always picks a valid
     * index.
     */
    ArrayList<Bitmap> balloonBitmaps = new ArrayList<Bitmap>();
    Random random = new Random();
    /**
     * Display width in pixels, set in onCreate before the thread starts; it bounds each balloon's
     * random offset, and nextInt needs it above zero.
     */
    int outwidth = 0;

    @SuppressLint("HandlerLeak")
    private Handler mhandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                List<BarrageDo> list = new ArrayList<BarrageDo>();

                // Five balloons start within the first 2 seconds at velocity 10 to 14.
                for (int i = 0; i < 5; i++) {

                    int ranint = new Random().nextInt(4);

                    // Scale from 4/15 to 11/15; at 4/15 the image is 110 by 163, at 11/15 it is
                    // 302 by 449.
                    double ss = (random.nextInt(8) + 4) / (double) 15;

                    list.add(new BarrageDo.Builder()
                            .setMillisecondFromStart(random.nextInt(2000))
                            .setOffsetFromMargin(random.nextInt(outwidth))
                            .setVelocity(random.nextInt(5) + 10)
                            .setImage(balloonBitmaps.get(ranint))  //设置图片
                            .setImageConfig(new BarrageDo.ImageConfig((int) (413 * ss), (int) (613 * ss),
                                    0, 0))    //设置弹屏图片大小
                            .setRotateImage(false)  //是否需要旋转图片的角度
                            .setAcceleration(0)    //设置弹幕的减速度
                            .setDirection(3) //弹幕移动的方向
                            .build());

                }

                // Seventy more balloons are spread over 60 seconds at the slower velocity 5 to 9.
                for (int i = 0; i < 70; i++) {

                    int ranint = new Random().nextInt(4);

                    double ss = (random.nextInt(8) + 4) / (double) 15;

                    list.add(new BarrageDo.Builder()
                            .setMillisecondFromStart(random.nextInt(60000))
                            .setOffsetFromMargin(random.nextInt(outwidth))
                            .setVelocity(random.nextInt(5) + 5)
                            .setImage(balloonBitmaps.get(ranint))  //设置图片
                            .setImageConfig(new BarrageDo.ImageConfig((int) (413 * ss), (int) (613 * ss),
                                    0, 0))    //设置弹屏图片大小
                            .setRotateImage(false)  //是否需要旋转图片的角度
                            .setAcceleration(0)    //设置弹幕的减速度
                            .setDirection(3) //弹幕移动的方向
                            .build());

                }

                // All 75 items go to Barrage in one call before start, so the timings above are
                // offsets from this start.
                barrage.addDataList(list);

                barrage.start();

            } else if (msg.what == 2) {
                initGoogleAds();
            }
        }

        ;
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }


        setContentView(R.layout.activity_ad_test);

        Intent intent = getIntent();
        appid = intent.getStringExtra(appkey);
        adid = intent.getStringExtra(adkey);


        Display display = getWindow().getWindowManager().getDefaultDisplay();

        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window takes the full display size, and the same width and height are given to the
        // barrage view below.
        lp.width = display.getWidth(); // 设置宽度
        lp.height = display.getHeight(); // 设置高度
        getWindow().setAttributes(lp);


        outwidth = lp.width;

        barrageView = (BarrageView) findViewById(R.id.barrage);
        barrageView.setLayoutParams(new RelativeLayout.LayoutParams(lp.width, lp.height));
        // Sets the view bounds directly to the full window rectangle.
        barrageView.setLeft(0);
        barrageView.setRight(lp.width);
        barrageView.setTop(0);
        barrageView.setBottom(lp.height);


        ballon1 = BitmapFactory.decodeResource(getResources(), R.drawable.ballon1);
        ballon2 = BitmapFactory.decodeResource(getResources(), R.drawable.ballon2);
        ballon3 = BitmapFactory.decodeResource(getResources(), R.drawable.ballon3);
        ballon4 = BitmapFactory.decodeResource(getResources(), R.drawable.ballon4);
        Collections.addAll(balloonBitmaps, ballon1, ballon2, ballon3, ballon4);

        // Must be created before the thread starts, since message 0 uses barrage.
        barrage = new Barrage(AdBarrageActivity.this, barrageView);


        new Thread() {
            public void run() {
                super.run();
                try {

                    // Message 2 is sent first so the ad request is made before the barrage starts.
                    Message messagex2 = Message.obtain();
                    messagex2.what = 2;
                    mhandler.sendMessage(messagex2); // 先加载广告

                    // Waits only 5 ms between messages; the handler still runs them in the order
                    // sent.
                    sleep(5);

                    Message message = Message.obtain();
                    message.what = 0;
                    mhandler.sendMessage(message); // 开始弹幕

                    sleep(5);

                    Message messagex = Message.obtain();
                    messagex.what = 1;
                    mhandler.sendMessage(messagex);

                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            ;
        }.start();

    }

    private InterstitialAd minterstitialAd;

    @Override
    protected void onStop() {
        super.onStop();
        // Clears the reference to the ad so it is not kept after the activity stops.
        minterstitialAd = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued messages so the barrage is not built or started after destruction.
        mhandler.removeCallbacksAndMessages(null);
    }

    private void initGoogleAds() {
        // Uses the appid extra read in onCreate.
        MobileAds.initialize(this, appid);

        minterstitialAd = new InterstitialAd(this);
        minterstitialAd.setAdUnitId(adid);
        minterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                try {

                    if (minterstitialAd.isLoaded()) {
                        minterstitialAd.show();
                    } else {
                        AdRequest adRequest = new AdRequest.Builder().build();// 请求广告
                        minterstitialAd.loadAd(adRequest);// 加载广告
                        minterstitialAd.show();
                    }
                    thisfinish();
                } catch (Exception e) {
                    e.printStackTrace();
                    thisfinish();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }
        });


        // Starts the load; onAdLoaded above runs when it completes.
        AdRequest adRequest = new AdRequest.Builder().build();
        minterstitialAd.loadAd(adRequest);
    }


    /**
     * Ends the activity and clears pending handler messages, so a barrage not yet built is never
     * started.
     */
    public void thisfinish() {
        finish();
        mhandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBackPressed() {
        thisfinish();
    }

}
