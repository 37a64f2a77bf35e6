/*
 * Runs on the UI thread to show a loaded bitmap, but only if ImageLoader.viewRequests still maps
 * the view to the same URL.
 */
package com.c101416193190.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

final class BitmapSetter implements Runnable {
	Bitmap bitmap;
	ImageRequest request;
	
	public BitmapSetter(Bitmap bitmap,ImageRequest request){
		this.bitmap=bitmap;
		this.request=request;
	}
	
	@Override
	public void run() {
		String curUrl = (String)ImageLoader.viewRequests.get(request.view);
		if(curUrl == null || !curUrl.equals(request.url)) return;
		// A null bitmap leaves the view untouched.
		if(bitmap !=null){
			request.view.setScaleType(ImageView.ScaleType.CENTER_CROP);
			request.view.setImageBitmap(bitmap);
		}
	}

}
