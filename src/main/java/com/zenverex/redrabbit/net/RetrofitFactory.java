package com.zenverex.redrabbit.net;

import com.zenverex.redrabbit.R;
import com.zenverex.redrabbit.base.BaseApplication;

import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Makes the one ApiService of the app. Its base URL is the string resource api_url; the system
 * property api.url, when set, overrides it (a test points the app at its own server this way, and
 * a changed value makes a new service).
 */
public class RetrofitFactory {

    private static ApiService apiService;
    private static String baseUrl;

    public static synchronized ApiService apiService() {
        String url = System.getProperty("api.url");
        if (url == null || url.isEmpty()) {
            url = BaseApplication.getAppContext().getString(R.string.api_url);
        }
        if (apiService == null || !url.equals(baseUrl)) {
            baseUrl = url;
            apiService = new Retrofit.Builder()
                    .baseUrl(url)
                    .client(new OkHttpClient())
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(ApiService.class);
        }
        return apiService;
    }
}
