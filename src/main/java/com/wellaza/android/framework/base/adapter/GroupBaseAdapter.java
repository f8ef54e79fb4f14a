package com.wellaza.android.framework.base.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

/**
 * A list of sections, each a header row followed by its rows.
 */
public abstract class GroupBaseAdapter extends BaseAdapter {

	public abstract int getSectionCount();

	public abstract int getRowCount(int section);

	public abstract View getSectionView(int section, int position, View convertView, ViewGroup parent);

	public abstract View getRowView(int row, int section, int position, View convertView, ViewGroup parent);

	/**
	 * Redraws the rows after a change made in the view passed in (a subclass may act on it).
	 */
	public void notifyDataChange(View view) {
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		int count = 0;
		for (int section = 0; section < getSectionCount(); section++) {
			count += 1 + getRowCount(section);
		}
		return count;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return rowOf(position)[1] < 0 ? 0 : 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		int[] at = rowOf(position);
		if (at[1] < 0) {
			return getSectionView(at[0], position, convertView, parent);
		}
		return getRowView(at[1], at[0], position, convertView, parent);
	}

	// {section, row}; row -1 is the section's header
	private int[] rowOf(int position) {
		for (int section = 0; section < getSectionCount(); section++) {
			int rows = getRowCount(section);
			if (position <= rows) {
				return new int[] { section, position - 1 };
			}
			position -= rows + 1;
		}
		throw new IndexOutOfBoundsException();
	}
}
