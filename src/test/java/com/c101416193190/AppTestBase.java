package com.c101416193190;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.c101416193190.download.DownloadManager;
import com.c101416193190.handler.MessageUtil;
import com.c101416193190.host.Host;
import com.c101416193190.ui.BaseViewController;
import com.c101416193190.ui.DownloadController;
import com.moonvideo.util.DialogUtil;
import com.moonvideo.util.MyUtility;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs each test on a fresh app: the host's start, and after the test the app's static state
 * put back as a new process would have it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@After
	public void resetApp() throws Exception {
		Host.pump(200);
		// Dialogs are dismissed while the activity they belong to is still there.
		DialogUtil.cleanup();
		MyUtility.exitApp();
		// Drains the main looper so queued messages run before the statics below are cleared.
		shadowOf(Looper.getMainLooper()).idle();
		// The private singleton is cleared by reflection so this test's manager is not carried
		// into the next test.
		Field instance = DownloadManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		MessageUtil.menuItems = null;
		DownloadController.instance = null;
		BaseViewController.scrollPosition = 0;
	}

	protected static ListView list(int id) {
		return (ListView) Host.page().findViewById(id);
	}

	protected static View row(ListView list, int position) {
		// Builds a fresh row with no recycled view, so it reflects the adapter's current data.
		return list.getAdapter().getView(position, null, list);
	}

	/** The text of the newest dialog still showing, or null. */
	protected static String dialogText() {
		// A dismissed newest dialog counts as none, even if an older one is still showing.
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() ? Host.dialogText(dialog).toString() : null;
	}
}
