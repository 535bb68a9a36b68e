package com.netease.iplay.retrofit.response;

/**
 * 接口统一返回格式 {"code":0,"info":...}，code 为 0 表示成功。
 */
public class ApiResponse<T> {
    public int code;
    public T info;

    /**
     * 复制另一个返回结果的 code 和 info。
     */
    public void cloneObject(ApiResponse<T> response) {
        if (response != null) {
            this.code = response.code;
            this.info = response.info;
        }
    }
}
