/*
 * Binds points to rows of the layout set in the constructor; each row shows the item's getName and
 * getAdds text. The base adapter passes that layout into createViewWithResource and supplies a
 * recycled row when one exists.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.SubPoint;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class SubPointAdapter extends BaseListAdapter<SubPoint>{

	private Context mContext;
	
	public SubPointAdapter(Context c) {
		super(c);
		this.mContext = c;
		// This id becomes the resource argument used below for inflation.
		this.setItemViewResource(R.layout.sub_point_item);
	}
		
	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		
		if (convertView == null) {
			// Inflated without attaching, because the list attaches the returned row.
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		SubPoint item = getItem(position);
		
		TextView name = (TextView) v.findViewById(R.id.point_name);
		// A null name or address simply shows as empty text.
		name.setText(item.getName());
		
		TextView adds = (TextView) v.findViewById(R.id.point_adds);
		adds.setText(item.getAdds());
		
		return v;
	}

}
