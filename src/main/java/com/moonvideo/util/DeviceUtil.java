package com.moonvideo.util;

import android.os.Build;

public final class DeviceUtil {

	/**
	 * The app needs Android 2.0 (API 5) or later.
	 */
	public static boolean isCompatible() {
		return Build.VERSION.SDK_INT >= 5;
	}
}
