package com.dortefen.loginsdk.login.network.toolbox;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Network;
import com.android.volley.toolbox.HttpClientStack;
import com.android.volley.toolbox.HttpStack;
import com.dortefen.loginsdk.login.network.NetworkConfig;
import com.dortefen.loginsdk.login.network.NetworkLog;
import com.android.volley.NoConnectionError;
import com.dortefen.loginsdk.login.network.Request;
import com.dortefen.loginsdk.login.network.RequestDispatcher;
import com.android.volley.VolleyError;

import java.io.File;

public class RequestQueue {

	private final int poolSize;

	private final NetworkMonitor networkMonitor;

	private final Context context;

	/** The disk cache. */
	private final DiskCache diskCache;

	/** Runs requests either through the cache or straight over the network. */
	private final RequestDispatcher dispatcher;

	/** The network interface for processing requests. */
	private final Network network;

	private final int timeoutMs = 30000;

	/** Default on-disk cache directory. */
	private static final String DEFAULT_CACHE_DIR = "volley";

	/**
	 * @param context Context used for the package info and the cache directory
	 * @param stack HTTP stack to be used, or null for a default one
	 * @param maxDiskCacheBytes the maximum number of bytes to use for disk caching
	 * @param networkDelivery configuration handed to the HTTP network
	 * @param cacheDirName name of the cache directory inside the app's cache directory
	 */
	public RequestQueue(Context context, HttpStack stack, int maxDiskCacheBytes, NetworkConfig networkDelivery, String cacheDirName) {
		poolSize = 1;
		
		this.context = context;
		
		// 获取网络库的UA
		String userAgent = "volley/0";
		try {
			String packageName = context.getPackageName();
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
			// Falls back to "volley/0" if the package lookup fails. This value is only used by the
			// HttpClientStack branch.
			userAgent = packageName + "/" + info.versionCode;
		} catch (PackageManager.NameNotFoundException e) {

		}

		if (stack == null) {
			// API 9 and later use UrlConnectionStack; older releases fall back to the HttpClient
			// stack.
			if (Build.VERSION.SDK_INT >= 9) {
				stack = new UrlConnectionStack();
			} else {
				stack = new HttpClientStack(HttpClientFactory.create(userAgent));
			}
		}
		network = new HttpNetwork(stack, networkDelivery);
		File cacheDir = new File(context.getCacheDir(), cacheDirName);
		

		this.diskCache = new DiskCache(cacheDir, maxDiskCacheBytes);
		// Must be initialized before the dispatcher gets it, because the dispatcher may read from
		// the cache right away.
		diskCache.initialize();
		this.dispatcher = new RequestDispatcher(diskCache, network);
		// Initializes the shared monitor before getInstance, since execute checks connectivity
		// through it.
		NetworkMonitor.init(context);
		networkMonitor = NetworkMonitor.getInstance();
		// A failed registration is logged and swallowed, so construction still finishes and the
		// queue stays usable.
		try {
			networkMonitor.register(this.network);
		} catch (Exception e) {
			NetworkLog.error("networkapi register changeProxyParams", e);
		}
	}

	/**
	 * @param context            A {@link Context} for the cache directory.
	 * @param delivery           Configuration handed to the HTTP network.
	 * @param cacheDirectoryPath Name of the cache directory.
	 */
	public RequestQueue(Context context, NetworkConfig delivery, String cacheDirectoryPath) {
		this(context, null, -1, delivery, cacheDirectoryPath);
	}

	/**
	 * @param context          A {@link Context} for the cache directory.
	 * @param delivery         Configuration handed to the HTTP network.
	 */
	public RequestQueue(Context context, NetworkConfig delivery) {
		this(context, null, -1, delivery, DEFAULT_CACHE_DIR);
	}

	public <T> T execute(Request<T> request) throws VolleyError {
		// Defaults are a 30 s timeout, no cache and a retry count of 1.
		return execute(request, timeoutMs, false, 1);
	}
	
	public <T> T execute(Request<T> request, boolean shouldCache) throws VolleyError {
		return execute(request, timeoutMs, shouldCache, 1);
	}
	
	/**
	 * 
	 * @param tiemout   连接超时时间
	 * @param shouldCache 是否从cache中获取值
	 * @param maxRetryTime 重试次数
	 * @throws VolleyError
	 */
	@SuppressWarnings("unchecked")
	public <T> T execute(Request<T> request, int tiemout, boolean shouldCache, int maxRetryTime) throws VolleyError {
		// Fails fast with no network, before the request's cache flag or retry policy are touched.
		if (!networkMonitor.isConnected()) {
			throw new NoConnectionError();
		}
		request.setShouldCache(shouldCache);
		// Each call replaces the retry policy and cache flag already set on the request.
		request.setRetryPolicy(new DefaultRetryPolicy(tiemout, maxRetryTime, 1.0f));
		if (request.shouldCache()) {
			return (T) dispatcher.performCachedRequest(request);
		} else {
			return (T) dispatcher.performNetworkRequest(request);
		}
	}
}
