package com.c101416193190.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.c101416193190.AppTestBase;
import com.c101416193190.host.Host;
import com.moonvideo.util.MyUtility;

import java.io.File;
import java.lang.reflect.Method;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.message.BasicHttpResponse;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

public class DownloadRulesTest extends AppTestBase {

	@Test
	public void aProbedNameThatExistsGetsACounterAndTheDownloadReportsRisingPercents() throws Exception {
		Host.startServer();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		String dir = MyUtility.getExternalDir();
		new File(dir, "m1_hd.mp4").createNewFile();
		ActiveDownload download = new ActiveDownload(RuntimeEnvironment.getApplication(), 3, 99L, dir);
		RecordingListener listener = new RecordingListener();
		download.setListener(listener);
		download.probe(new URL(MyUtility.buildUrl("file/m1?q=1")));
		for (int i = 0; i < 100 && listener.calls.indexOf("saved") < 0; i++) {
			Thread.sleep(50);
		}
		String calls = listener.calls.toString();
		assertTrue(calls, calls.startsWith("start 3 m1_hd-1.mp4 40000;progress 3 99 "));
		assertTrue(calls, calls.endsWith("progress 3 99 100;saved 3 99 m1_hd-1.mp4 " + dir + ";"));
		assertEquals(40000, new File(dir, "m1_hd-1.mp4").length());
	}

	@Test
	public void progressIsAPercentThatOnlyRisesAndTheLastByteSaves() {
		ActiveDownload download = new ActiveDownload(RuntimeEnvironment.getApplication(), 1, 5L, "/d/");
		RecordingListener listener = new RecordingListener();
		download.setListener(listener);
		download.totalSize = 200;
		TaskProgressListener progress = new TaskProgressListener(download);
		progress.onProgress(49);
		progress.onProgress(0);
		progress.onProgress(100);
		progress.onProgress(51);
		assertEquals("progress 1 5 25;progress 1 5 75;progress 1 5 100;saved 1 5 null /d/;", listener.calls.toString());
	}

	@Test
	public void headersGiveTheBaseFileNameAndTheSizeOrATimeName() throws Exception {
		Method parse = ProbeThread.class.getDeclaredMethod("parseHeaders", HttpResponse.class);
		parse.setAccessible(true);
		ProbeThread probe = new ProbeThread(new URL(MyUtility.buildUrl("")));
		RecordingProbe callback = new RecordingProbe();
		probe.setCallback(callback);
		BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 206, "Partial");
		response.addHeader("Content-Disposition", "attachment; filename=\"../x/Film.MP4\"; size=9");
		response.addHeader("Content-Range", "bytes 0-1/1234");
		parse.invoke(probe, response);
		assertEquals("film.mp4 1234", callback.result);
		response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
		response.addHeader("Content-Disposition", "attachment; filename=..");
		parse.invoke(probe, response);
		assertTrue(callback.result, callback.result.matches("\\d+\\.mp4 0"));
	}

	@Test
	public void taskIdsSortAsNumbers() {
		ArrayList ids = new ArrayList(Arrays.asList("10", "9", "100", "11"));
		Collections.sort(ids, new TaskIdComparator(null));
		assertArrayEquals(new Object[] { "9", "10", "11", "100" }, ids.toArray());
	}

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
