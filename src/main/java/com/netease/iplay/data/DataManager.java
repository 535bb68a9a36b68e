package com.netease.iplay.data;

import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiClient;

import java.util.List;

/**
 * The user's followed featured topics on the server.
 */
public class DataManager {

    private static final DataManager INSTANCE = new DataManager();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public void getCollectedTopics(int page, int size, DataCallback<List<JingXuanEntity>> callback) {
        API.enqueue(ApiClient.getService().getSelectedCollList(page, size), handOn(callback));
    }

    /**
     * sortJson maps each topic id to its 1-based position.
     */
    public void sortTopics(String sortJson, DataCallback<String> callback) {
        API.enqueue(ApiClient.getService().sortSelectedColl(sortJson), handOn(callback));
    }

    private static <T> ApiCallback<T> handOn(final DataCallback<T> callback) {
        return new ApiCallback<T>() {
            @Override
            public void onSuccess(T data) {
                callback.onSuccess(data);
            }

            @Override
            public void onFailure(IplayException exception) {
                callback.onFailure(exception, exception.getExtraMsg() != null ? exception.getExtraMsg() : exception.getMessage());
            }
        };
    }
}
