/*
 * Switches the download screen between its two tabs: the tab1 button maps to index 0 and tab2 to
 * index 1. Each branch restyles both buttons so the clicked one turns gray with no background and
 * the other turns orange on nav_tab_bg. Each branch also sets the visibility of the edit and
 * delete buttons. switchTab runs only when the chosen index differs from currentTab.
 */
package com.c101416193190.ui;

import android.graphics.Color;
import android.view.View;

import com.c101416193190.R;

/**
 * Tab按钮点击处理
 */
final class TabClickListener implements View.OnClickListener {
    final DownloadController host;

    TabClickListener(DownloadController controller) {
        this.host = controller;
    }

    public final void onClick(View button) {
        // An id that matches neither tab leaves the index at 0, so it can switch to tab 0 without
        // any restyling.
        int tabIndex = 0;
        switch (button.getId()) {
            case R.id.tab1:
                tabIndex = 0;
                // Both buttons stay enabled, so either one can be clicked again.
                this.host.tab2Button.setEnabled(true);
                this.host.tab1Button.setEnabled(true);
                this.host.tab1Button.setTextColor(Color.rgb(106, 106, 106));
                this.host.tab2Button.setTextColor(Color.rgb(238, 85, 0));
                this.host.tab1Button.setBackgroundResource(0);
                this.host.tab2Button.setBackgroundResource(R.drawable.nav_tab_bg);
                // Edit and delete buttons belong only to the completed tab, so both are hidden
                // here.
                this.host.editButton.setVisibility(View.GONE);
                this.host.deleteButton.setVisibility(View.GONE);
                break;
            case R.id.tab2:
                tabIndex = 1;
                this.host.tab2Button.setEnabled(true);
                this.host.tab1Button.setEnabled(true);
                this.host.tab1Button.setBackgroundResource(R.drawable.nav_tab_bg);
                this.host.tab1Button.setTextColor(Color.rgb(238, 85, 0));
                this.host.tab2Button.setTextColor(Color.rgb(106, 106, 106));
                this.host.tab2Button.setBackgroundResource(0);
                this.host.editButton.setVisibility(View.VISIBLE);
                // The delete button stays visible only if edit mode was still on when the tab was
                // left.
                if (this.host.normalMode) {
                    this.host.deleteButton.setVisibility(View.GONE);
                    break;
                } else {
                    this.host.deleteButton.setVisibility(View.VISIBLE);
                    break;
                }
        }

        // Clicking the already active tab restyles the buttons but skips the switch.
        if (tabIndex != DownloadController.currentTab) {
            DownloadController.switchTab(this.host, tabIndex);
        }
    }
}
