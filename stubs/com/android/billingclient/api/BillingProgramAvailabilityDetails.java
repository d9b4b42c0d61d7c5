// Stand-in for Google Play Billing.
package com.android.billingclient.api;

public final class BillingProgramAvailabilityDetails {
    private final int choiceScreenType;
    private final boolean externalLinkAvailable;

    BillingProgramAvailabilityDetails(int choiceScreenType, boolean externalLinkAvailable) {
        this.choiceScreenType = choiceScreenType;
        this.externalLinkAvailable = externalLinkAvailable;
    }

    public BillingChoiceAvailabilityDetails getBillingChoiceAvailabilityDetails() {
        return new BillingChoiceAvailabilityDetails();
    }

    public final class BillingChoiceAvailabilityDetails {
        public int getChoiceScreenType() { return choiceScreenType; }
        public boolean isExternalLinkAvailable() { return externalLinkAvailable; }
    }
}
