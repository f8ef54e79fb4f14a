/*
 * Binds ThemeInfo items into the theme rows of a dialog, showing each theme's name and reusing
 * recycled views.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.ThemeInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogThemeListAdapter extends BaseListAdapter<ThemeInfo> {

	public ListDiaLogThemeListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.list_dialog_listview_theme_item);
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
		
		final ThemeInfo item = getItem(position);
		
		TextView tv = (TextView)v.findViewById(R.id.item_list_theme);
		// Only the theme name is shown, and the row position is tagged on the same text view,
		// refreshed on every bind.
		tv.setText(item.getThemeName());
		tv.setTag(position);
		
		return v;
	}
	
}
