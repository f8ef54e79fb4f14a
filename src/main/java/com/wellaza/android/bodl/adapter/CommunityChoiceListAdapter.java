/*
 * Fills community choice rows with each CommunityInfo's name and address, inflating the row layout
 * only when no recycled view is supplied.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CommunityInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class CommunityChoiceListAdapter extends BaseListAdapter<CommunityInfo> {

	Context mContext;

	public CommunityChoiceListAdapter(Context context) {
		super(context);
		mContext = context;

		setItemViewResource(R.layout.community_choice_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;

		// A recycled row is fully rebound, since both text fields are set on every call.
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		CommunityInfo vo = getItem(position);

		//社区名称
		TextView name = (TextView) v.findViewById(R.id.comm_name);
		name.setText(vo.getComm_name());
		//社区地址
		TextView add = (TextView) v.findViewById(R.id.comm_add);
		add.setText(vo.getComm_address());

		return v;
	}
}
