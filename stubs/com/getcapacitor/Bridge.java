// Stand-in for Capacitor's Bridge: creates and loads the plugins, reads the server URL from the
// app's capacitor.config.json and hands the web app's calls to the plugins by name.
package com.getcapacitor;

import android.content.Context;

import com.getcapacitor.annotation.CapacitorPlugin;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Bridge {

    private final Context context;
    private final Map<String, Plugin> plugins = new HashMap<>();

    public Bridge(Context context, List<Class<? extends Plugin>> pluginClasses) {
        this.context = context;
        for (Class<? extends Plugin> pluginClass : pluginClasses) {
            Plugin plugin;
            try {
                plugin = pluginClass.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("Cannot create " + pluginClass, e);
            }
            plugin.bridge = this;
            plugin.load();
            plugins.put(pluginClass.getAnnotation(CapacitorPlugin.class).name(), plugin);
        }
    }

    public Context getContext() {
        return context;
    }

    public String getServerUrl() {
        try (InputStream in = context.getAssets().open("capacitor.config.json")) {
            JSONObject server = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                .optJSONObject("server");
            return server == null ? null : server.optString("url", null);
        } catch (IOException | JSONException e) {
            return null;
        }
    }

    public void callPluginMethod(String pluginName, String methodName, PluginCall call) {
        Plugin plugin = plugins.get(pluginName);
        Method method;
        try {
            method = plugin == null ? null : plugin.getClass().getMethod(methodName, PluginCall.class);
        } catch (NoSuchMethodException e) {
            method = null;
        }
        if (method == null || !method.isAnnotationPresent(PluginMethod.class)) {
            throw new IllegalArgumentException("No plugin method " + pluginName + "." + methodName);
        }
        try {
            // Unlike Capacitor, which posts plugin calls to its own handler thread, this stub
            // invokes the method at once on the caller's thread, so the result is ready as soon as
            // this returns.
            method.invoke(plugin, call);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(pluginName + "." + methodName + " failed", e);
        }
    }
}
