/*
 * Binds each CommunityGoodsInfo to a grid cell of the community list, showing name, image, stock
 * state, current and struck-through prices, gift and price-cut badges, and trader name.
 * createViewWithResource reuses the recycled view when one is passed in and reads the item at the
 * position. It then sets the text and visibility of every view on each call, so nothing carries
 * over from the row a recycled view showed before. The cart icon passes the item's image view,
 * which carries the goods object as its tag, to rushCatTask on the owning CommunityListActivity.
 */
package com.wellaza.android.bodl.adapter;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class CommunityListBigAdapter extends BaseListAdapter<CommunityGoodsInfo> {
	
	/**
	 * Typed as the concrete activity rather than a plain Context because the cart click calls
	 * rushCatTask on it.
	 */
	CommunityListActivity mContext;

	public CommunityListBigAdapter(CommunityListActivity context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_gridview_list_item);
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
		
		TextView itemName = (TextView) v.findViewById(R.id.prom_grid_item_title);
		itemName.setText(vo.getGoodsName());
		
		ImageView goodsSoldOut = (ImageView) v.findViewById(R.id.prom_grid_goods_soldout);
		TextView soldoutTv = (TextView) v.findViewById(R.id.prom_grid_item_soldout_tv);
		ImageView catImage = (ImageView) v.findViewById(R.id.prom_grid_item_cat_image);
		
		final ImageView itemIcon = (ImageView) v.findViewById(R.id.prom_grid_item_image);
		itemIcon.setTag(vo); // 为ImageView设置额外的数据对象，以便点击跳转时使用
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemIcon,
				vo.getGoodsImage());
		
		// Stock is held in goodsNum as a string, and both "0" and "" count as sold out. In that
		// case the sold-out image and text are shown and the cart icon is hidden.
		if(!(vo.getGoodsNum().equals("0") || vo.getGoodsNum().equals(""))){
			goodsSoldOut.setVisibility(View.GONE);
			soldoutTv.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
			
		//购物车按钮可用
		}else {
			goodsSoldOut.setVisibility(View.VISIBLE);
			soldoutTv.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
			}
		
		TextView saleTimePrice = (TextView) v.findViewById(R.id.prom_grid_item_sale_price);
		
		// The promoPrice is shown when ifLimitBuy is present and not "0", and salePrice otherwise.
		// Prices are in hundredths, so the string is parsed and divided by 100, and a result
		// ending in ".0" loses that suffix: "1200" gives 12.0 and shows ￥12, while "1250" shows
		// ￥12.5.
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
		
		TextView price = (TextView) v.findViewById(R.id.prom_grid_item_old_price);
		// The original price uses the same division but is not trimmed, so "1200" shows ￥12.0.
		price.setText("￥" + (Float.parseFloat(vo.getGoodsPrice())/100f));
		// ORing the strike-through flag onto the existing paint flags keeps the other flags and
		// changes nothing when a recycled view already has it.
		price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); 
		// The raw strings are compared, so the struck-through price is hidden only when salePrice
		// and goodsPrice are textually identical.
		if (vo.getSalePrice().equals(vo.getGoodsPrice())) {
			price.setVisibility(View.GONE);
		} else {
			price.setVisibility(View.VISIBLE);
		}
		
		TextView ifGift = (TextView) v.findViewById(R.id.big_prom_list_item_ifGift);
		// The gift badge, and the price-cut badge below it, follow the same rule: each is shown
		// only when its flag is present and not "0", so null and "0" both hide it.
		if(vo.getIfGift() != null){
			if("0".equals(vo.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else {
				ifGift.setVisibility(View.VISIBLE);
			}
		}else {
			ifGift.setVisibility(View.GONE);
		}
		
		TextView ifCut = (TextView) v.findViewById(R.id.big_prom_list_item_ifcut);
		if(vo.getIfCutPrice() != null){
			if("0".equals(vo.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else {
				ifCut.setVisibility(View.VISIBLE);
			}
		}else {
			ifCut.setVisibility(View.GONE);
		}
		
    	catImage.setTag(vo);
    	// Each bind installs a new listener in place of the previous one, so a recycled cell acts
    	// on the goods it now shows. The double-click guard drops taps that come in quick
    	// succession before rushCatTask runs.
    	catImage.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					mContext.rushCatTask(itemIcon);
				}
				
			}
		});
    	
    	TextView traderName = (TextView) v.findViewById(R.id.prom_grid_item_trader_name);
    	traderName.setText(vo.getTraderName());
		return v;
	}

}
