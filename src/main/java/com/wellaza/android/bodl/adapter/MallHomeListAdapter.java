/*
 * Lists goods on the mall home screen. Each row shows the name, image, sale price, struck-through
 * original price, discount and sold count. Tapping a row's cart icon hands the goods id to
 * MallHomeActivity.rushCat and shows a toast. It also starts a fly-in animation through setAnim,
 * beginning near the icon's window position.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.mall.MallHomeActivity;
import com.wellaza.android.bodl.data.GoodsListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.view.MyCatIcon;

import java.util.ArrayList;

public class MallHomeListAdapter extends BaseListAdapter<GoodsListItem> {
	ArrayList<GoodsListItem> goodList = new ArrayList<GoodsListItem>();
	private MallHomeActivity mContext;
	Session session;

	public MallHomeListAdapter(Context context) {
		super(context);
		// The context must be a MallHomeActivity; any other type makes this cast throw.
		mContext = (MallHomeActivity) context;
		session = Session.getInstance();
		goodList.addAll(getData());
		setItemViewResource(R.layout.mall_home_list_item);
	}

	@Override
	protected View createViewWithResource(final int position, View convertView,
			ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		final GoodsListItem item = getItem(position);
		TextView itemName = (TextView) v.findViewById(R.id.mall_home_list_item_name);
		itemName.setText(item.getGoodsName());
		ImageView itemImage = (ImageView) v.findViewById(R.id.mall_home_list_item_image);
		String url = "";
		if (item.getPicPath() != null && !"".equals(item.getPicPath())) {
			url = item.getPicPath();
		} else {
			url = "http://";
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, url);
							
		ImageView view = (ImageView) v.findViewById(R.id.mall_home_list_item_reve); 

		TextView salePrice = (TextView) v.findViewById(R.id.mall_home_list_item_sale_price); 
		// Both prices are numeric text divided by 100, so "2500" shows as ￥25.0.
		salePrice.setText("￥" + Float.parseFloat(item.getSalePrice()) / 100);
		TextView goodPrice = (TextView) v.findViewById(R.id.mall_home_list_item_old_price);
		goodPrice.setText("￥" + Float.parseFloat(item.getGoodsPrice()) / 100);
		// The strike-through flag is OR'ed onto the existing paint flags, so the other flags
		// survive.
		goodPrice.getPaint().setFlags(goodPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //中间线
		TextView goodDiscount = (TextView) v.findViewById(R.id.mall_home_list_item_discount);
		String disStr = "";
		if(item.getDiscount() != null && !"".equals(item.getDiscount())){
			disStr = item.getDiscount();
		}else{
			disStr = "0";
		}
		// The discount is normalised through Float, then cut to its first three characters and
		// parsed again, which keeps at most one decimal. For example, "7.25" becomes "7.2", and
		// "12.5" becomes "12." and is shown as 12.0. A missing discount becomes "0", which is
		// shown as 0.0.
		disStr = String.valueOf(Float.parseFloat(disStr));
		String spDis = disStr.substring(0, 3);
		String lastDis = String.valueOf(Float.parseFloat(spDis));
		goodDiscount.setText(lastDis + "折");
		TextView saleNum = (TextView) v.findViewById(R.id.mall_home_list_item_buy_number); 
		saleNum.setText("已售" + item.getSaleNum()+"件");
		ImageView catImage = (ImageView) v.findViewById(R.id.mall_home_list_item_cart_image);

		// The item itself is the icon's tag, so the click handler reads the goods id and picture
		// path from the tapped view.
		catImage.setTag(item);
		catImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mContext.rushCat(((GoodsListItem) v.getTag()).getGoodsId());
				String numStr = ((GoodsListItem) v.getTag()).getPicPath();
				Toast.makeText(mContext, "添加成功", Toast.LENGTH_SHORT).show();
				int[] start_location = new int[2];// 一个整型数组，用来存储按钮的在屏幕的X、Y坐标
				v.getLocationInWindow(start_location);// 这是获取购买按钮的在屏幕的X、Y坐标（这也是动画开始的坐标）

				// The animation starts at a fixed x of 20 and 50 pixels above the icon's y
				// position.
				start_location[0] = 20;
				start_location[1] -= 50;

				MyCatIcon buyImg = new MyCatIcon(mContext);
				// A missing picture path is passed to the animated icon as an empty string.
				if(item.getPicPath() != null && !"".equals(item.getPicPath())){
					buyImg.setImage(item.getPicPath());
				}else{
					buyImg.setImage("");
				}
				 
				mContext.setAnim(buyImg, start_location);
			}
		});

		return v;
	}
 
}
