/*
 * Builds a two-column grid of promotion goods for NelSubjectPromActivity. getView walks the goods
 * list and packs consecutive pairs into horizontal rows inside a vertical LinearLayout. It fills
 * each community_prom_gridview_list_item cell with the name, image, price pair, gift and price-cut
 * badges, and a cart or sold-out image. Prices are divided by 100 before display, using the promo
 * price for limited-buy goods and the sale price otherwise. Tapping a cell opens
 * CommunityGoodsDescActivity with the goods id, and tapping the cart image passes the cell's image
 * view to the activity's rushCatTask.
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

public class NelPromoCatGoodsView {
	private NelSubjectPromActivity context;
	private ArrayList<CommunityGoodsInfo> cgiList;
	private CommunityGoods4Catagory cg4c;
	private LayoutInflater inflater;
	private OnClickListener mClickListener;
	private String promoId = "";

	public NelPromoCatGoodsView(NelSubjectPromActivity context, ArrayList<CommunityGoodsInfo> cgiList, String promoId) {
		this.context = context;
		this.cgiList = cgiList;
		this.inflater = LayoutInflater.from(context);
		this.promoId = promoId;
	}

	/**
	 * rowLayout carries over between iterations. It is created at each even index and attached to
	 * linear only at an odd index or after the last item. Example with three goods: row A takes
	 * items 0 and 1 and is attached at i = 1, and row B takes item 2, is padded with getEmptyView
	 * and attached at i = 2. An empty list returns an empty layout.
	 */
	public View getView() {
		List<CommunityGoodsInfo> list = cgiList;
		// 商品列表
		LinearLayout linear = new LinearLayout(context);
		LayoutParams linearParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		linear.setOrientation(LinearLayout.VERTICAL);
		linear.setLayoutParams(linearParams);
		// Two items per row
		LinearLayout rowLayout = null;
		for (int i = 0; i < list.size(); i++) {
			CommunityGoodsInfo cgi = list.get(i);
			if (i % 2 == 0) {
				rowLayout = new LinearLayout(context);
				LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				rowLayout.setLayoutParams(params);
			}
			View itemView = this.inflater.inflate(R.layout.community_prom_gridview_list_item, null);
			LayoutParams viewParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			// A weight of 1 on each cell, and on the filler view, splits a row's width evenly
			// between its two children.
			viewParam.weight = 1;
			itemView.setLayoutParams(viewParam);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					Intent intent = new Intent(context, CommunityGoodsDescActivity.class);
					intent.putExtra("goodId", cgi.getGoodsId());
					context.startActivity(intent);
				}
			});
			TextView itemName = (TextView) itemView.findViewById(R.id.prom_grid_item_title);
			itemName.setText(cgi.getGoodsName());
			final ImageView itemIcon = (ImageView) itemView.findViewById(R.id.prom_grid_item_image);
			itemIcon.setTag(cgi);
			FinalBitMapHelper.getInstance(context).getFinalBitmap()
					.display(itemIcon, cgi.getGoodsImage());
			
			TextView price = (TextView) itemView.findViewById(R.id.prom_grid_item_old_price);
			TextView saleTimePrice = (TextView) itemView.findViewById(R.id.prom_grid_item_sale_price);
			
			// A null or "0" limit-buy flag selects the sale price, and any other value the promo
			// price. For example, "2000" becomes 20.0 and is trimmed to "￥20", while "1990" stays
			// "￥19.9".
			if(cgi.getIfLimitBuy() == null || "0".equals(cgi.getIfLimitBuy())){
				String priceStrCent = String.valueOf((Float.parseFloat(cgi.getSalePrice()) / 100));
				if(priceStrCent.endsWith(".0")){
					String endprice = priceStrCent.substring(0, priceStrCent.length() - 2);
					saleTimePrice.setText("￥"+ endprice);
				} else {
					saleTimePrice.setText("￥" + Float.parseFloat(cgi.getSalePrice()) / 100);
				}
				// The original price is struck through and shown only when the price strings
				// differ as text, so "5000" appears as "￥50.0". Otherwise the view is set to GONE.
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
			
			TextView ifGift = (TextView) itemView.findViewById(R.id.big_prom_list_item_ifGift);
			// A null flag keeps the layout's own visibility for the badge. "0" hides it and any
			// other value shows it.
			if (cgi.getIfGift() != null) {
				if ("0".equals(cgi.getIfGift())) {
					ifGift.setVisibility(View.GONE);
				} else {
					ifGift.setVisibility(View.VISIBLE);
				}
			}
			
			TextView ifCut = (TextView) itemView.findViewById(R.id.big_prom_list_item_ifcut);
			if (cgi.getIfCutPrice() != null) {
				if ("0".equals(cgi.getIfCutPrice())) {
					ifCut.setVisibility(View.GONE);
				} else {
					ifCut.setVisibility(View.VISIBLE);
				}
			}

			ImageView catImage = (ImageView) itemView.findViewById(R.id.prom_grid_item_cat_image);
			ImageView ivSaleOut = (ImageView) itemView.findViewById(R.id.prom_grid_goods_soldout);
			// Only the exact string "0" for the stock count marks the goods as sold out, swapping
			// the cart image for the sold-out image. A null or any other value keeps the cart
			// visible.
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
					context.rushCatTask(itemIcon);
				}
			});

			rowLayout.addView(itemView);
			// An odd index completes a pair, so the row is attached here. A row holding only the
			// last item is attached by the padding branch instead.
			if (i % 2 == 1) {
				linear.addView(rowLayout);
			}
			// Pad an unfinished last row with a filler view
			if (i == list.size() - 1 && (i % 2) == 0) {
				rowLayout.addView(getEmptyView());
				linear.addView(rowLayout);
			}
		}

		return linear;
	}

	/**
	 * This filler cell has weight 1, like the real cells, so a lone last item shares its row with
	 * it rather than taking the whole width.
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
