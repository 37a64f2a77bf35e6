/*
 * Shows a list of VideoInfo items, one inflated online_item row each, with name, action and type
 * text and a thumbnail loaded from picUrl. Rows are recycled through an OnlineViewHolder kept in
 * the view's tag. setItems swaps the backing list and tells the list view to redraw.
 */
package com.c101416193190.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.c101416193190.R;
import com.c101416193190.image.ImageLoader;
import com.c101416193190.model.VideoInfo;

import java.util.ArrayList;

public  final class OnlineAdapter extends BaseAdapter{
	
	 private Context context;
	 private ArrayList items;
	 private String tag = "OnlineAdapter";
     /**
      * Stores the caller's list itself; a null list makes getCount throw.
      */
     public OnlineAdapter(Context context, ArrayList items) {
           this.context = context;
           this.items = items;
     }
     public void setItems(ArrayList items){
    	 // The list is replaced, not merged; notifyDataSetChanged makes the view call getView
    	 // again for the visible rows.
    	 this.items = items;
    	 notifyDataSetChanged();
     }

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int paramInt, View paramView, ViewGroup paramViewGroup) {
		// The item is fetched before the row check, so a position outside items throws before any
		// view work.
		VideoInfo localVideo = (VideoInfo)this.items.get(paramInt);
		OnlineViewHolder viewholder = null;
		if (paramView == null)
		{
			paramView = LayoutInflater.from(this.context).inflate(R.layout.online_item, null);
			viewholder = new OnlineViewHolder(this);
			viewholder.thumbnail = ((ImageView)paramView.findViewById(R.id.online_thumb));
			viewholder.titleView = ((TextView)paramView.findViewById(R.id.online_title));
			viewholder.subtitleView = ((TextView)paramView.findViewById(R.id.online_subtitletv));
			viewholder.detailView = ((TextView)paramView.findViewById(R.id.online_detailtv));
			paramView.setTag(viewholder);
		}
		else
		{
			viewholder = (OnlineViewHolder)paramView.getTag();
		}
		viewholder.titleView.setText(localVideo.name);
		viewholder.subtitleView.setText(localVideo.action);
		viewholder.detailView.setText(localVideo.type);
		viewholder.thumbnail.setScaleType(ImageView.ScaleType.CENTER);
		// Resetting to the launcher icon keeps a recycled row from showing the previous item's
		// picture until ImageLoader sets the new one.
		viewholder.thumbnail.setImageResource(R.drawable.ic_launcher);
		ImageLoader.load(localVideo.picUrl, viewholder.thumbnail);
		return paramView;
	}
    

}
