/*
 * Binds image rows for a list: each row shows an item's title and loads the item's image URL into
 * an image view through the shared FinalBitMapHelper loader.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.ProImageList;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class MoreMsgAdapterNew extends BaseListAdapter<ProImageList> {
	
	private Context mContext;
	
	public MoreMsgAdapterNew(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.more_message_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		// A row is inflated only when no recycled view is supplied; otherwise the old view is
		// rebound with this position's data.
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		ProImageList vo = getItem(position);
		
		
		TextView name = (TextView) v.findViewById(R.id.more_item_image_name);
		name.setText(vo.getImagesTitle());
		
		ImageView itemImage = (ImageView) v.findViewById(R.id.more_item_image);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, vo.getImagesUrl());
		
		
		return v;
	}

}
