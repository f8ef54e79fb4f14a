/*
 * Shows each voucher code with a payment-status label, where each item is a "code|status" string
 * split at bind time.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class OrderInfoListViewAdapter extends BaseListAdapter<String> {
	public OrderInfoListViewAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.order_info_activity_listview_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		String item = getItem(position);
		
		// The "|" is escaped because split takes a regex, so "123|3" yields code 123 and status
		// "3". An item with no "|" throws when index 1 is read.
		String digit = item.split("\\|")[0];
		String status = item.split("\\|")[1];

		TextView itemName = (TextView) v.findViewById(R.id.order_info_qr_name_textview);
		itemName.setText("凭证码："+digit);
		
		TextView itemStatus = (TextView) v.findViewById(R.id.order_info_qr_status_tv);
//			 支付状态，1未付款 2未生成 3未消费 4已消费 -1异常 -2 已退款
			if("1".equals(status)) {
				itemStatus.setText("未支付");
			} else if("2".equals(status)) {
				itemStatus.setText("未生成");
			}
			else if("3".equals(status)) {
				itemStatus.setText("未消费");
			}
			else if("4".equals(status)) {
				itemStatus.setText("已消费");
			}
			else if("-1".equals(status)) {
				itemStatus.setText("异常");
			}
			else if("-2".equals(status)) {
				itemStatus.setText("已退款");
			}
		



		return v;
	}
}
