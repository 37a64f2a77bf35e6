/*
 * Caches a task row's child views found at inflation, so TaskAdapter can rebind a recycled row
 * without findViewById; taskId records the bound task.
 */
package com.c101416193190.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

final class TaskViewHolder
{
  Button actionButton;
  ImageView thumbnail;
  TextView titleView;
  TextView progressText;
  ProgressBar progressBar;
  TextView sizeView;
  ImageView pauseIcon;
  TextView stateText;
  ImageView stateIcon;
  long taskId;
}
