/*
 * Scans purchase lists for the sticker product and keeps an unlock flag in a private preferences
 * file, which getlocalvalue reads back.
 */
package mobi.alriro.newsticker.bill;

import android.content.Context;

import com.android.billingclient.api.Purchase;

import java.util.List;

/** Remembers whether the product that unlocks the locked sticker groups was bought. */
public class StickerBuyHelp {
    /** The in-app product, and the preference that records its purchase. */
    public static final String StickerBuykey = "squarequick_stickers";

    /** Records a purchase of the sticker product among purchases; true when there is one. */
    public static boolean ishidead(List<Purchase> purchases, Context context) {
        // A null list returns false and writes nothing.
        if (purchases != null) {
            for (Purchase purchase : purchases) {
                if (StickerBuykey.equals(purchase.getSku())) {
                    // Only true is ever written here, and the scan stops at the first match, so an
                    // absent product never clears an earlier record.
                    setlocalvalue(true, context, StickerBuykey);
                    return true;
                }
            }
        }
        return false;
    }

    public static void setlocalvalue(boolean value, Context context, String key) {
        // apply() writes to disk in the background, but later reads in the same process already
        // see the new value.
        context.getSharedPreferences("StickerBuyHelp", Context.MODE_PRIVATE).edit()
                .putBoolean(key, value).apply();
    }

    public static boolean getlocalvalue(Context context, String key) {
        // The default is false, so a product that was never recorded reads as not bought.
        return context.getSharedPreferences("StickerBuyHelp", Context.MODE_PRIVATE)
                .getBoolean(key, false);
    }
}
