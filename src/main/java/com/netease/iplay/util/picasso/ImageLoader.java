package com.netease.iplay.util.picasso;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.iplay.common.MyApplication;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.squareup.picasso.UrlConnectionDownloader;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The app's image loader, backed by Picasso: loads a url into an ImageView with an optional
 * placeholder (also shown on error) and transformation. With "only wifi" set and no Wi-Fi
 * connection, images come from the cache only.
 * <p>
 * When the system property iplay.standin is set, image requests go to that stand-in server and
 * keep their original host in the X-Original-Host header.
 */
public class ImageLoader {

    private static volatile ImageLoader sInstance;
    private static volatile boolean sOnlyWifi = false;

    private final Context mContext;
    private final Picasso mPicasso;

    private ImageLoader(Context context) {
        mContext = context;
        mPicasso = new Picasso.Builder(context).downloader(new StandInDownloader(context)).build();
    }

    public static ImageLoader getInstance() {
        return getInstance(MyApplication.getContext());
    }

    public static ImageLoader getInstance(Context context) {
        if (sInstance == null) {
            synchronized (ImageLoader.class) {
                if (sInstance == null) {
                    sInstance = new ImageLoader(context.getApplicationContext());
                }
            }
        }
        return sInstance;
    }

    /**
     * 仅在 Wi-Fi 下从网络加载图片
     */
    public static void setOnlyWifi(boolean onlyWifi) {
        sOnlyWifi = onlyWifi;
    }

    private boolean isWifi() {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    private RequestCreator request(String url) {
        RequestCreator creator = mPicasso.load(TextUtils.isEmpty(url) ? null : url);
        if (sOnlyWifi && !isWifi()) {
            creator.networkPolicy(NetworkPolicy.OFFLINE);
        }
        return creator;
    }

    private RequestCreator request(String url, int placeholderRes) {
        RequestCreator creator = request(url);
        if (placeholderRes != 0) {
            creator.placeholder(placeholderRes).error(placeholderRes);
        }
        return creator;
    }

    public void loadImage(String url, ImageView imageView) {
        request(url).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, int placeholderRes) {
        request(url, placeholderRes).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, int placeholderRes, Transformation transformation) {
        request(url, placeholderRes).transform(transformation).into(imageView);
    }

    public void loadImage(String url, ImageView imageView, Drawable placeholder, Drawable error) {
        RequestCreator creator = request(url);
        if (placeholder != null) {
            creator.placeholder(placeholder);
        }
        if (error != null) {
            creator.error(error);
        }
        creator.into(imageView);
    }

    /**
     * fit scales the image down to the view's size; centerCrop (with fit) crops it to fill.
     */
    public void loadImage(String url, ImageView imageView, boolean fit, boolean centerCrop) {
        RequestCreator creator = request(url);
        if (fit) {
            creator.fit();
            if (centerCrop) {
                creator.centerCrop();
            }
        }
        creator.into(imageView);
    }

    public void displayImage(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    public void displayImage(String url, ImageView imageView, int placeholderRes) {
        loadImage(url, imageView, placeholderRes);
    }

    public void displayImage(String url, ImageView imageView, int placeholderRes, Transformation transformation) {
        loadImage(url, imageView, placeholderRes, transformation);
    }

    public void displayImageWithTransform(String url, ImageView imageView, int placeholderRes,
            Transformation transformation) {
        loadImage(url, imageView, placeholderRes, transformation);
    }

    public void display(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    public void display(String url, ImageView imageView, int placeholderRes) {
        loadImage(url, imageView, placeholderRes);
    }

    public void display(String url, ImageView imageView, int placeholderRes, Transformation transformation) {
        loadImage(url, imageView, placeholderRes, transformation);
    }

    public void load(String url, ImageView imageView) {
        loadImage(url, imageView);
    }

    /**
     * Drops the memory-cached image of url, so the next load fetches it again.
     */
    public void evict(String url) {
        if (!TextUtils.isEmpty(url)) {
            mPicasso.invalidate(url);
        }
    }

    public void clearCache(String url) {
        evict(url);
    }

    /**
     * Picasso downloader that sends http(s) image requests to the stand-in server when the
     * iplay.standin property is set.
     */
    private static class StandInDownloader extends UrlConnectionDownloader {

        StandInDownloader(Context context) {
            super(context);
        }

        @Override
        protected HttpURLConnection openConnection(Uri path) throws IOException {
            String standIn = System.getProperty("iplay.standin");
            String scheme = path.getScheme();
            if (TextUtils.isEmpty(standIn) || !("http".equals(scheme) || "https".equals(scheme))) {
                return super.openConnection(path);
            }
            String target = standIn.replaceAll("/+$", "") + (path.getEncodedPath() == null ? "/" : path.getEncodedPath())
                    + (path.getEncodedQuery() == null ? "" : "?" + path.getEncodedQuery());
            HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(20000);
            connection.setRequestProperty("X-Original-Host", path.getHost());
            return connection;
        }
    }
}
