/*
 * Registers three notification channels when the Capacitor bridge loads the plugin, and exposes
 * methods the web app can call. Channel setup runs only on Android 8 and later. The calls channel
 * alone plays the default ringtone; all three use high importance and vibrate. The other methods
 * report platform details, open the app's system notification settings, or resolve with no effect,
 * using only the plugin's context and bridge.
 */
package com.dorvetix.app;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationManagerCompat;

import com.getcapacitor.JSObject;
import com.getcapacitor.Plugin;
import com.getcapacitor.PluginCall;
import com.getcapacitor.PluginMethod;
import com.getcapacitor.annotation.CapacitorPlugin;

/**
 * Native helper plugin: creates the notification channels and exposes
 * platform info and notification settings to the web app.
 */
@CapacitorPlugin(name = "DorveTix")
public class DorveTixPlugin extends Plugin {

    @Override
    public void load() {
        // Recreating a channel with an existing id updates only its name and description, so
        // running this on every load does not override a user's sound or importance changes.
        makeChannels();
    }

    private void makeChannels() {
        // Notification channels arrived in API 26; older versions have no channel API, so the
        // method returns without doing anything.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager manager = (NotificationManager) getContext()
            .getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null) return;
        manager.createNotificationChannel(channel(
            "messages", "Messages", "New messages in your chats",
            NotificationManager.IMPORTANCE_HIGH, false));
        manager.createNotificationChannel(channel(
            "calls", "Calls", "Someone is calling you in Messages",
            NotificationManager.IMPORTANCE_HIGH, true));
        manager.createNotificationChannel(channel(
            "alerts", "Price alerts", "Your price and indicator alerts",
            NotificationManager.IMPORTANCE_HIGH, false));
    }

    private NotificationChannel channel(
        String id,
        String name,
        String description,
        int importance,
        boolean ringtoneSound
    ) {
        NotificationChannel channel = new NotificationChannel(id, name, importance);
        channel.setDescription(description);
        channel.enableVibration(true);
        // Channels without this flag keep the system's default notification sound.
        if (ringtoneSound) {
            channel.setSound(
                RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE),
                new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE)
                    .build());
        }
        return channel;
    }

    /** True when the build bundles a Firebase config (google_app_id string resource). */
    private boolean pushBuilt() {
        Context context = getContext();
        int id = context.getResources().getIdentifier(
            "google_app_id", "string", context.getPackageName());
        // getIdentifier returns 0 when no string resource with that name exists in the app's
        // package.
        return id != 0;
    }

    @PluginMethod
    public void info(PluginCall call) {
        JSObject result = new JSObject();
        result.put("platform", "android");
        result.put("server", getBridge().getServerUrl());
        result.put("push", pushBuilt());
        // This is the app-wide notification switch; it says nothing about individual channels
        // being muted.
        result.put("notificationsOn", NotificationManagerCompat.from(getContext()).areNotificationsEnabled());
        call.resolve(result);
    }

    @PluginMethod
    public void serverUrl(PluginCall call) {
        JSObject result = new JSObject();
        result.put("url", getBridge().getServerUrl());
        call.resolve(result);
    }

    @PluginMethod
    public void openNotificationSettings(PluginCall call) {
        Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
        intent.putExtra(Settings.EXTRA_APP_PACKAGE, getContext().getPackageName());
        // The plugin context may not be an Activity, and starting an activity from a non-Activity
        // context requires a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
        // Resolves right after launching, without waiting for the user to return from settings.
        call.resolve();
    }

    @PluginMethod
    public void setBadge(PluginCall call) {
        // No-op on Android.
        call.resolve();
    }
}
