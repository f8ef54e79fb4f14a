/*
 * Binds community goods into rows with a name, an image, the current price, a struck-through
 * original price, and gift and price-cut labels. The current price is promoPrice when ifLimitBuy
 * is set to anything but "0", otherwise salePrice. Prices arrive as numeric strings that are
 * divided by 100 before display.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class NelCommunityGoodsListAdapter extends
		BaseListAdapter<CommunityGoodsInfo> {
	Context mContext;

	public NelCommunityGoodsListAdapter(Context context) {
		super(context);
		mContext = context;
		this.setItemViewResource(R.layout.community_prom_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		CommunityGoodsInfo vo = getItem(position);
		TextView itemName = (TextView) v
				.findViewById(R.id.small_prom_list_item_name);
		itemName.setText(vo.getGoodsName());

		ImageView itemIcon = (ImageView) v
				.findViewById(R.id.small_prom_list_item_image);
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
				.display(itemIcon, vo.getGoodsImage());

		TextView saleTimePrice = (TextView) v
				.findViewById(R.id.small_prom_list_item_sale_price);

		// A missing ifLimitBuy counts the same as "0".
		if (vo.getIfLimitBuy() == null || "0".equals(vo.getIfLimitBuy())) {

			// A whole result loses its trailing ".0": "1500" gives 15.0 and shows ￥15, while
			// "1550" gives 15.5 and shows ￥15.5. Float.parseFloat throws on a null or non-numeric
			// price.
			String priceStr = String.valueOf(Float.parseFloat(vo.getSalePrice()) / 100);
			if (priceStr.endsWith(".0")) {
				String endprice = priceStr.substring(0, priceStr.length() - 2);
				saleTimePrice.setText("￥" + endprice);
			} else {
				saleTimePrice.setText("￥" + Float.parseFloat(vo.getSalePrice()) / 100);
			}
		} else {

			// The same trimming is applied to promoPrice.
			String timePrice = String.valueOf(Float.parseFloat(vo.getPromoPrice()) / 100);
			if (timePrice.endsWith(".0")) {
				String endprice = timePrice.substring(0, timePrice.length() - 2);
				saleTimePrice.setText("￥" + endprice);
			} else {
				saleTimePrice.setText("￥" + Float.parseFloat(vo.getPromoPrice()) / 100);
			}
		}

		TextView price = (TextView) v
				.findViewById(R.id.small_prom_list_item_old_price);
		// The original price is not trimmed, so "1000" shows ￥10.0, and it stays visible on every
		// row with strike-through added to the existing paint flags.
		price.setText("￥" + Float.parseFloat(vo.getGoodsPrice()) / 100);
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		TextView ifGift = (TextView) v
				.findViewById(R.id.small_prom_list_item_ifGift);
		// A null ifGift hides the label. The same holds for ifCutPrice below.
		if(vo.getIfGift()!=null) {
			if ("0".equals(vo.getIfGift())) {
				ifGift.setVisibility(View.GONE);
			} else {
				ifGift.setVisibility(View.VISIBLE);
			}
		} else {
			ifGift.setVisibility(View.GONE);
		}
		TextView ifCut = (TextView) v
				.findViewById(R.id.small_prom_list_item_ifcut);
		if(vo.getIfCutPrice()!=null) {
			if ("0".equals(vo.getIfCutPrice())) {
				ifCut.setVisibility(View.GONE);
			} else {
				ifCut.setVisibility(View.VISIBLE);
			}
		} else {
			ifCut.setVisibility(View.GONE);
		}
		ImageView catImage = (ImageView) v
				.findViewById(R.id.small_prom_list_item_cart_image);
		// The cart icon is shown on every row and is tagged with its goods item.
		catImage.setVisibility(View.VISIBLE);
		catImage.setTag(vo);
		catImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
			}
		});
		return v;
	}

}
