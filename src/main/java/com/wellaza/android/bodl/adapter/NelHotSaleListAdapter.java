/*
 * Binds hot-sale goods into list rows with a name, an image, the current and original price, a
 * discount in tenths, gift and price-cut labels, a sold count and a cart icon. The hosting context
 * must be a NelHotSaleActivity, because the constructor casts it and the cart click calls its
 * rushCatTask with the row image. Anim is a separate entry point. Given a view tagged with a goods
 * item, it builds a MyCatIcon from the item's image. It then asks the activity's setAnim to
 * animate that icon from a point derived from the view's window position.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;

public class NelHotSaleListAdapter extends BaseListAdapter<CommunityGoodsInfo> {

	Session session;
	private NelHotSaleActivity mContext;
	/**
	 * A separate list copied from getData() once in the constructor; nothing shown here updates it
	 * afterwards.
	 */
	ArrayList<CommunityGoodsInfo> goodList = new ArrayList<CommunityGoodsInfo>();

	public NelHotSaleListAdapter(Context context) {
		super(context);
		// The cast throws ClassCastException for any other kind of context.
		mContext = (NelHotSaleActivity)context;
		session = Session.getInstance();
		goodList.addAll(getData());
		this.setItemViewResource(R.layout.mall_home_list_item);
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

		CommunityGoodsInfo item = getItem(position);
		TextView itemName = (TextView) v
				.findViewById(R.id.mall_home_list_item_name);
		itemName.setText(item.getGoodsName());

		final ImageView itemImage = (ImageView) v
				.findViewById(R.id.mall_home_list_item_image);
		itemImage.setTag(item);
		String url = "http://";
		if (item.getGoodsImage() == null || "".equals(item.getGoodsImage())) {
		} else {
			url = item.getGoodsImage();
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
				.display(itemImage, url);

		ImageView view = (ImageView) v
				.findViewById(R.id.mall_home_list_item_reve);
		TextView salePrice = (TextView) v
				.findViewById(R.id.mall_home_list_item_sale_price);

		if (item.getIfLimitBuy() == null || "0".equals(item.getIfLimitBuy())) {

			// "2590" gives 25.9 and shows ￥25.9; "2500" gives 25.0 and shows ￥25.
			String priceStr = String.valueOf(Float.parseFloat(item.getSalePrice()) / 100);
			if (priceStr.endsWith(".0")) {
				String endprice = priceStr.substring(0, priceStr.length() - 2);
				salePrice.setText("￥" + endprice);
			} else {
				salePrice.setText("￥" + Float.parseFloat(item.getSalePrice()) / 100);
			}
		} else {

			String timePrice = String.valueOf(Float.parseFloat(item.getPromoPrice()) / 100);
			if (timePrice.endsWith(".0")) {
				String endprice = timePrice.substring(0, timePrice.length() - 2);
				salePrice.setText("￥" + endprice);
			} else {
				salePrice.setText("￥" + Float.parseFloat(item.getPromoPrice()) / 100);
			}
		}
		TextView goodPrice = (TextView) v
				.findViewById(R.id.mall_home_list_item_old_price);
		// The original price is shown untrimmed, with strike-through.
		goodPrice.setText("￥" + Float.parseFloat(item.getGoodsPrice()) / 100);
		goodPrice.getPaint().setFlags(goodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		TextView goodDiscount = (TextView) v
				.findViewById(R.id.mall_home_list_item_discount);

		// Discount in tenths from the shown price over goodsPrice. For example, 800/1000 gives 8.0,
		// shown as "8.0折". It uses promoPrice when the row shows it, otherwise salePrice.
		String disPrice = (item.getIfLimitBuy() == null || "0".equals(item.getIfLimitBuy())) ? item.getSalePrice() : item.getPromoPrice();
		String disfloat = String.valueOf(Float.parseFloat(disPrice) / 100 / (Float.parseFloat(item.getGoodsPrice()) / 100) * 10);
		// Float text always has a decimal part, and it is cut one digit after the point. 7.5 shows
		// "7.5", and 10.0 shows "10.0".
		goodDiscount.setText(disfloat.substring(0, disfloat.indexOf('.') + 2) + "折");

		TextView ifGift = (TextView) v
				.findViewById(R.id.mall_home_list_item_discount_ifGift);
		if(item.getIfGift()!=null) {
			if ("0".equals(item.getIfGift())) {
				ifGift.setVisibility(View.GONE);
			} else {
				ifGift.setVisibility(View.VISIBLE);
			}
		} else {
			ifGift.setVisibility(View.GONE);
		}
		TextView ifCut = (TextView) v
				.findViewById(R.id.mall_home_list_item_discount_ifcut);
		if(item.getIfCutPrice()!=null) {
			if ("0".equals(item.getIfCutPrice())) {
				ifCut.setVisibility(View.GONE);
			} else {
				ifCut.setVisibility(View.VISIBLE);
			}
		} else {
			ifCut.setVisibility(View.GONE);
		}
		TextView saleNum = (TextView) v
				.findViewById(R.id.mall_home_list_item_buy_number);
		// The sold count is shown as 已售N件 with the raw saleNum string.
		saleNum.setText("已售" + item.getSaleNum() + "件");

		ImageView catImage = (ImageView) v
				.findViewById(R.id.mall_home_list_item_cart_image);
		// A goodsNum of "0" hides the cart icon; any other value, including null, shows it.
		if ("0".equals(item.getGoodsNum())){
			catImage.setVisibility(View.GONE);
		}else {
			catImage.setVisibility(View.VISIBLE);
		}
		catImage.setTag(item);
		catImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.rushCatTask(itemImage);
			}
		});


		return v;
	}

	/**
	 * Expects a view whose tag is a CommunityGoodsInfo, such as the image or the cart icon tagged
	 * in createViewWithResource.
	 */
	public void Anim(View v) {
		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();
		int[] start_location = new int[2];
		v.getLocationInWindow(start_location);
		// The start x is forced to 20 and y is moved up by 50 from the view's window position, so
		// a view at (300, 800) starts the animation at (20, 750).
		start_location[0] = 20;
		start_location[1] = (start_location[1] - 50);
		// 动画的执行
		MyCatIcon buyImg = new MyCatIcon(mContext);//buyImg是动画中的图片，及最开始的商品图片
		// A missing image becomes an empty string for the icon.
		if (item.getGoodsImage() == null || "".equals(item.getGoodsImage())) {
			buyImg.setImage("");
		} else {
			buyImg.setImage(item.getGoodsImage());
		}
		mContext.setAnim(buyImg, start_location);// 开始执行动画

	}

}
