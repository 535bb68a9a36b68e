package com.lidroid.xutils;

import java.io.File;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.download.DefaultDownloader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Downloader;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for xUtils 2's BitmapUtils (not served by any registry): shows url images in views,
 * handing the decoding, caching and threading on to Picasso. The bytes come from the configured
 * DefaultDownloader, so a downloader that refuses (-1) makes the load fail; each download is also
 * kept as a file in the cache folder, where getBitmapFileFromDiskCache finds it.
 */
public class BitmapUtils {

    /** A running load, as the downloader sees it. */
    public static class BitmapLoadTask<T extends View> {
        private volatile boolean cancelled;

        public boolean isCancelled() {
            return cancelled;
        }

        public void cancel() {
            cancelled = true;
        }
    }

    private final Picasso picasso;
    private final Set<Target> pending = Collections.synchronizedSet(new HashSet<Target>());
    private volatile DefaultDownloader downloader = new DefaultDownloader();
    private BitmapDisplayConfig defaultConfig = new BitmapDisplayConfig();

    private final File diskCacheDir;

    public BitmapUtils(Context context) {
        diskCacheDir = new File(context.getCacheDir(), "xBitmapCache");
        picasso = new Picasso.Builder(context.getApplicationContext()).downloader(new Downloader() {
            @Override
            public Response load(Uri uri, int networkPolicy) throws IOException {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                long size = downloader.downloadToStream(uri.toString(), out, new BitmapLoadTask<View>());
                if (size < 0) {
                    throw new IOException("download refused or failed: " + uri);
                }
                File file = diskCacheFile(uri.toString());
                file.getParentFile().mkdirs();
                try (java.io.FileOutputStream copy = new java.io.FileOutputStream(file)) {
                    out.writeTo(copy);
                }
                return new Response(new ByteArrayInputStream(out.toByteArray()), false, size);
            }

            @Override
            public void shutdown() {
            }
        }).build();
    }

    /** The downloaded file of a picture, or null when it was not downloaded. */
    public File getBitmapFileFromDiskCache(String uri) {
        File file = diskCacheFile(uri);
        return file.isFile() ? file : null;
    }

    private File diskCacheFile(String uri) {
        return new File(diskCacheDir, Integer.toHexString(String.valueOf(uri).hashCode()) + "_" + String.valueOf(uri).length());
    }

    public BitmapUtils configDefaultDisplayConfig(BitmapDisplayConfig config) {
        defaultConfig = config == null ? new BitmapDisplayConfig() : config;
        return this;
    }

    public BitmapUtils configDownloader(DefaultDownloader downloader) {
        this.downloader = downloader == null ? new DefaultDownloader() : downloader;
        return this;
    }

    public void clearCache(String uri) {
        if (!TextUtils.isEmpty(uri)) {
            picasso.invalidate(uri);
        }
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null, null);
    }

    public <T extends View> void display(T container, String uri, BitmapDisplayConfig config) {
        display(container, uri, config, null);
    }

    public <T extends View> void display(T container, String uri, BitmapLoadCallBack<T> callBack) {
        display(container, uri, null, callBack);
    }

    public <T extends View> void display(final T container, final String uri, BitmapDisplayConfig displayConfig,
                                         final BitmapLoadCallBack<T> callBack) {
        if (container == null) {
            return;
        }
        final BitmapDisplayConfig config = displayConfig == null ? defaultConfig : displayConfig;
        if (TextUtils.isEmpty(uri)) {
            failed(container, uri, config, callBack);
            return;
        }
        RequestCreator request = picasso.load(uri);
        if (callBack == null && container instanceof ImageView) {
            if (config.getLoadingDrawable() != null) {
                request.placeholder(config.getLoadingDrawable());
            }
            if (config.getLoadFailedDrawable() != null) {
                request.error(config.getLoadFailedDrawable());
            }
            request.noFade().into((ImageView) container, new Callback() {
                @Override
                public void onSuccess() {
                    if (config.getAnimation() != null) {
                        container.startAnimation(config.getAnimation());
                    }
                }

                @Override
                public void onError() {
                }
            });
            return;
        }
        setDrawable(container, config.getLoadingDrawable());
        Target target = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                pending.remove(this);
                if (callBack != null) {
                    callBack.onLoadCompleted(container, uri, bitmap, config,
                            from == Picasso.LoadedFrom.MEMORY ? BitmapLoadFrom.MEMORY_CACHE
                                    : from == Picasso.LoadedFrom.DISK ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI);
                } else {
                    setDrawable(container, new BitmapDrawable(container.getResources(), bitmap));
                }
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {
                pending.remove(this);
                failed(container, uri, config, callBack);
            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {
            }
        };
        pending.add(target);
        request.into(target);
    }

    private <T extends View> void failed(T container, String uri, BitmapDisplayConfig config, BitmapLoadCallBack<T> callBack) {
        if (callBack != null) {
            callBack.onLoadFailed(container, uri, config.getLoadFailedDrawable());
        } else {
            setDrawable(container, config.getLoadFailedDrawable());
        }
    }

    private static void setDrawable(View view, Drawable drawable) {
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }
}
