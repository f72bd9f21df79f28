/*
 * send first tries the static memory cache for GETs, then falls back to an xUtils request. It
 * wraps the listener in an HttpRequestCallback, and both the cached path and the network path
 * drive that callback. The memory cache is shared by every HttpUtil instance. cacheInMemory and
 * cacheOnDisc return this, so they can be chained before send.
 */
package com.talroza.teacher.utils;

import android.os.SystemClock;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends requests through xUtils and hands the replies to an OnHttpLoadListener through
 * HttpRequestCallback. Both caches are on unless switched off: a GET reply is kept in memory for
 * MEMORY_CACHE_EXPIRY ms and answers the same URL again meanwhile; a successful reply is kept on
 * disc (in the preferences) and handed to the listener when a later request fails.
 */
public class HttpUtil {

	/**
	 * Cached replies count as fresh for 60,000 ms of elapsed real time.
	 */
	static final long MEMORY_CACHE_EXPIRY = 60 * 1000;
	/**
	 * Each entry holds the elapsedRealtime at which it was stored, followed by the reply body.
	 * Entries are replaced but never removed.
	 */
	private static final Map<String, Object[]> memoryCache = new HashMap<String, Object[]>();

	boolean shouldCacheInMemory = true;
	boolean shouldCache = true;

	public HttpUtil cacheInMemory(boolean cache) {
		shouldCacheInMemory = cache;
		return this;
	}

	public HttpUtil cacheOnDisc(boolean cache) {
		shouldCache = cache;
		return this;
	}

	/**
	 * Sends the default parameters (platform, version, terminal and the user's token) only.
	 */
	public void send(HttpRequest.HttpMethod method, String url, OnHttpLoadListener listener) {
		send(method, url, new BKZRequestParams(), listener);
	}

	public void send(HttpRequest.HttpMethod method, String url, RequestParams params,
			OnHttpLoadListener listener) {
		final HttpRequestCallback callback = new HttpRequestCallback(this, listener);
		// Only GET replies are cached in memory; other methods always go to the network.
		final boolean memory = shouldCacheInMemory && method == HttpRequest.HttpMethod.GET;
		final String requestUrl = params.appendQuery(url);
		if (memory) {
			synchronized (memoryCache) {
				Object[] entry = memoryCache.get(requestUrl);
				// Stored at 100,000 and asked for at 150,000, an entry is 50,000 ms old and is
				// served; at 170,000 it is 70,000 ms old, so the request goes out.
				if (entry != null && SystemClock.elapsedRealtime() - (Long) entry[0] < MEMORY_CACHE_EXPIRY) {
					callback.setRequestUrl(requestUrl);
					callback.onStart();
					// A cache hit runs onStart and onSuccess on the calling thread before send
					// returns, with status 200 and the stored body.
					callback.onSuccess(new ResponseInfo<String>((String) entry[1], 200));
					return;
				}
			}
		}
		new HttpUtils().send(method, url, params, new RequestCallBack<String>() {
			@Override
			public void onStart() {
				callback.setRequestUrl(getRequestUrl());
				callback.onStart();
			}

			@Override
			public void onLoading(long total, long current, boolean isUploading) {
				callback.onLoading(total, current, isUploading);
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				if (memory) {
					synchronized (memoryCache) {
						// Every reply xUtils reports as a success is stored, whatever its body
						// says, and it replaces any older entry for the URL.
						memoryCache.put(requestUrl, new Object[] {SystemClock.elapsedRealtime(), responseInfo.result});
					}
				}
				callback.onSuccess(responseInfo);
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				callback.onFailure(error, msg);
			}
		});
	}

}
