/*
 * Binds CommunityGoodsInfo items into grid tiles for CommunityLimitBuySmallPageActivity, showing
 * name, image, current price, struck-through original price, trader name, and sold-out, gift and
 * price-cut marks. Prices arrive in hundredths and are divided by 100 for display. Tapping a
 * tile's cart icon passes, behind a double-tap guard, the tile's image view to the activity's
 * rushCatTask. Both the image view and the cart icon carry the item as their tag.
 */
package com.wellaza.android.bodl.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class CommunityBigThemeAdapter extends
		BaseListAdapter<CommunityGoodsInfo> {
	/**
	 * Held as the concrete activity type because the cart click calls its rushCatTask.
	 */
	CommunityLimitBuySmallPageActivity mContext;

	public CommunityBigThemeAdapter(CommunityLimitBuySmallPageActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_gridview_list_item);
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

		CommunityGoodsInfo vo = getItem(position);
		// 商品名称
		TextView itemName = (TextView) v.findViewById(R.id.prom_grid_item_title);
		itemName.setText(vo.getGoodsName());

		// 商品图片
		final ImageView itemIcon = (ImageView) v
				.findViewById(R.id.prom_grid_item_image);
		itemIcon.setTag(vo);

		FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
				.display(itemIcon, vo.getGoodsImage());
		ImageView catImage = (ImageView) v
				.findViewById(R.id.prom_grid_item_cat_image);
		TextView saleoutTv = (TextView) v
				.findViewById(R.id.prom_grid_item_soldout_tv);
		ImageView saleoutImage = (ImageView) v
				.findViewById(R.id.prom_grid_goods_soldout);
		// A stock of exactly "0" shows the sold-out image and text and hides the cart icon, and
		// any other value does the reverse; a null count throws here.
		if (vo.getGoodsNum().equals("0")) {
			saleoutImage.setVisibility(View.VISIBLE);
			saleoutTv.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		} else {
			saleoutImage.setVisibility(View.GONE);
			saleoutTv.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}
		// 商品售价
		TextView saleTimePrice = (TextView) v
				.findViewById(R.id.prom_grid_item_sale_price);

		// A non-null flag other than "0" prices the tile from the promo price; otherwise the sale
		// price is used.
		if (vo.getIfLimitBuy() != null && !"0".equals(vo.getIfLimitBuy())) {// 是否限时购
			// 限时购或者特惠买
			String timePrice = String.valueOf((Float.parseFloat(vo
					.getPromoPrice()) / 100));
			// Whole amounts drop the trailing ".0": "1200" gives 12.0 and shows "￥12", while
			// "1250" shows "￥12.5".
			if (timePrice.endsWith(".0")) {
				String endprice = timePrice.substring(0, timePrice.length() - 2);
				saleTimePrice.setText("￥" + endprice);
			} else {
				saleTimePrice.setText("￥"
						+ Float.parseFloat(vo.getPromoPrice()) / 100);
			}
		} else {
			String priceStr = String.valueOf((Float.parseFloat(vo
					.getSalePrice()) / 100));

			if (priceStr.endsWith(".0")) {
				String endprice = priceStr.substring(0, priceStr.length() - 2);
				saleTimePrice.setText("￥" + endprice);
			} else {
				saleTimePrice.setText("￥"
						+ Float.parseFloat(vo.getSalePrice()) / 100);
			}
		}

		// 商品原价
		TextView price = (TextView) v.findViewById(R.id.prom_grid_item_old_price);
		// The original price is not trimmed, so "1500" shows "￥15.0". The strike-through flag is
		// ORed in, so repeated binds of a recycled view leave it set only once.
		price.setText("￥" + Float.parseFloat(vo.getGoodsPrice()) / 100);
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// 标记是否为赠品
		TextView ifGift=(TextView) v.findViewById(R.id.big_prom_list_item_ifGift);
		// The gift mark shows only for a non-null value other than "0", and the price-cut mark
		// below follows the same rule.
		if(vo.getIfGift()!=null){
			if("0".equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else {
				ifGift.setVisibility(View.VISIBLE);
			}
		}else {
			ifGift.setVisibility(View.GONE);
		}
		TextView ifCut=(TextView) v.findViewById(R.id.big_prom_list_item_ifcut);
		if(vo.getIfCutPrice()!=null){
			if("0".equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else {
				ifCut.setVisibility(View.VISIBLE);
			}
		}else {
			ifCut.setVisibility(View.GONE);
		}

		catImage.setTag(vo);
		// 加入购物车事件
		catImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FastDoubleClickUtil.isFastDoubleClick()) {
					return;
				}
				mContext.rushCatTask(itemIcon);
			}
		});

		TextView traderName = (TextView) v
				.findViewById(R.id.prom_grid_item_trader_name);
		traderName.setText(vo.getTraderName());

		return v;
	}
}
