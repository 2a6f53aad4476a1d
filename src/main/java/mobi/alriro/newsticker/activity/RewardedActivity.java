/*
 * Gates sticker, brush-sticker or background content behind a rewarded video ad, with an
 * interstitial as fallback. onCreate chooses the rewarded ad unit from the intent extras and
 * records which case applies in flags, then prepares the interstitial and loads the video, which
 * shows itself as soon as it loads. Earning the reward sets isover, and when the video closes,
 * overthis delivers the content only if isover is set; otherwise the activity just finishes. If
 * the video fails to load, the interstitial is used instead, and closing it, or closing the no-ad
 * popup after its own failure, also leads to overthis.
 */
package mobi.alriro.newsticker.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.socks.library.KLog;

import mobi.alriro.newsticker.AdManager.KeyManager;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.layout.StickerNewFragment;
import mobi.alriro.newsticker.type.BrushTypeEnum;
import mobi.alriro.newsticker.type.StickerTypeEnum;

public class RewardedActivity extends Activity implements RewardedVideoAdListener {
    private static final String TAG = "RewardedActivity";
    private InterstitialAd minterstitialAd;
    private RewardedVideoAd mRewardedVideoAd;
    /**
     * Intent extra keys that callers use to say what is being unlocked; onCreate checks them in
     * the order shop, stickerkey, brush_stickerkey, then bgkey.
     */
    public static final String stickerkey = "stickerkey";
    public static final String brush_stickerkey = "brush_stickerkey";
    public static final String bgkey = "bgkey";
    public static final String shop = "shop";
    String type;
    String shopType;
    String brush_type;
    private TextView loading_ad_tv;
    private String Apkid = KeyManager.getmanager().getvalue("Appkey");//广告appid
    private String RewardId;
    /**
     * Default interstitial unit; the background case replaces it with the bg_chaping key before
     * initGoogleAds reads it.
     */
    private String InterstitialAdid = KeyManager.getmanager().getvalue("sticker_last");
    PopupWindow popupWindow;
    View contentView;
    private View proll;
    /**
     * At most one of these flags is set. The shop case sets none, so overthis falls through to its
     * last branch.
     */
    boolean isbg = false;
    boolean isSticker = false;
    boolean isBrushSticker = false;
    /**
     * Set only by onRewarded, and checked when the video closes to decide between delivering
     * content and a plain finish.
     */
    private boolean isover = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rewarded);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }
        proll = findViewById(R.id.proll);
        MobileAds.initialize(this, Apkid);
        mRewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
        mRewardedVideoAd.setRewardedVideoAdListener(this);
        type = getIntent().getStringExtra(stickerkey);
        loading_ad_tv = (TextView) findViewById(R.id.loading_ad_tv);
        loading_ad_tv.setText(StickerNewFragment.loadingAd);

        brush_type = getIntent().getStringExtra(brush_stickerkey);
        shopType = getIntent().getStringExtra(shop);
        // Because shop is checked first, it wins when several extras are present, and isSticker
        // then stays false. valueOf throws IllegalArgumentException if the extra is not an enum
        // constant name.
        if (!TextUtils.isEmpty(shopType)) {
            StickerTypeEnum ste = StickerTypeEnum.valueOf(shopType);
            RewardId = KeyManager.getmanager().getvalue(ste.getAdkey());//广告id
            Answers.getInstance().logCustom(new CustomEvent("Click Options")
                    .putCustomAttribute("Click chargeAd", RewardId));
        } else if (!TextUtils.isEmpty(type)) {
            StickerTypeEnum ste = StickerTypeEnum.valueOf(type);
            RewardId = KeyManager.getmanager().getvalue(ste.getAdkey());//广告id
            Answers.getInstance().logCustom(new CustomEvent("Click Options")
                    .putCustomAttribute("Click chargeAd", RewardId));
            isSticker = true;
        } else if (!TextUtils.isEmpty(brush_type)) {
            BrushTypeEnum bte = BrushTypeEnum.valueOf(brush_type);
            RewardId = KeyManager.getmanager().getvalue(bte.getAdkey());//广告id
            Answers.getInstance().logCustom(new CustomEvent("Click Options")
                    .putCustomAttribute("Click chargeAd", RewardId));
            isBrushSticker = true;
        } else {
            // The background extra is used directly as the KeyManager key, with no enum lookup.
            type = getIntent().getStringExtra(bgkey);
            RewardId = KeyManager.getmanager().getvalue(type);
            InterstitialAdid = KeyManager.getmanager().getvalue("bg_chaping");
            isbg = true;
        }
        // This must run before loadRewardedVideoAd, because a load failure reaches showGoogleAds,
        // which dereferences minterstitialAd.
        initGoogleAds();

        loadRewardedVideoAd();
    }

    private void loadRewardedVideoAd() {
        mRewardedVideoAd.loadAd(RewardId,
                new AdRequest.Builder().build());
        Answers.getInstance().logCustom(new CustomEvent("Click Options")
                .putCustomAttribute("VideoAd", "create"));
    }

    @Override
    public void onRewardedVideoAdLoaded() {
        // The video is shown as soon as it loads, and the progress view stays visible until
        // onRewardedVideoStarted hides it.
        if (mRewardedVideoAd.isLoaded()) {
            mRewardedVideoAd.show();
        }
    }

    @Override
    public void onRewardedVideoAdOpened() {
        Answers.getInstance().logCustom(new CustomEvent("Click Options")
                .putCustomAttribute("VideoAd", "AdOpened"));
    }

    @Override
    public void onRewardedVideoStarted() {
        proll.setVisibility(View.GONE);
    }

    @Override
    public void onRewardedVideoAdClosed() {
        Answers.getInstance().logCustom(new CustomEvent("Click Options")
                .putCustomAttribute("VideoAd", "AdClosed"));
        // onRewarded arrives before close once the user has watched enough. Closing earlier
        // finishes with no result set, so the caller gets RESULT_CANCELED.
        if (isover) {
            overthis();
        } else {
            finish();
        }
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        Answers.getInstance().logCustom(new CustomEvent("Click Options")
                .putCustomAttribute("VideoAd", "onRewarded"));
        isover = true;
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {
        KLog.e(TAG, "onRewardedVideoAdLeftApplication: ");
    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int code) {
        Log.e(TAG, "onRewardedVideoAdFailedToLoad: code========" + code);
        Answers.getInstance().logCustom(new CustomEvent("Click Options")
                .putCustomAttribute("VideoAd", "AdFailedcode========" + code));
        showfiledad();
    }

    private void showfiledad() {
        showGoogleAds();
    }

    /**
     * If no interstitial is ready, a load is requested; the onAdLoaded callback in initGoogleAds
     * shows it once loading completes.
     */
    private void showGoogleAds() {
        if (minterstitialAd.isLoaded()) {
            minterstitialAd.show();
        } else {
            AdRequest adRequest = new AdRequest.Builder()
                    .build();
            minterstitialAd.loadAd(adRequest);
            minterstitialAd.show();
        }
    }

    private void initGoogleAds() {
        MobileAds.initialize(this, Apkid);
        minterstitialAd = new InterstitialAd(this);
        minterstitialAd.setAdUnitId(InterstitialAdid);
        minterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                if (minterstitialAd.isLoaded()) {
                    minterstitialAd.show();
                }
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
                overthis();
            }

            @Override
            public void onAdClicked() {
                super.onAdClicked();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                KLog.e(TAG, "onAdFailedToLoad: code=======" + i);
                // Code 2 shows the checknet toast and finishes with no result. Any other code
                // shows the no-ad popup, whose close button still delivers the content through
                // overthis.
                if (i == 2) {
                    Toast.makeText(RewardedActivity.this, R.string.checknet, Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    showpop();
                }
                super.onAdFailedToLoad(i);
            }

            @Override
            public void onAdLeftApplication() {
                super.onAdLeftApplication();
            }
        });
    }

    @Override
    public void onRewardedVideoCompleted() {
        Log.e(TAG, "onRewardedVideoCompleted: ");
    }

    @Override
    protected void onResume() {
        // The rewarded ad is given the activity lifecycle so it can pause and resume with the
        // screen.
        mRewardedVideoAd.resume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        mRewardedVideoAd.pause(this);
        super.onPause();
    }

    /**
     * Background sets -1 (Activity.RESULT_OK). Sticker starts StickerForNew with type, brush
     * starts StickerForBrush with brush_type, and shop sets result 1002 with an empty intent.
     * Calling overridePendingTransition right after finish applies the fade to this exit.
     */
    private void overthis() {
        if (isbg) {
            setResult(-1);
        } else if (isSticker) {
            Intent it = new Intent(RewardedActivity.this, StickerForNew.class);
            it.putExtra("type", type);
            startActivity(it);
        } else if (isBrushSticker) {
            Intent it = new Intent(RewardedActivity.this, StickerForBrush.class);
            it.putExtra("type", brush_type);
            startActivity(it);
        } else {
            setResult(1002, new Intent());
        }
        finish();
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }

    @Override
    protected void onDestroy() {
        mRewardedVideoAd.destroy(this);
        // The listener is cleared so that late ad callbacks no longer call into the finished
        // activity.
        if (minterstitialAd != null) {
            minterstitialAd.setAdListener(null);
            minterstitialAd = null;
        }
        super.onDestroy();
    }

    public void showpop() {
        // The popup is built once and reused on later calls, and the progress view is hidden only
        // on that first build. proll serves as the anchor whose window the popup attaches to.
        if (popupWindow == null) {
            contentView = LayoutInflater.from(this).inflate(R.layout.no_ad, null);
            View img = contentView.findViewById(R.id.fl_close);

            TextView tv = (TextView) contentView.findViewById(R.id.downloading);
            tv.setText(StickerNewFragment.noad);

            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                    overthis();
                }
            });
            popupWindow = new PopupWindow(contentView);
            popupWindow.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            popupWindow.setOutsideTouchable(true);
            popupWindow.setTouchable(true);
            proll.setVisibility(View.GONE);
        }
        popupWindow.showAtLocation(proll, Gravity.CENTER, 0, 0);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Once the popup exists, back behaves like its close button and delivers the content.
        // Before that, default handling finishes the activity without a result.
        if (keyCode == KeyEvent.KEYCODE_BACK && popupWindow != null) {
            overthis();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
