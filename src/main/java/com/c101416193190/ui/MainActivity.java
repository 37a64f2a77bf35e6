/*
 * Main screen. It wires the tab bar, the page container and saved downloads at start, then hands
 * the first loads to a main-thread handler. Back walks the route history. The static current
 * activity lets code without an activity show dialogs or close the app.
 */
package com.c101416193190.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import com.c101416193190.R;
import com.c101416193190.cache.RouteHistory;
import com.c101416193190.download.DownloadManager;
import com.c101416193190.handler.MessageUtil;
import com.c101416193190.manager.CacheManager;
import com.c101416193190.manager.NavTabBar;
import com.c101416193190.model.Item;

public class MainActivity extends Activity {

    /**
     * Read by DialogUtil when its context is not an activity, and finished by MyUtility.exitApp.
     */
    public static MainActivity currentActivity;

    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before anything else so code that runs later in onCreate can already find this
        // activity.
        currentActivity = this;
        setContentView(R.layout.main);
        loadingView = findViewById(R.id.loading);
        NavTabBar.getInstance().bindViews(this);
        CacheManager.getInstance().setContainer((ViewGroup) findViewById(R.id.container));
        DownloadManager.getInstance(this).restoreTasks();
        MainHandler handler = new MainHandler(this, getMainLooper());
        // Both messages are only queued, so they run after onCreate returns, with the loading view
        // already visible.
        handler.sendEmptyMessage(0);
        showLoading();
        handler.sendEmptyMessage(1);
    }

    /** Shows the loading indicator. */
    public void showLoading() {
        loadingView.setVisibility(View.VISIBLE);
    }

    /** Hides the loading indicator. */
    public void hideLoading() {
        loadingView.setVisibility(View.GONE);
    }

    public static void showUnsupportedDialog(MainActivity activity) {
        // Static and given the activity explicitly, so a caller can show it from outside the
        // activity.
        new AlertDialog.Builder(activity).setMessage(R.string.unsupported_device)
                .setPositiveButton(android.R.string.ok, new MainDialogListener(activity)).show();
    }

    /**
     * Goes back to the page shown before; with none, asks to exit.
     */
    @Override
    public void onBackPressed() {
        // With one entry or none, the current page is the first one, so only the exit prompt
        // remains.
        if (RouteHistory.size() > 1) {
            // The first pop discards the top entry; the second pop's item is the page shown next.
            RouteHistory.pop();
            Item item = RouteHistory.pop();
            // indexOf returns -1 when the item is not a menu item.
            NavTabBar.getInstance().selectTab(MessageUtil.menuItems.indexOf(item));
            CacheManager.getInstance().navigate(item);
        } else {
            new AlertDialog.Builder(this).setMessage(R.string.exit_confirm)
                    .setPositiveButton(android.R.string.ok, new ExitListener(this))
                    .setNegativeButton(R.string.cancel, null).show();
        }
    }
}
