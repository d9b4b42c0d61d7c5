// Stand-in for Google Play Billing.
package com.android.billingclient.api;

import android.net.Uri;

public final class DeveloperProvidedBillingDetails {
    private final DeveloperBillingOptionParams option;

    DeveloperProvidedBillingDetails(DeveloperBillingOptionParams option) {
        this.option = option;
    }

    public String getExternalTransactionToken() { return option.externalTransactionToken; }
    public Uri getLinkUri() { return option.linkUri; }
}
