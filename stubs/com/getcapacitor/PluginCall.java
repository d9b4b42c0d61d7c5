// Stand-in for Capacitor.
package com.getcapacitor;

import org.json.JSONObject;

import java.util.function.BiConsumer;

public class PluginCall {
    private final JSONObject options;
    /** Whoever made the call: gets the resolved object, or null and the rejection's message. */
    private final BiConsumer<JSObject, String> answer;

    public PluginCall(JSONObject options, BiConsumer<JSObject, String> answer) {
        this.options = options;
        this.answer = answer;
    }

    public String getString(String key) { return options.isNull(key) ? null : options.optString(key); }

    public void resolve(JSObject data) { answer.accept(data, null); }

    public void reject(String message) { answer.accept(null, message); }
}
