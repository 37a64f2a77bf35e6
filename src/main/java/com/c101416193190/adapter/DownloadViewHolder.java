/*
 * Holds one download row's child views, found once at inflation, plus the parsed cid of the bound
 * task.
 */
package com.c101416193190.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

final class DownloadViewHolder
{
  ImageView thumbnail;
  TextView titleView;
  TextView subtitleView;
  CheckBox checkBox;
  long taskId;
}
