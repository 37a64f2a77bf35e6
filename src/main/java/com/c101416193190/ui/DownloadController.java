/*
 * Shows the downloads page with two lists fed from DownloadDao: tasks with status 0 in the
 * in-progress list and tasks with status 1 in the completed list. switchTab shows one list at a
 * time, and refreshLists rereads both from the database. The static uiHandler and downloadListener
 * let the download service's reports reach the page. Edit mode, checked items and delete
 * confirmation are kept here and acted on by the listener classes.
 */
package com.c101416193190.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.c101416193190.R;
import com.c101416193190.adapter.DownloadAdapter;
import com.c101416193190.adapter.TaskAdapter;
import com.c101416193190.download.ITaskCallback;
import com.c101416193190.download.db.DownloadDao;
import com.c101416193190.model.Item;
import com.moonvideo.util.MyUtility;

import java.util.ArrayList;

/**
 * The downloads page: tab 1 lists the tasks in progress, tab 2 the completed ones.
 */
public final class DownloadController extends BaseViewController {

    /**
     * The most recently constructed page, set only after the superclass constructor has finished.
     */
    public static DownloadController instance;

    /** 0: in progress, 1: completed. */
    public static int currentTab = 0;

    /**
     * Shared with the completed list's adapter at first, then replaced on each refresh by the rows
     * just read.
     */
    public static ArrayList completedList;

    public static DownloadAdapter completedAdapter;

    public static final Handler uiHandler = new DownloadUiHandler();

    /** Registered with the download service so that the lists follow it. */
    public static final ITaskCallback downloadListener = new DownloadCallback();

    /** true: normal mode, false: edit mode. */
    public boolean normalMode = true;

    /** Positions checked in the completed list. */
    ArrayList checkedPositions = new ArrayList();

    /** Tasks checked in the completed list. */
    ArrayList checkedTasks = new ArrayList();

    Button tab1Button;

    Button tab2Button;

    Button editButton;

    Button deleteButton;

    private ListView downloadingView;

    private ListView completedView;

    private TaskAdapter taskAdapter;

    public DownloadController(Context context) {
        // bindViews has already run inside super, so while the views are bound instance still
        // points to any earlier page.
        super(context);
        instance = this;
    }

    @Override
    protected final void createView() {
        this.rootView = LayoutInflater.from(this.context).inflate(R.layout.download_page, null);
    }

    @Override
    protected final void bindViews() {
        TabClickListener tabListener = new TabClickListener(this);
        tab1Button = (Button) rootView.findViewById(R.id.tab1);
        tab1Button.setOnClickListener(tabListener);
        tab2Button = (Button) rootView.findViewById(R.id.tab2);
        tab2Button.setOnClickListener(tabListener);
        editButton = (Button) rootView.findViewById(R.id.bt_edit);
        editButton.setOnClickListener(new EditToggleListener(this));
        deleteButton = (Button) rootView.findViewById(R.id.bt_delete);
        deleteButton.setOnClickListener(new SelectListener(this));
        downloadingView = (ListView) rootView.findViewById(R.id.lv_downloading);
        // The in-progress list starts empty and is filled by refreshLists.
        taskAdapter = new TaskAdapter(context, new ArrayList());
        downloadingView.setAdapter(taskAdapter);
        completedView = (ListView) rootView.findViewById(R.id.lv_completed);
        completedList = new ArrayList();
        completedAdapter = new DownloadAdapter(context, completedList, new CidLookupListener(this));
        completedView.setAdapter(completedAdapter);
        completedView.setOnItemLongClickListener(new ItemLongClickListener(this));
        // Every new page opens on the in-progress tab.
        switchTab(this, 0);
    }

    @Override
    protected final void loadData(Item item) {
        refreshLists();
    }

    /**
     * Reads both lists again from the download database.
     */
    final void refreshLists() {
        // DownloadDao recomputes status from progress, so a task moves to completed once a write
        // records progress 100.
        ArrayList downloading = DownloadDao.queryTasks(context, "status=0");
        ArrayList completed = DownloadDao.queryTasks(context, "status=1");
        taskAdapter.setTasks(downloading);
        completedAdapter.setTasks(completed);
        // The static list follows the adapter's new rows, so code reading completedList sees what
        // is shown.
        completedList = completed;
    }

    public static void switchTab(DownloadController host, int index) {
        currentTab = index;
        // Index 0 shows only the in-progress list and 1 only the completed one; any other index
        // hides both.
        host.downloadingView.setVisibility(index == 0 ? View.VISIBLE : View.GONE);
        host.completedView.setVisibility(index == 1 ? View.VISIBLE : View.GONE);
    }

    public static boolean isStorageAvailable() {
        return MyUtility.isExternalMounted();
    }

    /**
     * Asks before deleting: type 0 for one task, type 1 for a list of tasks.
     */
    public static void showActionDialog(DownloadController host, Object data, int type) {
        // Confirming hands the type and data to DeleteConfirmListener; cancelling goes to
        // CancelListener with this page.
        new AlertDialog.Builder(host.context).setMessage(R.string.delete_confirm)
                .setPositiveButton(R.string.delete, new DeleteConfirmListener(host, type, data))
                .setNegativeButton(R.string.cancel, new CancelListener(host)).show();
    }
}
