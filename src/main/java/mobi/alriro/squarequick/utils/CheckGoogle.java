/*
 * Links the billing helper to the app's ad and sticker state. bygoogle lazily creates three
 * listeners and one GoogleBillingUtil instance and keeps them in static fields, so repeated calls
 * reuse them. It then checks current in-app purchases at once. When setup succeeds the purchases
 * are checked again, and when setup fails or errors the cached flag in AdshowHelp is used instead.
 * Query results copy store prices onto StickerTypeEnum, and every path here only turns ads off,
 * never back on.
 */
package mobi.alriro.squarequick.utils;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.socks.library.KLog;

import java.util.List;

import mobi.alriro.newsticker.bill.StickerBuyHelp;
import mobi.alriro.newsticker.type.StickerTypeEnum;
import mobi.alriro.squarequick.application.SquareQuickApplication;

public class CheckGoogle {

    private static  GoogleBillingUtil.OnQueryFinishedListener  mOnQueryFinishedListener ;
    private static GoogleBillingUtil.OnStartSetupFinishedListener mOnStartSetupFinishedListener ;
    private static GoogleBillingUtil.OnPurchaseFinishedListener mOnPurchaseFinishedListener ;
    private static GoogleBillingUtil googleBillingUtil;

    public static void  bygoogle(){

        if(mOnQueryFinishedListener ==null) {
            mOnQueryFinishedListener = new GoogleBillingUtil.OnQueryFinishedListener() {
                @Override
                public void onQuerySuccess( String itemType, List<SkuDetails> skuDetailses) {
                    // For each returned SKU, every purchasable sticker type whose buy key equals
                    // it gets that SKU's formatted price. Types with no match keep their old
                    // price.
                    for(SkuDetails skuDetails:skuDetailses){

                        for(StickerTypeEnum stickerTypeEnum:StickerTypeEnum.values()){
                            if(stickerTypeEnum.isIsbuy()&&stickerTypeEnum.getBuykey().equals(skuDetails.getSku())){
                                stickerTypeEnum.setPrice(skuDetails.getPrice());
                            }
                        }
                    }
                }

                @Override
                public void onQueryFail(int responseCode) {
                    KLog.e("QueryFail responseCode======="+responseCode);
                }

                @Override
                public void onQueryError() {
                }
            };
        }

        if(mOnStartSetupFinishedListener ==null) {
            mOnStartSetupFinishedListener = new GoogleBillingUtil.OnStartSetupFinishedListener() {

                @Override
                public void onSetupSuccess() {
                    // Runs once the billing connection is ready, and reads the googleBillingUtil
                    // field that the build chain below assigns.
                    List<Purchase> googleBillingUtilList=googleBillingUtil.queryPurchasesInApp();
                    boolean ishide=AdshowHelp.ishidead(googleBillingUtilList);
                    StickerBuyHelp.ishidead(googleBillingUtilList,SquareQuickApplication.context);
                    KLog.e(ishide);
                    if(ishide){
                        SquareQuickApplication.setIsshowad(false);
                    }
                }

                @Override
                public void onSetupFail(int responseCode) {
                    KLog.e("onSetupFail  responseCode=="+responseCode);
                    // With no answer from the store, falls back to the flag cached by an earlier
                    // purchase check, which stays valid for 30 days.
                    checkLocalAd();
                }

                @Override
                public void onSetupError() {
                    KLog.e("SetupError");
                    checkLocalAd();
                }
            };
        }

        if(mOnPurchaseFinishedListener ==null){
            mOnPurchaseFinishedListener = new GoogleBillingUtil.OnPurchaseFinishedListener() {
                @Override
                public void onPurchaseSuccess(List<Purchase> purchases) {
                    KLog.e("PurchaseSuccess");
                    // ishidead caches the flag only when an ad-removal SKU is in the list, but ads
                    // are switched off for any successful purchase in this session.
                    AdshowHelp.ishidead(purchases);
                    SquareQuickApplication.setIsshowad(false);
                }



                @Override
                public void onPurchaseFail(int resoultcode) {
                    KLog.e("PurchaseFail"+resoultcode);
                }

                @Override
                public void onPurchaseError() {
                    KLog.e("PurchaseError");
                }
            };
        }


       // Listeners are attached before build, and the instance is created only once. Later calls
       // go straight to the purchase queries.
       if(googleBillingUtil ==null){
           googleBillingUtil=GoogleBillingUtil.getInstance()
                   .setOnQueryFinishedListener(mOnQueryFinishedListener)
                   .setOnStartSetupFinishedListener(mOnStartSetupFinishedListener)
                   .setOnPurchaseFinishedListener(mOnPurchaseFinishedListener)
                   .build();
       }

        //判断是否需要广告展示
        List<Purchase> list=googleBillingUtil.queryPurchasesInApp();
        // Checks purchases right after building, apart from the setup callback. onSetupSuccess
        // repeats the same check, and a hit found here takes effect at once.
        if(AdshowHelp.ishidead(list)){
            SquareQuickApplication.setIsshowad(false);
        }
        //判断贴纸是否有
        StickerBuyHelp.ishidead(googleBillingUtil.queryPurchasesInApp(), SquareQuickApplication.context);
    }


    /**
     * Turns ads off only when AdshowHelp.getlocalvalue finds a flag that has not expired.
     * Otherwise the current ad setting is left as it is.
     */
    public static void checkLocalAd() {
        if(AdshowHelp.getlocalvalue()){
            SquareQuickApplication.setIsshowad(false);
            KLog.e(SquareQuickApplication.isIsshowad());
        }
    }

}
