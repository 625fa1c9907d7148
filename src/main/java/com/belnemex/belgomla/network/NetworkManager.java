/*
 * Process-wide client for the three backend calls, built on first use from the application
 * context. Two Retrofit services share the base_url. Sections go through
 * SubsectionJsonConverterFactory, while purchases and partner requests go through plain Gson.
 * Every call is queued asynchronously, and its outcome reaches the caller's NetworkResponse on the
 * main thread. isOnline lets a caller check connectivity before it asks.
 */
package com.belnemex.belgomla.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import com.belnemex.belgomla.R;
import com.belnemex.belgomla.Utilities.SubsectionJsonConverterFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Converter;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The calls to the backend of the base_url setting. Each hands its NetworkResponse the body (null on
 * an error status), or calls onFailure() when the request fails.
 */
public class NetworkManager {

    /**
     * Paths are relative to base_url, which Retrofit requires to end with "/".
     */
    interface Api {
        @GET("sections")
        Call<ProductResponse> getSections();

        /**
         * The id travels in the query string, e.g. "/purchases?user_id=7".
         */
        @GET("purchases")
        Call<OrderResponse> getMyPurchases(@Query("user_id") String userId);

        /**
         * The fields go out as a form body in this order, e.g.
         * "name=Said&email=Said1%40Mail-1.co.uk&purpose=Supply&message=Hello".
         */
        @FormUrlEncoded
        @POST("partner")
        Call<ProductResponse> bePartner(@Field("name") String name, @Field("email") String email,
                                        @Field("purpose") String purpose, @Field("message") String message);
    }

    private static NetworkManager instance;

    private final Context context;
    // SubsectionJsonConverterFactory makes a ProductResponse of every body.
    private final Api sectionsApi, api;

    private NetworkManager(Context context) {
        // Holds the application context, which getInstance passes, so the singleton keeps no
        // Activity alive.
        this.context = context;
        String baseUrl = context.getString(R.string.base_url);
        sectionsApi = create(baseUrl, new SubsectionJsonConverterFactory());
        api = create(baseUrl, GsonConverterFactory.create());
    }

    // Answers come on the main thread, as Retrofit does by itself only on a Dalvik VM.
    private static Api create(String baseUrl, Converter.Factory factory) {
        // The Handler's post serves as the Executor, so callbacks run on the main looper.
        return new Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(factory)
                .callbackExecutor(new Handler(Looper.getMainLooper())::post).build().create(Api.class);
    }

    /**
     * Synchronized, so concurrent first calls build one instance. The first caller's context is
     * the one kept; later contexts are ignored.
     */
    public static synchronized NetworkManager getInstance(Context context) {
        if (instance == null) {
            instance = new NetworkManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isOnline() {
        // With no active network this is null, and isOnline returns false.
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return network != null && network.isConnected();
    }

    public void getSections(NetworkResponse listener) {
        enqueue(sectionsApi.getSections(), listener);
    }

    public void getMyPurchases(NetworkResponse listener, String userId) {
        enqueue(api.getMyPurchases(userId), listener);
    }

    public void bePartner(NetworkResponse listener, String name, String email, String purpose, String message) {
        enqueue(api.bePartner(name, email, purpose, message), listener);
    }

    private static <T> void enqueue(Call<T> call, final NetworkResponse listener) {
        call.enqueue(new Callback<T>() {
            @Override
            public void onResponse(Call<T> call, Response<T> response) {
                // On a non-2xx status, such as 500, body() is null, so the listener gets null
                // rather than a failure.
                listener.onResponse(response.body());
            }

            @Override
            public void onFailure(Call<T> call, Throwable t) {
                // Reached when the connection fails or the body cannot be converted.
                listener.onFailure();
            }
        });
    }
}
