// Stand-in for Google Play Billing.
package com.android.billingclient.api;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class ProductDetails {
    private final List<SubscriptionOfferDetails> offers = new ArrayList<>();

    /** A product of play-catalogue.json: its offers, each on a base plan, with an offer id or none (absent). */
    ProductDetails(JSONArray catalogued) {
        for (int i = 0; i < catalogued.length(); i++) offers.add(new SubscriptionOfferDetails(catalogued.optJSONObject(i)));
    }

    public List<SubscriptionOfferDetails> getSubscriptionOfferDetails() { return offers; }

    public static final class SubscriptionOfferDetails {
        private final JSONObject offer;

        SubscriptionOfferDetails(JSONObject offer) {
            this.offer = offer;
        }

        public String getBasePlanId() { return offer.optString("basePlanId"); }
        public String getOfferId() { return offer.isNull("offerId") ? null : offer.optString("offerId"); }
        public String getOfferToken() { return offer.optString("offerToken"); }
    }
}
