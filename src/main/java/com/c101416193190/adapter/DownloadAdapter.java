/*
 * Feeds a list view with download tasks, one row per DownloadTask. Each row shows the task's
 * title, a thumbnail fetched by ImageLoader, and a checkbox whose state is kept in checkedStates
 * at the same index as the task. Row and checkbox clicks go to small listener objects that hold
 * this adapter and the row position, and they read or write tasks and checkedStates through it.
 * setTasks swaps in a new list and carries checked flags across by cid, so checkedStates stays the
 * same length as tasks for getView and the listeners to index.
 */
package com.c101416193190.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.c101416193190.R;
import com.c101416193190.download.DownloadTask;
import com.c101416193190.image.ImageLoader;
import com.c101416193190.ui.DownloadController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DownloadAdapter extends BaseAdapter {
    
    /*下载列表*/
   List tasks = new ArrayList<DownloadTask>();
   /**
    * Receives the parsed cid of a clicked row through DownloadItemClickListener.
    */
   OnTaskSelectedListener listener;
   LayoutInflater inflater = null;
   private Context context;
   /**
    * One Boolean per task at the same index as tasks; the checkbox listeners write into it and
    * getView reads it when binding a row.
    */
   public List checkedStates;
   private HashMap bitmapCache = new HashMap();

   public SharedPreferences preferences = null;
   
    public DownloadAdapter(Context paramContext, ArrayList paramArrayList,
			OnTaskSelectedListener paramOnTaskSelectedListener) {
		this.context = paramContext;
	    this.inflater = LayoutInflater.from(paramContext);
	    this.tasks = paramArrayList;
	    this.listener = paramOnTaskSelectedListener;
	    this.checkedStates = new ArrayList();
	    // Every task starts unchecked, which gives checkedStates the same size as tasks.
	    for (int i = 0;i< this.tasks.size();i++){
	      this.checkedStates.add(Boolean.valueOf(false));
	    }
	    this.preferences = paramContext.getSharedPreferences("file_time", Context.MODE_PRIVATE);
	}

public final void setTasks(ArrayList paramArrayList)
  {
    synchronized (this)
    {
      // A checked flag follows its task's cid into the new list.
      ArrayList states = new ArrayList();
      // For each incoming task the old list is scanned for the same cid. For example, old cids
      // "7","9" with flags false,true and a new list "9","5" give flags true,false. If a cid
      // repeats in the old list, the last match wins.
      for (int i = 0; i < paramArrayList.size(); i++) {
        Boolean checked = Boolean.FALSE;
        // The bound on checkedStates.size() keeps a shorter flag list from throwing during the
        // scan.
        for (int j = 0; this.tasks != null && j < this.tasks.size() && j < this.checkedStates.size(); j++)
          if (((DownloadTask)this.tasks.get(j)).cid.equals(((DownloadTask)paramArrayList.get(i)).cid))
            checked = (Boolean)this.checkedStates.get(j);
        states.add(checked);
      }
      // The old list is cleared only when the caller passes another one.
      if (this.tasks!= null && this.tasks != paramArrayList)
        this.tasks.clear();
      this.tasks = paramArrayList;
      // The flags are replaced together with the list so that index i in both refers to the same
      // task.
      this.checkedStates = states;
      notifyDataSetChanged();
      return;
    }
  }

  public final int getCount()
  {
    return this.tasks.size();
  }

  public final Object getItem(int paramInt)
  {
	return this.tasks.get(paramInt);
  }

  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  /**
   * On first use a row is inflated and its child views are cached in a DownloadViewHolder;
   * otherwise the holder is taken from a recycled row's tag. Each call binds a new click listener
   * to the current position, because a recycled row may have shown another position.
   */
  public final View getView(int listposition, View convertview, ViewGroup paramViewGroup) {
	  DownloadViewHolder viewholder = null;
      if (convertview == null) {
    	 viewholder = new DownloadViewHolder();
         convertview = this.inflater.inflate(R.layout.download_task_item, null);
         viewholder.thumbnail=(ImageView)convertview.findViewById(R.id.iv_image);
         viewholder.titleView=(TextView)convertview.findViewById(R.id.tv_title);
         viewholder.subtitleView=(TextView)convertview.findViewById(R.id.tv_subtitle);
         convertview.setOnClickListener(new DownloadItemClickListener(this, listposition));
         viewholder.checkBox=(CheckBox)convertview.findViewById(R.id.cb_checked);
         // The checkbox is hidden while the controller's normalMode flag is set and shown with a
         // click handler otherwise.
         if (DownloadController.instance.normalMode)
                viewholder.checkBox.setVisibility(View.GONE);
           else
           {
             viewholder.checkBox.setVisibility(View.VISIBLE);
             viewholder.checkBox.setOnClickListener(new DownloadCheckListener(this, listposition));
           }
        convertview.setTag(viewholder);
      } else {
    	  viewholder = (DownloadViewHolder)convertview.getTag();
         // 复用的行需要绑定当前位置
         convertview.setOnClickListener(new DownloadItemClickListener(this, listposition));
         if (DownloadController.instance.normalMode)
             viewholder.checkBox.setVisibility(View.GONE);
           else
           {
        	 	 viewholder.checkBox.setVisibility(View.VISIBLE);
        	 	 viewholder.checkBox.setOnClickListener(new DownloadCheckBoxListener(this, listposition));
           }
      }

      // Leaves the row unbound when tasks is empty or smaller than the position.
      if ((this.tasks.size() == 0) || (this.tasks.size() < listposition))
      {
        return convertview;
      }

      DownloadTask task = (DownloadTask)this.tasks.get(listposition);
      // The cid string is parsed as a long, so a non-numeric cid throws NumberFormatException
      // here.
      viewholder.taskId = Long.parseLong(task.cid);
      viewholder.titleView.setText(task.title);
      viewholder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
      // Setting the launcher icon first keeps a recycled row from showing the previous task's
      // picture before ImageLoader sets the new one.
      viewholder.thumbnail.setImageResource(R.drawable.ic_launcher);
      ImageLoader.load(task.picUrl, viewholder.thumbnail);
      // Restores the checkbox from checkedStates, since a recycled CheckBox still carries its last
      // checked state.
      viewholder.checkBox.setChecked(((Boolean)checkedStates.get(listposition)).booleanValue());
	  return convertview;
   }
}
