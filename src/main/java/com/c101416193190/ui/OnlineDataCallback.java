package com.c101416193190.ui;

import com.c101416193190.adapter.OnlineAdapter;
import com.c101416193190.cache.DataCache;
import com.c101416193190.model.RpInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

final class OnlineDataCallback implements ResultCallback {
    final OnlineViewController owner;

    OnlineDataCallback(OnlineViewController controller) {
        this.owner = controller;
    }

    @Override
    public final void onResult(Object result) {
        // With a cached entry, this is a further page and is appended; otherwise the
        // result replaces the page.
        Map newData = (Map) result;
        ArrayList list = (ArrayList) newData.get("VideoInfo");
        // A response without a video list counts as an empty one.
        if (list == null) {
            list = new ArrayList();
            newData.put("VideoInfo", list);
        }
        RpInfo rpinfo = (RpInfo) newData.get("nextPage");
        Map cachedData = (HashMap) DataCache.get(this.owner.currentPage.mark);
        if (cachedData != null) {
            this.owner.items.addAll(list);
            cachedData.put("VideoInfo", this.owner.items);
            // The cache keeps the newest page's rp info; a page with none drops nextPage, so a
            // later cached load turns off load-more.
            if (rpinfo == null) {
                cachedData.remove("nextPage");
            } else {
                cachedData.put("nextPage", rpinfo);
            }
            this.owner.adapter.notifyDataSetChanged();
        } else {
            this.owner.items = list;
            this.owner.adapter = new OnlineAdapter(this.owner.context, this.owner.items);
            this.owner.listView.setAdapter(this.owner.adapter);
            // The first load caches newData itself, so later appends change that same map.
            cachedData = newData;
        }
        DataCache.put(this.owner.currentPage.mark, cachedData);
        this.owner.updatePoster(newData);
        // Paging state comes from newData, not the merged cache entry.
        this.owner.updateNextPage(newData);
    }
}
