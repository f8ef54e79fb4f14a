/*
 * Fills bank card rows from CardInfo items with a logo chosen by bank id, the bank name looked up
 * in Constants.BANK_MAP, a tail-number label and the cardholder's name.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.common.Constants;
import com.wellaza.android.bodl.data.CardInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class CardListAdapter extends BaseListAdapter<CardInfo> {
	Context mContext;

	public CardListAdapter(Context context) {
		super(context);
		mContext = context;

		setItemViewResource(R.layout.cards_page_list_item);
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

		CardInfo vo = getItem(position);
		String id = vo.getBANKID();

		ImageView item_card_logo = (ImageView) v
				.findViewById(R.id.item_card_logo);
		// Clearing the drawable first stops a recycled row from keeping the previous card's logo,
		// because only id "306" sets a new image below.
		item_card_logo.setImageDrawable(null);
		if ("306".equals(id)) {
			item_card_logo.setImageResource(R.drawable.pufa);
		} else if ("110".equals(id)) {
		} else if ("901".equals(id)) {

		} else if ("104".equals(id)) {

		} else if ("902".equals(id)) {

		}
		// 银行卡名称
		TextView cardId = (TextView) v.findViewById(R.id.item_card_name);
		// An id that is not in BANK_MAP gives no name text.
		cardId.setText(Constants.BANK_MAP.get(id));

		// 卡号后4位
		TextView cardCode = (TextView) v.findViewById(R.id.item_card_last_num);
		// The account number is shown exactly as it arrives after the tail-number prefix, with no
		// cutting to four digits here.
		cardCode.setText("尾号：" + vo.getBANKACCOUNTNO());

		// 持卡人
		TextView userName = (TextView) v.findViewById(R.id.card_item_user_name);
		userName.setText(vo.getPERSONNAME());
		return v;
	}

}
