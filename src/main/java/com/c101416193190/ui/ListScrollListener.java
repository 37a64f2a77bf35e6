package com.c101416193190.ui;

import android.widget.AbsListView;

/**
 * Keeps the list's first visible row, so the page opens there again.
 */
final class ListScrollListener implements AbsListView.OnScrollListener {
    final BaseViewController owner;

    ListScrollListener(BaseViewController controller) {
        this.owner = controller;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // This is a static, so all pages share one stored row, and the list scrolled last wins.
        BaseViewController.scrollPosition = firstVisibleItem;
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
