package com.lidroid.xutils.http;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for xUtils 2's RequestParams (not served by any registry): the body parameters of a
 * POST, in the order they were added. The older HTTP engine refuses it as a parameter; the
 * requests that take it hand its pairs on.
 */
public class RequestParams {

    private final List<Object> bodyParams = new ArrayList<Object>();

    public void addBodyParameter(String name, String value) {
        bodyParams.add(name);
        bodyParams.add(value);
    }

    /** The body parameters as name, value, name, value... */
    public Object[] getBodyParams() {
        return bodyParams.toArray();
    }
}
