/*
 * Renders each CommunityGoodsInfo as one row of a ranked hot-sale list shown in
 * NelHotSaleActivity. Each bind reuses the recycled view when one is passed, then fills in the
 * name and image. It picks the promo price or the sale price by the limit-buy flag, and shows a
 * struck-through original price only when that price differs. The isNext flag is fixed at
 * construction: when true it hides the cart icon, and otherwise a tap on the icon passes the row's
 * goods-tagged image to the activity's rushCatTask. Sold-out overlays and top-three badges are
 * applied last, so they override the earlier visibility choices.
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

public class NelHotSaleSmallThemeAdapter extends BaseListAdapter<CommunityGoodsInfo> {
	
	NelHotSaleActivity mContext;
	/**
	 * When true, the cart icon is made INVISIBLE, so its space is kept, instead of being shown
	 * with a click handler.
	 */
	private boolean isNext = false;

	public NelHotSaleSmallThemeAdapter(NelHotSaleActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_list_item);
		isNext = false;
	}
	
	public NelHotSaleSmallThemeAdapter(NelHotSaleActivity context, boolean isNext) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_list_item);
		this.isNext = isNext;
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		CommunityGoodsInfo vo = getItem(position);
		TextView itemName = (TextView) v.findViewById(R.id.small_prom_list_item_name);
		itemName.setText(vo.getGoodsName());

		final ImageView itemIcon = (ImageView) v.findViewById(R.id.small_prom_list_item_image);
		// The goods are tagged on the image because this view, not the cart icon, is the one the
		// cart click hands to the activity.
		itemIcon.setTag(vo);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemIcon, vo.getGoodsImage());
		TextView saleTimePrice = (TextView) v.findViewById(R.id.small_prom_list_item_sale_price);
		TextView price = (TextView) v.findViewById(R.id.small_prom_list_item_old_price);
		// Any non-null flag other than "0" counts as limit-buy. A null or "0" flag falls through
		// to the sale-price branch.
		if(vo.getIfLimitBuy() != null && !"0".equals(vo.getIfLimitBuy())) {
			// Prices arrive as cent strings: "1250" becomes "12.5" and is shown as-is, while
			// "1200" becomes "12.0" and the ".0" is trimmed to show ￥12. A null or non-numeric
			// price throws.
			String timePrice = String.valueOf(Float.parseFloat(vo.getPromoPrice())/100);
			if (timePrice.endsWith(".0")) {
				String endprice = timePrice.substring(0,timePrice.length()-2);
				saleTimePrice.setText("￥" + endprice);
			}else {
				saleTimePrice.setText("￥" + Float.parseFloat(vo.getPromoPrice())/100);
			}
			// This compares the raw strings, so values must match character for character for the
			// original price to be hidden.
			if( vo.getPromoPrice().equals(vo.getSalePrice())) {
				price.setVisibility(View.GONE);			//原价是否显示
			}else {
				price.setVisibility(View.VISIBLE);
				// The struck-out figure is always goodsPrice with no ".0" trim, so "1200" shows
				// ￥12.0.
				price.setText("￥" + Float.parseFloat(vo.getGoodsPrice())/100);
				// The strike flag is OR-ed in and never cleared, which is consistent because this
				// view only ever shows the crossed-out original price.
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			}
		} else {
			String priceStr = String.valueOf(Float.parseFloat(vo.getSalePrice())/100);
			if (priceStr.endsWith(".0")) {
				String endprice = priceStr.substring(0,priceStr.length()-2);
				saleTimePrice.setText("￥" + endprice);
			}else {
				saleTimePrice.setText("￥" + Float.parseFloat(vo.getSalePrice())/100);
			}
			if( vo.getSalePrice().equals(vo.getGoodsPrice())) {
				price.setVisibility(View.GONE);			//原价是否显示
			}else {
				price.setVisibility(View.VISIBLE);
				price.setText("￥" + Float.parseFloat(vo.getGoodsPrice())/100);
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
			}
		}

		TextView ifGift = (TextView) v.findViewById(R.id.small_prom_list_item_ifGift);
		// The gift badge and the cut-price badge follow the same rule: each is shown only when its
		// flag is non-null and not "0".
		if (vo.getIfGift() != null) {
			 if("0".equals(vo.getIfGift())) {
				 ifGift.setVisibility(View.GONE);
			 } else {
				 ifGift.setVisibility(View.VISIBLE);
			 }
		} else {
			ifGift.setVisibility(View.GONE);
		}
		TextView ifCut = (TextView) v.findViewById(R.id.small_prom_list_item_ifcut);
		if (vo.getIfCutPrice() != null) {
			if("0".equals(vo.getIfCutPrice())) {
				ifCut.setVisibility(View.GONE);
				} else {
				ifCut.setVisibility(View.VISIBLE);
			}
		} else {
			ifCut.setVisibility(View.GONE);
		}
		ImageView catImage = (ImageView) v.findViewById(R.id.small_prom_list_item_cart_image);
		if (!isNext) {
			catImage.setVisibility(View.VISIBLE);
			catImage.setTag(vo);
			// A new listener is attached on every bind. It captures this bind's itemIcon, so a
			// recycled row always hands over its current goods.
			catImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((NelHotSaleActivity)mContext).rushCatTask(itemIcon);
				}
			});
		} else {
			catImage.setVisibility(View.INVISIBLE);
		}
		TextView saleOut = (TextView) v.findViewById(R.id.small_prom_list_tv_saleout);
		ImageView ivSaleOut = (ImageView) v.findViewById(R.id.small_prom_list_item_image_saleout);
		// This runs after the isNext branch; an in-stock row keeps the isNext cart visibility. A
		// goods count of "0" shows both sold-out overlays.
		if("0".equals(vo.getGoodsNum())){
			saleOut.setVisibility(View.VISIBLE);
			ivSaleOut.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		}else {
			saleOut.setVisibility(View.GONE);
			ivSaleOut.setVisibility(View.GONE);
			catImage.setVisibility(isNext ? View.INVISIBLE : View.VISIBLE);
		}
		
		
		//这里加热卖TOP123的标志
		ImageView nel_hotsale_top_iv = (ImageView) v.findViewById(R.id.nel_hotsale_top_iv);
		// Positions 0, 1 and 2 get the rank 1–3 badges. Later positions hide the badge so that a
		// recycled top row does not carry its badge down the list.
		if(position==0) {
			nel_hotsale_top_iv.setVisibility(View.VISIBLE);
			nel_hotsale_top_iv.setBackground(mContext.getResources().getDrawable(R.drawable.nel_hotsale_top1_icon));
		}
		if(position==1) {
			nel_hotsale_top_iv.setVisibility(View.VISIBLE);
			nel_hotsale_top_iv.setBackground(mContext.getResources().getDrawable(R.drawable.nel_hotsale_top2_icon));
		}
		if(position==2) {
			nel_hotsale_top_iv.setVisibility(View.VISIBLE);
			nel_hotsale_top_iv.setBackground(mContext.getResources().getDrawable(R.drawable.nel_hotsale_top3_icon));
		}
		if(position>2) {
			nel_hotsale_top_iv.setVisibility(View.GONE);
		}
		
		return v;
	}

}
