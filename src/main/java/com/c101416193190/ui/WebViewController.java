/*
 * Hosts a web page in a WebView. createView inflates web_page, and bindViews configures the
 * WebView: JavaScript and file access on, utf-8 text, zoom off, a single window. bindViews also
 * attaches PageLoadClient for the loading indicator and error messages. load opens an item's url
 * when a network is available. loadData does nothing, so pages arrive only through load.
 */
package com.c101416193190.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.c101416193190.R;
import com.c101416193190.manager.CacheManager;
import com.c101416193190.model.Item;
import com.moonvideo.util.DialogUtil;
import com.moonvideo.util.NetUtil;

/**
 * 显示浏览器，加载地址
 */
public class WebViewController extends BaseViewController {

    private WebView webView;

    public WebViewController(Context context) {
        super(context);
    }

    @Override
    protected final void createView() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.web_page, null);
    }

    @Override
    protected final void loadData(Item item) {
    }

    @Override
    protected final void bindViews() {
        this.webView = ((WebView) this.rootView.findViewById(R.id.web_view));

        WebSettings settings = this.webView.getSettings();
        settings.setDefaultFontSize(20);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setAllowFileAccess(true);
        settings.setJavaScriptEnabled(true);
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setSupportMultipleWindows(false);

        this.webView.setWebViewClient(new PageLoadClient(this));
    }

    @Override
    public final void load(Item item) {
        // bindViews must have run first, since webView is read right below.
        CacheManager manager = CacheManager.getInstance();
        // A cached page that already shows this item's URL returns early, so no network check,
        // load or platform notification call happens.
        if (manager.hasPage(item) && item.url.equals(this.webView.getUrl())) {
            return;
        }

        // Without a network only the message appears, and the previously loaded page stays shown.
        if (!NetUtil.hasNetwork()) {
            DialogUtil.showMessage(this.context, R.string.checknetwork);
        } else {
            this.webView.loadUrl(item.url);
        }

        WebView.enablePlatformNotifications();
    }
}
