/*
 * Background job from ImageLoader.load: loads the bitmap, caches it in memory, then posts a
 * BitmapSetter to the UI thread.
 */
package com.c101416193190.image;

import android.app.Activity;
import android.graphics.Bitmap;

final class ImageLoadTask implements Runnable {

	ImageRequest request;

	ImageLoadTask(ImageRequest ir) {
		request = ir;
	}

	@Override
	public void run() {
		String curUrl = (String) ImageLoader.viewRequests.get(request.view);
		if (curUrl != null && curUrl.equals(request.url)) {
			Bitmap bitmap = ImageLoader.loadBitmap(request.url);
			ImageLoader.memoryCache.put(request.url, bitmap);
			// Rechecked after the slow load because load may have bound the view to another URL
			// meanwhile; the bitmap stays cached either way.
			curUrl = (String) ImageLoader.viewRequests.get(request.view);
			if (curUrl != null && curUrl.equals(request.url)) {
				BitmapSetter bs = new BitmapSetter(bitmap, request);
				Activity activity = (Activity) request.view.getContext();
				activity.runOnUiThread(bs);
			}
		}

	}

}
