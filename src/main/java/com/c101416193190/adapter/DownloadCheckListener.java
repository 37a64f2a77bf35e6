/*
 * Click handler DownloadAdapter attaches to checkboxes on newly inflated rows; it stores the
 * CheckBox's checked state in checkedStates at its bound position.
 */
package com.c101416193190.adapter;

import android.view.View;
import android.widget.CheckBox;

final class DownloadCheckListener implements View.OnClickListener {
	private final int position;

	DownloadCheckListener(DownloadAdapter paramAdapter, int paramInt) {
		this.adapter = paramAdapter;
		this.position = paramInt;
	}

	public final void onClick(View paramView) {
		CheckBox checkbox = (CheckBox) paramView;
		this.adapter.checkedStates.set(this.position, Boolean.valueOf(checkbox.isChecked()));
	}

	final DownloadAdapter adapter;
}
