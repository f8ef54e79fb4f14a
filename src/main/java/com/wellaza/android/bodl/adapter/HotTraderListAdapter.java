/*
 * Binds CommunityTraderInfo items into rows that show the trader's name and image, reusing a
 * recycled view when one is passed in.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CommunityTraderInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class HotTraderListAdapter extends BaseListAdapter<CommunityTraderInfo> {
	
	Context mContext;

	public HotTraderListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.hot_trader_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent,
			int resource) {
		View v;
		
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		final CommunityTraderInfo item = getItem(position);
		
		//商家名称
    	TextView name = (TextView) v.findViewById(R.id.comm_page_list_item_name);
    	name.setText(item.getComm_trader_name());
    	
    	ImageView image = (ImageView) v.findViewById(R.id.comm_page_list_item_image);
    	
    	mContext.getResources().getDisplayMetrics();
		
		// A non-empty image value is passed to the loader unchanged. A null or empty one is still
		// passed, joined after a fixed prefix, so the loader is called for every row either way.
		String url = item.getComm_trader_image();
		if (url != null && !"".equals(url)) {
			FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(image,
					url);
		} else {
			FinalBitMapHelper
					.getInstance(mContext)
					.getFinalBitmap()
					.display(image,
							"http://:" + item.getComm_trader_image());
		}
		
		return v;
	}

}
