/*
 * Binds Goods4Cart entries into rows of a sub-order list, showing image, name, amount, quantity
 * and, for one promotion type, a theme banner. createViewWithResource reuses recycled views and
 * sets every shown field on each bind, so a row does not keep data from its previous item.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.Goods4Cart;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class CommunitySubOrderListAdapter extends BaseListAdapter<Goods4Cart> {
	
	Context mContext;

	public CommunitySubOrderListAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.mall_sub_center_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent,
			int resource) {
		View v;
		
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		final Goods4Cart item = getItem(position);
		
		// 图片
		ImageView itemImage = (ImageView) v.findViewById(R.id.mall_sub_list_item_image);
		// A missing or empty goods_pic still gives the image loader a non-empty string, the bare
		// scheme prefix, instead of null.
		String url = "http://";
		if (item.getGoods_pic() != null && !"".equals(item.getGoods_pic())) {
			url = item.getGoods_pic();
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage,
				url);
		
		// 文字描述
		TextView itemName = (TextView) v.findViewById(R.id.mall_sub_list_item_name);
		itemName.setText(item.getGoods_name());
		
		//商品金额
		TextView salePrice = (TextView) v.findViewById(R.id.mall_sub_list_item_price);
		String price = item.getAmount();
		// The amount is held in hundredths: "1250" parses to 1250.0 and divides to 12.5, shown as
		// 12.5元. A null or empty amount clears the text, so a recycled row does not show the old
		// value.
		if (price != null && !"".equals(price)) {
			salePrice.setText((Float.parseFloat(price) / 100) + "元");
		} else {
			salePrice.setText("");
		}
		
		//商品数量
		TextView num = (TextView) v.findViewById(R.id.mall_sub_list_item_num);
		num.setText(item.getGoods_num());
		
		RelativeLayout themeView = (RelativeLayout) v.findViewById(R.id.mall_sub_list_item_theme_view);
		String promoId = item.getProm_id();
		TextView themeText = (TextView)v.findViewById(R.id.mall_sub_list_item_theme_text);
		// The theme banner is shown only when prom_id is present and not "0" and prom_type is
		// exactly "2". Every other case hides it.
		if (promoId != null && !"0".equals(promoId) && "2".equals(item.getProm_type())) {
			themeView.setVisibility(View.VISIBLE);
			themeText.setText(item.getProm_title());
		} else {
			themeView.setVisibility(View.GONE);
		}
		
		return v;
	}

}
