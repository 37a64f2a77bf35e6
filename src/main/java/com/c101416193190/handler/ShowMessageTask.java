package com.c101416193190.handler;

import com.c101416193190.R;
import com.c101416193190.ui.MainActivity;
import com.moonvideo.util.DialogUtil;

/**
 * Hides the current activity's loading indicator, then shows the load error dialog.
 */
final class ShowMessageTask implements Runnable {

	private final int resId;
	
	ShowMessageTask() {
		
		this.resId = R.string.load_error;
		
	}
	
	@Override
	public final void run() {
		
		// Relies on MainActivity.currentActivity being set before this task runs.
		MainActivity.currentActivity.hideLoading();
		DialogUtil.showMessage(MainActivity.currentActivity, resId);
		
	}

}
