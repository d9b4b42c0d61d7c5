// Stand-in for Google Play Billing's client: it answers from what the app enables and stubs/play-catalogue.json.
package com.android.billingclient.api;

import static com.android.billingclient.api.BillingClient.BillingResponseCode.*;

import android.app.Activity;
import android.content.Context;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Consumer;

public class BillingClient {

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int BILLING_UNAVAILABLE = 3;
        public static final int DEVELOPER_ERROR = 5;
    }

    public static final class ProductType {
        public static final String SUBS = "subs";
    }

    static boolean unreachable;   // set by tests alone, as is paid
    static boolean paid;
    static final Map<String, Purchase> purchases = new HashMap<>();   // by purchase token

    private PurchasesUpdatedListener purchasesListener;
    private EnableBillingProgramParams program;
    private final Map<String, ProductDetails> served = new HashMap<>();   // by offer token
    private boolean ready;

    // The client is its own builder.
    public static BillingClient newBuilder(Context context) { return new BillingClient(); }
    public BillingClient setListener(PurchasesUpdatedListener listener) { purchasesListener = listener; return this; }
    public BillingClient enablePendingPurchases(PendingPurchasesParams params) { return this; }
    public BillingClient enableBillingProgram(EnableBillingProgramParams program) { this.program = program; return this; }
    public BillingClient enableAutoServiceReconnection() { return this; }
    public BillingClient build() { return this; }

    private boolean enabled(int billingProgram) {
        return program != null && program.billingProgram == billingProgram;
    }

    public boolean isReady() { return ready; }

    /**
     * The real client binds to the Play service and reports back later; this stub answers at once
     * from the unreachable flag and never calls onBillingServiceDisconnected.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = !unreachable;
        listener.onBillingSetupFinished(new BillingResult(ready ? OK : BILLING_UNAVAILABLE));
    }

    public void isBillingProgramAvailableAsync(int billingProgram, BiConsumer<BillingResult, BillingProgramAvailabilityDetails> listener) {
        boolean ok = enabled(billingProgram);
        // Google renders the choice screen (2) when the app hears of the user's choice.
        listener.accept(new BillingResult(ok ? OK : DEVELOPER_ERROR), ok ? new BillingProgramAvailabilityDetails(
                program.developerProvidedBillingListener != null ? 2 : 1, true) : null);
    }

    public void createBillingProgramReportingDetailsAsync(BillingProgramReportingDetailsParams params,
            BiConsumer<BillingResult, BillingProgramReportingDetails> listener) {
        boolean ok = enabled(params.billingProgram);
        listener.accept(new BillingResult(ok ? OK : DEVELOPER_ERROR), ok ? new BillingProgramReportingDetails() : null);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params,
            BiConsumer<BillingResult, QueryProductDetailsResult> listener) {
        JSONObject catalogue;
        // Products come from the play-catalogue.json resource, reread on every call, not from
        // Google Play; ids absent from it or not of type subs are just left out.
        try (InputStream in = BillingClient.class.getResourceAsStream("/play-catalogue.json")) {
            catalogue = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        } catch (Exception e) {
            throw new IllegalStateException("play-catalogue.json unreadable", e);
        }
        List<ProductDetails> found = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            JSONArray plans = ProductType.SUBS.equals(product.productType) ? catalogue.optJSONArray(product.productId) : null;
            if (plans == null) continue;
            ProductDetails details = new ProductDetails(plans);
            for (ProductDetails.SubscriptionOfferDetails offer : details.getSubscriptionOfferDetails()) {
                served.put(offer.getOfferToken(), details);
            }
            found.add(details);
        }
        listener.accept(new BillingResult(OK), new QueryProductDetailsResult(found));
    }

    /**
     * Instead of showing Google Play's purchase screen, this stub chooses the outcome from the
     * play.scelta property and the paid flag, and calls a listener before it returns OK.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingFlowParams.ProductDetailsParams chosen = params.productDetailsParamsList.get(0);
        if (chosen.productDetails == null || served.get(chosen.offerToken) != chosen.productDetails) {
            return new BillingResult(DEVELOPER_ERROR);
        }
        DeveloperBillingOptionParams site = params.developerBillingOption;
        // The user's choice on the screen: the app's link ("sito") or Google Play, which answers unpaid.
        if ("sito".equals(System.getProperty("play.scelta")) && site != null && enabled(site.billingProgram)
                && program.developerProvidedBillingListener != null) {
            program.developerProvidedBillingListener.onUserSelectedDeveloperBilling(new DeveloperProvidedBillingDetails(site));
        } else if (paid) {
            Purchase purchase = new Purchase();
            purchases.put(purchase.getPurchaseToken(), purchase);
            purchasesListener.onPurchasesUpdated(new BillingResult(OK), Collections.singletonList(purchase));
        } else {
            purchasesListener.onPurchasesUpdated(new BillingResult(USER_CANCELED), null);
        }
        return new BillingResult(OK);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params, Consumer<BillingResult> listener) {
        Purchase purchase = purchases.get(params.purchaseToken);
        if (purchase != null) purchase.acknowledged = true;
        listener.accept(new BillingResult(purchase != null ? OK : DEVELOPER_ERROR));
    }
}
