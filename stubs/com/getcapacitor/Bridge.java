// Stand-in for Capacitor.
package com.getcapacitor;

import android.app.Activity;

import com.getcapacitor.annotation.CapacitorPlugin;

import org.json.JSONObject;

import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

public class Bridge {
    private final Map<String, Plugin> plugins = new HashMap<>();

    Bridge(Activity activity, List<Class<? extends Plugin>> classes) {
        for (Class<? extends Plugin> type : classes) {
            try {
                Plugin plugin = type.getDeclaredConstructor().newInstance();
                plugin.activity = activity;
                plugins.put(type.getAnnotation(CapacitorPlugin.class).name(), plugin);
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /** A call from the web page's JavaScript. */
    public void call(String plugin, String method, JSONObject options, BiConsumer<JSObject, String> answer)
            throws ReflectiveOperationException {
        PluginCall call = new PluginCall(options, answer);
        Plugin target = plugins.get(plugin);
        for (Method handler : target != null ? target.getClass().getMethods() : new Method[0]) {
            if (handler.getName().equals(method) && handler.isAnnotationPresent(PluginMethod.class)) {
                // Unlike Capacitor, which runs plugin methods on a background thread, this stub
                // invokes the method on the caller's thread before call returns.
                handler.invoke(target, call);
                return;
            }
        }
        call.reject("not implemented: " + plugin + "." + method);
    }
}
