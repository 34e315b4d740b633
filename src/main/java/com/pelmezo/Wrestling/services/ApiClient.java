/*
 * Builds the Retrofit ApiService for a base URL. MainActivity passes the base_url resource, and
 * the tests pass a local address.
 */
package com.pelmezo.Wrestling.services;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

public class ApiClient {
    /** Scalars comes first: the Call<String> endpoints answer plain text, the others JSON. */
    public static ApiService getApiService(String baseUrl) {
        // Each call builds a new Retrofit instance. Retrofit rejects a base URL that does not end
        // in a slash.
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiService.class);
    }
}
