/*
 * Learns a file's name and size before it is downloaded by asking the server for only its first
 * two bytes. run sends the GET. On a status from 200 to 300, parseHeaders reads the
 * Content-Disposition and Content-Range headers and reports the result through onProbed, or
 * through onFinished if cancelled. Bad statuses and exceptions are retried for up to five attempts
 * in all, then onError is called. cancel, run from another thread, aborts the request and sets the
 * volatile flag.
 */
package com.c101416193190.download;

import com.moonvideo.util.NetUtil;

import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;

public final class ProbeThread extends Thread {
	HttpClient client;
	private ProbeCallback callback;
	/**
	 * Volatile because cancel sets it from another thread; run resets it to false when it starts.
	 */
	private volatile boolean cancelled;
	HttpGet request;
	private URL url;

	public ProbeThread(final URL url) {
		this.client = null;
		this.request = null;
		this.cancelled = false;
		this.url = url;
	}

	private void parseHeaders(final HttpResponse httpResponse) {
		final Header[] allHeaders = httpResponse.getAllHeaders();
		String fileName = null;
		int fileSize = 0;
		for (int i = 0; i < allHeaders.length; ++i) {
			final Header header = allHeaders[i];
			// A null entry ends the scan of the headers.
			if (header == null) {
				break;
			}
			// Compared lower-cased because HTTP header names ignore case.
			final String headerName = header.getName().toLowerCase();
			final String headerValue = header.getValue();
			if (headerName.equals("content-disposition")) {
				final Matcher matcher = Pattern.compile(
						".*filename=(.*)", Pattern.CASE_INSENSITIVE).matcher(headerValue);
				if (!matcher.find()) {
					continue;
				}
				final String unquoted = matcher.group(1).replaceAll("\"", "");
				fileName = unquoted;
				if (!unquoted.contains(";")) {
					continue;
				}
				fileName = unquoted.substring(0, unquoted.indexOf(";"));
			} else {
				if (!headerName.equals("content-range")) {
					continue;
				}
				final Matcher rangeMatcher = Pattern.compile(
						".*/(.*)").matcher(headerValue.toLowerCase());
				if (!rangeMatcher.find()) {
					continue;
				}
				// An unknown total ("*") or one past the int range leaves the size at 0.
				try {
					fileSize = Integer.valueOf(rangeMatcher.group(1));
				} catch (NumberFormatException ex) {
					fileSize = 0;
				}
			}
		}
		if (fileName != null) {
			// Removes any directory part from the name the server sent, e.g. ../x/a.mp4 gives
			// a.mp4; a bare "." or ".." becomes empty and falls through to the time-based name.
			fileName = baseName(fileName);
		}
		if (fileName == null || fileName.equals("")) {
			// A missing or empty name becomes the current time in milliseconds followed by .mp4.
			fileName = System.currentTimeMillis() + ".mp4";
		}
		if (!this.cancelled) {
			this.callback.onProbed(fileName, fileSize);
		}
		if (this.cancelled) {
			// The cancel path; TaskProbeListener forwards it as DownloadListener.onComplete.
			this.callback.onFinished();
		}
	}

	private static String baseName(final String name) {
		// Both slash kinds count as separators, so backslash paths are cut too.
		final int separator = Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\'));
		final String base = name.substring(separator + 1);
		if (base.equals(".") || base.equals("..")) {
			return "";
		}
		return base;
	}

	public final void cancel() {
		synchronized (this) {
			if (this.request != null && !this.request.isAborted()) {
				this.request.abort();
				this.request = null;
			}
			this.cancelled = true;
		}
	}

	public final void setCallback(final ProbeCallback callback) {
		this.callback = callback;
	}

	@Override
	public final void run() {
		this.cancelled = false;
		int tries = 0;
		while (true) {
			try {
				this.client = NetUtil.createHttpClient(180000, 60000);
				this.request = new HttpGet(this.url.toURI());
				this.request.setHeader("Accept", "*/*");
				this.request.setHeader("User-Agent", "(C)NokiaE5-00/SymbianOS/9.1 Series60/3.0");
				// Two bytes are enough for a Content-Range answer that carries the total, such as
				// bytes 0-1/1000.
				this.request.setHeader("Range", "bytes=0-1");
				this.request.setHeader("Content-Type", "application/octet-stream");
				final HttpResponse response = this.client.execute(this.request);

				// A null response falls through to return without calling any callback.
				if (response != null) {
					final int statusCode = response.getStatusLine().getStatusCode();
					if (statusCode >= 200 && statusCode <= 300) {
						this.parseHeaders(response);
					}
					else {
						// retry bad status codes up to five times
						++tries;
						if (tries < 5) {
							continue;
						}
						this.callback.onError(1, " code > 300");
					}
				}

			} catch (IOException | URISyntaxException ex) {
				ex.printStackTrace();
				// Exceptions are retried like bad status codes; the fifth one reports the error.
				if (!this.cancelled && ++tries < 5) {
					continue;
				}
				if (!this.cancelled) {
					// An exception seen after cancel is not reported.
					this.callback.onError(0, ex.getMessage());
				}
			}
			if (this.request != null) {
				this.request.abort();
			}
			// Every path but a retry leaves after one pass.
			return;
		}
	}
}
