// Stand-in for Google Play Billing.
package com.android.billingclient.api;

import android.net.Uri;

public final class DeveloperBillingOptionParams {
    int billingProgram;
    Uri linkUri;
    String externalTransactionToken;

    public static DeveloperBillingOptionParams newBuilder() { return new DeveloperBillingOptionParams(); }
    public DeveloperBillingOptionParams setBillingProgram(int billingProgram) { this.billingProgram = billingProgram; return this; }
    public DeveloperBillingOptionParams setLinkUri(Uri linkUri) { this.linkUri = linkUri; return this; }
    public DeveloperBillingOptionParams setExternalTransactionToken(String externalTransactionToken) { this.externalTransactionToken = externalTransactionToken; return this; }
    /**
     * This stub drops the launch mode, so it has no effect.
     */
    public DeveloperBillingOptionParams setLaunchMode(int launchMode) { return this; }
    public DeveloperBillingOptionParams build() { return this; }
}
