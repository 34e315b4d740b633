/*
 * Registers the device once and then downloads the app settings into local storage on each launch.
 * onCreate builds the service from the base_url resource. With a stored user id it goes straight
 * to fetchSettings. Otherwise it sends ANDROID_ID to getUserId, stores the answer and only then
 * fetches settings, so getSettings never goes out with an empty id.
 */
package com.pelmezo.Wrestling;

import android.app.Activity;
import android.os.Bundle;
import android.provider.Settings;

import com.pelmezo.Wrestling.model.Setting;
import com.pelmezo.Wrestling.services.ApiClient;
import com.pelmezo.Wrestling.services.ApiService;
import com.pelmezo.Wrestling.util.Util;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The launcher. A failed call leaves what is stored as it was. */
public class MainActivity extends Activity {
    private ApiService apiService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        apiService = ApiClient.getApiService(getString(R.string.base_url));
        if (!Util.getUserId(this).isEmpty()) {
            fetchSettings();
            return;
        }
        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        apiService.getUserId(deviceId).enqueue(new Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                // Without a usable id nothing is stored, so the next launch tries registration
                // again.
                if (response.isSuccessful() && response.body() != null) {
                    Util.saveUserId(MainActivity.this, response.body());
                    fetchSettings();
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {
            }
        });
    }

    private void fetchSettings() {
        // Reads the id and the open count from storage at call time. UtilTest shows that
        // saveSetting itself counts an open, so the count sent here does not yet include this
        // save.
        apiService.getSettings(Util.getUserId(this), Util.getAppOpenCount(this)).enqueue(new Callback<Setting>() {
            @Override
            public void onResponse(Call<Setting> call, Response<Setting> response) {
                if (response.isSuccessful() && response.body() != null) {
                    Util.saveSetting(MainActivity.this, response.body());
                }
            }

            @Override
            public void onFailure(Call<Setting> call, Throwable t) {
            }
        });
    }
}
