/*
 * Builds the rows of the mall order list from MallOrder4List items. Each row shows the status
 * words, the order time, at most SHOW_GOODS goods, the goods count with the total, and buttons
 * that depend on the status. All clicks go to listeners of MallOrderListActivity, which find the
 * order through the row position stored as each view's tag.
 */
package com.wellaza.android.bodl.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.order.MallOrderListActivity;
import com.wellaza.android.bodl.data.Goods;
import com.wellaza.android.bodl.data.MallOrder4List;
import com.wellaza.android.bodl.view.MallOrderListProductLinearLayout;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.List;

/**
 * Mall order rows: status, order time, the first goods of the order, the total and up to two
 * actions by status. Every clickable view carries the row position as its tag, which is what the
 * listeners of MallOrderListActivity read.
 */
public class MallOrderListAdapter extends BaseListAdapter<MallOrder4List> {
	/**
	 * Goods shown in a row; the rest are behind the "more" line, which opens the order.
	 */
	private static final int SHOW_GOODS = 2;
	/**
	 * The order list screen, which supplies the listeners and the context for the goods views.
	 */
	private MallOrderListActivity mContext;

	public MallOrderListAdapter(MallOrderListActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.mall_order_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		// Rows are recycled, so every bind resets the tags, listeners, visibility and goods
		// children set below.
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		MallOrder4List vo = getItem(position);

		LinearLayout itemLy = (LinearLayout) v.findViewById(R.id.mall_order_list_item_ly);
		itemLy.setTag(position);
		itemLy.setOnClickListener(mContext.getOrderInfoOnClickListener());

		TextView statusTv = (TextView) v.findViewById(R.id.mall_order_list_item_status_tv);
		statusTv.setText(getStatusText(vo.getOrderStatus()));
		TextView timeTv = (TextView) v.findViewById(R.id.mall_order_list_item_orderTime_tv);
		String time = vo.getOrderTime();
		// A missing order time leaves the field blank instead of being formatted.
		timeTv.setText(time == null ? "" : StringUtil.formatDate(time));

		LinearLayout goodsLy = (LinearLayout) v.findViewById(R.id.mall_order_list_item_goods_ly);
		// Goods views left from the row's previous order are dropped before this order's goods are
		// added.
		goodsLy.removeAllViews();
		List<Goods> list = vo.getList();
		int size = list == null ? 0 : list.size();
		// For an order of five goods, the first two are drawn and the "more" line shows. With two
		// or fewer, the line is hidden.
		for (int i = 0; i < size && i < SHOW_GOODS; i++) {
			Goods g = list.get(i);
			MallOrderListProductLinearLayout layout = new MallOrderListProductLinearLayout(mContext);
			layout.setImage(g.getGoodsPic());
			layout.setProductName(g.getGoodsName());
			layout.setProductPrice(g.getSalePrice() == null || "".equals(g.getSalePrice()) ? ""
					: "￥" + StringUtil.moneyFormat(g.getSalePrice()));
			layout.setProductNum("×" + g.getBuyNum());
			layout.setProm(g.getPromType(), g.getPromTitle());
			goodsLy.addView(layout);
		}
		View moreLy = v.findViewById(R.id.mall_order_list_item_goods_more_ly);
		moreLy.setVisibility(size > SHOW_GOODS ? View.VISIBLE : View.GONE);
		moreLy.setTag(position);
		moreLy.setOnClickListener(mContext.getOrderInfoOnClickListener());

		TextView totalTv = (TextView) v.findViewById(R.id.mall_order_list_item_total_tv);
		// The count is the number of goods entries in the order, not the sum of their buy numbers.
		totalTv.setText(mContext.getString(R.string.order_list_size_text, size) + "  合计：￥"
				+ StringUtil.moneyFormat(vo.getTotalAmount()));

		TextView todo1 = (TextView) v.findViewById(R.id.mall_order_list_item_todo1_tv);
		TextView todo2 = (TextView) v.findViewById(R.id.mall_order_list_item_todo2_tv);
		todo1.setTag(position);
		todo2.setTag(position);
		String status = vo.getOrderStatus();
		// Status "1" offers cancel and pay, and "2" or "3" offer a refund and the pickup code. Any
		// other status hides the first button and makes the second open the order detail.
		if ("1".equals(status)) {
			// 待付款: cancel or pay
			todo1.setVisibility(View.VISIBLE);
			todo1.setText("取消订单");
			todo1.setOnClickListener(mContext.getCancelOnOnClickListener());
			todo2.setVisibility(View.VISIBLE);
			todo2.setText("立即支付");
			todo2.setOnClickListener(mContext.getPayTvOnClickListener());
		} else if ("2".equals(status) || "3".equals(status)) {
			// 已付款: refund, or show the pickup code
			todo1.setVisibility(View.VISIBLE);
			todo1.setText("申请退款");
			todo1.setOnClickListener(mContext.getRunningRefundListener());
			todo2.setVisibility(View.VISIBLE);
			todo2.setText("提货码");
			todo2.setOnClickListener(mContext.getQrcodeOnClickListener());
		} else {
			// Hidden here because a recycled row may still show a button from an unpaid or paid
			// order.
			todo1.setVisibility(View.GONE);
			todo2.setVisibility(View.VISIBLE);
			todo2.setText("订单详情");
			todo2.setOnClickListener(mContext.getOrderInfoOnClickListener());
		}
		return v;
	}

	/**
	 * The status words of the order detail screen for the same codes.
	 */
	private String getStatusText(String status) {
		if ("1".equals(status)) {
			return "待付款";
		} else if ("2".equals(status)) {
			return "待发货";
		} else if ("3".equals(status)) {
			return "已发货";
		} else if ("4".equals(status)) {
			return "已签收";
		} else if ("5".equals(status)) {
			return "已送达";
		} else if ("-1".equals(status)) {
			return "已取消";
		} else if ("-2".equals(status)) {
			return "已关闭";
		} else if ("11".equals(status)) {
			return "申请退货";
		} else if ("12".equals(status)) {
			return "退款中";
		} else if ("13".equals(status)) {
			return "已退款";
		} else if ("14".equals(status)) {
			return "退款失败";
		}
		// An unknown or null status shows no status words.
		return "";
	}
}
