package com.netease.loginapi.http;

import com.netease.loginapi.NELog;
import com.netease.loginapi.protocol.NEProtocol;

import java.net.URI;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

public final class HttpEngine {
    private static final String TAG = HttpEngine.class.toString();
    private static final String CONTENT_TYPE_TEXT_JSON = "text/json";
    private static final String APPLICATION_JSON = "application/json";
    private static HttpEngine instance;
    private DefaultHttpClient client;
    
    private HttpEngine() throws Exception {
        
        HttpParams params = new BasicHttpParams();
        
        HttpConnectionParams.setConnectionTimeout(params, 20000);
        HttpConnectionParams.setSoTimeout(params, 60000);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        
        HttpProtocolParams.setUseExpectContinue(params, true);
        ConnManagerParams.setTimeout(params, 60000);

        SchemeRegistry schReg = new SchemeRegistry();
        schReg.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        schReg.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

        ClientConnectionManager conMgr = new ThreadSafeClientConnManager(params, schReg);
        
        client = new DefaultHttpClient(conMgr, params);
    }
    
    public static HttpEngine getInstance() throws Exception {
        if (instance != null) {
            return instance;
        }
        
        synchronized(HttpEngine.class) {
            if (instance == null) {
                instance = new HttpEngine();
            }
            return instance;
        }
    }
    
    public String doRequestGet(String url) throws Exception {
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            url = NEProtocol.BASE_DOMAIN + url;
        }
        HttpGet get = new HttpGet(url);
        get.addHeader("yd-version", "1.2.1");
        
        HttpEntity entity = doFetchHttpEntity(get);
        
        return EntityUtils.toString(entity);
    }
    
    public String doRequestGetSSOTickets(String url, String cookieKey) throws Exception {
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            url = NEProtocol.BASE_DOMAIN + url;
        }
        HttpGet get = new HttpGet(url);
        get.addHeader("yd-version", "1.2.1");
        get.addHeader("yd-meta", cookieKey);
        
        HttpEntity entity = doFetchHttpEntity(get);
        
        return EntityUtils.toString(entity);
    }
    
    public String doRequestPost(String url, String content) throws Exception {
        if(!url.startsWith("http://") && !url.startsWith("https://")) {
            url = NEProtocol.BASE_DOMAIN + url;
        }
        
        HttpPost post = new HttpPost(url);
        
        post.addHeader("yd-version", "1.2.1");
        if (content != null) {
            post.addHeader("barb", "true");
            StringEntity se = new StringEntity(content);
            se.setContentType(CONTENT_TYPE_TEXT_JSON);
            se.setContentEncoding(new BasicHeader(HTTP.CONTENT_TYPE, APPLICATION_JSON));
            post.setEntity(se);
        }
        
        HttpEntity entity = doFetchHttpEntity(post);
        
        return EntityUtils.toString(entity);
    }
    
    private HttpEntity doFetchHttpEntity(HttpRequestBase request) throws Exception {
        // iplay.standin: the request goes to the stand-in server, original host in X-Original-Host.
        String standIn = System.getProperty("iplay.standin");
        if (standIn != null && standIn.length() > 0) {
            URI uri = request.getURI();
            URI target = new URI(standIn);
            request.addHeader("X-Original-Host", uri.getHost());
            request.setURI(new URI(target.getScheme() + "://" + target.getRawAuthority() + uri.getRawPath()
                    + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery())));
        }
        HttpResponse response = ((HttpClient)client).execute(request);
        StatusLine statusLine = response.getStatusLine();
        int statusCode = statusLine.getStatusCode();
        if(statusCode < 200 || statusCode > 300) {
            NELog.e(TAG, "status code is " + statusCode);
            throw new HttpCodeException(statusLine, response.getEntity());
        } else {
            return response.getEntity();
        }
    }
}
