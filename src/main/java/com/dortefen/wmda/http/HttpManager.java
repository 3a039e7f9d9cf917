/*
 * Sends HTTP GET or POST requests and reports the outcome in an HttpResponse object instead of
 * throwing. Both public calls go through one routine that sets up the connection, writes the body
 * for POST, then reads the whole reply. A non-200 status or any exception gives statusCode 1, a
 * message and null data. Success gives 0, "success" and the body bytes.
 */
package com.dortefen.wmda.http;

import android.text.TextUtils;

import com.dortefen.wmda.config.ConfigManager;
import com.dortefen.wmda.util.LogUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

public class HttpManager {

	public static HttpResponse post(String url, byte[] data, boolean isGzip) {

		return request(url, data, true, isGzip);
	}

	public static HttpResponse get(String url, boolean isGzip) {

		return request(url, null, false, isGzip);
	}

	/**
	 * Sends the request; failures are reported in the returned response instead of being thrown.
	 */
	private static HttpResponse request(String url, final byte[] data, boolean isPost, boolean isGzip) {
		HttpURLConnection connection = null;
		DataOutputStream dos = null;
		HttpResponse httpResponse = new HttpResponse();
		try {
			URL uRL = new URL(url);
			connection = (HttpURLConnection) uRL.openConnection();
			String requestMethod = isPost ? "POST" : "GET";
			connection.setRequestMethod(requestMethod);
			// Only HTTPS connections get the SSL socket factory and hostname verifier, and only
			// when SslUtil returns a non-null context; otherwise the connection keeps the platform
			// defaults.
			if (connection instanceof HttpsURLConnection) {
				SSLContext sslContext = SslUtil.getSslContext();
				if (sslContext != null) {
					SSLSocketFactory factory = sslContext.getSocketFactory();
					((HttpsURLConnection) connection).setSSLSocketFactory(factory);
					((HttpsURLConnection) connection).setHostnameVerifier(SslUtil.hostnameVerifier);
				}
			}
			if (isGzip) {
				// The header only announces compression, while the POST body is compressed
				// separately below, so the two must stay in step.
				connection.setRequestProperty("Content-Encoding", "gzip");
			}
			connection.setRequestProperty("Authorization", ConfigManager.getInstance().getAppKey());
			connection.setUseCaches(false);
			// Only the connect timeout is set, in milliseconds, so 10000 means 10 seconds.
			int timeOut = 10000;
			connection.setConnectTimeout(timeOut);
			if (isPost) {
				connection.setDoOutput(true);
				dos = new DataOutputStream(connection.getOutputStream());
				// If gzip returns null, write throws and the catch below turns it into statusCode
				// 1.
				byte[] sendData = isGzip ? gzip(data) : data;
				dos.write(sendData);
				dos.flush();
			}
			// getResponseCode sends the request if it has not gone yet; any other code, even
			// another 2xx such as 204, counts as failure.
			if (connection.getResponseCode() != 200) {
				String errorMsg = connection.getResponseMessage();
				httpResponse.statusCode = 1;
				httpResponse.message = TextUtils.isEmpty(errorMsg) ? "Response code is not 200." : errorMsg;
				httpResponse.data = null;
			} else {
				InputStream is = connection.getInputStream();
				int readLength;
				final int bufferSize = 4096;
				final byte[] buffer = new byte[bufferSize];
				final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
				// Reads until end of stream, so a 10000-byte body needs at least three reads:
				// 4096, 4096 and 1808 bytes.
				while ((readLength = is.read(buffer, 0, bufferSize)) != -1) {
					outputStream.write(buffer, 0, readLength);
				}
				final byte[] bytes = outputStream.toByteArray();
				httpResponse.statusCode = 0;
				httpResponse.message = "success";
				httpResponse.data = bytes;
			}
		} catch (Exception ex) {
			LogUtil.log("HttpManager", ex.toString());
			httpResponse.statusCode = 1;
			httpResponse.message = ex.toString();
			httpResponse.data = null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
			if (isPost && dos != null) {
				try {
					dos.close();
				} catch (Exception exception) {
					LogUtil.log("HttpManager", exception.toString());
				}
			}
		}
		return httpResponse;
	}

	/**
	 * Returns null for null input or when compression throws. Closing the GZIPOutputStream before
	 * toByteArray writes the gzip trailer, so that order is needed.
	 */
	public static byte[] gzip(byte[] data) {
		byte[] returnData = null;
		if (data != null) {
			try {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				GZIPOutputStream gzip = new GZIPOutputStream(bos);
				gzip.write(data);
				gzip.close();
				returnData = bos.toByteArray();
				bos.flush();
				bos.close();
			} catch (Exception e) {
				LogUtil.log("HttpManager", e.toString());
			}
		}
		return returnData;
	}

	public static class HttpResponse {
		/**
		 * @param statusCode 0:获取成功 1:获取失败
		 */
		public int statusCode = 0;
		public String message = "";
		/**
		 * Null on every failure path; holds the full body on success.
		 */
		public byte[] data;
	}

}
