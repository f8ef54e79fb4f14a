/*
 * Binds CommunityGoodsInfo items into list rows for the limit-buy small page, showing name, image,
 * stock state, current and struck-through prices, trader name, and gift and price-cut badges. The
 * binding follows the same steps as the community grid, plus an isNext flag fixed at construction
 * that decides whether the cart icon gets a click handler. createViewWithResource reuses recycled
 * views and resets each shown field on every bind. Cart clicks pass the row's image view, tagged
 * with its goods object, to rushCatTask on the owning activity.
 */
package com.wellaza.android.bodl.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class CommunitySmallThemeAdapter extends BaseListAdapter<CommunityGoodsInfo> {
	
	CommunityLimitBuySmallPageActivity mContext;
	/**
	 * Fixed for each adapter instance. The one-argument constructor sets it to false, which
	 * enables cart clicks; true leaves the cart icons without a listener from this adapter.
	 */
	private boolean isNext = false;

	public CommunitySmallThemeAdapter(CommunityLimitBuySmallPageActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_list_item);
		isNext = false;//当前社区
	}
	
	public CommunitySmallThemeAdapter(CommunityLimitBuySmallPageActivity context,boolean isNext) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_list_item);
		this.isNext = isNext;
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
		
		final CommunityGoodsInfo vo = getItem(position);
		
		TextView itemName = (TextView) v.findViewById(R.id.small_prom_list_item_name);
		itemName.setText(vo.getGoodsName());
		
		final ImageView itemIcon = (ImageView) v.findViewById(R.id.small_prom_list_item_image);
		itemIcon.setTag(vo); // 为ImageView设置额外的数据对象，以便点击跳转时使用
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemIcon,
				vo.getGoodsImage());
		
		ImageView catImage = (ImageView) v.findViewById(R.id.small_prom_list_item_cart_image);
		TextView saleoutTv = (TextView) v.findViewById(R.id.small_prom_list_tv_saleout);
		ImageView saleoutImage = (ImageView) v.findViewById(R.id.small_prom_list_item_image_saleout);
		
		// Only the exact string "0" counts as sold out here, so an empty goodsNum keeps the cart
		// icon visible.
		if((vo.getGoodsNum().equals("0"))){
			saleoutImage.setVisibility(View.VISIBLE);
			saleoutTv.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		}else {
			saleoutImage.setVisibility(View.GONE);
			saleoutTv.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}
		
		TextView saleTimePrice = (TextView) v.findViewById(R.id.small_prom_list_item_sale_price);
		
		// The promoPrice is used when ifLimitBuy is present and not "0", and salePrice otherwise.
		// The value is in hundredths and is divided by 100, with a trailing ".0" cut, so "800"
		// shows ￥8 and "850" shows ￥8.5.
		if (vo.getIfLimitBuy() != null) {
			if(!("0".equals(vo.getIfLimitBuy()))){
				//显示促销价
				
				float scale = Float.parseFloat(vo.getPromoPrice()) / 100f;
				String timePrice = String.valueOf(scale);
				if(timePrice.endsWith(".0")){
					String endprice = timePrice.substring(0, timePrice.length()-2);
					saleTimePrice.setText("￥" + endprice);
				}else {
					saleTimePrice.setText("￥" + (Float.parseFloat(vo.getPromoPrice())/100f));
				}
			}else {
				//显示原价
				float scale = Float.parseFloat(vo.getSalePrice()) / 100f;
				String priceStr = String.valueOf(scale);
				
				if(priceStr.endsWith(".0")){
					String endprice = priceStr.substring(0, priceStr.length()-2);
					saleTimePrice.setText("￥" + endprice);
				}else {
					saleTimePrice.setText("￥" + (Float.parseFloat(vo.getSalePrice())/100f));
				}
			}
		}else {
			//显示原价
			float scale = Float.parseFloat(vo.getSalePrice()) / 100f;
			String priceStr = String.valueOf(scale);
			
			if(priceStr.endsWith(".0")){
				String endprice = priceStr.substring(0, priceStr.length()-2);
				saleTimePrice.setText("￥" + endprice);
			}else {
				saleTimePrice.setText("￥" + (Float.parseFloat(vo.getSalePrice())/100f));
			}
		}
		
		TextView price = (TextView) v.findViewById(R.id.small_prom_list_item_old_price);
		// The struck-through original price is not trimmed ("800" shows ￥8.0). It stays visible
		// even when it equals the sale price.
		price.setText("￥" +  (Float.parseFloat(vo.getGoodsPrice())/100f));
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		
		TextView small_prom_list_item_trader_name = (TextView) v
				.findViewById(R.id.small_prom_list_item_trader_name);
		small_prom_list_item_trader_name.setText(vo.getTraderName());
		
		TextView ifGift = (TextView) v.findViewById(R.id.small_prom_list_item_ifGift);
		// Badges are shown only for a present value other than "0"; null and "0" both hide them.
		if(vo.getIfGift() != null){
			if("0".equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else {
				ifGift.setVisibility(View.VISIBLE);
			}
		}else {
			ifGift.setVisibility(View.GONE);
		}
		
		TextView ifCut = (TextView) v.findViewById(R.id.small_prom_list_item_ifcut);
		if(vo.getIfCutPrice() != null){
			if("0".equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else {
				ifCut.setVisibility(View.VISIBLE);
			}
		}else {
			ifCut.setVisibility(View.GONE);
		}
		
		// When isNext is true, no listener is set on the cart icon here. When it is false, each
		// bind installs a fresh listener, guarded against rapid repeat taps, that passes the
		// tagged image view to rushCatTask.
		if(!isNext){
			//当前社区才能添加购物车
			catImage.setTag(vo);
			catImage.setOnClickListener(new View.OnClickListener() {
	    		
				@Override
				public void onClick(View v) {
					if(!FastDoubleClickUtil.isFastDoubleClick()){
						mContext.rushCatTask(itemIcon);
					}
				}
			});
		}
		
		return v;
	}

}
