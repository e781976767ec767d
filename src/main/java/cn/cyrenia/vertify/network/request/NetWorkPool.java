/*
 * Runs each queued request on one of five shared threads and gives it a Handler on the main
 * looper; further requests wait in the executor's unbounded queue.
 */
package cn.cyrenia.vertify.network.request;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 网络请求池：在线程池中执行请求
 */
public class NetWorkPool {

	private static NetWorkPool netWorkPool;

	private final ExecutorService executor = Executors.newFixedThreadPool(5);

	/**
	 * Bound to the main looper explicitly, so it is valid even if the pool is first made off the
	 * main thread.
	 */
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public static synchronized NetWorkPool getNetWorkPool() {
		if (netWorkPool == null) {
			netWorkPool = new NetWorkPool();
		}
		return netWorkPool;
	}

	public void addRequest(final NetWorkRequest request) {
		executor.execute(new Runnable() {
			@Override
			public void run() {
				request.requestData(mainHandler);
			}
		});
	}
}
