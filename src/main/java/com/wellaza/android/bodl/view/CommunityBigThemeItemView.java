/*
 * Builds one promotion category block for the limited-buy page. The layout is inflated into this
 * RelativeLayout, and the category name is shown above a grid of its goods. Tapping a goods opens
 * its description activity. The constructor stores the category and width before calling initView,
 * which reads them.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.adapter.CommunityBigThemeAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.PromoCat;
import com.wellaza.android.framework.view.MyGridView;

public class CommunityBigThemeItemView extends RelativeLayout{
	
	private MyGridView myGridView;
	private TextView nameText;
	CommunityLimitBuySmallPageActivity mContext;
	PromoCat mPromoCat;
	private int lwidth;
	private CommunityBigThemeAdapter adapter;
	/**
	 * width feeds the column width calculation in initView, and the adapter is created before
	 * initView fills it.
	 */
	public CommunityBigThemeItemView(CommunityLimitBuySmallPageActivity context,PromoCat promoCat,int width) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.community_theme_desc_big_item, this);
		mContext = context;
		mPromoCat=promoCat;
		lwidth=width;
		adapter=new CommunityBigThemeAdapter(mContext);
		initView();
	}
	/**
	 * 初始化界面
	 */
	public void initView(){
		nameText = (TextView) findViewById(R.id.big_theme_item_trader_name); 
		nameText.setText(mPromoCat.getCat_name());
		myGridView=(MyGridView)findViewById(R.id.big_theme_grid_view);
		adapter.addAll(mPromoCat.getList());
		myGridView.setAdapter(adapter);
		// Thirty is subtracted from the width and the rest is split into two columns. A width of
		// 720 gives 690, and columns of 345.
		int lWidth=lwidth-30;
		myGridView.setColumnWidth(lWidth/2);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CommunityGoodsInfo good=(CommunityGoodsInfo)arg0.getItemAtPosition(arg2);
				String oneGoodId=good.getGoodsId();
				// Goods with a null or empty id are ignored. Otherwise the id is passed as the
				// "goodId" extra to CommunityGoodsDescActivity, started from the owning
				// limited-buy activity.
				if(oneGoodId==null||"".equals(oneGoodId)){
				}else{
					Intent intent = new Intent(mContext,CommunityGoodsDescActivity.class);
					Bundle data = new Bundle();
					data.putString("goodId", oneGoodId);
					if (data != null) {
						intent.putExtras(data);
					}
					mContext.startActivity(intent);
				}
			}
		});
	}
}
