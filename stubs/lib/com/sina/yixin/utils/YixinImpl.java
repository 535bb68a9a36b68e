package com.sina.yixin.utils;

import android.content.Context;
import android.content.pm.PackageManager;

import com.sina.framework.Platform;
import com.sina.framework.PlatformActionListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in of the Yixin share SDK (a service; the Yixin app is the other end). The client counts as
 * there when the Yixin app (package im.yixin) is installed; it then takes shares to friends (scene
 * 0) and moments (scene 1). Each share it takes is kept in sent(), and the platform's listener
 * hears that it completed.
 */
public class YixinImpl {
    public static final String CLIENT_PACKAGE = "im.yixin";
    private static final YixinImpl instance = new YixinImpl();
    private Context context;
    private String appId;
    private final List<Message> sent = new ArrayList<Message>();

    /** One share the Yixin app took. */
    public static class Message {
        public String appId, title, text, url, image;
        public int scene;
    }

    /** Share parameters of a Yixin platform; scene 0 friends, 1 moments. */
    public static class ShareParams extends Platform.ShareParams {
        public int scene;
    }

    public static YixinImpl a() {
        return instance;
    }

    public void a(Context context, String appId) {
        this.context = context;
        this.appId = appId;
    }

    /** Whether the Yixin app is installed. */
    public boolean b() {
        try {
            context.getPackageManager().getPackageInfo(CLIENT_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /** Whether it can share to moments: every installed version can. */
    public boolean c() {
        return b();
    }

    /** Sends the share; the app answers the share's listener. */
    public void a(d share) throws YixinClientNotExistException {
        a(share, share.params, share.listener);
    }

    /** Sends the share and tells the listener. */
    public void a(d share, Platform.ShareParams params, PlatformActionListener listener)
            throws YixinClientNotExistException {
        if (!b()) {
            throw new YixinClientNotExistException();
        }
        Message message = new Message();
        message.appId = appId;
        message.title = params.getTitle();
        message.text = params.getText();
        message.url = params.getUrl();
        message.image = params.getImageUrl() != null ? params.getImageUrl() : params.getImagePath();
        Object scene = params.get("scene");
        message.scene = scene == null ? 0 : (Integer) scene;
        synchronized (sent) {
            sent.add(message);
        }
        if (listener != null) {
            listener.onComplete(share.platform, Platform.ACTION_SHARE, null);
        }
    }

    public List<Message> sent() {
        synchronized (sent) {
            return new ArrayList<Message>(sent);
        }
    }
}
