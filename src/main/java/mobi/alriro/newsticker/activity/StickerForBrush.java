/*
 * An Android screen for brush stickers that keeps a ViewPager of BrushNewFragment pages and a
 * horizontal RecyclerView strip of tab images in step with each other. It also starts Google Play
 * in-app purchases that unlock the current page, and sends a gallery image to CutoutActivity.
 * Before it closes, openActivity hands the picked names and resources to StickerSwap. onCreate
 * builds the pager, then the strip, then restores the static pagerpos, and 500 ms later shows a
 * first-run guide popup. Static state shared across instances is context, clickFlag, pagerpos and
 * StickerForNew's nameList and resMap, which clearlist empties on each closing path.
 */
package mobi.alriro.newsticker.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.bumptech.glide.Glide;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.socks.library.KLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mobi.alriro.lib.activity.FragmentActivityTemplate;
import mobi.alriro.lib.bitmap.BitmapUtil;
import mobi.alriro.newsticker.R;
import mobi.alriro.newsticker.activity.adapter.BrushStickerPagerAdapter;
import mobi.alriro.newsticker.activity.adapter.BrushNewAdapter;
import mobi.alriro.newsticker.bill.GoogleBillingUtil;
import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.layout.BrushNewFragment;
import mobi.alriro.newsticker.setorder.OrderList;
import mobi.alriro.newsticker.setorder.OrderListforbrush;
import mobi.alriro.newsticker.type.BrushTypeEnum;
import mobi.alriro.newsticker.util.StickerSwap;

public class StickerForBrush extends FragmentActivityTemplate implements BrushNewFragment.ClickByAd
{
    /**
     * Static context that getClickFlag and setimgs pass to the order-list helpers instead of this
     * activity.
     */
    public static Context context;

    /**
     * Used both as the request code for CutoutActivity and as the result code it must return;
     * onActivityResult closes this screen only when both match.
     */
    public static final int STICKER_RESULT = 0x1002;
    /**
     * imgs is the default order of strip image ids; reimgs is the order shown, and index i in
     * reimgs is pager page i, because onPageSelected passes the page position straight to
     * adapter.setChoosenum.
     */
    private List<Integer> imgs;
    private List<Integer> reimgs;
    private RecyclerView myrec;
    private ViewPager mypager;
    LinearLayoutManager manager;
    /**
     * Cleared only by resetorder, so onDestroy keeps the shared lists and the billing connection
     * while the activity restarts itself.
     */
    private boolean shoulddestory = true;

    private static final String TAG = "StickerForNew";
    public static final int PICK_IMAGE = 9;
    /**
     * Middle of the visible strip items, recomputed by myrecscroll on each scroll that is not at
     * an edge.
     */
    int ItemPosition=1;
//标记位，翻页是否由点击列表触发
    private boolean isclick = false;

    //标记位 是否已经加载过
    private static ArrayList<boolean[]> clickFlag;
    /**
     * Lazily builds one boolean[30] per order-list entry, all false, and shares them statically
     * until clearlist sets the list to null; the next call then builds it again from scratch.
     */
    public static ArrayList<boolean[]> getClickFlag() {
        if (clickFlag==null)
        {
            clickFlag=new ArrayList<boolean[]>(OrderListforbrush.getReList(context).size());
            for (int i = 0; i < OrderList.getReList(context).size(); i++)
            {

                clickFlag.add(new boolean[30]);
            }
        }
        return clickFlag;
    }
    BrushNewAdapter adapter;

    private RewardedVideoAd mRewardedVideoAd;

