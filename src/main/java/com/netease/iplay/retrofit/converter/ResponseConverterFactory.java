package com.netease.iplay.retrofit.converter;

import com.google.gson.Gson;
import com.netease.iplay.entity.bbs.BbsResponseEntity;
import com.netease.iplay.retrofit.response.BbsResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 返回体转换：Call&lt;String&gt; 得到原始文本，BbsResponse 由论坛的 Discuz JSON
 * （{"Variables":{...},"Message":{...}}）填充；其它类型不处理，交给后面的 Gson。
 */
public class ResponseConverterFactory extends Converter.Factory {
    private final Gson gson = new Gson();

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations,
                                                            Retrofit retrofit) {
        if (type == String.class) {
            return new Converter<ResponseBody, String>() {
                @Override
                public String convert(ResponseBody value) throws IOException {
                    return value.string();
                }
            };
        }
        if (type == BbsResponse.class) {
            return new Converter<ResponseBody, BbsResponse>() {
                @Override
                public BbsResponse convert(ResponseBody value) throws IOException {
                    BbsResponse response = new BbsResponse();
                    try {
                        response.setEntity(gson.fromJson(value.charStream(), BbsResponseEntity.class));
                    } finally {
                        value.close();
                    }
                    return response;
                }
            };
        }
        return null;
    }
}
