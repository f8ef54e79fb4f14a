/*
 * Lists the Goods4Cart lines of an order: picture, name, unit price and quantity. It also shows
 * one of two promotion panels, chosen by prom_type. Because rows are recycled, each bind
 * explicitly shows or hides both panels.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.Goods4Cart;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.view.RoundImageView;

public class OrderInfoListAdapter extends BaseListAdapter<Goods4Cart> {

	private Context mContext;

	public OrderInfoListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.item_order_info_list);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		Goods4Cart vo = getItem(position);

		ImageView iv = (RoundImageView) v.findViewById(R.id.order_list_item_ima);
		String s = vo.getGoods_pic() != null && !"".equals(vo.getGoods_pic())  ? vo.getGoods_pic() : "http://";
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(iv, s);
		

		TextView name = (TextView) v.findViewById(R.id.order_list_item_prod_name_tv);
		name.setText(vo.getGoods_name());
		

		// sale_price is in cents and is formatted to two decimals, so "1250" shows ￥12.50.
		// String.format uses the default locale, which may print a comma as the decimal separator.
		// A null or non-numeric price throws.
		String result = String.format("%.2f", Float.parseFloat(vo.getSale_price())/100);
		TextView totalPrice = (TextView) v.findViewById(R.id.order_list_item_price_tv);
		totalPrice.setText("￥" +result);

		TextView num = (TextView) v.findViewById(R.id.order_list_item_price_num_tv);
		// The quantity is appended to "x", so "3" shows x3.
		num.setText("x" + vo.getGoods_num());

		String promoType = vo.getProm_type();
		// 2套餐 3套餐赠送
		if ("2".equals(promoType)) {
			RelativeLayout mall_cat_list_item_theme_view = (RelativeLayout) v.findViewById(R.id.mall_cat_list_item_theme_view);
			mall_cat_list_item_theme_view.setVisibility(View.VISIBLE);
			TextView mall_cat_list_item_theme_text = (TextView) v.findViewById(R.id.mall_cat_list_item_theme_text);
			mall_cat_list_item_theme_text.setText(vo.getProm_title());
		} else {
			v.findViewById(R.id.mall_cat_list_item_theme_view).setVisibility(View.GONE);
		}
		// The two checks are independent, but one prom_type value can match at most one of them.
		// Any value other than "2" or "3" hides both panels.
		if ("3".equals(promoType)) {
			LinearLayout mall_cat_list_item_get_view = (LinearLayout) v.findViewById(R.id.mall_cat_list_item_get_view);
			mall_cat_list_item_get_view.setVisibility(View.VISIBLE);
			TextView mall_cat_list_item_get_view_text = (TextView) v.findViewById(R.id.mall_cat_list_item_get_view_text);
			mall_cat_list_item_get_view_text.setText(vo.getProm_title());
			TextView mall_cat_list_item_get_view_name = (TextView) v.findViewById(R.id.mall_cat_list_item_get_view_name);
			// The gift panel repeats this row's own goods name and quantity under the promotion
			// title.
			mall_cat_list_item_get_view_name.setText(vo.getGoods_name());
			TextView mall_cat_list_item_get_view_num = (TextView) v.findViewById(R.id.mall_cat_list_item_get_view_num);
			mall_cat_list_item_get_view_num.setText(vo.getGoods_num());

		} else {
			v.findViewById(R.id.mall_cat_list_item_get_view).setVisibility(View.GONE);
		}
		
		
		
		
		return v;
	}

}
