/*
 * Click handler for row checkboxes on recycled rows in DownloadAdapter; it copies the CheckBox's
 * new checked state into checkedStates at the position it was built with.
 */
package com.c101416193190.adapter;

import android.view.View;
import android.widget.CheckBox;

final class DownloadCheckBoxListener implements View.OnClickListener {
	private final int position;

	DownloadCheckBoxListener(DownloadAdapter paramAdapter, int paramInt) {
		this.adapter = paramAdapter;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		CheckBox checkbox = (CheckBox) paramView;
		this.adapter.checkedStates.set(this.position, Boolean.valueOf(checkbox.isChecked()));
	}

	final DownloadAdapter adapter;
}
