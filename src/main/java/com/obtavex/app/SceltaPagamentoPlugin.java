/*
 * Lets JavaScript check whether a billing choice screen is available and start a subscription
 * purchase that offers both Google Play and an external web link. compra gets an external
 * transaction token from Play, looks up the subscription and its base plan, adds the token to the
 * link as the gtok query parameter, and launches the billing flow. The waiting PluginCall is kept
 * in inCorso and settled by whichever listener answers: aPagamento for Play purchase results,
 * aSito when the user picks the site. Both public methods go through connetti, which runs the
 * given step once the single shared client is connected.
 */
package com.obtavex.app;

import android.net.Uri;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingProgramReportingDetailsParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.DeveloperBillingOptionParams;
import com.android.billingclient.api.DeveloperProvidedBillingListener;
import com.android.billingclient.api.EnableBillingProgramParams;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

import java.util.Collections;
import java.util.List;

@CapacitorPlugin(name = "WdSceltaPagamento")
public class SceltaPagamentoPlugin extends Plugin {

    /**
     * Built lazily by connetti and reused afterwards; both listeners are attached only at build
     * time.
     */
    private BillingClient client;
    /**
     * Holds at most one call; compra sets it just before launching the flow, and each listener
     * clears it before settling.
     */
    private PluginCall inCorso;          // la call JS in attesa nella finestrella
    /**
     * Set by compra from the reporting details and never cleared, so aSito can fall back to the
     * token of the latest attempt.
     */
    private String tokenInCorso;         // l'id che identifica il tentativo

