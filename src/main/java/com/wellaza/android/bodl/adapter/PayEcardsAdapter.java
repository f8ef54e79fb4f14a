/*
 * Lists the cards bound for payment in ECardPayActivity, binding only each card's number into a
 * recycled row.
 */
package com.wellaza.android.bodl.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.ECardPayActivity;
import com.wellaza.android.bodl.data.BindCard;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class PayEcardsAdapter extends BaseListAdapter<BindCard> {

	ECardPayActivity mContext;

	public PayEcardsAdapter(ECardPayActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.e_card_pay_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		BindCard card = getItem(position);

		TextView cardCode = (TextView) v.findViewById(R.id.card_code);
		// Only the card number is shown; the row displays no other BindCard field.
		cardCode.setText(card.getCardNum());
		
		return v;
	}

}
