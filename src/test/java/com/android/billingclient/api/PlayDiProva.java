package com.android.billingclient.api;

/** Only tests set the Google Play Billing stand-in's state. */
public final class PlayDiProva {

    public static void imposta(boolean raggiungibile, boolean pagato) {
        BillingClient.unreachable = !raggiungibile;
        BillingClient.paid = pagato;
    }

    public static boolean riconosciuto(String token) {
        return BillingClient.purchases.get(token).isAcknowledged();
    }
}
