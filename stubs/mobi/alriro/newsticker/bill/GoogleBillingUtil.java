/* Stand-in for the app's wrapper of Google Play billing: no billing service here, so it is never ready and owns nothing; only a test's own call to setOwnedForTest makes it ready with those purchases. */
package mobi.alriro.newsticker.bill;

import android.app.Activity;
import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class GoogleBillingUtil {
    /** Play Billing's response code BILLING_UNAVAILABLE. */
    private static final int BILLING_UNAVAILABLE = 3;
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();
    /** The purchases the service reports; null while there is no service. */
    private static List<Purchase> owned;

    private OnPurchaseFinishedListener purchaseListener;
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
    }

    /** For tests only: a ready service that owns these purchases (null: no service again). */
    public static void setOwnedForTest(List<Purchase> purchases) {
        owned = purchases;
    }

    public GoogleBillingUtil setOnPurchaseFinishedListener(OnPurchaseFinishedListener l) {
        purchaseListener = l;
        return this;
    }

    public GoogleBillingUtil setOnStartSetupFinishedListener(OnStartSetupFinishedListener l) {
        setupListener = l;
        return this;
    }

    public GoogleBillingUtil setOnQueryFinishedListener(OnQueryFinishedListener l) {
        queryListener = l;
        return this;
    }

    /** Connects to the service, then queries the in-app products. */
    public GoogleBillingUtil build(Context context) {
        if (setupListener != null) {
            if (isReady()) {
                setupListener.onSetupSuccess();
            } else {
                setupListener.onSetupFail(BILLING_UNAVAILABLE);
            }
        }
        queryInventoryInApp();
        return this;
    }

    public boolean isReady() {
        return owned != null;
    }

    /** The stand-in lists no products. */
    public void queryInventoryInApp() {
        if (queryListener == null) {
            return;
        }
        if (isReady()) {
            queryListener.onQuerySuccess("inapp", new ArrayList<SkuDetails>());
        } else {
            queryListener.onQueryFail(BILLING_UNAVAILABLE);
        }
    }

    /** Nothing can be bought here. */
    public void purchaseInApp(Activity activity, String sku) {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFail(BILLING_UNAVAILABLE);
        }
    }

    public List<Purchase> queryPurchasesInApp() {
        return owned == null ? new ArrayList<Purchase>() : new ArrayList<>(owned);
    }

    public void consumeAsync(String purchaseToken) {
        if (owned == null) {
            return;
        }
        for (Iterator<Purchase> it = owned.iterator(); it.hasNext(); ) {
            if (it.next().getPurchaseToken().equals(purchaseToken)) {
                it.remove();
            }
        }
    }

    public void cleanListener() {
        purchaseListener = null;
        setupListener = null;
        queryListener = null;
    }

    /** There is no connection to close. */
    public static void endConnection() {
    }

    public interface OnPurchaseFinishedListener {
        void onPurchaseSuccess(List<Purchase> purchases);

        void onPurchaseFail(int responseCode);

        void onPurchaseError();
    }

    public interface OnStartSetupFinishedListener {
        void onSetupSuccess();

        void onSetupFail(int responseCode);

        void onSetupError();
    }

    public interface OnQueryFinishedListener {
        void onQuerySuccess(String itemType, List<SkuDetails> skuDetailsList);

        void onQueryFail(int responseCode);

        void onQueryError();
    }
}
