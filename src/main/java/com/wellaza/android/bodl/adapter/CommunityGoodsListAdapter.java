/*
 * Binds CommunityGoodsInfo items into mall list rows for CommunityListActivity. Each row shows
 * name, image, sold-out state, gift and price-cut marks, sale and struck-through original prices,
 * a discount figure and the sold count, with prices stored in hundredths and shown divided by 100.
 * Behind a double-tap guard, the cart icon forwards the row's image view to the activity's
 * rushCatTask. Anim builds a MyCatIcon from a tagged view's item and hands it, with a start
 * position, to the activity's setAnim.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;

public class CommunityGoodsListAdapter extends
		BaseListAdapter<CommunityGoodsInfo> {
	/**
	 * The constructor casts the given Context to CommunityListActivity, so any other context type
	 * fails with a ClassCastException at construction.
	 */
	private CommunityListActivity mContext;
	ArrayList<CommunityGoodsInfo> goodList = new ArrayList<CommunityGoodsInfo>();
	Session session;

	public CommunityGoodsListAdapter(Context context) {
		super(context);
		mContext = (CommunityListActivity) context;
		session = Session.getInstance();
		// Copies the base adapter's data as it stands at construction; items added afterwards do
		// not appear in this list.
		goodList.addAll(getData());
		setItemViewResource(R.layout.mall_home_list_item);
	}

	@Override
	protected View createViewWithResource(final int position, View convertView,
			ViewGroup parent, int resource) {
		View v;

		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		CommunityGoodsInfo item = getItem(position);
		// 商品名称
		TextView itemName = (TextView) v
				.findViewById(R.id.mall_home_list_item_name);
		itemName.setText(item.getGoodsName());

		// 商品图片
		final ImageView itemImage = (ImageView) v
				.findViewById(R.id.mall_home_list_item_image);
		itemImage.setTag(item);
		String url;
		// A null or empty image URL is replaced with a bare scheme string, so display always
		// receives a non-empty URL.
		if (item.getGoodsImage() != null && !"".equals(item.getGoodsImage())) {
			url = item.getGoodsImage();
		} else {
			url = "http://";
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap()
				.display(itemImage, url);

		ImageView view = (ImageView) v.findViewById(R.id.mall_home_list_item_reve);

		// 购物车图片
		ImageView catImage = (ImageView) v
				.findViewById(R.id.mall_home_list_item_cart_image);

		ImageView goodsSoldOut = (ImageView) v
				.findViewById(R.id.mall_home_list_item_image_soldout);

		TextView soldoutTv = (TextView) v
				.findViewById(R.id.mall_home_list_item_cart_tv_saleout);
		// A stock of exactly "0" marks the row sold out and hides the cart icon; a null count
		// throws here.
		if (item.getGoodsNum().equals("0")) {
			goodsSoldOut.setVisibility(View.VISIBLE);
			soldoutTv.setVisibility(View.VISIBLE);
			catImage.setVisibility(View.GONE);
		} else {
			goodsSoldOut.setVisibility(View.GONE);
			soldoutTv.setVisibility(View.GONE);
			catImage.setVisibility(View.VISIBLE);
		}
       //标记是否为赠品
		TextView ifGift=(TextView) v.findViewById(R.id.mall_home_list_item_discount_ifGift);
		if(item.getIfGift()!=null){
			if("0".equals(item.getIfGift())){
				ifGift.setVisibility(View.GONE);
			}else {
				ifGift.setVisibility(View.VISIBLE);
			}
		} else {
			ifGift.setVisibility(View.GONE);
		}
		TextView ifCut=(TextView) v.findViewById(R.id.mall_home_list_item_discount_ifcut);
		if(item.getIfCutPrice()!=null){
			if("0".equals(item.getIfCutPrice())){
				ifCut.setVisibility(View.GONE);
			}else {
				ifCut.setVisibility(View.VISIBLE);
			}
		} else {
			ifCut.setVisibility(View.GONE);
		}
		TextView salePrice=(TextView) v.findViewById(R.id.mall_home_list_item_sale_price);
		String priceStr = String.valueOf((Float.parseFloat(item
				.getSalePrice()) / 100));
		// Whole prices drop the ".0": "800" shows "￥8", while "850" shows "￥8.5".
		if (priceStr.endsWith(".0")) {
			String endprice = priceStr.substring(0, priceStr.length() - 2);
			salePrice.setText("￥"+endprice);
		} else {
			salePrice.setText("￥"+Float.parseFloat(item.getSalePrice()) / 100);
		}
		
		
		TextView goodPrice = (TextView) v.findViewById(R.id.mall_home_list_item_old_price);
		goodPrice.setText("￥" + Float.parseFloat(item.getGoodsPrice()) / 100);
		goodPrice.getPaint().setFlags(goodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		// The original price is hidden only when its string equals the sale price string exactly.
		if(item.getGoodsPrice().equals(item.getSalePrice())){
			goodPrice.setVisibility(View.GONE);
		} else {
			goodPrice.setVisibility(View.VISIBLE);
		}
		TextView goodDiscount = (TextView) v
				.findViewById(R.id.mall_home_list_item_discount);
		String disFloat;

		// The ratio is sale price over original price times ten: 850 and 1000 give 8.5, and equal
		// prices give 10.0.
		disFloat = String.valueOf((Float.parseFloat(item.getSalePrice()) / 100)
				/ (Float.parseFloat(item.getGoodsPrice()) / 100) * 10);

		// Float text always has a digit, a point and a digit, so the first three characters exist.
		// 8.0 shows as "8.0折", and a ratio of ten shows as "10折".
		goodDiscount.setText((disFloat.startsWith("10.") ? "10" : disFloat.substring(0, 3)) + "折");

		// 已售
		TextView saleNum = (TextView) v
				.findViewById(R.id.mall_home_list_item_buy_number);
		saleNum.setText("已售" + item.getSaleNum() + "件");

		// Both the cart icon and the image view carry the item as their tag, which lets Anim read
		// it from either view.
		catImage.setTag(item);
		// 加入购物车事件
		catImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (FastDoubleClickUtil.isFastDoubleClick()) {
					return;
				}
				mContext.rushCatTask(itemImage);
			}
		});

		return v;
	}

	/**
	 * The view passed in must carry a CommunityGoodsInfo tag, as the image and cart views set in
	 * createViewWithResource do; any other tag fails the cast.
	 */
	public void Anim(View v) {
		CommunityGoodsInfo item = (CommunityGoodsInfo) v.getTag();
		int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
		v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）
		// The start point keeps the view's window y shifted up by 50 pixels but fixes x at 20,
		// wherever the view sits.
		start_location[0] = 20;
		start_location[1] = start_location[1] - 50;

		MyCatIcon buyImg = new MyCatIcon(mContext);// buyImg是动画的图片的图片（和购买的商品一样）

		// Without an image URL, the animated icon is given an empty string instead.
		if (item.getGoodsImage() != null && !"".equals(item.getGoodsImage())) {
			buyImg.setImage(item.getGoodsImage());
		} else {
			buyImg.setImage("");
		}
		mContext.setAnim(buyImg, start_location);
	}
}
