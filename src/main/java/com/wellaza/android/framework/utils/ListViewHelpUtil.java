package com.wellaza.android.framework.utils;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;

/**
 * Sizes a ListView that sits inside a ScrollView to show all its rows.
 */
public class ListViewHelpUtil {

	/**
	 * Each row is itemHeight dp high.
	 */
	public static void setListViewHeightBasedOnChildren(Context context, ListView listView, int itemHeight) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		setHeight(context, listView, count * itemHeight, count);
	}

	/**
	 * Rows of goods in a promotion are promoHeight dp high, the others itemHeight dp.
	 */
	public static void setListViewHeightForSubOrder(Context context, ListView listView, int itemHeight, int promoHeight, int promoCount) {
		ListAdapter adapter = listView.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		setHeight(context, listView, (count - promoCount) * itemHeight + promoCount * promoHeight, count);
	}

	private static void setHeight(Context context, ListView listView, int heightDp, int count) {
		float density = context.getResources().getDisplayMetrics().density;
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = (int) (heightDp * density + 0.5f) + listView.getDividerHeight() * Math.max(count - 1, 0);
		listView.setLayoutParams(params);
	}
}
