/*
 * Deduplicates downloads by URL. The first request for a URL starts a single HttpUtils download
 * and records a listener list for it in a static map. Requests for the same URL while it is in the
 * map only join that list. Every download callback fans out to the current list, and success or
 * failure removes the URL, so a later call starts a fresh download.
 */
package com.netease.iplay.download;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 下载管理类
 */
public class DownloadManager {
	private static HashMap<String, List<DownloadListener>> mDownloadingUrlListnerMap = new HashMap<String, List<DownloadListener>>();
	private static HttpUtils mHttpUtils = new HttpUtils();

	/**
	 * 下载文件，同一url只下载一次
	 */
	public static void download(final String url, String filePath, DownloadListener listener) {
		if (mDownloadingUrlListnerMap.containsKey(url)) {
			List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
			// A joining listener gets onStart at once, since the download's own onStart may
			// already have fired. A null or already registered listener is ignored.
			if (!list.contains(listener) && listener != null) {
				listener.onStart();
				list.add(listener);
			}
		} else {
			List<DownloadListener> list = new ArrayList<DownloadManager.DownloadListener>();
			if (listener != null) {
				list.add(listener);
			}
			// Registered before the download starts so that the callbacks find the list. A null
			// listener still creates an empty list, which marks the URL as in progress.
			mDownloadingUrlListnerMap.put(url, list);
			mHttpUtils.download(url, filePath, true, new RequestCallBack<File>() {
				@Override
				public void onStart() {
					List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
					for (DownloadListener l : list) {
						l.onStart();
					}
				}

				@Override
				public void onSuccess(ResponseInfo<File> responseInfo) {
					List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
					for (DownloadListener l : list) {
						l.onSuccess(responseInfo);
					}
					// Removed only after notifying, so a URL stays marked as downloading until
					// every listener has seen the result.
					mDownloadingUrlListnerMap.remove(url);
				}

				@Override
				public void onFailure(HttpException e, String s) {
					List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
					for (DownloadListener l : list) {
						l.onFailed(e, s);
					}
					mDownloadingUrlListnerMap.remove(url);

				}

				@Override
				public void onLoading(long total, long current, boolean isUploading) {
					List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
					for (DownloadListener l : list) {
						l.onProgress(total, current);
					}
				}

			});
		}
	}

	/**
	 * Removing the last listener keeps the URL in the map, so isDownloading stays true and the
	 * download keeps running until it ends.
	 */
	public static void removeDownloadListener(String url, DownloadListener listener) {
		List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
		if (list != null) {
			list.remove(listener);
		}
	}

	public static boolean isDownloading(String url) {
		return mDownloadingUrlListnerMap.containsKey(url);
	}

	public interface DownloadListener {
		void onStart();

		void onProgress(long total, long current);

		void onSuccess(ResponseInfo<File> responseInfo);

		void onFailed(HttpException e, String s);
	}
}
