/*
 * Builds five Retrofit instances, each on the header-adding OkHttp client from
 * HttpUtils.getClient() but with its own base URL, and keeps one service proxy per instance in
 * static fields for callers to fetch through the getters. The static initializer runs initServices
 * once, when the class is first used, so every getter returns a built service. initServices is
 * public and can be called again: it rebuilds every Retrofit and proxy and replaces the static
 * fields, while proxies fetched earlier keep pointing at the old instances.
 */
package com.netease.iplay.retrofit;

import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.retrofit.converter.ResponseConverterFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiServices {
    private static Retrofit baseRetrofit;
    private static Retrofit iwcRetrofit;
    private static Retrofit iplayRetrofit;
    private static Retrofit bbsRetrofit;
    private static Retrofit commentRetrofit;

    private static GsonConverterFactory gsonFactory;
    private static ResponseConverterFactory converterFactory;

    private static API.IplayService iplayService;
    private static API.KaService kaService;
    private static API.BbsService bbsService;
    private static API.IwcService iwcService;
    private static API.CommentService commentService;

    static {
        // Loading the class builds everything before any getter can run, so none of the getters
        // returns null after normal class initialization.
        initServices();
    }

    public static void initServices() {
        gsonFactory = GsonConverterFactory.create();
        converterFactory = new ResponseConverterFactory();
        // Retrofit asks converter factories in the order they were added, so
        // ResponseConverterFactory gets the first chance at each body type and Gson handles
        // whatever it declines; swapping the two lines changes which one parses responses.
        baseRetrofit = new Retrofit.Builder()
                .client(HttpUtils.getClient())
                .baseUrl(AppConfig.BASE_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        iwcRetrofit = new Retrofit.Builder()
                .client(HttpUtils.getClient())
                .baseUrl(AppConfig.IWC_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        iplayRetrofit = new Retrofit.Builder()
                .client(HttpUtils.getClient())
                .baseUrl(AppConfig.IPLAY_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        bbsRetrofit = new Retrofit.Builder()
                .client(HttpUtils.getClient())
                .baseUrl(AppConfig.BBS_URL)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // This builder adds no RxJava call adapter, so CommentService methods can only use the
        // return types Retrofit supports by default, such as Call, and not the RxJava types the
        // other services can use.
        commentRetrofit = new Retrofit.Builder()
                .client(HttpUtils.getClient())
                .baseUrl("https://reviews.example")
                .addConverterFactory(new ResponseConverterFactory())
                .addConverterFactory(GsonConverterFactory.create())
                .build();

        // Each interface is bound to one base URL: KaService comes from baseRetrofit, and the
        // other four come from the Retrofit named after them.
        iplayService = iplayRetrofit.create(API.IplayService.class);
        iwcService = iwcRetrofit.create(API.IwcService.class);
        bbsService = bbsRetrofit.create(API.BbsService.class);
        kaService = baseRetrofit.create(API.KaService.class);
        commentService = commentRetrofit.create(API.CommentService.class);
    }

    public static API.IplayService getIplayService() {
        return iplayService;
    }

    public static API.IwcService getIwcService() {
        return iwcService;
    }

    public static API.KaService getKaService() {
        return kaService;
    }

    /**
     * Returns the same KaService proxy as getKaService.
     */
    public static API.KaService getService() {
        return kaService;
    }

    public static API.BbsService getBbsService(){
     return bbsService;
    }

    public static API.CommentService getCommentService() {
        return commentService;
    }
}
