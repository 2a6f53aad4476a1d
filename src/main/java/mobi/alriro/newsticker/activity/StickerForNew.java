/*
 * Shows one pager page per sticker group, in the order OrderList gives, and keeps the pager in
 * step with a horizontal tab strip. Picks collect in the static nameList and resMap and in the
 * per-group clickFlag arrays. openActivity copies them into StickerSwap, and then close() clears
 * them; every exit, including the back key, goes through close(). A locked group is unlocked
 * either by a reward that returns through onNewIntent or by buying the sticker product through the
 * shared billing singleton, and both unlock the page shown at that moment. The static context must
 * be set before getClickFlag or onCreate runs.
 */
package mobi.alriro.newsticker.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.BrushNewAdapter;
import mobi.alriro.newsticker.bill.GoogleBillingUtil;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.layout.StickerNewFragment;
import mobi.alriro.newsticker.resources.res.StickerRes;
import mobi.alriro.newsticker.setorder.OrderList;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.newsticker.util.StickerSwap;

/**
 * The sticker picker: one page per sticker group with a strip of group tabs. The stickers picked
 * go to StickerSwap, which the editor reads on its next start. The Application sets its statics.
 */
public class StickerForNew extends FragmentActivityTemplate {

    public static final int STICKER_RESULT = 0x1002;
    /**
     * Used by getClickFlag and onCreate to read the group order, so it must be set before either
     * runs.
     */
    public static Context context;
    /** Heap limit in MB, as the Application reads it. */
    public static int memory;
    /** Whether ads are shown; the editor sets it before opening the picker. */
    public static boolean isshowad;
    /** Today's date drawn as a sticker, for the FOTO group. */
    public static Bitmap DateBitmap;
    /** Today as 0 (Sunday) to 6 (Saturday): the FOTO group's day sticker. */
    public static int whitchday;
    /** The picked stickers' names in the order picked, and the stickers by name. */
    public static List<String> nameList = new ArrayList<>();
    public static Map<String, StickerRes> resMap = new HashMap<>();
    /**
     * Built lazily by getClickFlag and reset to null by clearlist, so each visit to the picker
     * starts with nothing picked.
     */
    private static ArrayList<boolean[]> clickFlag;

    private ViewPager mypager;
    private BrushNewAdapter adapter;
    private StickerNewFragment current;

    /** Draws today's date into {@link #DateBitmap} and sets {@link #whitchday}. */
    public static void create_datesticker() {
        Calendar calendar = Calendar.getInstance();
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives 0 to 6, so
        // Wednesday (4) becomes 3.
        whitchday = calendar.get(Calendar.DAY_OF_WEEK) - 1;
        // Locale.US keeps the digits and separators the same whatever the device language.
        String text = new SimpleDateFormat("yyyy.MM.dd", Locale.US).format(new Date());
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(64);
        paint.setShadowLayer(4, 2, 2, Color.BLACK);
        // 16 px of extra width leaves 8 px of padding on each side, matching the x offset of 8
        // used in drawText.
        int width = (int) paint.measureText(text) + 16;
        Bitmap bitmap = Bitmap.createBitmap(width, 96, Bitmap.Config.ARGB_8888);
        // A baseline at y = 72 in a 96 px high bitmap leaves room below for descenders and the 2
        // px shadow offset.
        new Canvas(bitmap).drawText(text, 8, 72, paint);
        DateBitmap = bitmap;
    }

    /** Which sticker of each group is picked: one boolean[30] per group, in page order. */
    public static ArrayList<boolean[]> getClickFlag() {
        // One array is created per group the first time it is asked for; each holds 30 flags, so
        // sticker indices within a group must stay below 30.
        if (clickFlag == null) {
            clickFlag = new ArrayList<>();
            for (int i = 0; i < OrderList.getReList(context).size(); i++) {
                clickFlag.add(new boolean[30]);
            }
        }
        return clickFlag;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_for_brush);
        // The pager pages, the tab images from OrderList.getImgs and the clickFlag arrays are all
        // indexed by the same position, so the two OrderList lists must stay in the same order.
        final List<StickerTypeEnum> groups = OrderList.getReList(context);
        mypager = (ViewPager) findViewById(R.id.mypager);
        findViewById(R.id.diysicker_topline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        // FragmentPagerAdapter calls getItem only when a page has no fragment yet; each new
        // fragment is told its group and its page index.
        mypager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                StickerNewFragment fragment = new StickerNewFragment();
                fragment.initData(groups.get(position), position);
                fragment.setOnItemClickListener(new StickerNewFragment.OnItemClickListener() {
                    @Override
                    public void OnClick() {
                        openActivity();
                    }
                });
                fragment.setCloseActivity(new StickerNewFragment.CloseActivity() {
                    @Override
                    public void CloseActivity() {
                        close();
                    }
                });
                // Only groups marked as bought-to-unlock get the purchase callback, so other
                // groups never reach payforad.
                if (groups.get(position).isIsbuy()) {
                    fragment.setAdlistener(new StickerNewFragment.ClickByAd() {
                        @Override
                        public void ClickByAd(String StuId, StickerTypeEnum type) {
                            payforad(StuId);
                        }
                    });
                }
                return fragment;
            }

