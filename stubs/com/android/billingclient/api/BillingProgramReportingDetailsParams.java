// Stand-in for Google Play Billing.
package com.android.billingclient.api;

public final class BillingProgramReportingDetailsParams {
    int billingProgram;

    public static BillingProgramReportingDetailsParams newBuilder() { return new BillingProgramReportingDetailsParams(); }
    public BillingProgramReportingDetailsParams setBillingProgram(int billingProgram) { this.billingProgram = billingProgram; return this; }
    /**
     * This stub ignores the developer billing type.
     */
    public BillingProgramReportingDetailsParams setDeveloperBillingType(int developerBillingType) { return this; }
    public BillingProgramReportingDetailsParams build() { return this; }
}
