/*
 * Sends every GET and POST through one shared client. Each response handler stays strongly
 * reachable in pending until its callbacks have run. Each new request also prunes the entries
 * whose requests had already finished when it was made.
 */
package com.rs.bsx.net;

import android.os.Handler;
import android.os.Looper;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestHandle;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 单例的AsyncHttpClient
 */
public class MyAsyncHttp {
	private static final AsyncHttpClient client = new AsyncHttpClient();
	// 1.4.4只弱引用已执行完的请求的handler，被回收后回调就丢失了，所以在回调处理完之前保留它
	private static final Map<RequestHandle, AsyncHttpResponseHandler> pending = new HashMap<RequestHandle, AsyncHttpResponseHandler>();

	private MyAsyncHttp() {
	}

	public static void get(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		keep(client.get(url, params, handler), handler);
	}

	public static void post(String url, RequestParams params, AsyncHttpResponseHandler handler) {
		keep(client.post(url, params, handler), handler);
	}

	/**
	 * 已完成的请求的回调消息都已在主线程队列中，排在其后释放
	 */
	private static void keep(RequestHandle request, AsyncHttpResponseHandler handler) {
		// Finished entries are collected before the new request is added, so the new request is
		// never pruned in the same pass.
		final List<RequestHandle> finished = new ArrayList<RequestHandle>();
		for (RequestHandle r : pending.keySet()) {
			if (r.isFinished()) {
				finished.add(r);
			}
		}
		pending.put(request, handler);
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				// Only the entries captured earlier are removed. Requests that finish later wait
				// for the next call to keep; with no further requests they stay in pending.
				pending.keySet().removeAll(finished);
			}
		});
	}
}
