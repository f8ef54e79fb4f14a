/*
 * Renders Order4List rows for OrderListActivity. Each row shows a picture, a reverse marker, the
 * name, the total price, the quantity, and either a pay button or a status label. The context must
 * be an OrderListActivity, because the shared pay-button listener is taken from it. The row
 * position is tagged on the button for that listener to read.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.order.OrderListActivity;
import com.wellaza.android.bodl.data.Order4List;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.view.RoundImageView;

public class OrderListAdapter extends BaseListAdapter<Order4List> {
	private Context mContext;

	public OrderListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.order_list_activity_listview_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		Order4List vo = getItem(position);

		RoundImageView iv = (RoundImageView) v.findViewById(R.id.order_list_item_ima);
		String url = vo.getImaUrl() != null && !"".equals(vo.getImaUrl())  ? vo.getImaUrl() : "http://";
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(iv, url);
		
		ImageView reve = (ImageView) v.findViewById(R.id.order_list_item_reve);
		// The marker is shown only when noReverse is exactly "1".
		if("1".equals(vo.getNoReverse())){
			reve.setVisibility(View.VISIBLE);
		} else{
			reve.setVisibility(View.GONE);
		}

		TextView name = (TextView) v.findViewById(R.id.order_list_item_name_textview);
		name.setText(vo.getProdName());

		TextView totalPrice = (TextView) v.findViewById(R.id.order_list_item_total_price_textview);
		// The total is in cents with no trimming, so "1250" shows 总价：12.5元 and "1200" shows
		// 总价：12.0元.
		totalPrice.setText("总价："+Float.parseFloat(vo.getTotalPrice())/100 + "元");

		TextView num = (TextView) v.findViewById(R.id.order_list_item_num_textview);
		num.setText("数量："+vo.getNum());

		TextView pay = (TextView) v.findViewById(R.id.order_list_item_pay_textview);
		pay.setTag(position);
		pay.setOnClickListener(((OrderListActivity) mContext).getPayTVOnClickListener());

		TextView sta = (TextView) v.findViewById(R.id.order_list_item_status_textview);
		String status1 = vo.getStatus1();
		// A null or empty status1 means the order is unpaid: the pay button shows and the status
		// label is hidden. Otherwise status1, status2 and status3 are tested in that order, and
		// the first positive count wins. Each one reached must parse as an integer, so status1 "0"
		// with status2 "" throws NumberFormatException.
		if (vo.getStatus1() != null && !"".equals(vo.getStatus1())) {
			pay.setVisibility(View.GONE);
			// status1 未消费 status2 已退款 status3 已消费 其余订单异常
			if (Integer.parseInt(status1) > 0) {
				sta.setText("未消费");
			} else if (Integer.parseInt(vo.getStatus2()) > 0) {
				sta.setText("已退款");
			} else if (Integer.parseInt(vo.getStatus3()) > 0) {
				sta.setText("已消费");
			} else {
				sta.setText("订单异常");
			}
			sta.setVisibility(View.VISIBLE);
		} else {
			pay.setVisibility(View.VISIBLE);
			pay.setText("付款");
			sta.setVisibility(View.GONE);
		}

		return v;
	}

}