    // ----- i due ascoltatori -------------------------------------------------
    // Risposta della schermata quando si paga via Google Play
    private final PurchasesUpdatedListener aPagamento = (billingResult, acquisti) -> {
        // Read and clear first so a call is settled only once; a result arriving with no waiting
        // call is dropped.
        PluginCall call = inCorso;
        inCorso = null;
        if (call == null) return;

        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK
                && acquisti != null && !acquisti.isEmpty()) {

            // Only the first purchase is reported; compra passes a single product to the flow.
            Purchase acquisto = acquisti.get(0);
            // Only completed purchases not yet acknowledged are acknowledged; pending ones are
            // still reported. The acknowledgement result is ignored, and the JS call resolves
            // without waiting for it.
            if (acquisto.getPurchaseState() == Purchase.PurchaseState.PURCHASED
                    && !acquisto.isAcknowledged()) {
                // Riconosce l'acquisto se non è ancora stato riconosciuto
                client.acknowledgePurchase(AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(acquisto.getPurchaseToken()).build(), risposta -> { });
            }

            // The purchase token and order id go back to JS so the purchase can be matched on its
            // side.
            JSObject esito = new JSObject();
            esito.put("via", "google");
            esito.put("token", acquisto.getPurchaseToken());
            esito.put("ordine", acquisto.getOrderId());
            call.resolve(esito);

        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // A cancel resolves instead of rejecting, so JS gets via "annullato" as a normal
            // outcome.
            JSObject esito = new JSObject();
            esito.put("via", "annullato");
            call.resolve(esito);

        } else {
            // Every other response code rejects, with the code and Play's debug message in the
            // text.
            call.reject("acquisto non riuscito: "
                    + billingResult.getResponseCode() + " " + billingResult.getDebugMessage());
        }
    };

    // L'utente ha scelto il sito, non si è acquistato nulla
    private final DeveloperProvidedBillingListener aSito = dettagli -> {
        // Same read-and-clear step as in aPagamento; this branch means nothing was bought through
        // Play.
        PluginCall call = inCorso;
        inCorso = null;
        if (call == null) return;

        JSObject esito = new JSObject();
        esito.put("via", "sito");
        // Il token di Google, o quello del tentativo se manca
        esito.put("tokenGoogle", dettagli.getExternalTransactionToken() != null
                ? dettagli.getExternalTransactionToken() : tokenInCorso);
        // The link URI is the one Play reports back in the details, passed on unchanged.
        esito.put("link", dettagli.getLinkUri());
        call.resolve(esito);
    };

    // ----- metodi chiamabili da JavaScript -----------------------------------

    /** Crea il client se serve e apre la connessione con Google Play se non è già aperta. */
    private void connetti(Runnable poi, final PluginCall call) {
        // The program value 5 set here must match the one used in disponibile and compra.
        if (client == null) {
            client = BillingClient.newBuilder(getContext())
                    .setListener(aPagamento)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .enableBillingProgram(EnableBillingProgramParams.newBuilder()
                            .setBillingProgram(5)
                            .setDeveloperProvidedBillingListener(aSito)
                            .build())
                    .enableAutoServiceReconnection()
                    .build();
        }
        // When already connected the step runs at once; otherwise it runs only after a successful
        // setup.
        if (client.isReady()) { poi.run(); return; }
        // A failed setup rejects the passed call, so poi must settle that same call on success.
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult esito) {
                if (esito.getResponseCode() == BillingClient.BillingResponseCode.OK) poi.run();
                else call.reject("Google Play non raggiungibile: " + esito.getResponseCode());
            }
            // Left empty; the builder above enables automatic service reconnection.
            @Override
            public void onBillingServiceDisconnected() { }
        });
    }

    /**
     * Controlla se la schermata di scelta si può aprire.
     */
    @PluginMethod
    public void disponibile(PluginCall call) {
        // Availability is asked for program 5, the same value the client was built with.
        connetti(() -> client.isBillingProgramAvailableAsync(5,
                (esito, dettagli) -> {
                    JSObject risultato = new JSObject();
                    // ok needs an OK code and non-null choice availability details; otherwise only
                    // ok=false is returned.
                    boolean ok = esito.getResponseCode() == BillingClient.BillingResponseCode.OK
                            && dettagli != null
                            && dettagli.getBillingChoiceAvailabilityDetails() != null;
                    risultato.put("ok", ok);
                    if (ok) {
                        var scelta = dettagli.getBillingChoiceAvailabilityDetails();
                        // schermataGoogle is true only when the choice screen type equals 2.
                        risultato.put("schermataGoogle", scelta.getChoiceScreenType() == 2);
                        risultato.put("linkEsterno", scelta.isExternalLinkAvailable());
                    }
                    call.resolve(risultato);
                }), call);
    }

    /**
     * Apre la schermata nella forma esterna. JS passa identificativo del
     * prodotto, sigla del piano base e il link; qui si aggiunge il token
     * Google al link e si apre.
     */
    @PluginMethod
    public void compra(PluginCall call) {
        // pianoBase is optional; without it any base plan may be picked below.
        String prodotto = call.getString("prodotto");
        String piano = call.getString("pianoBase");
        String linkBase = call.getString("link");
        // Missing product or link rejects before any connection to Play is made.
        if (prodotto == null || linkBase == null) {
            call.reject("mancano prodotto o link");
            return;
        }

        connetti(() -> {
            // 1) il tentativo, col solo strumento generico
            BillingProgramReportingDetailsParams crea = BillingProgramReportingDetailsParams.newBuilder()
                    .setBillingProgram(5)
                    .setDeveloperBillingType(2)
                    .build();

            // Step 1 fails fast: a non-OK code or null details rejects, and nothing is launched.
            client.createBillingProgramReportingDetailsAsync(crea, (esito, dettagli) -> {
                if (esito.getResponseCode() != BillingClient.BillingResponseCode.OK || dettagli == null) {
                    call.reject("token Google non ottenuto: " + esito.getResponseCode());
                    return;
                }
                // Stored in the field rather than a local so aSito can fall back to it later.
                tokenInCorso = dettagli.getExternalTransactionToken();

                // 2) il prodotto e il piano
                QueryProductDetailsParams cerca = QueryProductDetailsParams.newBuilder()
                        .setProductList(Collections.singletonList(
                                QueryProductDetailsParams.Product.newBuilder()
                                        .setProductId(prodotto)
                                        .setProductType(BillingClient.ProductType.SUBS)
                                        .build()))
                        .build();

                // The product is always searched as a subscription; an empty or missing list
                // rejects with the product id.
                client.queryProductDetailsAsync(cerca, (risultato, prese) -> {
                    List<ProductDetails> lista = prese != null ? prese.getProductDetailsList() : null;
                    if (risultato.getResponseCode() != BillingClient.BillingResponseCode.OK
                            || lista == null || lista.isEmpty()) {
                        call.reject("prodotto non trovato: " + prodotto);
                        return;
                    }
                    ProductDetails articolo = lista.get(0);

                    // Each offer whose base plan matches (or every offer when piano is null)
                    // overwrites offerta, and the loop stops at the first match with no offer id.
                    // Example: offers [A with offer id "promo", B with none] on plan p gives A's
                    // token, then B's, then stops at B. If every match has an offer id, the last
                    // one wins.
                    String offerta = null;
                    if (articolo.getSubscriptionOfferDetails() != null) {
                        for (ProductDetails.SubscriptionOfferDetails o : articolo.getSubscriptionOfferDetails()) {
                            if (piano == null || piano.equals(o.getBasePlanId())) {
                                offerta = o.getOfferToken();
                                if (o.getOfferId() == null) break;   // preferiamo il piano senza offerta
                            }
                        }
                    }
                    // No matching offer rejects, naming the requested plan (null when none was
                    // given).
                    if (offerta == null) {
                        call.reject("piano base non trovato: " + piano);
                        return;
                    }

                    // 3) il link completo col token in coda
                    String link = Uri.parse(linkBase).buildUpon()
                            .appendQueryParameter("gtok", tokenInCorso)
                            .build()
                            .toString();

                    // The flow carries one product with the chosen offer, plus the developer
                    // billing option with the gtok link and the same token.
                    BillingFlowParams flusso = BillingFlowParams.newBuilder()
                            .setProductDetailsParamsList(Collections.singletonList(
                                    BillingFlowParams.ProductDetailsParams.newBuilder()
                                            .setProductDetails(articolo)
                                            .setOfferToken(offerta)
                                            .build()))
                            .enableDeveloperBillingOption(DeveloperBillingOptionParams.newBuilder()
                                    .setBillingProgram(5)
                                    .setLinkUri(Uri.parse(link))
                                    .setExternalTransactionToken(tokenInCorso)
                                    .setLaunchMode(1)
                                    .build())
                            .build();

                    // Set before launching so a listener firing during the launch finds the call.
                    inCorso = call;   // la call resta aperta fino a una delle due risposte
                    // launchBillingFlow runs on the UI thread with the current activity.
                    getActivity().runOnUiThread(() -> {
                        BillingResult apertura = client.launchBillingFlow(getActivity(), flusso);
                        // Rejects only if the call is still waiting, so a call a listener already
                        // settled is not settled twice.
                        if (apertura.getResponseCode() != BillingClient.BillingResponseCode.OK
                                && inCorso == call) {
                            inCorso = null;
                            call.reject("schermata non aperta: " + apertura.getResponseCode());
                        }
                    });
                });
            });
        }, call);
    }
}
