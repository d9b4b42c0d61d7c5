// Stand-in for Google Play Billing.
package com.android.billingclient.api;

/**
 * One object serves as builder and params, unlike the library.
 */
public final class EnableBillingProgramParams {
    int billingProgram;
    DeveloperProvidedBillingListener developerProvidedBillingListener;

    public static EnableBillingProgramParams newBuilder() { return new EnableBillingProgramParams(); }
    public EnableBillingProgramParams setBillingProgram(int billingProgram) { this.billingProgram = billingProgram; return this; }
    public EnableBillingProgramParams setDeveloperProvidedBillingListener(DeveloperProvidedBillingListener listener) { this.developerProvidedBillingListener = listener; return this; }
    public EnableBillingProgramParams build() { return this; }
}
