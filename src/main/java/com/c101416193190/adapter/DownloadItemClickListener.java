/*
 * Row click handler for DownloadAdapter. It takes the task at the bound position from the
 * adapter's current list, parses its cid as a long and passes that to the adapter's
 * OnTaskSelectedListener.
 */
package com.c101416193190.adapter;

import android.view.View;

import com.c101416193190.download.DownloadTask;

final class DownloadItemClickListener implements View.OnClickListener
{
  private final int position;

  DownloadItemClickListener(DownloadAdapter paramAdapter, int paramInt)
{
    this.adapter = paramAdapter;
    this.position = paramInt;
  }
 
  public final void onClick(View paramView)
  {
    this.adapter.listener.onTaskSelected(Long.parseLong(((DownloadTask) this.adapter.tasks.get(this.position)).cid));
  }
  
  final DownloadAdapter adapter;
}
