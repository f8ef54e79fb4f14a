/*
 * Renders bill rows from BillListItem items: the goods name, the end time reformatted for display,
 * the amount converted from hundredths, and a status text. The amount's sign and the status text
 * are both chosen by the merchant transaction type id.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.BillListItem;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class CenterPaymentListAdapter extends BaseListAdapter<BillListItem> {

	private Context mContext;

	public CenterPaymentListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.payment_page_list_item);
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

		BillListItem vo = getItem(position);

		TextView type = (TextView) v.findViewById(R.id.payment_item_type);
		type.setText(vo.getGoodsname());

		TextView time = (TextView) v.findViewById(R.id.payment_item_date);
		// Only the first 14 characters are used, split into groups of 4, 2, 2, 2, 2 and 2 and
		// joined as "####-##-## ##:##:##"; a time shorter than 14 characters throws here.
		String sltime = vo.getTxendtime().substring(0, 14);
		String oTime = sltime.substring(0, 4) + "-" + sltime.substring(4, 6)
				+ "-" + sltime.substring(6, 8) + " " + sltime.substring(8, 10)
				+ ":" + sltime.substring(10, 12) + ":"
				+ sltime.substring(12, 14);
		time.setText(oTime);

		TextView money = (TextView) v.findViewById(R.id.payment_item_money);
		Float f = Float.parseFloat(vo.getTxtotalamt());
	// The amount is in hundredths, so "1250" becomes 12.5 and prints as "12.5".
	Float d=f/100.00f;

		// TX11, TX12 and YTX1 get a leading minus and TX13 gets none; any other type sets no text,
		// so the view keeps whatever a recycled row already showed.
		if ("TX11".equals(vo.getMertxtypeid())
				|| "TX12".equals(vo.getMertxtypeid())) {
			money.setText("-"+d);
		} else if ("TX13".equals(vo.getMertxtypeid())) {
			money.setText(d + "");
		} else if ("YTX1".equals(vo.getMertxtypeid())) {
			money.setText("-"+d);
		}

		TextView flag = (TextView) v.findViewById(R.id.payment_item_balance);
		if ("TX11".equals(vo.getMertxtypeid())
				|| "TX12".equals(vo.getMertxtypeid())) {
			flag.setText("交易成功");
		} else if ("TX13".equals(vo.getMertxtypeid())) {
			flag.setText("退款成功");
		} else if ("YTX1".equals(vo.getMertxtypeid())) {
			flag.setText("充值成功");
		}

		return v;
	}

}
