/*
 * Shows one product row of a mall order's detail screen: goods name, quantity, unit and total
 * price, promotion badges, and the buttons and labels for returns. The constructor inflates the
 * row layout into this view and caches its child views, and the owner then fills the row through
 * the setters. setGoodsId stores the goods id and two listing flags that
 * setRefundStatusAndCanRefundAndOrderStatus reads later, so setGoodsId has to be called first.
 * Click listeners come from MallOrderInfoActivity, and the context must be that activity, because
 * both methods cast it.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.order.MallOrderInfoActivity;

public class MallOrderInfoProdLinearLayout extends LinearLayout {
	private LinearLayout cut_ly;
	private TextView cut;
	private LinearLayout gift_ly;
	private TextView gift;
	
	/**
	 * Set by setGoodsId and placed in the tags of the two action buttons, so their click listeners
	 * receive it through the tapped view.
	 */
	private String goodsId;
	private String if_valid;
	private String goods_status;
	
	private TextView mall_order_info_goods_name_tv;
	private TextView mall_order_info_goods_refund_status_tv;
	private TextView mall_order_info_buy_num_tv;
	private TextView mall_order_info_sale_price_tv;
	private TextView mall_order_info_total_price_tv;
	private TextView mall_order_info_todo1_tv;
	private TextView mall_order_info_todo2_tv;
	private TextView mall_order_info_cause_tv;
	private Context mContext;

	public MallOrderInfoProdLinearLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mall_order_info_prod_linearlayout, this);
		mContext = context;
		initView();
	}

	private void initView() {
		mall_order_info_goods_name_tv = (TextView) findViewById(R.id.mall_order_info_goods_name_tv);
		mall_order_info_goods_refund_status_tv = (TextView) findViewById(R.id.mall_order_info_goods_refund_status_tv);
		mall_order_info_buy_num_tv = (TextView) findViewById(R.id.mall_order_info_buy_num_tv);
		mall_order_info_sale_price_tv = (TextView) findViewById(R.id.mall_order_info_sale_price_tv);
		mall_order_info_total_price_tv = (TextView) findViewById(R.id.mall_order_info_total_price_tv);
		mall_order_info_todo1_tv = (TextView) findViewById(R.id.mall_order_info_todo1_tv);
		mall_order_info_todo2_tv = (TextView) findViewById(R.id.mall_order_info_todo2_tv);
		mall_order_info_cause_tv = (TextView) findViewById(R.id.mall_order_info_cause_tv);
		
		cut_ly = (LinearLayout) findViewById(R.id.cut_ly);
		cut = (TextView) findViewById(R.id.cut);
		gift_ly = (LinearLayout) findViewById(R.id.gift_ly);
		gift = (TextView) findViewById(R.id.gift);
	}

	public void setGoodsId(String goodsId, String if_valid, String goods_status) {
		this.goodsId = goodsId;
		this.if_valid = if_valid;
		this.goods_status = goods_status;
		
		if("1".equals(if_valid) && "2".equals(goods_status)) {
			mall_order_info_todo2_tv.setVisibility(VISIBLE);
			mall_order_info_todo2_tv.setTag(this.goodsId);
			// The cast throws ClassCastException if the row was built with any context other than
			// MallOrderInfoActivity.
			mall_order_info_todo2_tv.setOnClickListener(((MallOrderInfoActivity)mContext).getInfoTvOnClickListener());
			
			mall_order_info_goods_refund_status_tv.setVisibility(GONE);
		} else {
			mall_order_info_todo2_tv.setVisibility(View.GONE);
			mall_order_info_goods_refund_status_tv.setVisibility(VISIBLE);
			mall_order_info_goods_refund_status_tv.setText("商品已下架");
		}
	}

	public void setGoodsName(String goodsName) {
		mall_order_info_goods_name_tv.setText(goodsName);
	}

	public void setBuyNum(String buyNum) {
		mall_order_info_buy_num_tv.setText(buyNum);
	}

	public void setSalesPrice(String salePrice) {
		mall_order_info_sale_price_tv.setText(salePrice);
	}

	public void setTotal(String total) {
		mall_order_info_total_price_tv.setText(total);
	}

	/**
	 * Reads goodsId, if_valid and goods_status as set by setGoodsId. Called before that, the tags
	 * are null and the second branch runs.
	 */
	public void setRefundStatusAndCanRefundAndOrderStatus(String refundStatus, String canRefund, String orderStatus, String refundCause) {
		// Both branches run the same steps, so the listing flags do not change the outcome of this
		// method.
		if("1".equals(if_valid) && "2".equals(goods_status)) { // 上架
			// A null, empty or "0" refund status means no refund yet. The return button is shown,
			// tagged with the goods id, only for orderStatus "2" to "5". For any other order
			// status the button's visibility stays as it was.
			if(refundStatus == null || "".equals(refundStatus) || "0".equals(refundStatus)) { //申请退货
				if("2".equals(orderStatus) || "3".equals(orderStatus)
						|| "4".equals(orderStatus) || "5".equals(orderStatus)) {
					mall_order_info_todo1_tv.setVisibility(VISIBLE);
					mall_order_info_todo1_tv.setTag(goodsId);
					mall_order_info_todo1_tv.setOnClickListener(((MallOrderInfoActivity)mContext).getRetTvOnClickListener());
				}
			} else {
				// 不可再申请退货
				mall_order_info_todo1_tv.setVisibility(View.GONE);
				// Refund statuses "1", "2" and "3" overwrite the label text, including any
				// off-shelf notice set by setGoodsId. Any other non-empty value hides the return
				// button and leaves the label unchanged.
				if("1".equals(refundStatus)) {// 退货中
					mall_order_info_goods_refund_status_tv.setVisibility(VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款中");
				} else if("2".equals(refundStatus)) { // 已退货
					mall_order_info_goods_refund_status_tv.setVisibility(VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("已退款");
				} else if("3".equals(refundStatus)) { // 退货失败
					mall_order_info_goods_refund_status_tv.setVisibility(VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款失败");
					
					// The cause line appears only when a non-empty cause is given. For example,
					// refundStatus "3" with cause "X" shows "退款失败" and "失败原因：X".
					if(refundCause != null && !"".equals(refundCause)) {
						mall_order_info_cause_tv.setVisibility(VISIBLE);
						mall_order_info_cause_tv.setText("失败原因：" + refundCause);
					}
				}
			}
		} else {
			if(refundStatus == null || "".equals(refundStatus) || "0".equals(refundStatus)) { //申请退货
				if("2".equals(orderStatus) || "3".equals(orderStatus)
						|| "4".equals(orderStatus) || "5".equals(orderStatus)) {
					mall_order_info_todo1_tv.setVisibility(VISIBLE);
					mall_order_info_todo1_tv.setTag(goodsId);
					mall_order_info_todo1_tv.setOnClickListener(((MallOrderInfoActivity)mContext).getRetTvOnClickListener());
				}
			} else {
				// 不可再申请退货
				mall_order_info_todo1_tv.setVisibility(View.GONE);
				if("1".equals(refundStatus)) {// 退货中
					mall_order_info_goods_refund_status_tv.setVisibility(VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款中");
				} else if("2".equals(refundStatus)) { // 已退货
					mall_order_info_goods_refund_status_tv.setVisibility(VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("已退款");
				} else if("3".equals(refundStatus)) { // 退货失败
					mall_order_info_goods_refund_status_tv.setVisibility(VISIBLE);
					mall_order_info_goods_refund_status_tv.setText("退款失败");
					
					if(refundCause != null && !"".equals(refundCause)) {
						mall_order_info_cause_tv.setVisibility(VISIBLE);
						mall_order_info_cause_tv.setText("失败原因：" + refundCause);
					}
				}
			}
		}
	}
	
	/**
	 * 设置优惠类型和详情
	 * @param promType
	 * @param promTitle
	 */
	public void setProm(String promType, String promTitle) {
		// Type "2" fills and shows the price-cut badge, and "3" the gift badge. Other types change
		// nothing, and this method never hides either badge, so a reused row keeps a badge shown
		// earlier.
		if("2".equals(promType)) { // 特价
			cut.setText(promTitle);
			cut_ly.setVisibility(VISIBLE);
		} else if("3".equals(promType)) { // 赠品
			gift.setText(promTitle);
			gift_ly.setVisibility(VISIBLE);
		}
	}
}
