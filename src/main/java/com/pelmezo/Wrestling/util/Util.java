/*
 * Keeps app state in one private SharedPreferences file named by SHARED_PREFS: the user id, the
 * key stored under YOUTUBE_API_KEY, ad links and frequencies, a rating flag and an app-open
 * counter. It also offers small helpers for fonts, the clipboard and sharing. saveSetting copies a
 * server Setting into that file, and the should... methods read it back to decide whether ads, the
 * rate dialog or the local ad dialog appear. The open counter links them: updateAppOpenCount and
 * saveSetting each raise it by one, and the rate and local-ad checks test it with a modulus. Every
 * writer uses apply, so later reads in the same process see the change at once while the disk
 * write finishes in the background.
 */
package com.pelmezo.Wrestling.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.widget.Toast;

import com.pelmezo.Wrestling.R;
import com.pelmezo.Wrestling.model.Setting;

public class Util {
    /**
     * Preference keys; a getter and its setter must use the same constant, or they read and write
     * different entries.
     */
    public static final String IS_APP_RATED = "isAppRated";
    public static final String SHARED_PREFS = "sharedPrefs";
    public static final String USER_ID = "userid";
    public static final String YOUTUBE_API_KEY = "youtubeApi";

    public static final String EXIT_IMAGE_LINK = "exitImage";
    public static final String EXIT_IMAGE_CLICK_LINK = "exitImageClick";
    public static final String LOCAL_AD_IMG_LINK = "adImgLink";
    public static final String LOCAL_AD_IMG_CLICK_LINK = "adImgClickLink";
    public static final String LOCAL_AD_IMG_FREQUENCY = "adImgFreq";
    public static final String LOCAL_AD_IMG_TYPE = "adImgType";
    public static final String APP_OPEN_COUNT = "appOpencount";
    public static final String VIDEO_SHARE_COUNT = "videoShare";
    public static final String VIDEO_FB_SHARE_COUNT = "videoFbShare";
    public static final String ADS_VISIBILITY = "adsVisibility";

    /**
     * Font file names that getTypeface looks up under the assets fonts folder.
     */
    public static final String MUKTAVANI_BOLD = "MuktaVaani-Bold.ttf";
    public static final String MUKTAVANI_SEMIBOLD = "MuktaVaani-SemiBold.ttf";
    public static final String MUKTAVANI_MEDIUM = "MuktaVaani-Medium.ttf";

    /**
     * Builds a new Typeface on every call, with no caching; for example, MUKTAVANI_BOLD reads
     * fonts/MuktaVaani-Bold.ttf, and createFromAsset throws a RuntimeException if that asset is
     * absent.
     */
    public static Typeface getTypeface(Context context, String fontType) {
        String path = "fonts/"+fontType;
        return Typeface.createFromAsset(context.getAssets(), path);
    }

