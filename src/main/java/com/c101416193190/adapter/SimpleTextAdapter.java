/*
 * Lists Item objects as plain text rows, each showing the item's mark field in an
 * adapter_simpletext view.
 */
package com.c101416193190.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.c101416193190.R;
import com.c101416193190.model.Item;

import java.util.ArrayList;

public  final class SimpleTextAdapter extends BaseAdapter{
	
	 private Context context;
	 private ArrayList items;
	 
     public SimpleTextAdapter(Context context, ArrayList items) {
           this.context = context;
           this.items = items;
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
	public View getView(int position, View v, ViewGroup parent) {
		// Only a null convertView is inflated; a recycled one is reused as it is, and its text is
		// overwritten below on every call.
		if (v == null) {
            LayoutInflater inflator = LayoutInflater.from(context);
            v = inflator.inflate(R.layout.adapter_simpletext,   null);
            
        }
		// The cast needs the adapter_simpletext layout's root to be a TextView itself; any other
		// root throws ClassCastException.
		TextView tvMark = (TextView) v;
		Item t  = (Item) items.get(position);
		tvMark.setText(t.mark);
		return v;
	}
       

}
