package com.c101416193190.handler;

import com.c101416193190.ui.MainActivity;

/**
 * Only hides the current activity's loading indicator; it shows nothing in its place.
 */
final class RefreshTask implements Runnable {
	
	RefreshTask() {}

	@Override
	public final void run() {
		MainActivity.currentActivity.hideLoading();
	}

}
