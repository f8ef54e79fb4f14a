/*
 * Fills each row of a goods picture list with the picture name and an image shown through the
 * shared FinalBitmap helper.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.GoodsPicListItem;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class MallDescImageAdapter extends BaseListAdapter<GoodsPicListItem> {
	private Context mContext;

	public MallDescImageAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.more_message_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		GoodsPicListItem vo = getItem(position);
		TextView name = (TextView) v.findViewById(R.id.more_item_image_name);
		name.setText(vo.getPicName());
		ImageView itemImage = (ImageView) v.findViewById(R.id.more_item_image);
		String s = "";
		if (vo.getPicUrl() != null && !"".equals(vo.getPicUrl())) {
			s = vo.getPicUrl();
		} else {
			s = "http://";
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, s);
		return v;
	}
}
