/*
 * List page whose header is a tappable poster and whose footer asks for the next page. The header
 * is added on the first setPoster and then only refreshed. The footer is added or removed as
 * paging allows. A poster tap records the current video and opens a popup offering two qualities.
 */
package com.c101416193190.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.c101416193190.R;
import com.c101416193190.handler.MessageDispatcher;
import com.c101416193190.image.ImageLoader;
import com.c101416193190.model.VideoInfo;
import com.c101416193190.ui.PlayClickListener;

/**
 * A list with the category's poster as its header and a load-more footer.
 */
public class XListView extends ListView implements View.OnClickListener {

	private ImageView posterView;

	private TextView footerView;

	private VideoInfo poster;

	private LoadMoreListener loadMoreListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Sizes are given in dp and turned into pixels. At density 2.0 the poster is 360 px tall
		// and the footer padding 24 px.
		float density = context.getResources().getDisplayMetrics().density;
		posterView = new ImageView(context);
		posterView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				(int) (180 * density)));
		posterView.setOnClickListener(this);
		footerView = new TextView(context);
		footerView.setText(R.string.load_more);
		footerView.setTextColor(Color.BLACK);
		footerView.setGravity(Gravity.CENTER);
		footerView.setPadding(0, (int) (12 * density), 0, (int) (12 * density));
		footerView.setOnClickListener(this);
	}

	public void setLoadMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	public void setPoster(VideoInfo poster) {
		this.poster = poster;
		// The header is added only once, so later calls just swap the picture.
		if (getHeaderViewsCount() == 0) {
			addHeaderView(posterView);
		}
		// The launcher icon shows until the new picture is loaded, rather than the previous
		// poster.
		posterView.setImageResource(R.drawable.ic_launcher);
		ImageLoader.load(poster.picUrl, posterView);
	}

	public void setLoadMoreEnabled(boolean enabled) {
		// The count checks make repeated calls with the same value do nothing.
		if (enabled && getFooterViewsCount() == 0) {
			addFooterView(footerView);
		} else if (!enabled && getFooterViewsCount() > 0) {
			removeFooterView(footerView);
		}
	}

	@Override
	public void onClick(View view) {
		// Any other clicked view is the poster. It is in the list only after setPoster, so poster
		// is set on that path.
		if (view == footerView) {
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
			return;
		}
		// The poster opens the quality choice; it has no name, so its category is the title.
		MessageDispatcher.currentVideo = poster.category + "|" + poster.picUrl;
		View content = LayoutInflater.from(getContext()).inflate(R.layout.popup, null);
		// The last argument makes the popup focusable, so it takes the touches and keys until it
		// closes.
		PopupWindow popup = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, true);
		// One listener, which is also given the popup, serves both quality buttons.
		PlayClickListener listener = new PlayClickListener(getContext(), poster, popup);
		content.findViewById(R.id.btn_ft).setOnClickListener(listener);
		content.findViewById(R.id.btn_hd).setOnClickListener(listener);
		popup.showAtLocation(this, Gravity.CENTER, 0, 0);
	}
}
