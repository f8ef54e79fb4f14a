/*
 * Builds a vertical list of promotion goods for NelSubjectPromActivity. getView inflates one
 * community_prom_list_item row per CommunityGoodsInfo, fills in the name, image, prices and gift
 * and price-cut badges, and puts a one-pixel gray divider after each row. Prices are divided by
 * 100 before display. The promo price is used when the goods is a limited buy, and the sale price
 * otherwise. Tapping a row opens CommunityGoodsDescActivity with the goods id, and tapping the
 * cart image passes the row's image view, tagged with its goods info, to the activity's
 * rushCatTask.
 */
package com.wellaza.android.bodl.view;

import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.NelSubjectPromActivity;
import com.wellaza.android.bodl.data.CommunityGoods4Catagory;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;
import java.util.List;

public class NelPromoCatGoodsListView {
	private NelSubjectPromActivity context;
	private ArrayList<CommunityGoodsInfo> cgiList;
	private CommunityGoods4Catagory cg4c;
	private LayoutInflater inflater;
	private OnClickListener mClickListener;
	private String promoId = "";

	public NelPromoCatGoodsListView(NelSubjectPromActivity context, ArrayList<CommunityGoodsInfo> cgiList, String promoId) {
		this.context = context;
		this.cgiList = cgiList;
		this.inflater = LayoutInflater.from(context);
		this.promoId = promoId;
	}

	/**
	 * Each call returns a new vertical LinearLayout built from the list given to the constructor,
	 * and an empty list gives an empty layout. Prices go through Float.parseFloat unchecked, so a
	 * null or non-numeric price string throws NumberFormatException or NullPointerException.
	 */
	public View getView() {
		List<CommunityGoodsInfo> list = cgiList;
		// 商品列表
		LinearLayout linear = new LinearLayout(context);
		LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(linearParams);
		for (int i = 0; i < list.size(); i++) {
			CommunityGoodsInfo cgi = list.get(i);
			// The row is inflated without a parent, so it gets no layout params from one, which is
			// why MATCH_PARENT/WRAP_CONTENT params are set on it explicitly.
			View itemView = this.inflater.inflate(R.layout.community_prom_list_item, null);
			LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			itemView.setLayoutParams(viewParam);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, CommunityGoodsDescActivity.class);
					intent.putExtra("goodId", cgi.getGoodsId());
					context.startActivity(intent);
				}
			});
			TextView itemName = (TextView) itemView.findViewById(R.id.small_prom_list_item_name);
			itemName.setText(cgi.getGoodsName());
			final ImageView itemIcon = (ImageView) itemView.findViewById(R.id.small_prom_list_item_image);
			itemIcon.setTag(cgi);
			FinalBitMapHelper.getInstance(context).getFinalBitmap()
					.display(itemIcon, cgi.getGoodsImage());
			
			TextView saleTimePrice = (TextView) itemView.findViewById(R.id.small_prom_list_item_sale_price);
			TextView price = (TextView) itemView.findViewById(R.id.small_prom_list_item_old_price);
			
			// A null or "0" limit-buy flag selects the sale price, and any other value selects the
			// promo price. Example: "2000" / 100 gives 20.0, whose text ends in ".0" and is
			// trimmed to "￥20", while "1990" gives 19.9 and is shown as "￥19.9".
			if(cgi.getIfLimitBuy() == null || "0".equals(cgi.getIfLimitBuy())){
				String priceStrCent = String.valueOf((Float.parseFloat(cgi.getSalePrice()) / 100));
				if(priceStrCent.endsWith(".0")){
					String endprice = priceStrCent.substring(0, priceStrCent.length() - 2);
					saleTimePrice.setText("￥"+ endprice);
				} else {
					saleTimePrice.setText("￥" + Float.parseFloat(cgi.getSalePrice()) / 100);
				}
				// The struck-through original price appears only when the two price strings differ
				// as text. It is not trimmed, so "5000" shows as "￥50.0". Equal strings remove the
				// view with GONE.
				if(!cgi.getSalePrice().equals(cgi.getGoodsPrice())) {
					price.setText("￥" + Float.parseFloat(cgi.getGoodsPrice()) / 100);
					price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					price.setVisibility(View.GONE);
				}
			} else {
				String timePriceCent = String.valueOf((Float.parseFloat(cgi.getPromoPrice()) / 100));
				if(timePriceCent.endsWith(".0")){
					String endprice = timePriceCent.substring(0, timePriceCent.length() - 2);
					saleTimePrice.setText("￥"+ endprice);
				} else {
					saleTimePrice.setText("￥" + Float.parseFloat(cgi.getPromoPrice()) / 100);
				}
				
				if(!cgi.getPromoPrice().equals(cgi.getGoodsPrice())) {
					price.setText("￥" + Float.parseFloat(cgi.getGoodsPrice()) / 100);
					price.getPaint().setFlags(price.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				} else {
					price.setVisibility(View.GONE);
				}
			}
			
			TextView ifGift = (TextView) itemView.findViewById(R.id.small_prom_list_item_ifGift);
			// A null flag leaves the badge at whatever visibility the layout gives it. "0" hides
			// it and any other value shows it.
			if (cgi.getIfGift() != null) {
				if ("0".equals(cgi.getIfGift())) {
					ifGift.setVisibility(View.GONE);
				} else {
					ifGift.setVisibility(View.VISIBLE);
				}
			}
			
			TextView ifCut = (TextView) itemView.findViewById(R.id.small_prom_list_item_ifcut);
			if (cgi.getIfCutPrice() != null) {
				if ("0".equals(cgi.getIfCutPrice())) {
					ifCut.setVisibility(View.GONE);
				} else {
					ifCut.setVisibility(View.VISIBLE);
				}
			}

			ImageView catImage = (ImageView) itemView.findViewById(R.id.small_prom_list_item_cart_image);
			catImage.setVisibility(View.VISIBLE);
			catImage.setTag(cgi);
			catImage.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The cart click passes the row's image view, whose tag holds this row's goods
					// info.
					context.rushCatTask(itemIcon);
				}
			});

			linear.addView(itemView);
			// A one-pixel divider in nel_gray_d9d9d9 follows every row, including the last one.
			LinearLayout line = new LinearLayout(context);
			LayoutParams lineParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			line.setBackgroundColor(context.getResources().getColor(
					R.color.nel_gray_d9d9d9));
			line.setLayoutParams(lineParams);
			linear.addView(line);
		}

		return linear;
	}

	/**
	 * Builds a weight-1 view that fills its parent and uses the nel_frame_gray_px background.
	 */
	private View getEmptyView() {
		View view = new View(context);
		LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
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
}
