/*
 * Tests Util's stored values and helpers under Robolectric, which resets preferences for every
 * test, so counts start at zero. It covers the user id, the YouTube key fallback and the app-open
 * counter. It also covers the rate-dialog and local-ad rules that depend on that counter, ads and
 * exit images taken from a saved Setting, and the clipboard and share helpers, including their
 * null checks. Settings are built from JSON with Gson, as responses are, so only the keys a test
 * names are set.
 */
package com.pelmezo.Wrestling.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;

import com.google.gson.Gson;
import com.pelmezo.Wrestling.R;
import com.pelmezo.Wrestling.model.Setting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Gson reads this lenient JSON with bare keys and single quotes. Fields that are not named
     * stay null or 0.
     */
    private static Setting setting(String json) {
        return new Gson().fromJson(json, Setting.class);
    }

    @Test
    public void fontsLoadFromAssets() {
        for (String font : new String[]{Util.MUKTAVANI_BOLD, Util.MUKTAVANI_SEMIBOLD, Util.MUKTAVANI_MEDIUM}) {
            assertNotNull(Util.getTypeface(context, font));
        }
    }

    @Test
    public void userIdIsEmptyUntilSaved() {
        // An unsaved id reads as an empty string, not null, which is what MainActivity checks with
        // isEmpty.
        assertEquals("", Util.getUserId(context));
        Util.saveUserId(context, "u42");
        assertEquals("u42", Util.getUserId(context));
    }

    @Test
    public void youtubeApiKeyFallsBackToResourceUntilSaved() {
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
        Util.saveYoutubeApiKey(context, "key-1");
        assertEquals("key-1", Util.getYoutubeApiKey(context));
    }

    @Test
    public void appOpensAreCounted() {
        Util.updateAppOpenCount(context);
        Util.updateAppOpenCount(context);
        assertEquals(2, Util.getAppOpenCount(context));
    }

    @Test
    public void rateDialogShowsEveryThirdOpenUntilRated() {
        // Opens 1 and 2 give false and open 3 gives true. After the app is marked as rated, the
        // dialog stays off even at count 3.
        for (int open = 1; open <= 3; open++) {
            Util.updateAppOpenCount(context);
            assertEquals(open == 3, Util.shouldShowRateDialog(context));
        }
        Util.saveAppRatedToTrue(context);
        assertFalse(Util.shouldShowRateDialog(context));
    }

    @Test
    public void localAdFollowsTheSavedSettingAndFrequencyZeroHidesIt() {
        Util.saveSetting(context, setting("{local_ad_frequency:2,local_ad_img_link:'img',local_ad_click_link:'click',local_ad_img_type:'web'}"));
        // saveSetting has already counted one open, and count 1 is below frequency 2. The next
        // update raises the count to 2 and the ad shows.
        assertFalse(Util.shouldShowLocalAdsDialog(context));
        Util.updateAppOpenCount(context);
        assertTrue(Util.shouldShowLocalAdsDialog(context));
        assertEquals("img", Util.getLocalAdImageLink(context));
        assertEquals("click", Util.getLocalAdImageClickLink(context));
        assertEquals("web", Util.getLocalAdImageType(context));
        // This second save raises the count to 3, and frequency 0 still keeps the ad hidden.
        Util.saveSetting(context, setting("{local_ad_frequency:0}"));
        assertFalse(Util.shouldShowLocalAdsDialog(context));
    }

    @Test
    public void exitAdComesFromTheSavedSetting() {
        Util.saveSetting(context, setting("{exit_image_link:'exit',exit_image_click_link:'exit-click'}"));
        assertEquals("exit", Util.getExitImageLink(context));
        assertEquals("exit-click", Util.getExitImageClickLink(context));
    }

    @Test
    public void adsShowUntilTheSettingTurnsThemOff() {
        // Puts an explicit 0 share count into Util's preferences file before checking
        // shouldShowAds. Mode 0 is MODE_PRIVATE.
        context.getSharedPreferences(Util.SHARED_PREFS, 0).edit().putInt(Util.VIDEO_SHARE_COUNT, 0).commit();
        assertTrue(Util.shouldShowAds(context));
        Util.saveSetting(context, setting("{ads_visibility:0}"));
        assertFalse(Util.shouldShowAds(context));
    }

    @Test
    public void saveSettingStoresTheKeyCountsAnOpenAndNullFallsBackToTheDefault() {
        Util.saveSetting(context, setting("{youtube_api_key:'server-key'}"));
        assertEquals("server-key", Util.getYoutubeApiKey(context));
        // No update call was made, so this 1 comes from saveSetting itself.
        assertEquals(1, Util.getAppOpenCount(context));
        // An empty object leaves youtube_api_key null. Saving it replaces server-key, and the
        // getter falls back to the resource key.
        Util.saveSetting(context, setting("{}"));
        assertEquals(context.getString(R.string.apiKey), Util.getYoutubeApiKey(context));
    }

    @Test
    public void copyTextFillsTheClipboardAndToasts() {
        Util.copyText(context, "some text");
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("some text", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareIntentStartsAChooser() {
        // A started Activity is needed because shareIntent launches one. Robolectric records the
        // intent instead of starting a chooser.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Util.shareIntent(activity, "subject", "shared text");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals("Share via", chooser.getStringExtra(Intent.EXTRA_TITLE));
        // The chooser wraps the SEND intent that carries the text in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("shared text", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void nullTextIsIgnored() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // With null text, nothing is copied or toasted and no activity is started.
        Util.copyText(activity, null);
        Util.shareIntent(activity, "subject", null);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
