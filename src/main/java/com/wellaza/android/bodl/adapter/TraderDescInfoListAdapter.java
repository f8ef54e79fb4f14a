/*
 * Binds trader products to rows of a fixed layout, showing the name, the sale price, the original
 * price struck through, and the sold count. Both prices are strings in hundredths divided by 100,
 * so "2990" shows as "￥29.9"; a non-numeric price throws NumberFormatException.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.TraderProduct;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class TraderDescInfoListAdapter extends BaseListAdapter<TraderProduct> {

	private Context mContext;

	public TraderDescInfoListAdapter(Context c) {
		super(c);
		this.mContext = c;
		this.setItemViewResource(R.layout.trader_desc_info_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;

		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		TraderProduct vo = getItem(position);
		
		TextView itemName = (TextView) v.findViewById(R.id.trader_desc_info_list_item_name);
		itemName.setText(vo.getProductName());
	
		TextView itemSalePrice = (TextView) v.findViewById(R.id.trader_desc_info_list_item_sale_price);
		Float salePrice = Float.parseFloat(vo.getSalePrice())/100;
		itemSalePrice.setText("￥"+salePrice);
		
		TextView itemPrice = (TextView) v.findViewById(R.id.trader_desc_info_list_item_price);
		Float price = Float.parseFloat(vo.getProductPrice())/100;
		itemPrice.setText("￥"+price);
		// The flag is ORed into the existing paint flags, so other flags survive and binding the
		// same recycled row again changes nothing.
		itemPrice.getPaint().setFlags(itemPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		
		TextView itemNum = (TextView) v.findViewById(R.id.trader_desc_info_list_item_num);
		// The count is concatenated as-is, so a null value shows the text "null".
		itemNum.setText("已售"+vo.getSaleNum()+"件");
		
		return v;
	}

}
