// Stand-in for Capacitor's PluginCall: one call from the web app, holding what it resolved with.
package com.getcapacitor;

public class PluginCall {

    private JSObject result;

    public void resolve() {
        resolve(new JSObject());
    }

    public void resolve(JSObject data) {
        result = data;
    }

    public JSObject getResult() {
        return result;
    }
}
