/*
 * Builds a footer view for a ListView and, once bound, watches scrolling to tell the owning
 * BaseActivity when the list has stopped with its final position on screen, so more rows can be
 * loaded. bind adds the footer and installs the scroll listener, the shared showing flag gates
 * those callbacks, hide removes or blanks the footer, and unbind detaches everything. A click on
 * the footer calls the activity's onLoadMoreClick.
 */
package com.wellaza.android.framework.base.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.MyLogger;

public class LoadMoreFooterView {
	private LayoutInflater inflater;
	private View footerView;
	private BaseActivity context;
	private int viewResource;

	public LoadMoreFooterView(BaseActivity context) {
		// -1 means no layout resource, so createFooterView builds the default
		// progress-bar-and-text footer.
		this(context, -1);
	}

	public LoadMoreFooterView(BaseActivity context, int viewId) {
		this.context = context;
		this.viewResource = viewId;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		createFooterView();
	}

	/**
	 * True while the footer is meant to be in the list; the scroll callbacks do nothing while it
	 * is false.
	 */
	private boolean showing;

	private ListView attached;

	public void hide() {
		if (showing) {
			// With no adapter set yet, the footer is only made invisible and showing stays true;
			// otherwise it is removed from the list.
			if (attached.getAdapter() == null) {
				footerView.setVisibility(View.INVISIBLE);
			} else {
				attached.removeFooterView(footerView);
				showing = false;
			}
		}
	}

	/**
	 * Only restores visibility and the flag; adding the footer to a list is done by bind.
	 */
	public void show() {
		footerView.setVisibility(View.VISIBLE);
		if (!showing) {
			showing = true;
		}
	}

	private void createFooterView() {
		if (footerView == null) {
			// A positive resource id is inflated with no parent; any other value gets the built-in
			// layout.
			if (viewResource > 0) {
				footerView = inflater.inflate(viewResource, null);
			} else {
				LinearLayout layout = new LinearLayout(context);
				layout.setOrientation(LinearLayout.HORIZONTAL);

				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams lp_fp = new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
				ProgressBar pb = new ProgressBar(context);
				pb.setPadding(0, 0, 15, 0);
				layout.addView(pb, lp);

				TextView textView = new TextView(context);
				textView.setText("加载中...");
				textView.setGravity(Gravity.CENTER_VERTICAL);
				layout.addView(textView, lp_fp);
				layout.setGravity(Gravity.CENTER);

				// The row is wrapped in an outer layout that centers it across the footer.
				LinearLayout v = new LinearLayout(context);
				v.addView(layout, lp);
				v.setGravity(Gravity.CENTER);
				footerView = v;
			}
			// Attached to whichever footer was chosen, passing that footer to the activity.
			footerView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					context.onLoadMoreClick(footerView);
				}
			});
		}
	}

	public View getFooterView() {
		return footerView;
	}

	/**
	 * Sets the list's scroll listener to null and forgets the list; the footer object is kept for
	 * a later bind.
	 */
	public void unbind(ListView listView) {
		showing = false;
		listView.removeFooterView(footerView);
		listView.setOnScrollListener(null);
		attached = null;
	}

	/**
	 * Must run before hide, which reads the attached list; it replaces any scroll listener the
	 * list already had.
	 */
	public void bind(ListView listView) {
		attached = listView;
		listView.addFooterView(footerView);
		showing = true;
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			private int lastItem;

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				if (showing == true) {
					// Example: firstVisibleItem 5 with 6 visible rows gives lastItem 11; if the
					// adapter count is 11 and scrolling is idle, the activity is told the footer
					// appeared.
					if (lastItem == view.getAdapter().getCount() && scrollState == SCROLL_STATE_IDLE) {
						context.onLoadMoreAppear(footerView);
					}
					MyLogger.logD("com.wellaza.android.jaldalin", "List Scroll State Changed : " + lastItem + "    count : "
							+ view.getAdapter().getCount());
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (showing == true) {
					// Position just past the last visible row, saved for the next scroll-state
					// change.
					lastItem = firstVisibleItem + visibleItemCount;
					MyLogger.logD("com.wellaza.android.jaldalin", "List Scroll : " + lastItem + "    First Visible Item : "
							+ firstVisibleItem);

				}
			}
		});
	}
}
