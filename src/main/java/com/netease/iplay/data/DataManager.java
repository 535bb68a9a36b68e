package com.netease.iplay.data;

import com.netease.iplay.api.IplayCallBack;
import com.netease.iplay.api.RequestManager;
import com.netease.iplay.entity.JingXuanEntity;
import com.netease.iplay.entity.MessageEntity;
import com.netease.iplay.exception.IplayException;
import com.netease.iplay.retrofit.API;
import com.netease.iplay.retrofit.ApiCallback;
import com.netease.iplay.retrofit.ApiClient;

import java.util.List;

/**
 * The user's followed featured topics on the server, and the user's gift messages.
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

    /** A page of the user's gift messages, 20 a page (the older request layer). */
    public void getMessages(int page, final DataCallback<List<MessageEntity>> callback) {
        RequestManager.getInstance().doGetMyMsg(page, new IplayCallBack<List<MessageEntity>>() {
            @Override
            public void onResult(List<MessageEntity> messages) {
                callback.onSuccess(messages);
            }

            @Override
            public void onFailure(Exception error, String msg) {
                callback.onFailure(error, msg);
            }
        });
    }

    /** Marks all the user's gift messages read. */
    public void clearUnreadMessages(final DataCallback<String> callback) {
        RequestManager.getInstance().doClearMyMsg(new IplayCallBack<String>() {
            @Override
            public void onResult(String msg) {
                callback.onSuccess(msg);
            }

            @Override
            public void onFailure(Exception error, String msg) {
                callback.onFailure(error, msg);
            }
        });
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
