/*
 * Lets a caller block on a single network request. Each constructor builds a request that reports
 * back to this object as its listener. A getWith… method adds that request to a NetworkQueue and
 * waits, and onSuccess or onErrorResponse store the outcome and wake the waiter. All result state
 * is guarded by this object's monitor, so the wait in getResult pairs with notifyAll in the
 * callbacks.
 */
package com.dortefen.loginsdk.login.network.toolbox;

import com.dortefen.loginsdk.login.network.NetworkQueue;
import com.dortefen.loginsdk.login.network.RequestListener;
import com.dortefen.loginsdk.parser.BaseParser;
import com.android.volley.VolleyError;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import org.apache.http.cookie.Cookie;

public class RequestFuture<T> implements RequestListener<T>, Future<T> {

	/** The request to monitor. */
	private BaseRequest request;

	/** The result of the request being monitored. */
	private T result;

	/** The error if any while executing the request. */
	private VolleyError exception;

	/** Indicate whether there is a result. */
	private boolean hasResult = false;

	private static final long DEFAULT_TIMEOUT_MS = 10000L;

	/**
	 * A BaseParser gives a PassportRequest and a ResponseParser gives an XmlRequest; the
	 * constructor without a parser builds a SimpleGetRequest.
	 */
	public RequestFuture(int method, String url, Map<String, String> params, BaseParser listener) {
		this.request = new PassportRequest<T>(method, url, params, listener, this);
	}

	public RequestFuture(int method, String url, Map<String, String> params, ResponseParser listener) {
		this.request = new XmlRequest<T>(method, url, params, listener, this);
	}

	public RequestFuture(String url, Map<String, String> params) {
		this.request = new SimpleGetRequest<T>(url, params, this);
	}

	public RequestFuture(String url, Map<String, String> params, BaseParser listener) {
		this.request = new PassportRequest<T>(url, params, listener, this);
	}

	public RequestFuture(String url, Map<String, String> params, ResponseParser listener) {
		this.request = new XmlRequest<T>(url, params, listener, this);
	}

	/**
	 * Sets the cache flag before queueing, then blocks for up to timeout milliseconds. Example:
	 * getWithDefaults waits up to 10000 ms with caching off.
	 */
	public T getWithTimeout(NetworkQueue queue, long timeout, boolean shouldCache) throws InterruptedException, ExecutionException, TimeoutException {
		request.setShouldCache(shouldCache);
		queue.add(request);
		return get(timeout, TimeUnit.MILLISECONDS);
	}

	public T getWithDefaultTimeout(NetworkQueue queue, boolean shouldCache) throws ExecutionException, InterruptedException, TimeoutException {
		return getWithTimeout(queue, DEFAULT_TIMEOUT_MS, shouldCache);
	}

	public T getWithDefaults(NetworkQueue queue) throws ExecutionException, InterruptedException, TimeoutException {
		return getWithTimeout(queue, DEFAULT_TIMEOUT_MS, false);
	}

	public T getUncached(NetworkQueue queue, long timeout) throws ExecutionException, InterruptedException, TimeoutException {
		return getWithTimeout(queue, timeout, false);
	}

	@Override
	public synchronized boolean cancel(boolean mayInterruptIfRunning) {
		// An unfinished request is cancelled and true is returned, while a finished or cancelled
		// one gives false. mayInterruptIfRunning is ignored.
		if (request == null) {
			return false;
		}
		if (!isDone()) {
			request.cancel();
			return true;
		} else {
			return false;
		}
	}

	@Override
	public T get() throws InterruptedException, ExecutionException {
		try {
			return getResult(null);
		} catch (TimeoutException e) {
			// getResult(null) waits without a time limit, so a TimeoutException is not expected
			// here and becomes an AssertionError.
			throw new AssertionError(e);
		}
	}

	@Override
	public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
		return getResult(TimeUnit.MILLISECONDS.convert(timeout, unit));
	}

	/**
	 * Checks the outcome, waits at most once, then checks again, with a stored error taking
	 * precedence over a result. A null timeout waits until notified and a positive one waits that
	 * many ms. Zero or a negative value does not wait, so an unfinished request fails at once with
	 * TimeoutException.
	 */
	private synchronized T getResult(Long timeoutMs) throws InterruptedException, ExecutionException, TimeoutException {
		if (exception != null) {
			throw new ExecutionException(exception);
		}

		if (hasResult) {
			return result;
		}

		if (timeoutMs == null) {
			// Zero means no time limit for Object.wait.
			this.wait(0);
		} else if (timeoutMs > 0) {
			this.wait(timeoutMs);
		}

		if (exception != null) {
			throw new ExecutionException(exception);
		}

		if (!hasResult) {
			throw new TimeoutException();
		}

		return result;
	}

	@Override
	public boolean isCancelled() {
		return request == null ? false : request.isCanceled();
	}

	@Override
	public synchronized boolean isDone() {
		// Cancellation counts as done, so cancel() returns false after the request reports it was
		// cancelled.
		return hasResult || exception != null || isCancelled();
	}

	@Override
	public void onStart() {

	}

	@Override
	public synchronized void onSuccess(T response) {
		// A separate flag is needed because a successful response may itself be null.
		hasResult = true;
		result = response;
		notifyAll();
	}

	@Override
	public synchronized void onErrorResponse(VolleyError error) {
		exception = error;
		notifyAll();
	}

	@Override
	public void onFinish() {

	}
	
	public List<Cookie> getCookies(){
		return request.getCookies();
	}

	public void addHeader(String key, String value) {
		// Forwards the pair to the wrapped request's addParam.
		request.addParam(key, value);
	}

	public void addParams(Map<String, String> headers) {
		request.addParams(headers);
	}
}
