package com.dorvetix.app;

import android.os.Bundle;

import com.getcapacitor.BridgeActivity;

/**
 * Host activity for the Capacitor web app; registers the DorveTix plugin.
 */
public class MainActivity extends BridgeActivity {

    /**
     * Runs on each activity creation, including recreation after configuration changes or process
     * restore.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // registerPlugin must run before super.onCreate() performs bridge.load().
        this.registerPlugin(DorveTixPlugin.class);
        super.onCreate(savedInstanceState);
    }
}
