/*
 * Builds one category section of a store page: a header with the category name and a "more" link,
 * followed by a vertical list of goods rows. Each row shows the name and image, the sale or promo
 * price, a struck-through original price, a discount figure, gift and price-cut badges, the sales
 * count, and a cart or sold-out image. The constructors take MallStoreActivity or
 * MallStoreSubCatListActivity along with the goods, the category and a trader id. The class
 * listens to its own "more" link, and its onClick opens a deeper listing for the category. Row
 * taps open CommunityGoodsDescActivity, and cart taps call the owning activity's rushCatTask with
 * the row's image view.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.activity.mall.MallStoreActivity;
import com.wellaza.android.bodl.activity.mall.MallStoreSubCatListActivity;
import com.wellaza.android.bodl.data.CommunityGoods4Catagory;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;
import java.util.List;

public class NelTraderGoodsForCatListView implements OnClickListener {
	private Context context;
	private ArrayList<CommunityGoodsInfo> cgiList;
	private CommunityGoods4Catagory cg4c;
	private LayoutInflater inflater;
	private OnClickListener mClickListener;
	private String traderId = "";

	/**
	 * The two constructors differ only in the activity type. The cart click later checks which of
	 * the two the context is before calling rushCatTask.
	 */
	public NelTraderGoodsForCatListView(MallStoreActivity context, ArrayList<CommunityGoodsInfo> cgiList,
			CommunityGoods4Catagory cg4c, String traderId) {
		this.context = context;
		this.cgiList = cgiList;
		this.cg4c = cg4c;
		this.inflater = LayoutInflater.from(context);
		this.traderId = traderId;
	}
	public NelTraderGoodsForCatListView(MallStoreSubCatListActivity context, ArrayList<CommunityGoodsInfo> cgiList,
			CommunityGoods4Catagory cg4c, String traderId) {
		this.context = context;
		this.cgiList = cgiList;
		this.cg4c = cg4c;
		this.inflater = LayoutInflater.from(context);
		this.traderId = traderId;
	}

	/**
	 * cg4c is read for the header, so it must be non-null here. The "more" link is wired to this
	 * object's onClick, which reads cg4c and traderId at tap time. A null or non-numeric price
	 * string makes Float.parseFloat throw.
	 */
	public View getView() {
		View view = inflater.inflate(R.layout.mall_store_list_item, null);
		TextView mall_store_list_item_categoryname = (TextView) view
                .findViewById(R.id.mall_store_list_item_categoryname);
		mall_store_list_item_categoryname.setText(cg4c.getCatName());
		mall_store_list_item_categoryname.setTag(cg4c);
		TextView nel_catgoods_more_tv = (TextView) view
                .findViewById(R.id.nel_catgoods_more_tv);
		nel_catgoods_more_tv.setOnClickListener(this);
		List<CommunityGoodsInfo> list = cgiList;
		// 商品列表
		LinearLayout nel_catgoods_list_ll = (LinearLayout) view
                .findViewById(R.id.nel_catgoods_list_ll);
		for (int i = 0; i < list.size(); i++) {
			final CommunityGoodsInfo cgi = list.get(i);
			View itemView = this.inflater.inflate(R.layout.mall_home_list_item,
					null);
			LayoutParams viewParam = new LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(viewParam);
			// Each goods row sits in a RelativeLayout with the fixed dp_100 height, which gives
			// every row the same height.
			RelativeLayout rl = new RelativeLayout(context);
			RelativeLayout.LayoutParams rlParam = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT,
					(int) context.getResources().getDimension(R.dimen.dp_100));
			rl.setLayoutParams(rlParam);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context,
							CommunityGoodsDescActivity.class);
					intent.putExtra("goodId", cgi.getGoodsId());
					context.startActivity(intent);
				}
			});
			TextView itemName = (TextView) itemView.findViewById(R.id.mall_home_list_item_name);
			itemName.setText(cgi.getGoodsName());
			final ImageView itemImage = (ImageView) itemView.findViewById(R.id.mall_home_list_item_image);
			itemImage.setTag(cgi);
			String url = "";
			if (cgi.getGoodsImage() != null && !"".equals(cgi.getGoodsImage())) {
				url = cgi.getGoodsImage();
			} else {
				url = "http://";
			}
			FinalBitMapHelper.getInstance(context).getFinalBitmap()
					.display(itemImage, url);
			ImageView reveImage = (ImageView) itemView.findViewById(R.id.mall_home_list_item_reve);

            TextView salePrice = (TextView) itemView.findViewById(R.id.mall_home_list_item_sale_price);
            TextView price = (TextView) itemView.findViewById(R.id.mall_home_list_item_old_price);

			// A null or "0" limit-buy flag uses the sale price and any other value uses the promo
			// price. For example, "2000" shows as "￥20" and "1990" as "￥19.9".
			if(cgi.getIfLimitBuy() == null || "0".equals(cgi.getIfLimitBuy())){
				String priceStrCent = String.valueOf((Float.parseFloat(cgi.getSalePrice()) / 100));
				if(priceStrCent.endsWith(".0")){
					String endprice = priceStrCent.substring(0, priceStrCent.length() - 2);
					salePrice.setText("￥"+ endprice);
				} else {
					salePrice.setText("￥" + Float.parseFloat(cgi.getSalePrice()) / 100);
				}
				// In this branch the original price is hidden when the price strings are equal as
				// text. In the limit-buy branch below, it is always shown struck through.
				if(cgi.getSalePrice().equals(cgi.getGoodsPrice())) {
					price.setVisibility(View.GONE);
				} else {
					price.setText("￥" + Float.parseFloat(cgi.getGoodsPrice()) / 100);
					price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				}
			} else {
				String timePriceCent = String.valueOf((Float.parseFloat(cgi.getPromoPrice()) / 100));
				if(timePriceCent.endsWith(".0")){
					String endprice = timePriceCent.substring(0, timePriceCent.length() - 2);
					salePrice.setText("￥"+ endprice);
				} else {
					salePrice.setText("￥" + Float.parseFloat(cgi.getPromoPrice()) / 100);
				}
				price.setText("￥" + Float.parseFloat(cgi.getGoodsPrice()) / 100);
				price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			}
			
			TextView goodDiscount = (TextView) itemView.findViewById(R.id.mall_home_list_item_discount);
			// The discount in tenths uses the promo price when it is shown, otherwise the sale price.
			// Example: sale "5000" and original "10000" give 0.5 × 10 = 5.0, shown as "5.0折". The
			// first three characters are kept, without a trailing dot.
			String disPrice = (cgi.getIfLimitBuy() == null || "0".equals(cgi.getIfLimitBuy())) ? cgi.getSalePrice() : cgi.getPromoPrice();
			// Both prices are divided by 100, so the factors cancel, and the ratio times 10 is
			// formatted with Float's default string form.
			String disfloat = new StringBuilder().append((Float.parseFloat(disPrice) / 100)/(Float.parseFloat(cgi.getGoodsPrice()) / 100) * 10).toString();
			String disText = disfloat.substring(0, 3);
			// When the sale and original prices are equal, the value is 10.0. Its first three
			// characters "10." lose the dot, giving "10折".
			if (disText.endsWith(".")) {
				disText = disText.substring(0, 2);
			}
			goodDiscount.setText(new StringBuilder().append(disText).append("折").toString());
			
			TextView ifGift = (TextView) itemView.findViewById(R.id.mall_home_list_item_discount_ifGift);
			if (cgi.getIfGift() != null) {
				if ("0".equals(cgi.getIfGift())) {
					ifGift.setVisibility(View.GONE);
				} else {
					ifGift.setVisibility(View.VISIBLE);
				}
			}
			
			TextView ifCut = (TextView) itemView.findViewById(R.id.mall_home_list_item_discount_ifcut);
			if (cgi.getIfCutPrice() != null) {
				if ("0".equals(cgi.getIfCutPrice())) {
					ifCut.setVisibility(View.GONE);
				} else {
					ifCut.setVisibility(View.VISIBLE);
				}
			}
			
			TextView saleNum = (TextView) itemView.findViewById(R.id.mall_home_list_item_buy_number);
			// The sales count is inserted between the fixed prefix and suffix as returned, without
			// parsing.
			saleNum.setText("已售" +cgi.getSaleNum()+"件");
			
			ImageView catImage = (ImageView) itemView.findViewById(R.id.mall_home_list_item_cart_image);
			// This looks up the same view id as reveImage. A stock count of exactly "0" shows this
			// image and hides the cart, and any other value, including null, does the reverse.
			ImageView ivSaleOut = (ImageView) itemView.findViewById(R.id.mall_home_list_item_reve);
			if ("0".equals(cgi.getGoodsNum())) {
				ivSaleOut.setVisibility(View.VISIBLE);
				catImage.setVisibility(View.GONE);
			} else {
				ivSaleOut.setVisibility(View.GONE);
				catImage.setVisibility(View.VISIBLE);
			}
			catImage.setTag(cgi);
			catImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The constructors accept only these two activity types, so exactly one branch
					// runs.
					if(context instanceof MallStoreSubCatListActivity){
						((MallStoreSubCatListActivity)context).rushCatTask(itemImage);
					}
                    if(context instanceof MallStoreActivity){
                        ((MallStoreActivity)context).rushCatTask(itemImage);
                    }
				}
			});

			// These RelativeLayout params replace the LinearLayout params set earlier, because the
			// item's parent is now rl. CENTER_VERTICAL centers it within the fixed row height.
			RelativeLayout.LayoutParams viewRlParams = new RelativeLayout.LayoutParams(
					LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			viewRlParams.addRule(RelativeLayout.CENTER_VERTICAL);
			itemView.setLayoutParams(viewRlParams);
			rl.addView(itemView);
			nel_catgoods_list_ll.addView(rl);

			// A one-pixel gray divider follows every row, including the last one.
			LinearLayout line = new LinearLayout(context);
			LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			line.setBackgroundColor(context.getResources().getColor(
					R.color.nel_gray_d9d9d9));
			line.setLayoutParams(lineParams);
			nel_catgoods_list_ll.addView(line);
		}

		return view;
	}

	/**
	 * Builds a weight-1 view that fills its parent and uses the gray frame background.
	 */
	private View getEmptyView() {
		View view = new View(context);
		LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		viewParam.weight = 1;
		view.setBackgroundResource(R.drawable.nel_frame_gray_px);
		view.setLayoutParams(viewParam);

		return view;
	}


	public OnClickListener getmClickListener() {
		return mClickListener;
	}

	public void setmClickListener(OnClickListener mClickListener) {
		this.mClickListener = mClickListener;
	}
	/**
	 * Only the "more" link is handled. A category level of "3" opens CommunityListActivity with
	 * the extra catFlag "level3". Any other level, including null, opens
	 * MallStoreSubCatListActivity. Both pass catId, catLevel and traderId in a Bundle.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.nel_catgoods_more_tv:
			if(!"3".equals(cg4c.getCatLevel())&&!"3".equals(cg4c.getCatLevel())){
				Intent intent = new Intent(context,MallStoreSubCatListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catId", cg4c.getCatId());
				bundle.putString("catLevel", cg4c.getCatLevel());
				bundle.putString("traderId", traderId);
				intent.putExtras(bundle);
				context.startActivity(intent);
			}else if("3".equals(cg4c.getCatLevel())){
				Intent intent = new Intent(context,CommunityListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putString("catId", cg4c.getCatId());
				bundle.putString("catLevel", cg4c.getCatLevel());
				bundle.putString("traderId", traderId);
				bundle.putString("catFlag", "level3");
				intent.putExtras(bundle);
				context.startActivity(intent);
			}
			break;
		default:
			break;
		}
	}
}
