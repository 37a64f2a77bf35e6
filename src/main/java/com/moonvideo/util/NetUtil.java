/*
 * Runs blocking HTTP GETs with Apache HttpClient and checks connectivity. It returns the body only
 * for status 200, and any failure shows as null data rather than an exception. It must not run on
 * the main thread.
 */
package com.moonvideo.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.c101416193190.model.BinaryData;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

public final class NetUtil {

	public static HttpClient createHttpClient(int connectTimeout, int soTimeout) {
		HttpParams params = new BasicHttpParams();
		// Both timeouts are in milliseconds.
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		return new DefaultHttpClient(params);
	}

	/**
	 * Returns the body of a 200 answer; data stays null when the request fails.
	 */
	public static BinaryData httpGet(String url) {
		BinaryData result = new BinaryData();
		HttpGet request = null;
		try {
			request = new HttpGet(url);
			// Each call builds a new client with 20 s to connect and 30 s between reads.
			HttpResponse response = createHttpClient(20000, 30000).execute(request);
			if (response.getStatusLine().getStatusCode() == 200) {
				result.data = EntityUtils.toByteArray(response.getEntity());
				// A non-200 status leaves data null and length unset without throwing.
				result.length = result.data.length;
			}
		} catch (Exception e) {
			// Any exception is printed and swallowed, so the caller sees the same null data as for
			// a bad status.
			e.printStackTrace();
		} finally {
			if (request != null) {
				// Aborting in finally releases the connection whether the body was read or not.
				request.abort();
			}
		}
		return result;
	}

	public static byte[] sendHttpRequest(String url) {
		// Returns null on any failed request.
		return httpGet(url).data;
	}

	public static boolean hasNetwork() {
		ConnectivityManager manager = (ConnectivityManager) MyUtility.getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}
}
