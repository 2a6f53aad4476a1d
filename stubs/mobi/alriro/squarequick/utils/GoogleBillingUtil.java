/* Stand-in for the app's wrapper of Google Play billing: no billing service here, so it is never ready, owns nothing and sells nothing. */
package mobi.alriro.squarequick.utils;

import android.app.Activity;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.List;

public class GoogleBillingUtil {
    /** Play Billing's response code BILLING_UNAVAILABLE. */
    private static final int BILLING_UNAVAILABLE = 3;
    private static final GoogleBillingUtil instance = new GoogleBillingUtil();

    private OnPurchaseFinishedListener purchaseListener;
    private OnStartSetupFinishedListener setupListener;
    private OnQueryFinishedListener queryListener;

    public static GoogleBillingUtil getInstance() {
        return instance;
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

    /** Connects to the service, then queries the in-app products: with no service both fail. */
    public GoogleBillingUtil build() {
        if (setupListener != null) {
            setupListener.onSetupFail(BILLING_UNAVAILABLE);
        }
        if (queryListener != null) {
            queryListener.onQueryFail(BILLING_UNAVAILABLE);
        }
        return this;
    }

    public boolean isReady() {
        return false;
    }

    public void purchaseInApp(Activity activity, String sku) {
        if (purchaseListener != null) {
            purchaseListener.onPurchaseFail(BILLING_UNAVAILABLE);
        }
    }

    public List<Purchase> queryPurchasesInApp() {
        return new ArrayList<>();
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
