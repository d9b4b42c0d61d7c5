package com.obtavex.app;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start (README): calls WdSceltaPagamento as the web page does and prints the answer. */
@RunWith(RobolectricTestRunner.class)
public class Avvio {

    /** Starts MainActivity; what the web page gets is the resolved object as JSON, or the rejection's message. */
    static String chiama(String metodo, String opzioni) throws Exception {
        String[] risposta = new String[1];
        Robolectric.buildActivity(MainActivity.class).setup().get().getBridge().call("WdSceltaPagamento", metodo,
                new JSONObject(opzioni), (dati, errore) -> risposta[0] = dati != null ? dati.toString() : errore);
        return risposta[0];
    }

    @Test
    public void avvia() throws Exception {
        System.out.println(chiama(System.getProperty("metodo"), System.getProperty("opzioni", "{}")));
    }
}
