/*
 * Runs a synchronous request through OkHttpUtils and turns the body into a Response with the
 * caller's ResultConver. Arguments arrive as flat key/value varargs: for GET they are URL-encoded
 * into the query string, and for POST they are split into text pairs and file pairs, with
 * multipart used when there is any file. The request host decides which converter method reads the
 * body. cleanLoginState wipes the stored session, cookies, user info and push alias.
 */
package com.netease.iplay.util;

import android.text.TextUtils;

import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;
import com.lidroid.xutils.util.LogUtils;
import com.netease.iplay.api.Response;
import com.netease.iplay.common.Logger;
import com.netease.iplay.common.MyApplication;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.preferMgr.IplayPrefHelper;
import com.netease.iplay.retrofit.IPlayCookieStore;
import com.netease.iplay.retrofit.OkHttpUtils;
import com.netease.mobidroid.DATracker;
import com.netease.npnssdk.interfaces.NpnsSdkInterface;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class HttpUtil {

	/**
	 * doConver parses general API bodies and doConverBbs parses forum-format bodies; getResponse
	 * picks one or chains both depending on the host.
	 */
	public interface ResultConver {
		Response doConver(String result);
		Response doConverBbs(String result);
	}

	public static Response getResponseGet(String url, ResultConver resultConver, boolean saveCookieStore, Object... params) {
		// params alternate key, value, key, value; the same layout applies to the POST variant.
		return getResponse(url, HttpRequest.HttpMethod.GET, resultConver, saveCookieStore,params);
	}

	public static Response getResponsePost(String url, ResultConver resultConver, boolean saveCookieStore, Object... params) {
		return getResponse(url, HttpRequest.HttpMethod.POST, resultConver, saveCookieStore,params);

	}

	/***********************************
	 * 获得result
	 *
	 * @param httpMethod
	 * @param params
	 * @param resultConver
	 * @param saveCookieStore
	 * @param url
	 * @return convered response
	 */
	private static Response getResponse(String url, HttpRequest.HttpMethod httpMethod, ResultConver resultConver, boolean saveCookieStore,Object... params) {
		if (!ShUtil.isConnected()) {
			// When ShUtil.isConnected reports no connection, no request is made.
			return Response.notNetWork();
		}
		Response response;
		// paramsList is filled only for POST. GET arguments are written into the url instead, so
		// doGetSync receives an empty list.
		List<Map.Entry<String,String>> paramsList = new ArrayList<Map.Entry<String,String>>();
		List<Map.Entry<String,File>> fileList = new ArrayList<Map.Entry<String,File>>();
		if (params != null && params.length != 0) {

		 /****************************************
			 * 不允许使用RequestParams类
			 ****************************************/
			if (params[0] instanceof RequestParams) {
				throw new IllegalArgumentException("must not use RequestParams");
			} else {
				switch (httpMethod) {
					case POST:
						RequestParams requestParams = new RequestParams();

						// Pairs are read as (i - 1, i), so a trailing key without a value is
						// ignored. For ("page", 2, "ids", [1, 3]) this loop runs for i = 1 and i =
						// 3.
						for (int i = 1; i < params.length; i += 2) {
							Object key = params[i - 1];
							Object value = params[i];
							// In POST, a null value drops its key entirely, whereas GET sends such
							// a key with an empty value.
							if (value != null) {
								try {
									// The value's type is found by trying casts. A File goes to
									// the multipart list, a Collection adds one pair per element
									// with the same key, and anything else is sent as its
									// toString.
									File file = (File) value;
									fileList.add(new AbstractMap.SimpleEntry<String,File>(key.toString(),file));
									continue;
								} catch (ClassCastException e) {
								}
								try {
									Collection<Object> collectionValue = (Collection<Object>) value;
									for (Object c : collectionValue) {
										paramsList.add(new AbstractMap.SimpleEntry<String,String>(key.toString(),c.toString()));
									}

									continue;
								} catch (ClassCastException e) {
								}
								paramsList.add(new AbstractMap.SimpleEntry<String,String>(key.toString(),value.toString()));
							}

						}
						break;
					default:
						// GET 需要把参数拼接到url上
						StringBuilder strBuilder = new StringBuilder();
						strBuilder.append(url);
						// If the url already has a query, new pairs are joined with "&" instead of
						// starting a new query with "?".
						if (strBuilder.indexOf("?") == -1) {
							strBuilder.append("?");
						} else {
							strBuilder.append("&");
						}

						for (int i = 1; i < params.length; i += 2) {
							Object key = params[i - 1];
							Object value = params[i];
							if (value == null) {
								value = "";
							}
							try {
								Collection<?> collectinValue = (Collection) value;
                                /*****************************************
                                 * collection 按同名key逐个拼接
                                 *****************************************/
								for (Object c : collectinValue) {
									strBuilder.append(key);
									strBuilder.append("=");
									strBuilder.append(encodeValue(c));
									strBuilder.append("&");
								}
								continue;
							} catch (ClassCastException e) {
							}
							strBuilder.append(key);
							strBuilder.append("=");
							strBuilder.append(encodeValue(value));
							strBuilder.append("&");
						}

						// Drops the final separator: the trailing "&", or the bare "?" when no
						// pair was appended.
						url = strBuilder.substring(0, strBuilder.length() - 1);
						Logger.e("url = " + url);
						break;
				}

			}
		}

		LogUtils.d("请求" + url);

		/**************************************
		 * 对bbs的处理
		 */
		URL mUrl = null;
		try {
			mUrl = new URL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		boolean isBBS = false;
		boolean isBBSFromIplay = false;
		// Host comparison is exact, so bbs.d.163.com bodies go straight to doConverBbs.
		if (mUrl.getHost().equals("bbs.d.163.com")) {
			isBBS = true;
		}
		if (mUrl.getHost().equals("i.play.163.com") && url.contains("news/discuz/")) {
			isBBSFromIplay = true;
		}

		try{
			com.squareup.okhttp.Response okHttpResponse;

			if (httpMethod == HttpRequest.HttpMethod.GET) {
				okHttpResponse = OkHttpUtils.doGetSync(url, paramsList);
			} else {

				if (fileList != null && !fileList.isEmpty()) {
					/***************************************
					 * 多文件
					 ***************************************/
					okHttpResponse = OkHttpUtils.multiPart(url, paramsList, fileList);
				} else {
					okHttpResponse = OkHttpUtils.doPostSync(url, paramsList);
				}
			}
			if(okHttpResponse.isSuccessful()) {
				String resultStr = okHttpResponse.body().string();
				Logger.e("resultStr = " +resultStr);
				if(isBBS) {
					response = resultConver.doConverBbs(resultStr);
				} else if (isBBSFromIplay) {
					response = resultConver.doConver(resultStr);
					// The i.play.163.com discuz proxy wraps the forum reply: the info field is
					// stringified and parsed again as a forum body. If response or info is null,
					// the first conversion is returned as is.
					if(response != null && response.info != null) {
						String realResponseFromBBS = response.info.toString();
						response = resultConver.doConverBbs(realResponseFromBBS);
					}
				} else {
					response = resultConver.doConver(resultStr);
				}

			} else {
				okHttpResponse.body().close();
				// A non-success HTTP status is reported with the same Response as being offline,
				// after the body is closed.
				response = Response.notNetWork();
			}

		} catch (IOException ioExce) {
			ioExce.printStackTrace();
			// Network or read failures become an error Response, so callers never see the
			// IOException.
			response = Response.error(ioExce);
		}
		return response;
	}

	private static String encodeValue(Object value) {
		try {
			// Encodes with UTF-8 form encoding, so "a b&c" becomes "a+b%26c".
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return String.valueOf(value);
		}
	}

	/***************************************
	 * 清除登录状态
	 ***************************************/
	public static void cleanLoginState(boolean isLogOut) {
		// The session must be read before it is cleared below, or the tracking check could never
		// see a stored session.
		String session = IplayPrefHelper.getSession(MyApplication.getInstance().getApplicationContext());
		// Tracks ka_login_invalid only when a stored session is dropped without an explicit
		// logout.
		if(!TextUtils.isEmpty(session) && !isLogOut) {
			DATracker.getInstance().trackEvent("ka_login_invalid");
		}
		IPlayCookieStore.getInstance().removeAll();

		ShUtil.saveUserInfo(null);
		IplayPrefHelper.putSession(MyApplication.getInstance().getApplicationContext(), null);
		IplayPrefHelper.putForumLoginCookie(MyApplication.getInstance().getApplicationContext(),null);
		IplayPrefHelper.putKaLoginCookie(MyApplication.getInstance().getApplicationContext(),null);
		// Setting the alias to an empty string resets the push alias along with the rest of the
		// login state.
		NpnsSdkInterface.setAlias("", null);
	}

	public static void cleanLoginState() {
		// Treated as an involuntary loss of login, so the invalid-login event is tracked when a
		// session existed.
		cleanLoginState(false);
	}

}
