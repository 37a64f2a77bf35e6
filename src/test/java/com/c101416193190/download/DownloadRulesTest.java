/*
 * Exercises the download pieces: ActiveDownload with its probe and listener, the percent rule in
 * TaskProgressListener, DownloadThread writing an answer that ignored its Range, header parsing in
 * ProbeThread, and TaskIdComparator. Listener calls are recorded as one transcript string. Probes
 * and downloads run on their own threads, so the tests poll that string with sleeps before
 * asserting.
 */
package com.c101416193190.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.c101416193190.AppTestBase;
import com.c101416193190.host.Host;
import com.moonvideo.util.MyUtility;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;
import java.nio.file.Files;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class DownloadRulesTest extends AppTestBase {

	@Test
	public void aProbedNameThatExistsGetsACounterAndTheDownloadReportsRisingPercents() throws Exception {
		// The served "file/m1" URL probes to the name m1_hd.mp4 and a size of 40000, as the
		// assertions below expect.
		Host.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String dir = MyUtility.getExternalDir();
		// Creating m1_hd.mp4 beforehand forces the name counter, so the download must be saved as
		// m1_hd-1.mp4.
		new File(dir, "m1_hd.mp4").createNewFile();
		ActiveDownload download = new ActiveDownload(RuntimeEnvironment.getApplication(), 3, 99L, dir);
		RecordingListener listener = new RecordingListener();
		download.setListener(listener);
		download.probe(new URL(MyUtility.buildUrl("file/m1?q=1")));
		// Waits at most 100 × 50 ms, five seconds, for the "saved" entry to appear.
		for (int i = 0; i < 100 && listener.calls.indexOf("saved") < 0; i++) {
			Thread.sleep(50);
		}
		String calls = listener.calls.toString();
		// onStart carries id 3, the name with the counter and the probed size. Progress entries
		// carry id 3 and task id 99.
		assertTrue(calls, calls.startsWith("start 3 m1_hd-1.mp4 40000;progress 3 99 "));
		assertTrue(calls, calls.endsWith("progress 3 99 100;saved 3 99 m1_hd-1.mp4 " + dir + ";"));
		assertEquals(40000, new File(dir, "m1_hd-1.mp4").length());
	}

	@Test
	public void progressIsAPercentThatOnlyRisesAndTheLastByteSaves() {
		ActiveDownload download = new ActiveDownload(RuntimeEnvironment.getApplication(), 1, 5L, "/d/");
		RecordingListener listener = new RecordingListener();
		download.setListener(listener);
		// totalSize is set directly because no probe runs here, and TaskProgressListener reads it
		// from the download.
		download.totalSize = 200;
		TaskProgressListener progress = new TaskProgressListener(download);
		// Each call adds bytes to a running total. 49 of 200 is 24.5 and is reported as 25. Adding
		// 0 leaves the percent at 25, so nothing is reported. 149 gives 74.5, reported as 75. 200
		// reaches the total, reports 100 and then saved, with a null file name because no probe
		// named the file.
		progress.onProgress(49);
		progress.onProgress(0);
		progress.onProgress(100);
		progress.onProgress(51);
		assertEquals("progress 1 5 25;progress 1 5 75;progress 1 5 100;saved 1 5 null /d/;", listener.calls.toString());
		// a file past 21 MB counts its percent without overflow
		download = new ActiveDownload(RuntimeEnvironment.getApplication(), 2, 6L, "/d/");
		download.setListener(listener);
		download.totalSize = 30000000;
		// 24000000 × 100 = 2400000000, which is above Integer.MAX_VALUE. The expected percent is
		// 24000000 / 30000000 = 80.
		new TaskProgressListener(download).onProgress(24000000);
		assertTrue(listener.calls.toString(), listener.calls.toString().endsWith(";progress 2 6 80;"));
	}

	@Test
	public void aProbeThatCannotConnectReportsAnError() throws Exception {
		// Opening and closing a server socket yields a port with nothing listening, so the probe's
		// connect is refused.
		ServerSocket closed = new ServerSocket(0);
		closed.close();
		ActiveDownload download = new ActiveDownload(RuntimeEnvironment.getApplication(), 4, 7L, "/d/");
		RecordingListener listener = new RecordingListener();
		download.setListener(listener);
		download.probe(new URL("http", "localhost", closed.getLocalPort(), "/file/m1"));
		// Waits at most 300 × 50 ms, fifteen seconds, for any entry.
		for (int i = 0; i < 300 && listener.calls.length() == 0; i++) {
			Thread.sleep(50);
		}
		// The only entry is an error for id 4 with code 0; no start or progress is reported.
		assertEquals("error 4 0;", listener.calls.toString());
	}

	@Test
	public void aRetryAnsweredWithTheWholeFileWritesItFromTheStart() throws Exception {
		// A repeating pattern instead of zeros, so bytes written at the wrong offset change the
		// content.
		byte[] body = new byte[50000];
		for (int i = 0; i < body.length; i++) {
			body[i] = (byte) (i % 251);
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
		server.createContext("/", new WholeFileAnswer(body));
		server.start();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String dir = MyUtility.getExternalDir();
		File file = new File(dir, "whole.mp4");
		// the first pass wrote half the file before its connection dropped
		FileOutputStream out = new FileOutputStream(file);
		out.write(body, 0, 20000);
		out.close();
		ActiveDownload download = new ActiveDownload(RuntimeEnvironment.getApplication(), 5, 8L, dir);
		RecordingListener listener = new RecordingListener();
		download.setListener(listener);
		// The download's progress is preset to the 20000 bytes already on disk, matching the
		// half-written file.
		download.totalSize = body.length;
		download.addProgress(20000);
		DownloadThread thread = new DownloadThread("whole.mp4",
				new URL("http", "localhost", server.getAddress().getPort(), "/file"), download, file);
		// downloadedBytes is private, so reflection sets it to 20000 as if this thread resumed
		// after the first pass.
		Field done = DownloadThread.class.getDeclaredField("downloadedBytes");
		done.setAccessible(true);
		done.set(thread, 20000);
		thread.setListener(new TaskProgressListener(download));
		thread.start();
		thread.join(30000);
		server.stop(0);
		// The file equals the body exactly: the 200 answer was written from offset 0. Appending it
		// after the 20000 existing bytes would leave 70000 bytes.
		assertArrayEquals(body, Files.readAllBytes(file.toPath()));
		// Progress ends at 100 followed by saved, with a null name because no probe ran.
		assertTrue(listener.calls.toString(), listener.calls.toString().endsWith("progress 5 8 100;saved 5 8 null " + dir + ";"));
	}

	@Test
	public void headersGiveTheBaseFileNameAndTheSizeOrATimeName() throws Exception {
		// parseHeaders is private and is reached by reflection.
		Method parse = ProbeThread.class.getDeclaredMethod("parseHeaders", HttpResponse.class);
		parse.setAccessible(true);
		ProbeThread probe = new ProbeThread(new URL(MyUtility.buildUrl("")));
		RecordingProbe callback = new RecordingProbe();
		probe.setCallback(callback);
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 206, "Partial");
		// The file name carries path parts and is followed by a size parameter. The expected
		// result keeps only the base name, with its case, and takes the size 1234 from the total
		// after the slash in Content-Range, not the 9.
		response.addHeader("Content-Disposition", "attachment; filename=\"../x/Film.MP4\"; size=9");
		response.addHeader("Content-Range", "bytes 0-1/1234");
		parse.invoke(probe, response);
		assertEquals("Film.MP4 1234", callback.result);
		response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		// ".." leaves no usable name, so a name made of digits plus .mp4 is expected. The size is
		// 0 because a 200 answer here has no Content-Range.
		response.addHeader("Content-Disposition", "attachment; filename=..");
		parse.invoke(probe, response);
		assertTrue(callback.result, callback.result.matches("\\d+\\.mp4 0"));
		// an unknown total leaves the size at 0
		response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 206, "Partial");
		response.addHeader("Content-Disposition", "attachment; filename=m1.mp4");
		response.addHeader("Content-Range", "bytes 0-1/*");
		parse.invoke(probe, response);
		assertEquals("m1.mp4 0", callback.result);
	}

	@Test
	public void taskIdsSortAsNumbers() {
		ArrayList ids = new ArrayList(Arrays.asList("10", "9", "100", "11"));
		// A string sort would give 10, 100, 11, 9; the comparator orders by numeric value.
		Collections.sort(ids, new TaskIdComparator(null));
		assertArrayEquals(new Object[] { "9", "10", "11", "100" }, ids.toArray());
	}

	static final class WholeFileAnswer implements HttpHandler {
		final byte[] body;

		WholeFileAnswer(byte[] body) {
			this.body = body;
		}

		// ignores the Range header
		public void handle(HttpExchange exchange) throws IOException {
			// Status 200 with the full length marks the answer as the whole file, not a partial
			// range.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
	}

	/**
	 * Keeps only the latest callback as text, so each parse overwrites the previous result.
	 */
	static final class RecordingProbe implements ProbeCallback {
		String result;

		public void onError(int errCode, String errMsg) {
			result = "error";
		}

		public void onFinished() {
			result = "finished";
		}

		public void onProbed(String fileName, int totalSize) {
			result = fileName + " " + totalSize;
		}
	}

	static final class RecordingListener implements DownloadListener {
		/**
		 * StringBuffer is synchronized, which matters because download threads append while the
		 * test thread reads.
		 */
		final StringBuffer calls = new StringBuffer();

		public void onError(int id, int errCode, String errMsg) {
			calls.append("error " + id + " " + errCode + ";");
		}

		public void onComplete(int id, long taskId) {
			calls.append("complete " + id + " " + taskId + ";");
		}

		public void onSaved(int id, long taskId, String fileName, String saveDir) {
			calls.append("saved " + id + " " + taskId + " " + fileName + " " + saveDir + ";");
		}

		public void onStart(int id, String fileName, int totalSize) {
			calls.append("start " + id + " " + fileName + " " + totalSize + ";");
		}

		public void onProgress(int id, long taskId, int percent) {
			calls.append("progress " + id + " " + taskId + " " + percent + ";");
		}
	}
}
