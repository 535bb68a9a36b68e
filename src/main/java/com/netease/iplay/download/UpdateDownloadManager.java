/*
 * Runs the same per-URL deduplicated download as the general download manager for update files,
 * with its own separate map and HttpUtils. Listeners join an in-progress URL, get every callback,
 * and the URL is dropped on success or failure so it can be downloaded again. isDownloading
 * reports whether any URL at all is in progress. The listener methods that take no URL act on
 * whichever entry the map's iterator returns first.
 */
package com.netease.iplay.download;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 下载管理类 针对更新的下载。下载完成或失败后移除该url，然后可以再次下载
 */
public class UpdateDownloadManager {
	private static HashMap<String, List<DownloadListener>> mDownloadingUrlListnerMap = new HashMap<String, List<DownloadListener>>();
	private static HttpUtils mHttpUtils = new HttpUtils();

	/**
	 * 下载文件，同一url正在下载时不会重复下载
	 * 
	 * @param url
	 *            更新文件下载
	 */
	public static void download(final String url, String filePath,
			DownloadListener listener) {
		if (mDownloadingUrlListnerMap.containsKey(url)) {
			List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
			// A joining listener gets onStart immediately because the shared download may have
			// started already; duplicates and null are skipped.
			if (!list.contains(listener) && listener != null) {
				listener.onStart();
				list.add(listener);
			}
		} else {
			List<DownloadListener> list = new ArrayList<UpdateDownloadManager.DownloadListener>();
			if (listener != null) {
				list.add(listener);
			}
			// The map entry must exist before the download begins, because every callback below
			// reads the list through it.
			mDownloadingUrlListnerMap.put(url, list);
			mHttpUtils.download(url, filePath, true,
					new RequestCallBack<File>() {
						@Override
						public void onStart() {
							List<DownloadListener> list = mDownloadingUrlListnerMap
									.get(url);
							for (DownloadListener l : list) {
								l.onStart();
							}
						}

						@Override
						public void onSuccess(ResponseInfo<File> responseInfo) {
							List<DownloadListener> list = mDownloadingUrlListnerMap
									.get(url);
							for (DownloadListener l : list) {
								l.onSuccess(responseInfo);
							}
							// Dropping the URL after notifying lets the same update file be
							// requested again later.
							mDownloadingUrlListnerMap.remove(url);
						}

						@Override
						public void onFailure(HttpException e, String s) {
							List<DownloadListener> list = mDownloadingUrlListnerMap
									.get(url);
							for (DownloadListener l : list) {
								l.onFailed(e, s);
							}
							mDownloadingUrlListnerMap.remove(url);

						}

						@Override
						public void onLoading(long total, long current, boolean isUploading) {
							List<DownloadListener> list = mDownloadingUrlListnerMap
									.get(url);
							for (DownloadListener l : list) {
								l.onProgress(total, current);
							}
						}

					});
		}
	}

	public static void removeDownloadListener(String url,
			DownloadListener listener) {
		List<DownloadListener> list = mDownloadingUrlListnerMap.get(url);
		if (list != null) {
			list.remove(listener);
		}
	}

	/**
	 * True while any URL is in the map, whichever one it is.
	 */
	public static boolean isDownloading() {
		return !mDownloadingUrlListnerMap.isEmpty();
	}

	// 只作用于第一个正在下载的任务
	public static void addDownloadListener(DownloadListener listener) {
		// HashMap iteration order is unspecified, so with two or more downloads in progress the
		// chosen entry is not necessarily the one started first. With none in progress the
		// listener is silently dropped, and no duplicate check is made.
		Set<Map.Entry<String, List<DownloadListener>>> set = mDownloadingUrlListnerMap
				.entrySet();
		Iterator<Map.Entry<String, List<DownloadListener>>> ite = set.iterator();
		if (ite.hasNext()) {
			Map.Entry<String, List<DownloadListener>> entry = ite.next();
			List<DownloadListener> list = entry.getValue();
			list.add(listener);
		}
	}

	// 只作用于第一个正在下载的任务
	public static void removeDownloadListener(DownloadListener listener) {
		// Picks its entry the same way as addDownloadListener and does nothing when the map is
		// empty.
		Set<Map.Entry<String, List<DownloadListener>>> set = mDownloadingUrlListnerMap
				.entrySet();
		Iterator<Map.Entry<String, List<DownloadListener>>> ite = set.iterator();
		if (ite.hasNext()) {
			Map.Entry<String, List<DownloadListener>> entry = ite.next();
			List<DownloadListener> list = entry.getValue();
			list.remove(listener);
		}
	}

	public interface DownloadListener {
		void onStart();

		void onProgress(long total, long current);

		void onSuccess(ResponseInfo<File> responseInfo);

		void onFailed(HttpException e, String s);
	}
}
