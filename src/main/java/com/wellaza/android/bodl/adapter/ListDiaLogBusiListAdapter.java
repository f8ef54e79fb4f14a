/*
 * Binds plain strings into the business-list rows of a dialog, reusing recycled views.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogBusiListAdapter extends BaseListAdapter<String> {

	public ListDiaLogBusiListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.list_dialog_double_busi_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		final String item = getItem(position);
		
		TextView tv = (TextView) v.findViewById(R.id.item_double_list_busi_name);
		tv.setText(item);
		// The text view carries its row position as a tag. It is reset on every bind, so a
		// recycled view always holds the position it currently shows.
		tv.setTag(position);
		
		return v;
	}
	
}
