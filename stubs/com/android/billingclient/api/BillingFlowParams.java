// Stand-in for Google Play Billing.
package com.android.billingclient.api;

import java.util.List;

public final class BillingFlowParams {
    List<ProductDetailsParams> productDetailsParamsList;
    DeveloperBillingOptionParams developerBillingOption;

    /**
     * The params act as their own builder here, where Google Play Billing has a separate
     * BillingFlowParams.Builder.
     */
    public static BillingFlowParams newBuilder() { return new BillingFlowParams(); }
    public BillingFlowParams setProductDetailsParamsList(List<ProductDetailsParams> productDetailsParamsList) { this.productDetailsParamsList = productDetailsParamsList; return this; }
    public BillingFlowParams enableDeveloperBillingOption(DeveloperBillingOptionParams developerBillingOption) { this.developerBillingOption = developerBillingOption; return this; }
    public BillingFlowParams build() { return this; }

    public static final class ProductDetailsParams {
        ProductDetails productDetails;
        String offerToken;

        public static ProductDetailsParams newBuilder() { return new ProductDetailsParams(); }
        public ProductDetailsParams setProductDetails(ProductDetails productDetails) { this.productDetails = productDetails; return this; }
        public ProductDetailsParams setOfferToken(String offerToken) { this.offerToken = offerToken; return this; }
        public ProductDetailsParams build() { return this; }
    }
}
