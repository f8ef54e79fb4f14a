/*
 * Shows one product row of an order list: image, name, price, quantity and promotion badges. The
 * constructor inflates the row layout into this view, takes a FinalBitmap from FinalBitMapHelper,
 * and caches the child views that the setters then fill. setOnclick gives the image and the name
 * one shared listener.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.view.RoundImageView;

import net.tsz.afinal.FinalBitmap;

public class MallOrderListProductLinearLayout extends LinearLayout {
	private RoundImageView imageView;
	private TextView prodNameTv;
	private TextView priceTv;
	private LinearLayout cut_ly;
	private TextView cut;
	private LinearLayout gift_ly;
	private TextView gift;
	private TextView num_tv;
	private Context mContext;
	private FinalBitmap finalBitmap;

	public MallOrderListProductLinearLayout(Context context) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.mall_order_list_product_linearlayout, this);
		mContext = context;
		// Fetched in the constructor because setImage calls display on it.
		finalBitmap = FinalBitMapHelper.getInstance(mContext).getFinalBitmap();
		initView();
	}

	private void initView() {
		imageView = (RoundImageView) findViewById(R.id.order_list_item_ima);
		prodNameTv = (TextView) findViewById(R.id.order_list_item_prod_name_tv);
		priceTv = (TextView) findViewById(R.id.order_list_item_price_tv);
		
		cut_ly = (LinearLayout) findViewById(R.id.cut_ly);
		cut = (TextView) findViewById(R.id.cut);
		gift_ly = (LinearLayout) findViewById(R.id.gift_ly);
		gift = (TextView) findViewById(R.id.gift);
		
		num_tv = (TextView) findViewById(R.id.order_list_item_price_num_tv);
	}

	/**
	 * 设置图片
	 * @param url
	 */
	public void setImage(String url) {
		// Crop-to-fill is applied on every call, before the image is handed to the loader.
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

		if(url == null || "".equals(url)) {
			url = "http://";
		}
		finalBitmap.display(imageView, url);
	}
	
	/**
	 * 设置产品名称
	 * @param name
	 */
	public void setProductName(String name) {
		prodNameTv.setText(name);
	}

	/**
	 * 设置产品价格
	 * @param price
	 */
	public void setProductPrice(String price) {
		priceTv.setText(price);
	}
	
	public void setProductNum(String num) {
		num_tv.setText(num);
	}

	/**
	 * 设置优惠类型和详情
	 * @param promType
	 * @param promTitle
	 */
	public void setProm(String promType, String promTitle) {
		// Same rule as the order detail row: "2" shows the price-cut badge, "3" the gift badge,
		// and other types leave both as they were. Nothing here hides a badge again.
		if("2".equals(promType)) { // 特价
			cut.setText(promTitle);
			cut_ly.setVisibility(VISIBLE);
		} else if("3".equals(promType)) { // 赠品
			gift.setText(promTitle);
			gift_ly.setVisibility(VISIBLE);
		}
	}
	
	/**
	 * One listener serves both the image and the name, so a tap on either runs the same action.
	 * The listener can tell them apart only by checking the view it is passed.
	 */
	public void setOnclick(View.OnClickListener click) {
		imageView.setOnClickListener(click);
		prodNameTv.setOnClickListener(click);
	}
}
