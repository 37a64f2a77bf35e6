/*
 * Caches the four child views of an online row so OnlineAdapter does not call findViewById on
 * reuse; it also keeps a reference to its adapter.
 */
package com.c101416193190.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class OnlineViewHolder
{
	final OnlineAdapter adapter;

	 OnlineViewHolder(OnlineAdapter onlineAdapter) {
	    this.adapter = onlineAdapter;
	}
	public ImageView thumbnail;
	  public TextView titleView;
	  public TextView subtitleView;
	  public TextView detailView;
}
