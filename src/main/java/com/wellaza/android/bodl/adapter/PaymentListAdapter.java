/*
 * Binds each payment record to one row of the layout registered in the constructor; the base
 * adapter calls createViewWithResource for each row with that layout. A row shows a type label
 * chosen from the transaction code, the time reformatted from a compact digit string, and the
 * amount and balance, which arrive as strings in hundredths and are divided by 100.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.PaymentListItem;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class PaymentListAdapter extends BaseListAdapter<PaymentListItem> {

	private Context mContext;

	public PaymentListAdapter(Context c) {
		super(c);
		this.mContext = c;
		// The layout id set here is the value that later arrives as the resource argument of
		// createViewWithResource.
		this.setItemViewResource(R.layout.payment_page_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;

		if (convertView == null) {
			// Inflated without attaching to the parent, because the list view attaches the
			// returned row itself.
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		PaymentListItem vo = getItem(position);

		TextView tv = (TextView) v.findViewById(R.id.payment_item_type);
		String s = vo.getATXTYPE();
		// Only codes ATX1 to ATX6 set a label; any other code, or null, leaves the text untouched,
		// so a recycled row keeps the label of the row it showed before.
		if ("ATX1".equals(s)) {
			tv.setText("充值");
		} else if ("ATX2".equals(s)) {
			tv.setText("消费");
		} else if ("ATX3".equals(s)) {
			tv.setText("退款");
		} else if ("ATX4".equals(s)) {
			tv.setText("退回");
		} else if ("ATX5".equals(s)) {
			tv.setText("转账");
		} else if ("ATX6".equals(s)) {
			tv.setText("提现");
		}

		tv = (TextView) v.findViewById(R.id.payment_item_date);
		// TXTIME starts with yyyyMMddHHmmss
		String sltime = vo.getTXTIME().substring(0, 14);
		String oTime = sltime.substring(0, 4)+"-"+sltime.substring(4, 6)+"-"+sltime.substring(6, 8)+" "+
				sltime.substring(8, 10)+":"+sltime.substring(10, 12)+":"+sltime.substring(12, 14);
		tv.setText(oTime);

		tv = (TextView) v.findViewById(R.id.payment_item_money);
		// An amount of "1250" is shown as 12.5; a null or non-numeric string makes parseFloat
		// throw.
		Float d = Float.parseFloat(vo.getATXAMOUNT()) / 100;
		tv.setText(d+"");

		tv = (TextView) v.findViewById(R.id.payment_item_balance);
		Float dd = Float.parseFloat(vo.getACCOUNTBALANCE()) / 100;
		tv.setText("余额：" + dd);

		return v;
	}

}