            @Override
            public void setPrimaryItem(ViewGroup container, int position, Object object) {
                // Tracks the fragment on screen, so an unlock from a reward or a purchase applies
                // to the page the user is looking at.
                current = (StickerNewFragment) object;
                super.setPrimaryItem(container, position, object);
            }

            @Override
            public int getCount() {
                return groups.size();
            }
        });
        RecyclerView myrec = (RecyclerView) findViewById(R.id.myrec);
        myrec.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new BrushNewAdapter(this, OrderList.getImgs(context));
        adapter.setOnItemClick(new BrushNewAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // A tap on a tab moves the pager, and the page listener below highlights the
                // matching tab, so the two stay in sync whichever one the user moves.
                mypager.setCurrentItem(position);
            }
        });
        myrec.setAdapter(adapter);
        mypager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                adapter.setChoosenum(position);
            }
        });
    }

    /** A "type" extra comes from RewardedActivity after a reward: it unlocks the page shown. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Without a non-empty extra, or before any page has been made primary, the intent changes
        // nothing.
        if (!TextUtils.isEmpty(intent.getStringExtra("type")) && current != null) {
            current.hidelock();
        }
    }

    /**
     * Runs on every close, which is why openActivity copies the picks before it calls close().
     */
    private static void clearlist() {
        nameList.clear();
        resMap.clear();
        clickFlag = null;
    }

    private void close() {
        clearlist();
        finish();
        // Called right after finish(): 0 means no enter animation, and the picker leaves with the
        // quick slide-down animation.
        overridePendingTransition(0, R.anim.down_hide_anim_quick);
    }

    /** Hands the picks to the editor and closes. */
    public void openActivity() {
        // Copies are taken first because close() clears nameList and resMap; handing over the same
        // objects would leave the editor with empty collections.
        StickerSwap.stringList = new ArrayList<>(nameList);
        StickerSwap.resMap = new HashMap<>(resMap);
        close();
    }

    private void payforad(final String StuId) {
        final GoogleBillingUtil billing = GoogleBillingUtil.getInstance();
        // The listener is set on the shared singleton; onDestroy clears it so billing callbacks do
        // not reach a finished activity.
        billing.setOnPurchaseFinishedListener(new GoogleBillingUtil.OnPurchaseFinishedListener() {
            @Override
            public void onPurchaseSuccess(List<Purchase> purchases) {
                // Only a purchase list that holds the sticker product unlocks the page; any other
                // successful purchase changes nothing.
                if (StickerBuyHelp.ishidead(purchases, StickerForNew.this)) {
                    Toast.makeText(StickerForNew.this, R.string.forgooglebuyok, Toast.LENGTH_SHORT).show();
                    if (current != null) {
                        current.hidelock();
                    }
                }
            }

            @Override
            public void onPurchaseFail(int responseCode) {
                // 3 is the billing library's BILLING_UNAVAILABLE response code and gets its own
                // message; every other failure shows the generic error.
                Toast.makeText(StickerForNew.this, responseCode == 3 ? R.string.forgooglebuy_billing_unavailable
                        : R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onPurchaseError() {
                Toast.makeText(StickerForNew.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
            }
        }).build(this);
        // If the client is not ready right after build(), the user sees the error toast and must
        // tap again to retry.
        if (billing.isReady()) {
            billing.purchaseInApp(this, StuId);
        } else {
            Toast.makeText(this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onDestroy() {
        GoogleBillingUtil.getInstance().cleanListener();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key also goes through close(), so the picks are dropped and the same exit
        // animation plays.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
