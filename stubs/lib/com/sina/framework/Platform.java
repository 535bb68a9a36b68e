package com.sina.framework;

import android.content.Context;
import android.graphics.Bitmap;

import com.sina.framework.statistics.b.f;

import java.util.HashMap;

/**
 * Stand-in of the share SDK (a service): the base of a share platform. share() checks the client
 * (checkAuthorize) and hands the parameters to doShare; the outcome goes to the listener.
 */
public abstract class Platform {
    public static final int ACTION_SHARE = 9;

    protected final Context context;
    protected PlatformActionListener listener;

    public Platform(Context context) {
        this.context = context;
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void share(ShareParams params) {
        if (checkAuthorize(ACTION_SHARE, params)) {
            doShare(params);
        }
    }

    /** The platform registered: asks for nothing more, so it just reports completion. */
    protected void afterRegister(int action, Object extra) {
        if (listener != null) {
            listener.onComplete(this, action, null);
        }
    }

    protected String getDevinfo(String key) {
        return getDevinfo(getName(), key);
    }

    protected String getDevinfo(String platform, String key) {
        HashMap<String, Object> info = Sina.devInfo.get(platform);
        Object value = info == null ? null : info.get(key);
        return value == null ? null : String.valueOf(value);
    }

    protected void copyDevinfo(String from, String to) {
        HashMap<String, Object> info = Sina.devInfo.get(from);
        if (info != null) {
            Sina.devInfo.put(to, new HashMap<String, Object>(info));
        }
    }

    protected String getNetworkDevinfo(String key, String fallbackKey) {
        return getNetworkDevinfo(getPlatformId(), key, fallbackKey);
    }

    protected String getNetworkDevinfo(int platformId, String key, String fallbackKey) {
        HashMap<String, Object> info = Sina.networkDevInfo.get(platformId);
        Object value = info == null ? null : info.containsKey(key) ? info.get(key) : info.get(fallbackKey);
        return value == null ? null : String.valueOf(value);
    }

    protected void copyNetworkDevinfo(int from, int to) {
        HashMap<String, Object> info = Sina.networkDevInfo.get(from);
        if (info != null) {
            Sina.networkDevInfo.put(to, new HashMap<String, Object>(info));
        }
    }

    protected abstract boolean checkAuthorize(int action, Object extra);

    protected abstract void doAuthorize(String[] permissions);

    protected abstract void doCustomerProtocol(String url, String method, int action, HashMap<String, Object> params,
            HashMap<String, String> files);

    protected abstract void doShare(ShareParams params);

    protected abstract HashMap<String, Object> filterFriendshipInfo(int action, HashMap<String, Object> info);

    protected abstract f.a filterShareContent(ShareParams params, HashMap<String, Object> result);

    public abstract String getName();

    protected abstract int getPlatformId();

    public abstract int getVersion();

    public abstract boolean hasShareCallback();

    protected abstract void initDevInfo(String name);

    public abstract boolean isClientValid();

    public abstract boolean isValid();

    protected abstract void setNetworkDevinfo();

    protected abstract HashMap<String, Object> getBilaterals(int count, int page, String user);

    protected abstract HashMap<String, Object> getFollowers(int count, int page, String user);

    protected abstract HashMap<String, Object> getFollowings(int count, int page, String user);

    protected abstract void follow(String user);

    protected abstract void getFriendList(int count, int page, String user);

    protected abstract void timeline(int count, int page, String user);

    protected abstract void userInfor(String user);

    /** What to share, by key: text, title, url, imageUrl, imagePath, imageData, scene. */
    public static class ShareParams {
        private final HashMap<String, Object> values = new HashMap<String, Object>();

        public void set(String key, Object value) {
            values.put(key, value);
        }

        public Object get(String key) {
            return values.get(key);
        }

        private String string(String key) {
            Object value = values.get(key);
            return value == null ? null : String.valueOf(value);
        }

        public String getText() {
            return string("text");
        }

        public String getTitle() {
            return string("title");
        }

        public String getUrl() {
            return string("url");
        }

        public String getImageUrl() {
            return string("imageUrl");
        }

        public String getImagePath() {
            return string("imagePath");
        }

        public Bitmap getImageData() {
            return (Bitmap) values.get("imageData");
        }
    }
}
