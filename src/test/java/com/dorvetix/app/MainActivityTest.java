/*
 * Robolectric tests that launch MainActivity and check the notification channels it sets up, then
 * call the DorveTix plugin's methods by name through the bridge and inspect what each call
 * resolved with or which activity it started. All tests share the controller field, but JUnit
 * makes a new test instance for each test, so each test gets its own fully set-up activity.
 */
package com.dorvetix.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioAttributes;
import android.provider.Settings;

import com.getcapacitor.JSObject;
import com.getcapacitor.PluginCall;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * setup() takes the activity through create, start and resume, so the bridge and its plugins
     * are already loaded before any test body runs.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();

    /**
     * Runs the method synchronously through the bridge and returns the JSObject it resolved with,
     * or null if the method never called resolve.
     */
    private JSObject call(String method) {
        PluginCall call = new PluginCall();
        controller.get().getBridge().callPluginMethod("DorveTix", method, call);
        return call.getResult();
    }

    private NotificationManager notifications() {
        return (NotificationManager) controller.get().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void launchLoadsPluginWithChannels() {
        String[] ids = {"messages", "calls", "alerts"};
        // Deleting the channels and then recreating the activity shows that launching creates them
        // again, rather than the test seeing channels left over from the first setup.
        for (String id : ids) {
            notifications().deleteNotificationChannel(id);
        }
        controller.recreate();
        for (String id : ids) {
            NotificationChannel channel = notifications().getNotificationChannel(id);
            assertEquals(NotificationManager.IMPORTANCE_HIGH, channel.getImportance());
            assertTrue(channel.shouldVibrate());
            // Only the "calls" channel is expected to use the ringtone sound with ringtone usage;
            // "messages" and "alerts" use the default notification sound.
            boolean calls = id.equals("calls");
            assertEquals(calls ? Settings.System.DEFAULT_RINGTONE_URI : Settings.System.DEFAULT_NOTIFICATION_URI,
                channel.getSound());
            assertEquals(calls ? AudioAttributes.USAGE_NOTIFICATION_RINGTONE : AudioAttributes.USAGE_NOTIFICATION,
                channel.getAudioAttributes().getUsage());
        }
        assertEquals("DorveTix", controller.get().getTitle().toString());
    }

    @Test
    public void info() throws Exception {
        JSObject info = call("info");
        assertEquals("android", info.getString("platform"));
        assertEquals("http://localhost:8080", info.getString("server"));
        assertFalse(info.getBoolean("push"));
        assertTrue(info.getBoolean("notificationsOn"));
        // Turning notifications off in the shadow manager must change the next result, so
        // notificationsOn has to be read on each call rather than stored at load.
        shadowOf(notifications()).setNotificationsEnabled(false);
        assertFalse(call("info").getBoolean("notificationsOn"));
    }

    @Test
    public void serverUrl() throws Exception {
        assertEquals("http://localhost:8080", call("serverUrl").getString("url"));
    }

    @Test
    public void openNotificationSettings() {
        // A plain resolve() stores an empty JSObject, which gives length 0; a method that never
        // resolved would leave null here and fail with an exception instead.
        assertEquals(0, call("openNotificationSettings").length());
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, intent.getAction());
        assertEquals("com.dorvetix.app", intent.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        // The test checks only that the new-task bit is set, so other flags may be present too.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void setBadge() {
        assertEquals(0, call("setBadge").length());
        // Null means setBadge resolved without starting any activity.
        assertNull(shadowOf(controller.get()).getNextStartedActivity());
    }
}
