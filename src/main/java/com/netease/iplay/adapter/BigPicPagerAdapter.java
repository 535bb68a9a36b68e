/*
 * Pages through full-size pictures, one inflated page per URL in the inherited mResources list.
 * Each page loads its picture through the shared xUtils BitmapUtils. On success it attaches a
 * PhotoViewAttacher for zoom and taps and shows the file from the disk cache; otherwise it puts
 * the LoadingView into its error state, whose retry listener repeats the same load. Taps on the
 * page or the photo report the page position through OnItemTapListener.
 */
package com.netease.iplay.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import pl.droidsonroids.gif.GifImageView;
import uk.co.senab.photoview.PhotoViewAttacher;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.netease.iplay.R;
import com.netease.iplay.common.ShUtil;
import com.netease.iplay.leaf.lib.util.StringUtil;
import com.netease.iplay.widget.loadingview.LoadingView;

import java.io.File;
import java.util.List;

public class BigPicPagerAdapter extends BasePagerAdapter {

    public BigPicPagerAdapter(Context baseContext) {
        super(baseContext);
    }

    public BigPicPagerAdapter(Context context, List<String> list) {
        super(context, list);
    }

    /**
     * Taken from ShUtil when the adapter is constructed, after the BasePagerAdapter constructor
     * runs. Both load paths and the cache lookups use this one instance.
     */
    BitmapUtils bitmapUtils = ShUtil.getBitmapUtils();

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
    }

    @Override
    public Object instantiateItem(ViewGroup collection, final int position) {
        // Inflated without a parent and added to the container by hand below. The returned view is
        // the key object the pager later passes back.
        View ret = LayoutInflater.from(mContext).inflate(R.layout.item_big_pic,
            null);
        ret.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemTapListener != null) {
                    mOnItemTapListener.onItemTap(position);
                }
            }
        });
        final GifImageView pic = (GifImageView) ret.findViewById(R.id.big_pic);
        final LoadingView loadingview = (LoadingView) ret
            .findViewById(R.id.loadingview);
        // An empty URL yields a page with only the tap handler: no load starts and no retry
        // listener is set.
        if (StringUtil.isEmpty(mResources.get(position))) {
            collection.addView(ret);
            return ret;
        }
        // Registered before the first load so that a failed load can be retried from the error
        // view. The retry repeats the same success and failure handling as the first attempt.
        loadingview.setOnRetryListener(new LoadingView.OnRetryListener() {
            @Override
            public void OnRetry() {
                bitmapUtils.display(pic, mResources.get(position),
                    new BitmapLoadCallBack<GifImageView>() {

                        // A failed load puts the loading view back into its error state.
                        @Override
                        public void onLoadFailed(GifImageView container,
                            String uri, Drawable drawable) {
                            loadingview.loadError();
                        }

                        @Override
                        public void onLoadCompleted(GifImageView container,
                            String uri, Bitmap bitmap,
                            BitmapDisplayConfig config, BitmapLoadFrom from) {
                            // A fresh attacher is made on each successful load so that zoom and
                            // photo taps apply to the newly set image.
                            PhotoViewAttacher mAttacher = new PhotoViewAttacher(
                                pic);
                            mAttacher
                                .setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                                    @Override
                                    public void onPhotoTap(View view, float x,
                                        float y) {
                                        if (mOnItemTapListener != null) {
                                            mOnItemTapListener
                                                .onItemTap(position);
                                        }
                                    }
                                });
                            // The decoded bitmap is not used; the view is pointed at the cached
                            // file instead. A missing cache file counts as a failed load.
                            File pictureFile = bitmapUtils
                                .getBitmapFileFromDiskCache(uri);
                            if (pictureFile != null && pictureFile.exists()) {
                                Uri uriForFile = Uri.fromFile(pictureFile);
                                if (uriForFile == null) {
                                    loadingview.loadError();
                                    return;
                                }
                                pic.setImageURI(uriForFile);
                                loadingview.loadComplete();
                                // update() runs after the image changes so the attacher
                                // recalculates its zoom for the new picture.
                                mAttacher.update();
                            } else {
                                loadingview.loadError();
                            }
                        }
                    });
            }
        });
        bitmapUtils.display(pic, mResources.get(position),
            new BitmapLoadCallBack<GifImageView>() {
                @Override
                public void onLoadCompleted(GifImageView container, String uri,
                    Bitmap bitmap, BitmapDisplayConfig config,
                    BitmapLoadFrom from) {
                    PhotoViewAttacher mAttacher = new PhotoViewAttacher(pic);
                    mAttacher
                        .setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {

                            @Override
                            public void onPhotoTap(View view, float x, float y) {
                                if (mOnItemTapListener != null) {
                                    mOnItemTapListener.onItemTap(position);
                                }
                            }
                        });
                    // Unlike the retry path, this path checks the callback's uri before the cache
                    // lookup and treats a null uri as a failure.
                    if (uri == null) {
                        loadingview.loadError();
                        return;
                    }
                    File pictureFile = bitmapUtils
                        .getBitmapFileFromDiskCache(uri);
                    if (pictureFile != null && pictureFile.exists()) {
                        Uri uriForFile = Uri.fromFile(pictureFile);
                        pic.setImageURI(uriForFile);
                        loadingview.loadComplete();
                        mAttacher.update();
                    } else {
                        loadingview.loadError();
                    }
                }

                @Override
                public void onLoadFailed(GifImageView container, String uri,
                    Drawable drawable) {
                    loadingview.loadError();
                }
            });
        // The page is added whether or not the load has finished; the callbacks fill in the
        // picture later.
        collection.addView(ret);
        return ret;
    }

    /**
     * Implemented by the host to react to a tap at a page position, whether on the page view or on
     * the zoomable photo.
     */
    public interface OnItemTapListener {
        public void onItemTap(int position);
    }

    private OnItemTapListener mOnItemTapListener;

    public void setOnItemTapListener(OnItemTapListener mOnItemTapListener) {
        this.mOnItemTapListener = mOnItemTapListener;
    }

}
