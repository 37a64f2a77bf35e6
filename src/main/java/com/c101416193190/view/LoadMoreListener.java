package com.c101416193190.view;

/**
 * Asked for the next page when the list's load-more footer is tapped.
 */
public interface LoadMoreListener {

	/**
	 * Called once per footer tap, on the UI thread, from XListView.onClick.
	 */
	public abstract void onLoadMore();
}
