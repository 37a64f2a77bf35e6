/*
 * Base for pages shown in the main container. The constructor builds and binds the view. load
 * serves an item from DataCache by its mark, or calls loadData, which subclasses may route through
 * requestData to fetch on a background thread.
 */
package com.c101416193190.ui;

import android.content.Context;
import android.view.View;

import com.c101416193190.cache.DataCache;
import com.c101416193190.model.Item;
import com.c101416193190.model.Notice;

import java.util.Map;

/**
 * A page shown in the main container: builds its view once, then loads items from DataCache or
 * from the server.
 */
public abstract class BaseViewController {

    /** The first visible row of the last list scrolled. */
    public static int scrollPosition = 0;

    protected Context context;
    protected View rootView;
    protected Item currentPage;
    private String title;

    public BaseViewController(Context context) {
        this.context = context;
        // These run inside the superclass constructor, before a subclass's own field initializers,
        // so bindViews cannot rely on those fields.
        createView();
        bindViews();
    }

    protected abstract void createView();

    protected abstract void bindViews();

    protected abstract void loadData(Item item);

    public void load(Item item) {
        this.currentPage = item;
        Map cached = (Map) DataCache.get(item.mark);
        if (cached != null) {
            onCachedData(cached);
        } else {
            loadData(item);
        }
    }

    public void onCachedData(Map map) {
        MainActivity.currentActivity.hideLoading();
    }

    protected void requestData(Notice notice, ResultCallback callback) {
        // Loading shows here, and DataResultTask hides it when the answer arrives.
        MainActivity.currentActivity.showLoading();
        new DataRequestThread(notice.text, callback).start();
    }

    public View getRootView() {
        return rootView;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void release() {
        currentPage = null;
    }
}
