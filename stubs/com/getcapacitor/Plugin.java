// Stand-in for Capacitor's Plugin: the base class of a native plugin, handed its bridge on load.
package com.getcapacitor;

import android.content.Context;

public class Plugin {

    Bridge bridge;

    public void load() {}

    public Context getContext() {
        return bridge.getContext();
    }

    public Bridge getBridge() {
        return bridge;
    }
}