    public static void saveUserId(Context context, String userId) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(USER_ID, userId);
        editor.apply();
    }
    /**
     * Returns an empty string until saveUserId has run, so callers can test isEmpty to tell
     * whether an id has been stored.
     */
    public static String getUserId(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(USER_ID, "");
    }
    /**
     * Starts from 0 when the key is absent, so the first call stores 1.
     */
    public static void updateAppOpenCount(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int openCount =  sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(APP_OPEN_COUNT, openCount+1);
        editor.apply();
    }
    public static void saveYoutubeApiKey(Context context, String apiKey) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(YOUTUBE_API_KEY, apiKey);
        editor.apply();
    }
    /**
     * Defaults to 1, not to the 0 that updateAppOpenCount starts from, so it returns 1 both before
     * any increment and after the first one.
     */
    public static int getAppOpenCount(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(APP_OPEN_COUNT,1);
    }
    /**
     * Falls back to the apiKey string resource when nothing is stored; saveSetting replaces the
     * stored value with whatever the server sends.
     */
    public static String getYoutubeApiKey(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(YOUTUBE_API_KEY, context.getResources().getString(R.string.apiKey));
    }

    /**
     * A null text does nothing and shows no toast; otherwise the clipboard's primary clip is
     * replaced with plain text labelled "text".
     */
    public static void copyText(Context context, String text) {
        if(text != null) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text", text);
            clipboard.setPrimaryClip(clip);
            Toast.makeText(context, "Copied", Toast.LENGTH_SHORT).show();
        }
    }
    /**
     * Opens a system chooser titled with share_via; subject may be null, but a null data skips the
     * share entirely. startActivity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK,
     * which is not set here, so the context passed in should be an Activity.
     */
    public static void shareIntent(Context context,String subject, String data) {
        if (data != null) {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(Intent.EXTRA_SUBJECT, subject);
            intent.putExtra(Intent.EXTRA_TEXT, data);
            context.startActivity(Intent.createChooser(intent, context.getResources().getString(R.string.share_via)));
        }
    }
    public static String getExitImageLink(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_LINK, context.getString(R.string.exit_ad_image_default_link));
    }
    public static String getExitImageClickLink(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(EXIT_IMAGE_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }
    /**
     * Both local-ad link getters reuse the exit-image default resources when their own keys are
     * absent, so before any saveSetting the local ad shows the same image and target as the exit
     * ad.
     */
    public static String getLocalAdImageLink(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_LINK, context.getString(R.string.exit_ad_image_default_link));
    }
    public static String getLocalAdImageClickLink(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_CLICK_LINK, context.getString(R.string.exit_ad_image_click_default_link));
    }
    /**
     * Returns "app" when no Setting has been saved yet.
     */
    public static String getLocalAdImageType(Context context){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        return sharedPreferences.getString(LOCAL_AD_IMG_TYPE, "app");
    }
    /**
     * Ads show only when all three checks pass: the stored ADS_VISIBILITY flag (default true), at
     * least one nonzero share count, and the ADS_VISIBILITY string resource equal to "YES". With
     * the defaults of 10 and 1 the share check passes; it fails only when both counts are stored
     * as 0.
     */
    public static boolean shouldShowAds(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int videoShareFreq = sharedPreferences.getInt(VIDEO_SHARE_COUNT,10);
        int videoShareFbFreq = sharedPreferences.getInt(VIDEO_FB_SHARE_COUNT, 1);
        boolean videoShareVisibility = true;
        if (videoShareFreq == 0 && videoShareFbFreq == 0){
            videoShareVisibility = false;
        }
        return sharedPreferences.getBoolean(ADS_VISIBILITY, true) && videoShareVisibility &&
                context.getString(R.string.ADS_VISIBILITY).equals("YES");
    }
    /**
     * Once saveAppRatedToTrue has run, this always returns false. Otherwise the dialog is due on
     * every third open: a count of 3, 6 or 9 returns true, 4 returns false, and the default of 1
     * before any open is counted returns false.
     */
    public static boolean shouldShowRateDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        boolean isAppRated = sharedPreferences.getBoolean(IS_APP_RATED, false);
        if (isAppRated){
            return false;
        }
        int appOpenCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
        return appOpenCount % 3 == 0;
    }
    public static boolean shouldShowLocalAdsDialog(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        int localAdFreq = sharedPreferences.getInt(LOCAL_AD_IMG_FREQUENCY, 0);
        // A frequency of 0, which is also the default before saveSetting, turns the dialog off and
        // keeps the modulus below from dividing by zero.
        if (localAdFreq == 0){
            return false;
        }
        int appOpenCount = sharedPreferences.getInt(APP_OPEN_COUNT, 1);
        // With a frequency of 4 the dialog is due on opens 4, 8 and 12; with a frequency of 1 it
        // is due on every open.
        return appOpenCount % localAdFreq == 0;
    }
    public static void saveAppRatedToTrue(Context context) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(IS_APP_RATED, true);
        editor.apply();
    }
    /**
     * Writes all server settings in one batch. A null string from the Setting removes its key,
     * because putString with null acts as remove, so the matching getter returns its resource
     * default again.
     */
    public static void saveSetting(Context context, Setting setting) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SHARED_PREFS, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(EXIT_IMAGE_LINK, setting.getExit_image_link());
        editor.putString(EXIT_IMAGE_CLICK_LINK, setting.getExit_image_click_link());
        editor.putString(YOUTUBE_API_KEY, setting.getYoutube_api_key());
        editor.putString(LOCAL_AD_IMG_CLICK_LINK, setting.getLocal_ad_click_link());
        editor.putInt(LOCAL_AD_IMG_FREQUENCY, setting.getLocal_ad_frequency());
        editor.putString(LOCAL_AD_IMG_TYPE, setting.getLocal_ad_img_type());
        editor.putString(LOCAL_AD_IMG_LINK, setting.getLocal_ad_img_link());
        // Any positive value turns ads on; zero or a negative value turns them off.
        if (setting.isAds_visibility() > 0){
            editor.putBoolean(ADS_VISIBILITY, true);
        } else {
            editor.putBoolean(ADS_VISIBILITY, false);
        }
        // Raises the open counter just as updateAppOpenCount does, so a start that calls both
        // counts as two opens and shifts when the rate and local-ad dialogs fall due.
        int appOpenCount =  sharedPreferences.getInt(APP_OPEN_COUNT, 0);
        editor.putInt(APP_OPEN_COUNT, appOpenCount+1);
        editor.apply();
    }
}
