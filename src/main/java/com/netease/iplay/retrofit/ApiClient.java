package com.netease.iplay.retrofit;

/**
 * Older name of the iplay service entry: getService() is ApiServices.getIplayService().
 */
public class ApiClient {

    public static API.IplayService getService() {
        return ApiServices.getIplayService();
    }
}
