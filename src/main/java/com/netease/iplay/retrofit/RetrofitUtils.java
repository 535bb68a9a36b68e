/*
 * Holds one Retrofit instance for the ka.play.example base URL, built at class load on the shared
 * OkHttp client, plus the API service created from it.
 */
package com.netease.iplay.retrofit;

import com.netease.iplay.retrofit.converter.ToStringConverterFactory;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;

public class RetrofitUtils {

    private final static GsonConverterFactory mGsonConverterFactory = GsonConverterFactory.create();

    private final static ToStringConverterFactory mToStringConverterFactory = new ToStringConverterFactory();

    /**
     * Retrofit asks converter factories in the order they were added, so ToStringConverterFactory
     * gets first choice for each type and Gson handles the rest.
     */
    private static final Retrofit mKaRetrofit = new Retrofit.Builder()
                    .client(OkHttpUtils.getClient())
                    .baseUrl("http://ka.play.example")
                    .addConverterFactory(mToStringConverterFactory)
                    .addConverterFactory(mGsonConverterFactory)
                    .build();
    private static final API.APIService mApiService = mKaRetrofit.create(API.APIService.class);

    public static Retrofit getRetrofit() {
        return mKaRetrofit;
    }

    public static API.APIService getAPIService() {
        return mApiService;
    }

}
