/*
 * Shows payment methods as a single-choice list, with a red or gray radio image per row. Rows are
 * read from the pays list passed to the constructor, not from the base adapter's items, so that
 * list must cover every position displayed. Tapping a row marks that method "1" and every other
 * method "0", then reports its pay id through the PayTypeId callback.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.PayTypeInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.PayTypeId;

import java.util.ArrayList;

public class PayTypeListAdapter extends BaseListAdapter<PayTypeInfo> {

	private Context mContext;

	ArrayList<PayTypeInfo> pays;

	public PayTypeListAdapter(Context context, ArrayList<PayTypeInfo> payList) {
		super(context);
		mContext = context;
		pays = payList;
		setItemViewResource(R.layout.pay_type_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		final PayTypeInfo item = pays.get(position);

		ImageView itemIcon = (ImageView) v.findViewById(R.id.pay_type_item_icon);
		// The Bitmap-only BitmapDrawable constructor does not take a target density from
		// resources.
		Drawable drawable = new BitmapDrawable(item.getPayIcon());
		itemIcon.setImageDrawable(drawable);

		TextView itemName = (TextView) v.findViewById(R.id.pay_type_item_name);
		itemName.setText(item.getPayName());

		TextView itemMessage = (TextView) v.findViewById(R.id.pay_type_item_message);
		itemMessage.setText(item.getPayMessage());

		ImageView itemRadio = (ImageView) v.findViewById(R.id.pay_type_item_radio);
		itemRadio.setTag(position);
		if ("1".equals(item.getIsChecked())) {
			itemRadio.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pay_radio_red));
		} else {
			itemRadio.setImageDrawable(mContext.getResources().getDrawable(R.drawable.pay_radio_gray));
		}

		RelativeLayout itemView = (RelativeLayout) v.findViewById(R.id.pay_type_item_view);
		itemView.setTag(position);
		itemView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Selection matches on pay id rather than position, so every entry sharing the
				// tapped id is marked "1".
				for (int i = 0; i < pays.size(); i++) {
					PayTypeInfo info = pays.get(i);
					
					if (item.getPayId().equals(info.getPayId())) {
						info.setIsChecked("1");
					} else {
						info.setIsChecked("0");
					}
				}
				// Nothing here rebinds the rows, so the radio images keep their old state until
				// the views are bound again. This line throws NullPointerException if setPayIdFace
				// was never called.
				payIdFace.setPayId(item.getPayId());
			}

		});

		return v;
	}

	/**
	 * This callback receives the chosen pay id on each row tap.
	 */
	private PayTypeId payIdFace;

	public PayTypeId getPayIdFace() {
		return payIdFace;
	}

	public void setPayIdFace(PayTypeId payIdFace) {
		this.payIdFace = payIdFace;
	}

}
