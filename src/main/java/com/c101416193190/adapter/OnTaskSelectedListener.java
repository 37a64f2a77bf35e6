/*
 * Callback DownloadAdapter invokes with a clicked row's cid parsed as a long.
 */
package com.c101416193190.adapter;

public interface OnTaskSelectedListener
{
  public abstract void onTaskSelected(long paramLong);
}
