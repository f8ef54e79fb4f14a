/*
 * Binds a list of AllianceData items into rows built from the alliance page item layout, putting
 * each item's bitmap in the icon view and its name in the text view.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.AllianceData;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class AllianceAdapter extends BaseListAdapter<AllianceData> {
	Context mContext;
	
	public AllianceAdapter(Context context) {
		super(context);
		mContext=context;
		setItemViewResource(R.layout.alliance_page_item);

	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		
		// A recycled row is reused when the list offers one, so a row layout is inflated only when
		// no view exists yet for that slot.
		if (convertView == null) {
			v = getInflater().inflate(resource,parent, false);
		}else{
			v=convertView;
		}
		
		AllianceData vo = getItem(position);
		ImageView icon= (ImageView) v.findViewById(R.id.alliance_icon);
		icon.setImageBitmap(vo.getIcon());
		TextView name=(TextView) v.findViewById(R.id.alliance_name);
		name.setText(vo.getName());

		return v;
	}
	
	
}
