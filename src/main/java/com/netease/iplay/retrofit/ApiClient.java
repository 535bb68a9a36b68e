package com.netease.iplay.retrofit;

/**
 * Older names of the service entries: getService() is ApiServices.getIplayService(), getMessageService()
 * the ka service, getBbsService() the forum service.
 */
public class ApiClient {

    public static API.IplayService getService() {
        return ApiServices.getIplayService();
    }

    public static API.KaService getMessageService() {
        return ApiServices.getKaService();
    }

    public static API.BbsService getBbsService() {
        return ApiServices.getBbsService();
    }
}
