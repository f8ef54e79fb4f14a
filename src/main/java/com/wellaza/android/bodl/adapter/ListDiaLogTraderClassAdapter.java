/*
 * Binds TraderAllClass entries to single-line rows of a dialog list. Each row's TextView shows the
 * class name and carries the class id as its tag.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.table.TraderAllClass;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogTraderClassAdapter extends BaseListAdapter<TraderAllClass>{

	public ListDiaLogTraderClassAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.list_dialog_listview_sort_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		// A row is inflated only when no recycled view is offered. Otherwise the old row's
		// TextView is simply rewritten.
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		TraderAllClass item = getItem(position);
		TextView tv = (TextView) v.findViewById(R.id.item_list_sort);
		tv.setText(item.getClassName());
		tv.setTag(item.getClassId());
		return v;
	}

}
