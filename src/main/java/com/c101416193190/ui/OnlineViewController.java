/*
 * Shows an online video list in an XListView and fetches its pages through requestData with one
 * shared OnlineDataCallback. loadData requests the item's url, and onLoadMore requests the stored
 * next-page url. The callback fills items and the adapter, then calls updatePoster and
 * updateNextPage. onCachedData rebuilds the same state from a cached map. bindViews must run
 * before any of these, since they all use listView.
 */
package com.c101416193190.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.c101416193190.R;
import com.c101416193190.adapter.OnlineAdapter;
import com.c101416193190.handler.MessageDispatcher;
import com.c101416193190.model.Item;
import com.c101416193190.model.Notice;
import com.c101416193190.model.RpInfo;
import com.c101416193190.model.VideoInfo;
import com.moonvideo.util.MyUtility;
import com.c101416193190.view.LoadMoreListener;
import com.c101416193190.view.XListView;

import java.util.ArrayList;
import java.util.Map;

public class OnlineViewController extends BaseViewController implements AdapterView.OnItemClickListener, LoadMoreListener {
    OnlineAdapter adapter;
    ArrayList items;
    XListView listView;
    private RpInfo nextPage;
    private String tag = "OnlineViewControler";
    /**
     * One callback serves both first loads and load-more, so both paths share the same page-append
     * logic.
     */
    private ResultCallback callback = new OnlineDataCallback(this);

    public OnlineViewController(Context context) {
        super(context);
        this.items = new ArrayList();
    }

    void updateNextPage(Map map) {
        this.nextPage = (RpInfo) map.get("nextPage");
        boolean hasNext = false;
        if (nextPage != null) {
            // Load-more is enabled only when nextPage has a non-empty nextUrl; a map without
            // nextPage turns it off.
            if (nextPage.nextUrl != null && !"".equals(nextPage.nextUrl)) {
                hasNext = true;
            }
        }
        this.listView.setLoadMoreEnabled(hasNext);
    }

    final void updatePoster(Map map) {
        VideoInfo videoinfo = (VideoInfo) map.get("poster");
        if (videoinfo != null) {
            this.listView.setPoster(videoinfo);
        }
    }

    @Override
    protected final void createView() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.online, null);
    }

    @Override
    protected final void loadData(Item item) {
        Notice notice = new Notice();
        notice.text = item.url;
        this.requestData(notice, this.callback);
    }

    @Override
    public final void onCachedData(Map map) {
        super.onCachedData(map);
        this.items = (ArrayList) map.get("VideoInfo");

        this.updatePoster(map);
        this.updateNextPage(map);

        // The first cached load creates the adapter. Later loads swap in items only when the list
        // is non-empty, so an empty cached list leaves the old rows on screen.
        if (adapter == null) {
            this.adapter = new OnlineAdapter(this.context, this.items);
            this.listView.setAdapter(this.adapter);
        } else if (this.items != null && this.items.size() > 0) {
            this.adapter.setItems(this.items);
        }
        // The saved scroll position is restored after the data is bound, and a fresh scroll
        // listener is attached each time.
        this.listView.setSelection(BaseViewController.scrollPosition);
        this.listView.setOnScrollListener(new ListScrollListener(this));
    }

    @Override
    protected final void bindViews() {
        this.listView = (XListView)
                this.rootView.findViewById(R.id.video_list);
        this.listView.setOnItemClickListener(this);
        this.listView.setLoadMoreListener(this);
    }

    @Override
    public final void onLoadMore() {
        Notice notice = new Notice();
        // Uses the nextUrl stored by the most recent updateNextPage call, passed through
        // MyUtility.buildFtUrl.
        notice.text = MyUtility.buildFtUrl(this.nextPage.nextUrl);
        this.requestData(notice, this.callback);
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        VideoInfo item = (VideoInfo) parent.getItemAtPosition(position);
        if (item != null) {
            // The name and picture url are stored joined by '|' for MessageDispatcher before the
            // search starts with the current play mode's settings.
            MessageDispatcher.currentVideo = item.name + "|" + item.picUrl;
            PlayClickListener.startSearch(item.url);
        }
    }

}
