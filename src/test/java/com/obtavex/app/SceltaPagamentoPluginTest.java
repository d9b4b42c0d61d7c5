/*
 * Drives the WdSceltaPagamento plugin through Avvio.chiama, as the web page would, and checks its
 * answers against the billing stubs. The stubs' static state is set through PlayDiProva or the
 * play.scelta property, so ripristina resets both after every test.
 */
package com.obtavex.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.android.billingclient.api.PlayDiProva;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceltaPagamentoPluginTest {
    private static final String MENSILE = "{prodotto:premium,pianoBase:mensile,link:'https://obtavex.example/paga?u=7'}";

    @After
    public void ripristina() {
        // Back to the defaults: Google Play reachable, purchases cancelled rather than paid, and
        // no choice of the site.
        PlayDiProva.imposta(true, false);
        System.clearProperty("play.scelta");
    }

    @Test
    public void disponibileSeGooglePlayRisponde() throws Exception {
        assertEquals("{\"ok\":true,\"schermataGoogle\":true,\"linkEsterno\":true}", Avvio.chiama("disponibile", "{}"));
        PlayDiProva.imposta(false, false);
        // With Play unreachable the stub reports BILLING_UNAVAILABLE, code 3, which ends the
        // rejection's message.
        assertEquals("Google Play non raggiungibile: 3", Avvio.chiama("disponibile", "{}"));
    }

    @Test
    public void compraSulSito() throws Exception {
        System.setProperty("play.scelta", "sito");
        JSONObject esito = new JSONObject(Avvio.chiama("compra", MENSILE));
        assertEquals("sito", esito.getString("via"));
        // The link already has a query, so the returned tokenGoogle is appended with & as gtok.
        assertEquals("https://obtavex.example/paga?u=7&gtok=" + esito.getString("tokenGoogle"), esito.getString("link"));
    }

    @Test
    public void compraSuGooglePlay() throws Exception {
        assertEquals("{\"via\":\"annullato\"}", Avvio.chiama("compra", MENSILE));
        PlayDiProva.imposta(true, true);
        JSONObject esito = new JSONObject(Avvio.chiama("compra", MENSILE));
        assertEquals("google", esito.getString("via"));
        assertTrue(esito.getString("ordine").startsWith("GPA."));
        // The stub keeps each purchase by token, so this shows the plugin acknowledged it.
        assertTrue(PlayDiProva.riconosciuto(esito.getString("token")));
    }

    @Test
    public void compraRifiutaOpzioniMancantiProdottiEPianiSconosciuti() throws Exception {
        assertEquals("mancano prodotto o link", Avvio.chiama("compra", "{prodotto:premium}"));
        assertEquals("prodotto non trovato: base", Avvio.chiama("compra", MENSILE.replace("premium", "base")));
        assertEquals("piano base non trovato: annuo", Avvio.chiama("compra", MENSILE.replace("mensile", "annuo")));
    }
}
