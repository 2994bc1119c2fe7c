/*
 * A ListView with a header that shows a pull hint and the last update time, and a footer that
 * loads more when tapped. On release, a press that began with the first row visible and moved down
 * by more than a quarter of the list's height calls onRefresh. Further pulls are ignored until
 * stopRefresh is called. Tapping the footer calls onLoadMore and shows a loading text until
 * stopLoadMore puts the normal text back.
 */
package com.bridetra.unrayo.view.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bridetra.unrayo.util.ResourceUtil;

/**
 * A list that refreshes when pulled down from its top and loads more when its footer is tapped.
 */
public class XListView extends ListView {
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private IXListViewListener listener;
	private final TextView hint;
	private final TextView time;
	private final TextView more;
	/**
	 * Set when a pull starts a refresh and cleared only by stopRefresh; while it is true, pulls
	 * are ignored.
	 */
	private boolean refreshing;
	/**
	 * The Y of the current press if it began with the first row visible, else -1, which blocks a
	 * refresh on release.
	 */
	private float downY = -1;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.VERTICAL);
		hint = text(header, "yx_xlistview_header_hint_normal");
		time = text(header, "yx_xlistview_header_last_time");
		// The header is not selectable, so taps on it are not handled as a list item.
		addHeaderView(header, null, false);
		LinearLayout footer = new LinearLayout(context);
		more = text(footer, "yx_xlistview_footer_hint_normal");
		more.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Without a listener the tap does nothing and the footer text stays unchanged.
				if (listener != null) {
					more.setText(ResourceUtil.getStringId(getContext(), "yx_xlistview_footer_hint_loading"));
					listener.onLoadMore();
				}
			}
		});
		// The footer starts hidden, and only setPullLoadEnable(true) shows it.
		more.setVisibility(View.GONE);
		addFooterView(footer, null, false);
	}

	private static TextView text(LinearLayout parent, String name) {
		TextView t = new TextView(parent.getContext());
		t.setText(ResourceUtil.getStringId(parent.getContext(), name));
		parent.addView(t);
		return t;
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	/** Shows or hides the footer that loads more. */
	public void setPullLoadEnable(boolean enable) {
		more.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	/** The refresh ended. */
	public void stopRefresh() {
		refreshing = false;
		hint.setText(ResourceUtil.getStringId(getContext(), "yx_xlistview_header_hint_normal"));
	}

	/** The load ended. */
	public void stopLoadMore() {
		more.setText(ResourceUtil.getStringId(getContext(), "yx_xlistview_footer_hint_normal"));
	}

	/** When the list was last updated. */
	public void setRefreshTime(String when) {
		// The update time is appended to the header's label text, which is loaded again each time.
		time.setText(getContext().getString(ResourceUtil.getStringId(getContext(), "yx_xlistview_header_last_time")) + when);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
		} else if (ev.getAction() == MotionEvent.ACTION_UP && downY >= 0 && ev.getY() - downY > getHeight() / 4
				&& listener != null && !refreshing) {
			refreshing = true;
			hint.setText(ResourceUtil.getStringId(getContext(), "yx_xlistview_header_hint_loading"));
			listener.onRefresh();
		}
		return super.onTouchEvent(ev);
	}
}
