/*
 * Builds a Retrofit client for JmcApi from a protocol and a host, using Gson to convert bodies.
 */
package com.atlassian.mobilekit.module.feedback.network;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

final public class JmcRestClient {
    /**
     * Stays null until init runs, so getJmcApi returns null before then.
     */
    private JmcApi jmcApi =  null;

    public void init(String protocol, String baseUrl) {
        // Retrofit requires a base URL that ends in a slash, so one is appended here.
        String BASE_URL = protocol + baseUrl + "/";

        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        jmcApi = retrofit.create(JmcApi.class);
    }

    public JmcApi getJmcApi() {
        return jmcApi;
    }
}
