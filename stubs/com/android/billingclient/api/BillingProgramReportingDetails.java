// Stand-in for Google Play Billing.
package com.android.billingclient.api;

import java.util.UUID;

public final class BillingProgramReportingDetails {
    /**
     * The token is a random UUID here, not one issued by Google Play.
     */
    private final String externalTransactionToken = UUID.randomUUID().toString();

    public String getExternalTransactionToken() { return externalTransactionToken; }
}
