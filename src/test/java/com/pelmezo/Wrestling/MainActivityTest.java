/*
 * Launches MainActivity under Robolectric twice against a VideoBackend on port 8080. It checks
 * that the first launch registers and stores the settings, and that the second launch reuses the
 * stored user id.
 */
package com.pelmezo.Wrestling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.provider.Settings;

import backend.VideoBackend;
import com.pelmezo.Wrestling.util.Util;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private void launchAndWaitFor(String deviceId, BooleanSupplier done) throws InterruptedException {
        Settings.Secure.putString(context.getContentResolver(), Settings.Secure.ANDROID_ID, deviceId);
        Robolectric.buildActivity(MainActivity.class).setup();
        // Polls every 50 ms for at most 100 rounds, about 5 s, since the calls are enqueued
        // asynchronously.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) Thread.sleep(50);
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void launchRegistersTheDeviceOnceAndStoresTheSettings() throws Exception {
        VideoBackend backend = new VideoBackend(8080);
        try {
            launchAndWaitFor("device-1", () -> Util.getYoutubeApiKey(context).equals("stub-youtube-key"));
            String userId = Util.getUserId(context);
            // An id is already stored, so this device id is never sent. The count reaches 2
            // because each saved settings answer counts an open.
            launchAndWaitFor("device-2", () -> Util.getAppOpenCount(context) == 2);
            assertTrue(!userId.isEmpty() && userId.equals(Util.getUserId(context)));
        } finally {
            backend.stop();
        }
    }
}
