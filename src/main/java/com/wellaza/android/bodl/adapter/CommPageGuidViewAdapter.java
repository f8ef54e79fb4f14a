/*
 * Shows Promo items as theme tiles with a title, a description and an icon loaded from the promo's
 * icon URL through the shared FinalBitmap helper, plus a divider line whose side alternates with
 * position.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.Promo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class CommPageGuidViewAdapter extends BaseListAdapter<Promo> {

	Context mContext;

	public CommPageGuidViewAdapter(Context context) {
		super(context);
		mContext = context;

		setItemViewResource(R.layout.community_theme_item);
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

		Promo vo = getItem(position);

		// 标题
		TextView title = (TextView) v.findViewById(R.id.theme_item_title);
		title.setText(vo.getProm_title());

		// 详情
		TextView message = (TextView) v.findViewById(R.id.theme_item_message);
		message.setText(vo.getProm_desc());

		// 图片
		ImageView icon = (ImageView) v.findViewById(R.id.theme_item_icon);
		// Loading is handed to the helper's FinalBitmap with the target view and the icon URL.
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
				.display(icon, vo.getProm_ico());
		TextView leftLine = (TextView) v.findViewById(R.id.theme_left_line);
		TextView rightLine = (TextView) v.findViewById(R.id.theme_right_line);
		// Even positions show only the right line and odd ones only the left, so position 0 gets a
		// right line and position 1 a left one. Both lines are set on every bind, so recycled
		// tiles switch correctly.
		if (position % 2 == 0) {
			leftLine.setVisibility(View.GONE);
			rightLine.setVisibility(View.VISIBLE);
		} else {
			leftLine.setVisibility(View.VISIBLE);
			rightLine.setVisibility(View.GONE);
		}

		return v;
	}

}
