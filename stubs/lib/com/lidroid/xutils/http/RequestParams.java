package com.lidroid.xutils.http;

/**
 * Stand-in for xUtils 2's RequestParams (not served by any registry). The app only names the type:
 * its HTTP engine refuses it as a parameter.
 */
public class RequestParams {
}
