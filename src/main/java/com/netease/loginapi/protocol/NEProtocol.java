package com.netease.loginapi.protocol;

import android.content.Context;

import com.netease.loginapi.NEConfig;
import com.netease.loginapi.NELog;
import com.netease.loginapi.util.AESUtil;
import com.netease.loginapi.util.DeviceUtil;
import com.netease.loginapi.util.MD5Util;
import com.netease.loginapi.util.NetEaseSignUtil;
import com.netease.loginapi.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NEProtocol {

    private static final String TAG = "NEProtocol";
    public static final String BASE_DOMAIN = "http://accounts.example";
    public static final String BASE_DOMAIN_HTTPS = "https://accounts.example";
    public static final int REQUEST_CODE_SUCCESS = 201; // success request code
    public static final int REQUEST_NO_NEED_UPDATE = 202;
    public static final int REQUEST_LOGOUT_SUCCESS = 200;  // success request of logout
    
    private static final String URL_REGISTER = "/reg/regClient.jsp";
    private static final String URL_OLD_INIT_MOBILE_APP = "/services/initMobApp";
    private static final String URL_INIT_MOBILE_APP = "/services/initSdk";
    private static final String URL_LOGOUT = "/services/safeRemoveMobToken";
    private static final String URL_OLD_CHECK_TOKEN = "/services/checkMobToken";
    private static final String URL_SAFE_USER_LOGIN ="/services/safeUserLoginForMob";
    private static final String URL_FAST_ACCOUNT_STEP_ONE = "/interfaces/mob/fastRegMobAccountStep1.do";
    private static final String URL_FAST_ACCOUNT_STEP_TWO = "/interfaces/mob/fastRegMobAccountStep2.do";
    private static final String URL_SET_PASSWORD = "/interfaces/mob/setMobPass.do";
    private static final String URL_SSO_GET_TOKEN = "/interfaces/shareLogin/exchageToken.do";
    private static final String URL_SSO_GET_TIKETS = "/interfaces/shareLogin/queryLoginInfo.do";
    private static final String URL_CHECK_TOKEN = "/interfaces/mob/checkToken.do";
    private static final String URL_UPDATE_TOKEN = "/interfaces/shareLogin/up.do";
    private static final String URL_WEB_TICKETS = "http://accounts.example/sharelg/view.do";

    public static String getOldInitMobileAppUrl(Context context) {
        StringBuilder url = new StringBuilder();
        //先不上https版的，如果上这里从BASE_DOMAIN改成BASE_DOMAIN_HTTPS即可
        url.append(BASE_DOMAIN).append(URL_OLD_INIT_MOBILE_APP);
        url.append("?").append("product=").append(NEConfig.getProduct());
        url.append("&pdtVersion=").append(DeviceUtil.getApplicationVersion(context));
        url.append("&mac=").append(DeviceUtil.getMacAddress(context));
        
        url.append("&deviceType=").append(DeviceUtil.getDeviceType());
        url.append("&systemName=").append(DeviceUtil.getSystemName());
        url.append("&systemVersion=").append(DeviceUtil.getSystemVersion());
        url.append("&resolution=").append(DeviceUtil.getResolution(context));
        
        url.append("&uniqueID=").append(DeviceUtil.getUniqueId(context));
        
        return url.toString();
    }
    
    /**
     * 注意必须使用 HTTPS
     */
    public static String getInitMobileAppUrl(Context context) {
        //准备工作
        String product = NEConfig.getProduct();
        String uniqueID = DeviceUtil.getUniqueId(context);
        Long ctt = System.currentTimeMillis();
        String disturb = StringUtil.getRandomStr(4);
        String aesKey = AESUtil.createKey();
        String pSrt, pinfo;
        
        try {
            String rawStr = disturb + aesKey;
            pSrt = NetEaseSignUtil.encryptByPublicKey(rawStr.getBytes(),
                    NEConfig.getURSServerPublicKey());
            pinfo = delHiddenStr(pSrt);
        } catch (Exception e) {
            NELog.e(TAG, NELog.stackWriter(e));
            return null;
        }

            StringBuilder paramsOri = new StringBuilder();
            StringBuilder signOri = new StringBuilder();
            signOri.append(product);
            signOri.append("1.2.1");
            signOri.append(uniqueID);
            signOri.append(ctt);

            String signRSA = NetEaseSignUtil
                    .generateSHA1withRSASigature(NEConfig.getURSClientPrivateKey(), signOri.toString());
            String signDel = delHiddenStr(signRSA);
            String sign;
            try {
                sign = URLEncoder.encode(signDel, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                NELog.e(TAG, NELog.stackWriter(e1));
                return null;
            }
            
            paramsOri.append("product=").append(product);
            paramsOri.append("&pdtVersion=").append(DeviceUtil.getApplicationVersion(context));
            paramsOri.append("&mac=").append(DeviceUtil.getMacAddress(context));
            
            paramsOri.append("&deviceType=").append(DeviceUtil.getDeviceType());
            paramsOri.append("&systemName=").append(DeviceUtil.getSystemName());
            paramsOri.append("&systemVersion=").append(DeviceUtil.getSystemVersion());
            paramsOri.append("&resolution=").append(DeviceUtil.getResolution(context));
            
            paramsOri.append("&uniqueID=").append(uniqueID);
            paramsOri.append("&uniqueID_cf=").append(uniqueID);
            paramsOri.append("&sign=").append(sign);
            paramsOri.append("&ctt=").append(ctt);
            
            String params;
            try {
                params = AESUtil.encrypt(paramsOri.toString(), aesKey);
            } catch (Exception e) {
                NELog.e(TAG, NELog.stackWriter(e));
                return null;
            }
        
        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        paramList.add(new BasicNameValuePair("product", NEConfig.getProduct()));
        paramList.add(new BasicNameValuePair("pinfo", pinfo));
        paramList.add(new BasicNameValuePair("params", params));
        
        StringBuilder url = new StringBuilder(BASE_DOMAIN_HTTPS);
        url.append(URL_INIT_MOBILE_APP).append("?");
        url.append(URLEncodedUtils.format(paramList, "UTF-8"));
        
        return url.toString();
    }

    static String delHiddenStr(String str) {

        Pattern p = Pattern.compile("\\s*|\t|\r|\n");
        Matcher m = p.matcher(str);
        String outStr = m.replaceAll("");

        return outStr;
    }

    public static String getCheckToken(Context context) {
        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        paramList.add(new BasicNameValuePair("token", NEConfig.getToken()));
        paramList.add(new BasicNameValuePair("id", NEConfig.getId()));
        paramList.add(new BasicNameValuePair("userip", DeviceUtil.getIpAddress(context)));
        
        StringBuilder url = new StringBuilder(BASE_DOMAIN_HTTPS);
        url.append(URL_OLD_CHECK_TOKEN).append("?");
        url.append(URLEncodedUtils.format(paramList, "UTF-8"));
        
        return url.toString();
    }

    public static String getLogoutUrl(Context context) {
        StringBuilder paramsValue = new StringBuilder();
        String uniqueId = DeviceUtil.getUniqueId(context);

        paramsValue.append("token=").append(NEConfig.getToken());
        paramsValue.append("&uniqueID=").append(uniqueId);
        paramsValue.append("&uniqueID_cf=").append(uniqueId);
        
        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        paramList.add(new BasicNameValuePair("id", NEConfig.getId()));
        paramList.add(new BasicNameValuePair("params", StringUtil.getAESEncryptString(context, paramsValue.toString())));
        
        StringBuilder url = new StringBuilder(BASE_DOMAIN_HTTPS);
        url.append(URL_LOGOUT).append("?");
        url.append(URLEncodedUtils.format(paramList, "UTF-8"));
        
        return url.toString();
    }

    public static String getSafeUserLoginUrl(Context context,String uname,String password) {
        StringBuilder paramsValue = new StringBuilder();
        String uniqueId = DeviceUtil.getUniqueId(context);

        paramsValue.append("username=").append(uname);
        paramsValue.append("&password=").append(MD5Util.convertToMd5(password));
        paramsValue.append("&uniqueID=").append(uniqueId);
        paramsValue.append("&uniqueID_cf=").append(uniqueId);
        
        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        paramList.add(new BasicNameValuePair("id", NEConfig.getId()));
        paramList.add(new BasicNameValuePair("params", StringUtil.getAESEncryptString(context, paramsValue.toString())));
        
        StringBuilder url = new StringBuilder(BASE_DOMAIN_HTTPS);
        url.append(URL_SAFE_USER_LOGIN).append("?");
                url.append(URLEncodedUtils.format(paramList, "UTF-8"));
        
        return url.toString();
    }
    
    public static String getRegisterUrl() {
        StringBuilder url = new StringBuilder(BASE_DOMAIN_HTTPS);
        url.append(URL_REGISTER);
        
        return url.toString();
    }
    
    public static String getSSOTiketsUrl(Context context) {
        String uniqueId = DeviceUtil.getUniqueId(context);

        Long ctt = System.currentTimeMillis();
        
        StringBuilder signOri = new StringBuilder();
        //appkey
        signOri.append("APP_KEY_PLACEHOLDER");
        signOri.append(uniqueId);
        signOri.append(ctt);
        String signOriUcode;
        try {
            signOriUcode = URLEncoder.encode(signOri.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            NELog.e(TAG, NELog.stackWriter(e));
            return null;
        }

        String signRSA = NetEaseSignUtil.generateSHA1withRSASigature(NEConfig.getURSClientPrivateKey(), signOriUcode);
        String signDel = delHiddenStr(signRSA);
        String sign;
        try {
            sign = URLEncoder.encode(signDel, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            NELog.e(TAG, NELog.stackWriter(e1));
            return null;
        }
        
        StringBuilder paramsValue = new StringBuilder();

        paramsValue.append("uniqueID=").append(uniqueId);
        paramsValue.append("&uniqueID_cf=").append(uniqueId);
        paramsValue.append("&sign=").append(sign);
        paramsValue.append("&ctt=").append(ctt);

        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        paramList.add(new BasicNameValuePair("id", NEConfig.getId()));
        paramList.add(new BasicNameValuePair("params", StringUtil.getAESEncryptString(context, paramsValue.toString())));
        
        StringBuilder url = new StringBuilder(BASE_DOMAIN_HTTPS);
        url.append(URL_SSO_GET_TIKETS).append("?");
        url.append(URLEncodedUtils.format(paramList, "UTF-8"));
        
        return url.toString();
    }

    public static String getSSOTokenUrl(Context context, String ticket) {

        String uniqueId = DeviceUtil.getUniqueId(context);
        
        StringBuilder signOri = new StringBuilder();
        signOri.append(ticket);
        signOri.append(uniqueId);
        
        String signOriUcode;
        try {
            signOriUcode = URLEncoder.encode(signOri.toString(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            NELog.e(TAG, NELog.stackWriter(e));
            return null;
        }

        String signRSA = NetEaseSignUtil.generateSHA1withRSASigature(NEConfig.getURSClientPrivateKey(), signOriUcode);
        String signDel = delHiddenStr(signRSA);
        String sign;
        try {
            sign = URLEncoder.encode(signDel, "UTF-8");
        } catch (UnsupportedEncodingException e1) {
            NELog.e(TAG, NELog.stackWriter(e1));
            return null;
        }
        StringBuilder paramsValue = new StringBuilder();
        paramsValue.append("ticket=").append(ticket);
        paramsValue.append("&uniqueID=").append(uniqueId);
        paramsValue.append("&uniqueID_cf=").append(uniqueId);
        paramsValue.append("&sign=").append(sign);

        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        paramList.add(new BasicNameValuePair("id", NEConfig.getId()));
        paramList.add(new BasicNameValuePair("params", StringUtil.getAESEncryptString(context, paramsValue.toString())));
        
        StringBuilder url = new StringBuilder(BASE_DOMAIN_HTTPS);
        url.append(URL_SSO_GET_TOKEN).append("?");
        url.append(URLEncodedUtils.format(paramList, "UTF-8"));
        
        return url.toString();
    }
    
    public static String getWebTicketsUrl(Context context, int type) {
        StringBuilder paramsValue = new StringBuilder();
        paramsValue.append("version=").append("1.2.1");
        paramsValue.append("&type=").append(type);
        
        List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
        paramList.add(new BasicNameValuePair("id", NEConfig.getId()));
        paramList.add(new BasicNameValuePair("params", StringUtil.getAESEncryptString(context, paramsValue.toString())));
        
        StringBuilder url = new StringBuilder();
        url.append(URL_WEB_TICKETS).append("?");
        url.append(URLEncodedUtils.format(paramList, "UTF-8"));
        
        return url.toString();
    }
    
    public static String getUpdateTokenUrl(Context ctx, String id, String key, String token) {
        StringBuilder params = new StringBuilder(); // app信息
        StringBuilder params2 = new StringBuilder(); // token信息
        long ctt = System.currentTimeMillis(); // 时间戳
        String uniqueId = DeviceUtil.getUniqueId(ctx); // uid
        String result;

        if (id == null || key == null || token == null) {
            NELog.d("updateToken-url", "id or key or token is null");
            result = null;
        } else {
            NEConfig.setId(id);
            NEConfig.setKey(key);
            NEConfig.setToken(token);
            String app_id = NEConfig.getId();
            String app_key = NEConfig.getKey();
            String app_token = NEConfig.getToken();
            NELog.d("updateToken-url", "id: " + app_id);

            params.append("pdtVersion=").append(DeviceUtil.getApplicationVersion(ctx));
            NELog.d("updateToken-url", "pdtVer: " + DeviceUtil.getApplicationVersion(ctx));
            params.append("&mac=").append(DeviceUtil.getMacAddress(ctx));
            params.append("&deviceType=").append(DeviceUtil.getDeviceType());
            params.append("&systemName=").append(DeviceUtil.getSystemName());
            params.append("&systemVersion=").append(DeviceUtil.getSystemVersion());
            params.append("&resolution=").append(DeviceUtil.getResolution(ctx));
            params.append("&uniqueID=").append(uniqueId);
            params.append("&uniqueID_cf=").append(uniqueId);

            if (app_token != null) {
                params2.append("token=").append(app_token);
                params2.append("&ctt=").append(ctt);
            } else {
                params2.append("ctt=").append(ctt);
            }
            NELog.d("updateToken", "has token: " + (app_token != null));
            List<BasicNameValuePair> paramList = new LinkedList<BasicNameValuePair>();
            paramList.add(new BasicNameValuePair("id", app_id));
            try {
                paramList.add(new BasicNameValuePair("params", AESUtil.encrypt(params.toString(), app_key))); //传app信息
                paramList.add(new BasicNameValuePair("params2", AESUtil.encrypt(params2.toString(), app_key)));
            } catch (Exception e) {
                NELog.e(TAG, NELog.stackWriter(e));
                NELog.d("updateToken", "add params failed");
                return null;
            }
            result = BASE_DOMAIN_HTTPS + URL_UPDATE_TOKEN + "?"
                    + URLEncodedUtils.format(paramList, "UTF-8");
        }
        return result;
    }
}
