package com.netease.iplay.retrofit;

import com.netease.iplay.common.MyApplication;
import com.netease.iplay.constants.AppConfig;
import com.netease.iplay.retrofit.converter.ResponseConverterFactory;

import java.util.concurrent.Executor;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Phone binding on ka.play.163.com; replies are the raw JSON {"code", "message"}, handed to the
 * callbacks on the main thread.
 */
public class RetrofitClient {

    public interface Api {
        @FormUrlEncoded
        @POST("ka/api/app/user/phone/verify_code")
        Call<String> getPhoneVerifyCode(@Field("token") String token, @Field("mobile") String phone,
                                        @Field("sessionKey") String sessionKey, @Field("product") String product);

        @FormUrlEncoded
        @POST("ka/api/app/user/phone/bind")
        Call<String> BoundPhone(@Field("token") String token, @Field("mobile") String phone, @Field("code") String code,
                                @Field("sessionKey") String sessionKey, @Field("product") String product);
    }

    private static Api api;

    public static synchronized Api getApi() {
        if (api == null) {
            api = new Retrofit.Builder()
                    .client(HttpUtils.getClient())
                    .baseUrl(AppConfig.BASE_URL + "/")
                    .addConverterFactory(new ResponseConverterFactory())
                    .callbackExecutor(new Executor() {
                        @Override
                        public void execute(Runnable command) {
                            MyApplication.postRunnable(command);
                        }
                    })
                    .build()
                    .create(Api.class);
        }
        return api;
    }
}
