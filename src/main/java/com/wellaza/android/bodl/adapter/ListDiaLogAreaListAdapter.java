/*
 * Lists area names for a dialog and shades the one row whose position matches the selected
 * position, leaving the others white.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogAreaListAdapter extends BaseListAdapter<String> {
	
/**
 * The value -1 matches no row, since list positions start at 0, so nothing is shaded until
 * setSelectedPosition is called.
 */
private int selectedPosition = -1;// 选中的位置
	
	private Context context;	

	public ListDiaLogAreaListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.list_dialog_double_area_item);
		this.context = context;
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
		
		TextView tv = (TextView) v.findViewById(R.id.item_double_list_name);
		tv.setText(item);
		tv.setTag(position);
		
		// Every bind sets the background one way or the other, so a recycled row that was shaded
		// turns white again when it shows another position.
		if(selectedPosition == (Integer)tv.getTag()){
			v.setBackgroundColor(context.getResources().getColor(R.color.grey_f0f0f0));
		}else {
			v.setBackgroundColor(Color.WHITE);
		}
		
		return v;
	}
	
	/**
	 * Only updates the field; rows already on screen keep their colour until they are bound again.
	 */
	public void setSelectedPosition(int position) {
		selectedPosition = position;
	}
	
}