    /**
     * Static so the selected page survives finishing and re-creating the activity: onCreate
     * restores it and resetorder sets it to 0.
     */
    private static int pagerpos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_for_brush);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.BLACK);
        }

        mypager=(ViewPager)findViewById(R.id.mypager);
        // Tapping the top line closes without handing anything to StickerSwap: the lists are
        // cleared, then the activity finishes with the slide-down animation.
        findViewById(R.id.diysicker_topline).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                clearlist();
                finish();
                overridePendingTransition(0,R.anim.down_hide_anim_quick);
            }
        });
        // The pager's page listener reads adapter, which initrec creates, so the page is only
        // selected after both exist; that way onPageSelected never runs against a null adapter.
        initpager();
        initrec();

        init();
        mypager.setCurrentItem(pagerpos);
        if (bcBitmap==null)
        {
            // Decoded from assets only when this instance has no bitmap yet; onDestroy drops the
            // reference.
            bcBitmap=BitmapUtil.getImageFromAssetsFile(getResources(),"bg/brushbc2.jpg",2);
        }
        ((ImageView)findViewById(R.id.viewpage_brush)).setImageBitmap(bcBitmap);
    }
    /**
     * Empties StickerForNew's static name list and resource map and drops clickFlag so
     * getClickFlag rebuilds it. openActivity copies the lists before calling this.
     */
    private void clearlist()
    {
        //清理杂件列表
        StickerForNew.nameList.clear();
        StickerForNew.resMap.clear();
        clickFlag=null;
    }
    /**
     * The guide popup is queued on myrec with a 500 ms delay, after the window has normally been
     * attached; showpop still catches a failed showAtLocation.
     */
    private void init()
    {
        myrec.postDelayed(new Runnable() {
            @Override
            public void run() {
                showpop();
            }
        },500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // A missing or empty "type" extra restarts the screen through resetorder; any other value
        // unlocks the current page. hidelock does not read the value.
        if (TextUtils.isEmpty(intent.getStringExtra("type")))
        {
            resetorder();
        }else
        {
            hidelock(intent.getStringExtra("type"));
        }
    }
    private void hidelock(String type)
    {
        // Any exception from fetching or unlocking the current fragment is caught and printed, so
        // onNewIntent never fails here.
        try {
            BrushNewFragment currentFragment = pagerAdapter.getCurrentFragment();
            ((BrushNewFragment) currentFragment).hidelock();
        }catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    private void resetorder() {
        // pagerpos is reset and shoulddestory cleared before finish, so onDestroy leaves the
        // shared state alone. The new instance started from the same intent then rereads the saved
        // order in resetimgs and opens on the first page.
        pagerpos = 0;
        shoulddestory = false;
        finish();
        overridePendingTransition(0,R.anim.down_hide_anim_quick);
        startActivity(getIntent());
    }

    private void initpager() {

        // Connects four fragment callbacks: item click goes to openActivity, ad click to payforad,
        // close to finish, and pick to openpick.
        pagerAdapter = new BrushStickerPagerAdapter(getSupportFragmentManager(),this);
        pagerAdapter.setOnItemClickListener(new BrushNewFragment.OnItemClickListener() {
            @Override
            public void OnClick() {
                openActivity();
            }
        });

        pagerAdapter.setClickByAd(new BrushNewFragment.ClickByAd() {
            @Override
            public void ClickByAd(String StuId, BrushTypeEnum type) {
                payforad(StuId);
            }
        });

        pagerAdapter.setCloseActivity(new BrushNewFragment.CloseActivity() {
            @Override
            public void CloseActivity() {
                finish();
                overridePendingTransition(0,R.anim.down_hide_anim_quick);
            }
        });

        pagerAdapter.setOpenPICK(new BrushNewFragment.openPICK() {
            @Override
            public void onClick() {
                openpick();
            }
        });

        mypager.setAdapter(pagerAdapter);

        mypager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A swipe leaves isclick false, so the strip follows through myrecscroll(-1),
                // which reads the pagerpos just stored. After a tap, the strip has already been
                // scrolled by its click handler.
                adapter.setChoosenum(position);
                pagerpos=position;
                if (!isclick)
                    myrecscroll(-1);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private void initrec() {
        myrec = (RecyclerView) findViewById(R.id.myrec);
        manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        myrec.setLayoutManager(manager);
        setimgs();
        adapter=new BrushNewAdapter(this, reimgs);
        adapter.setOnItemClick(new BrushNewAdapter.OnItemClick() {
            @Override
            public void onClick(int position) {
                // Tapping the tab already selected does nothing. Otherwise isclick is set before
                // the page changes, so onPageSelected does not scroll a second time; myrecscroll
                // sets it back to false.
                if (position==adapter.getChoosenum()) return;
                isclick = true;
                mypager.setCurrentItem(position);
                myrecscroll(position);
            }
        });
        // Snaps the strip to the nearest item after a fling.
        LinearSnapHelper linearSnapHelper = new LinearSnapHelper();
        linearSnapHelper.attachToRecyclerView(myrec);
        myrec.setAdapter(adapter);

    }

    private void setimgs() {
        //获取顺序
        imgs= OrderListforbrush.getImgs(context);

        resetimgs();
    }
    private void resetimgs()
    {
        reimgs=null;
        reimgs=new ArrayList<>();
        // The saved order is a comma-separated list of indexes into imgs; for example "2,0,1" with
        // imgs [a,b,c] gives [c,a,b]. A non-numeric entry throws NumberFormatException and an
        // index out of range throws IndexOutOfBoundsException.
        String order= OrderListforbrush.getOrder(this);
        if (TextUtils.isEmpty(order))
        {
            //没有找到序列，加入默认的
            reimgs.addAll(imgs);
        }else
        {

            String[] indexes = order.split(",");
            for (String s : indexes) {
                int i = Integer.valueOf(s);
                reimgs.add(imgs.get(i));
            }
        }
    }
    private void myrecscroll(int position)
    {
        // -1 means "use the current page", as onPageSelected passes it.
        if (position == -1) {
            position=pagerpos;
        }
        // Position 0 is scrolled to directly, so no -1 target is ever requested.
        if (position==0||position==reimgs.size())
        {
            myrec.smoothScrollToPosition(position);
        }else {
            // Integer mean of the first and last visible items; with items 3 to 8 visible, the
            // middle is 5. A target to the right of it, such as 6, scrolls to 7; a target to the
            // left, such as 4, scrolls to 3. This keeps one neighbour of the target in view.
            ItemPosition = (manager.findLastVisibleItemPosition()+manager.findFirstVisibleItemPosition())/2;
           if (position > ItemPosition) {
                myrec.smoothScrollToPosition(position+1);
            } else {
                myrec.smoothScrollToPosition(position-1);
            }

        }
        isclick = false;
    }

    private BrushStickerPagerAdapter pagerAdapter;

    private Bitmap bcBitmap;

    private void openpick() {
        try {
            // Asks for a picker over external images; if no app can take ACTION_PICK, the
            // exception is caught and printed and nothing happens.
            Intent intent = new Intent(
                    Intent.ACTION_PICK,
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_IMAGE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void openActivity() {
        // The copies must be made before clearlist, which empties the same static collections;
        // done the other way round, StickerSwap would receive empty lists.
        StickerSwap.stringList = new ArrayList<>(StickerForNew.nameList);
        StickerSwap.resMap = new HashMap<>(StickerForNew.resMap);
        clearlist();
        finish();
        overridePendingTransition(0,R.anim.down_hide_anim_quick);
    }

    @Override
    public void ClickByAd(String StuId,BrushTypeEnum type) {
        payforad(StuId);
    }

    private GoogleBillingUtil googleBillingUtil;

    /*查询结果监听*/
    private GoogleBillingUtil.OnQueryFinishedListener mOnQueryFinishedListener ;

    /*购买结果监听*/
    private GoogleBillingUtil.OnPurchaseFinishedListener mOnPurchaseFinishedListener = null;

    private GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener = null;
    private void payforad(final String StuId)
    {
        KLog.e(StuId);
        // The query, purchase and setup listeners are each created once and kept in fields, so
        // later calls reuse the same objects.
        if(mOnQueryFinishedListener == null)
            mOnQueryFinishedListener=new GoogleBillingUtil.OnQueryFinishedListener() {
                @Override
                public void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList) {

                }

                @Override
                public void onQueryFail(int responseCode) {

                }

                @Override
                public void onQueryError() {
                }
            };

        if (googleBillingUtil == null)
        {
            if (mOnPurchaseFinishedListener == null)
            mOnPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
                @Override
                public void onPurchaseSuccess(List<Purchase> purchases) {
                    // On success the purchases go to StickerBuyHelp.ishidead, a toast confirms,
                    // and the current page is unlocked.
                    StickerBuyHelp.ishidead(purchases, StickerForBrush.this);
                    KLog.e(purchases);
                    Toast.makeText(StickerForBrush.this, R.string.forgooglebuyok, Toast.LENGTH_SHORT).show();
                    pagerAdapter.getCurrentFragment().hidelock();
                }

                @Override
                public void onPurchaseFail(int responseCode) {
                    KLog.e("sticker - 返回的错误码"+responseCode);
                    // 3, 4, 5 and 7 are the Play Billing response codes for billing unavailable,
                    // item unavailable, developer error and item already owned, each shown with
                    // its own toast. Any other code is only logged.
                    switch (responseCode)
                    {
                        case 3:
                            Toast.makeText(StickerForBrush.this,
                                    R.string.forgooglebuy_billing_unavailable, Toast.LENGTH_SHORT).show();
                            break;
                        case 4:
                            Toast.makeText(StickerForBrush.this,
                                    R.string.forgooglebuy_item_unavailable, Toast.LENGTH_SHORT).show();
                            break;
                        case 5:
                            Toast.makeText(StickerForBrush.this,
                                    R.string.forgooglebuy_developer_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 7:
                            Toast.makeText(StickerForBrush.this,
                                    R.string.forgooglebuy_item_already_owned, Toast.LENGTH_SHORT).show();
                            break;
                    }
                }

                @Override
                public void onPurchaseError() {
                    KLog.e("PurchaseError");
                    Toast.makeText(StickerForBrush.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                }
            };

            if (mOnStartSetupFinishedListener==null)
                mOnStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {
                    @Override
                    public void onSetupSuccess() {
                        googleBillingUtil.purchaseInApp(StickerForBrush.this, StuId);
                        KLog.e("SetupSuccess");
                    }

                    @Override
                    public void onSetupFail(int responseCode) {
                        KLog.e("onSetupFail  responseCode=="+responseCode);
                        Toast.makeText(StickerForBrush.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onSetupError() {
                        KLog.e("SetupError");
                        Toast.makeText(StickerForBrush.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
                    }
                };

        // The first call configures the shared GoogleBillingUtil instance with this activity's
        // listeners. If the connection is not ready yet, it is built again, an error toast is
        // shown, and onSetupSuccess starts the purchase once setup completes.
        googleBillingUtil = GoogleBillingUtil.getInstance()
                .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                .setOnQueryFinishedListener(mOnQueryFinishedListener)
                .build(StickerForBrush.this);

            if (googleBillingUtil.isReady()){
                googleBillingUtil.purchaseInApp(StickerForBrush.this, StuId);
            }else {
                googleBillingUtil.build(StickerForBrush.this);
                Toast.makeText(StickerForBrush.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
            }
            KLog.e();
            // An in-app inventory query runs after each purchase attempt; its results go to
            // mOnQueryFinishedListener, whose callbacks do nothing.
            googleBillingUtil.queryInventoryInApp();
        }else {
            // Later calls reuse the existing instance: they purchase at once when it is ready,
            // otherwise they rebuild it and show the error toast.
            if (googleBillingUtil.isReady()){
                googleBillingUtil.purchaseInApp(StickerForBrush.this, StuId);
            }else {
                googleBillingUtil.build(StickerForBrush.this);
                Toast.makeText(StickerForBrush.this, R.string.forgoogleerrortoast, Toast.LENGTH_SHORT).show();
            }
            KLog.e();
            googleBillingUtil.queryInventoryInApp();
        }

    }

    @Override
    protected void onActivityResult(int requestCode,  int resultCode,  Intent data) {
        // A picked image is passed to CutoutActivity as a URI string, requested with
        // STICKER_RESULT. A result with no URI shows a toast instead.
        if(resultCode == RESULT_OK && requestCode == PICK_IMAGE){
            Uri image = data.getData();
            if (image != null)
            {
                Intent intent = new Intent(this, CutoutActivity.class);
                intent.putExtra("uri", image.toString());
                startActivityForResult(intent, STICKER_RESULT);
            } else {
                Toast.makeText(getApplicationContext(), R.string.imgnotexist, Toast.LENGTH_LONG).show();
            }
        } else if (requestCode == STICKER_RESULT && resultCode == STICKER_RESULT) {
            // CutoutActivity left the cut-out in StickerSwap: close so the editor adds it.
            clearlist();
            finish();
            overridePendingTransition(0,R.anim.down_hide_anim_quick);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Everything is released only on a real close; after resetorder, the lists and the billing
        // connection stay alive for the restarted instance.
        if (shoulddestory)
        {
            clearlist();
            pagerAdapter.clear();
            adapter=null;
            pagerAdapter=null;
            bcBitmap=null;
            myrec=null;
            if (mRewardedVideoAd!=null)
            {
                mRewardedVideoAd.destroy(this);
                mRewardedVideoAd=null;
            }
            if(googleBillingUtil!=null)
            {
                // The billing helper is shared, so its listeners are cleared before the connection
                // ends and it keeps no reference to this destroyed activity.
                googleBillingUtil.cleanListener();
                googleBillingUtil.endConnection();
            }
            if (popupWindow!=null)
            {
                if (contentView!=null)
                {
                    contentView.destroyDrawingCache();
                }
                contentView=null;
                popupWindow=null;
            }
        }

    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        Log.e(TAG, "StickerForbrush========finalize: " );
    }

    PopupWindow popupWindow;
    View contentView;

    public void showpop() {
        // The guide appears only while the "firstinstsicker" flag in the OrderList.ListOrder
        // preferences is still true. The popup is built once per instance and reused on later
        // calls.
        if (isfirstin())
        {
            if (popupWindow==null)
            {
                contentView = LayoutInflater.from(this).inflate(R.layout.popguide, null);
                //创建PopupWindow对象
                popupWindow = new PopupWindow(contentView);
                //设置popupWindow宽高
                popupWindow.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                // Full-screen with a transparent background, so a tap anywhere lands on the guide
                // content.
                popupWindow.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
                //设置odown不可为空，不然popuwindow不能消失
                popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                //设置点击外部能够消失
                popupWindow.setOutsideTouchable(true);
                //设置可以点击
                popupWindow.setTouchable(true);
                final ImageView popimg = (ImageView)contentView.findViewById(R.id.popimg);
                Glide.with(getApplicationContext()).load(R.drawable.guidesticker).into(popimg);
                // Tapping the guide dismisses it and writes the flag as false with a synchronous
                // commit, so the guide is never shown again. It then recycles the guide image.
                contentView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v)
                    {
                        popupWindow.dismiss();
                        SharedPreferences sharedPreferences= getSharedPreferences(OrderList.ListOrder, Context.MODE_PRIVATE);//实例化SharedPreferences对象
                        SharedPreferences.Editor editor = sharedPreferences.edit();//实例化SharedPreferences.Editor对象
                        editor.putBoolean("firstinstsicker",false);
                        editor.commit();
                        BitmapUtil.RecycleImageView(popimg);
                    }
                });
            }
            try {
                popupWindow.showAtLocation(myrec, Gravity.CENTER,0,0);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    private boolean isfirstin() {
        // The flag defaults to true when the key was never written.
        SharedPreferences sharedPreferences= getSharedPreferences(OrderList.ListOrder, Context.MODE_PRIVATE);//实例化SharedPreferences对象
        return sharedPreferences.getBoolean("firstinstsicker", true);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        // Back closes the guide if it is showing, and otherwise finishes with the slide-down
        // animation. Closing the guide this way does not clear the first-run flag, so the guide
        // comes back next time. Back returns without calling super; other keys go to the default
        // handling.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if (popupWindow!=null&&popupWindow.isShowing())
                popupWindow.dismiss();
            else
            {
                finish();
                overridePendingTransition(0, R.anim.down_hide_anim_quick);
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }
}
