/*
 * Tracks whether the ad-removal product is owned. Purchase lists from billing are scanned for its
 * SKU, and a match is cached in private SharedPreferences along with a timestamp, so getlocalvalue
 * can answer without billing for 30 days. setlocalvalue is the only writer of that cache, and the
 * class also exposes the sticker SKU strings.
 */
package mobi.alriro.squarequick.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.billingclient.api.Purchase;
import com.google.firebase.messaging.FirebaseMessaging;
import com.socks.library.KLog;

import java.util.List;

import mobi.alriro.squarequick.application.SquareQuickApplication;

public class AdshowHelp {

    /**
     * Matched as a substring of each purchase's SKU in ishidead, so any SKU that contains this
     * text counts.
     */
    public static final String Adkey="squarequicklite_noads";
    public static final String artfontkey="buy_artfont_sticker";
    public static final String neonkey="buy_fantasy_neon_sticker";

    /**
     * Used both as the preferences file name and as the key of the boolean flag inside that file.
     */
    private static final String localSpkey="local_showad";
    private static final String lastdate="lastdate";
    /**
     * Returns the time stored by setlocalvalue(true), or -1 if no time was ever written.
     */
    public static long getlasttime(){
        SharedPreferences sharedPreferences = SquareQuickApplication.context.getSharedPreferences(localSpkey, Context.MODE_PRIVATE);
        return  sharedPreferences.getLong(lastdate,-1);
    }

    public static boolean getlocalvalue(){
        SharedPreferences sharedPreferences = SquareQuickApplication.context.getSharedPreferences(localSpkey, Context.MODE_PRIVATE);
        if(sharedPreferences.getBoolean(localSpkey,false)){
            long lasttime = getlasttime();
            // A set flag with no stored timestamp is treated as not owned.
            if(lasttime==-1){
                return false;
            }
            long currenttime=System.currentTimeMillis();
            // the locally stored purchase flag expires after 30 days
            if(currenttime-lasttime>(30*24*60*60*1000L)){
                // 30 days is 2,592,000,000 ms. On expiry the flag is cleared so later calls return
                // false right away, but the old timestamp stays stored.
                setlocalvalue(false);
                return false;
            }
            return true;
        }else {
            KLog.e("nosp");
            return false;
        }
    }
    /**
     * 判断是否有去广告包
     */
    public static boolean ishidead(List<Purchase> purchases){
        boolean hasad=false;
        // A null or empty list returns false without clearing the cached flag, so getlocalvalue
        // keeps answering for the rest of the window.
        if(purchases!=null&&purchases.size()!=0) {
            KLog.e(purchases.size());
            KLog.json(purchases.toString());
            for (Purchase purchase : purchases) {
                if (purchase.getSku().contains(Adkey)){
                    hasad = true;
                    // A match rewrites the flag and refreshes the timestamp, which restarts the
                    // 30-day window. The break stops the scan at the first matching purchase.
                    KLog.e(setlocalvalue(true));
                    KLog.e(purchase.getOriginalJson());
                    break;
                }
            }

        }else {
            KLog.e("list=========null");
        }
        return hasad;
    }

    /**
     * Writing true also stamps the current time and subscribes to a messaging topic, while writing
     * false only clears the flag. commit writes synchronously, and its boolean says whether the
     * write succeeded.
     */
    public static boolean setlocalvalue(boolean value){
        SharedPreferences sharedPreferences = SquareQuickApplication.context.getSharedPreferences(localSpkey, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putBoolean(localSpkey,value);
        if(value){
            edit.putLong(lastdate, System.currentTimeMillis());
            FirebaseMessaging.getInstance().subscribeToTopic("viper");
        }
        return edit.commit();
    }

    public static String getAdkey() {
        return Adkey;
    }

    public static String getArtfontkey() {
        return artfontkey;
    }
}
