/*
 * Binds hot-sale goods into grid cells with a name, an image, the current and original price, gift
 * and price-cut labels, a cart icon, and a rank badge on the first three cells. The current price
 * is promoPrice when ifLimitBuy is set and not "0", otherwise salePrice; it is divided by 100, and
 * a trailing ".0" is dropped. The isNext flag, set by the constructor, makes the cart icon
 * invisible and skips attaching its listener. Otherwise, tapping the cart passes the cell's image
 * view to the activity's rushCatTask. A goodsNum of "0" removes the cart icon in either case.
 */
package com.wellaza.android.bodl.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class NelHotSaleBigThemeAdapter extends BaseListAdapter<CommunityGoodsInfo> {

	/**
	 * Held as the hot-sale activity because the cart click calls its rushCatTask.
	 */
	NelHotSaleActivity mContext;
	private boolean isNext=false;

	/**
	 * Same as passing isNext false.
	 */
	public NelHotSaleBigThemeAdapter(NelHotSaleActivity context) {
		super(context);
		this.mContext = context;
		this.setItemViewResource(R.layout.community_prom_gridview_list_item);
		this.isNext = false;
	}

	public NelHotSaleBigThemeAdapter(NelHotSaleActivity context, boolean isNext) {
		super(context);
		this.mContext = context;
		this.setItemViewResource(R.layout.community_prom_gridview_list_item);
		this.isNext = isNext;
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
				.findViewById(R.id.prom_grid_item_title);
		itemName.setText(vo.getGoodsName());

		// Final so the cart listener can hand this cell's image view to rushCatTask.
		final ImageView itemIcon = (ImageView) v
				.findViewById(R.id.prom_grid_item_image);
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
				.display(itemIcon, vo.getGoodsImage());

		TextView saleTimePrice = (TextView) v
				.findViewById(R.id.prom_grid_item_sale_price);
		TextView price =(TextView) v
				.findViewById(R.id.prom_grid_item_old_price);

		// Reset to visible first because a recycled cell may have had the old price hidden.
		price.setVisibility(View.VISIBLE);
		if (vo.getIfLimitBuy() == null || "0".equals(vo.getIfLimitBuy())) {


			// For example, "990" gives 9.9 and shows ￥9.9, and "900" shows ￥9.
			String priceStr = String.valueOf(Float.parseFloat(vo.getSalePrice()) / 100);
			if (priceStr.endsWith(".0")) {
				String endprice = priceStr.substring(0, priceStr.length() - 2);
				saleTimePrice.setText("￥" + endprice);
			} else {
				saleTimePrice.setText("￥" + Float.parseFloat(vo.getSalePrice()) / 100);
			}

			// The comparison is on the raw strings, so "1000" and "1000.0" count as different and
			// keep the old price shown.
			if(vo.getSalePrice().equals(vo.getGoodsPrice())) {
				price.setVisibility(View.GONE);
			} else {
				price.setText("￥" + Float.parseFloat(vo.getGoodsPrice()) / 100);
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		} else {


			String timePrice = String.valueOf(Float.parseFloat(vo.getPromoPrice()) / 100);
			if (timePrice.endsWith(".0")) {
				String endprice = timePrice.substring(0, timePrice.length() - 2);
				saleTimePrice.setText("￥" + endprice);
			} else {
				saleTimePrice.setText("￥" + Float.parseFloat(vo.getPromoPrice()) / 100);
			}

			// In promo mode the old price hides when promoPrice equals salePrice, not goodsPrice.
			if(vo.getPromoPrice().equals(vo.getSalePrice())) {
				price.setVisibility(View.GONE);
			} else {
				price.setText("￥" + Float.parseFloat(vo.getGoodsPrice()) / 100);
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
		}
		// Runs after both branches and rewrites the struck-through original price text; the
		// visibility chosen above is kept.
		price.setText("￥" + Float.parseFloat(vo.getGoodsPrice()) / 100);
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		TextView ifGift = (TextView) v
				.findViewById(R.id.big_prom_list_item_ifGift);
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
				.findViewById(R.id.big_prom_list_item_ifcut);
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
				.findViewById(R.id.prom_grid_item_cat_image);
		if (!isNext){
			catImage.setVisibility(View.VISIBLE);
			catImage.setTag(vo);
			catImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mContext.rushCatTask(itemIcon);
				}
			});
		}else {
			// INVISIBLE keeps the icon's space in the cell, unlike GONE.
			catImage.setVisibility(View.INVISIBLE);
		}
		// This runs after the isNext branch; an in-stock row keeps the isNext cart visibility. A
		// goods count of "0" hides the icon.
		if ("0".equals(vo.getGoodsNum())){
			catImage.setVisibility(View.GONE);
		}else {
			catImage.setVisibility(isNext ? View.INVISIBLE : View.VISIBLE);
		}

		ImageView nel_hotsale_top_iv = (ImageView) v.findViewById(R.id.nel_hotsale_top_iv);
		// Positions above 2 hide the badge.
		nel_hotsale_top_iv.setVisibility(View.GONE);
		// Positions 0, 1 and 2 get the first, second and third rank badge.
		if(position == 0){
			nel_hotsale_top_iv.setVisibility(View.VISIBLE);
			nel_hotsale_top_iv.setBackgroundResource(R.drawable.nel_hotsale_top1_icon);
		}
		if(position == 1){
			nel_hotsale_top_iv.setVisibility(View.VISIBLE);
			nel_hotsale_top_iv.setBackgroundResource(R.drawable.nel_hotsale_top2_icon);
		}
		if(position == 2){
			nel_hotsale_top_iv.setVisibility(View.VISIBLE);
			nel_hotsale_top_iv.setBackgroundResource(R.drawable.nel_hotsale_top3_icon);
		}

		return v;
	}

}
