/*
 * Pairs a requested URL with the view meant to show it.
 */
package com.c101416193190.image;

import android.widget.ImageView;

final class ImageRequest{

	public String url;
	public ImageView view;
	public ImageRequest(String url,ImageView view){
		this.url=url;
		this.view=view;
	}
}
