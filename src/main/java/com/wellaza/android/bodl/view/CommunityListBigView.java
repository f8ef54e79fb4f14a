/*
 * Shows a given list of goods as a grid for the community list page. It reuses the big theme
 * layout with the trader name and icon hidden. The constructor keeps the list and width. initView
 * then fills the adapter, sizes two columns and sends taps to the goods description screen.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityListActivity;
import com.wellaza.android.bodl.adapter.CommunityListBigAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.view.MyGridView;

import java.util.ArrayList;

public class CommunityListBigView extends RelativeLayout{
	
	private MyGridView myGridView;
	private TextView nameText;
	private ImageView red;
	CommunityListActivity mContext;
	ArrayList<CommunityGoodsInfo> goodList;
	private int lwidth;
	private CommunityListBigAdapter adapter;
	public CommunityListBigView(CommunityListActivity context,ArrayList<CommunityGoodsInfo> list,int width) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.community_theme_desc_big_item, this);
		mContext = context;
		goodList=list;
		lwidth=width;
		adapter=new CommunityListBigAdapter(mContext);
		initView();
	}
	/**
	 * 初始化界面
	 */
	public void initView(){
		nameText = (TextView) findViewById(R.id.big_theme_item_trader_name); 
		// The shared layout's header fields are cleared and set to GONE so they take no space
		// above the grid.
		nameText.setText("");
		nameText.setVisibility(View.GONE);
		red = (ImageView) findViewById(R.id.big_theme_item_trader_icon); 
		red.setVisibility(View.GONE);
		myGridView=(MyGridView)findViewById(R.id.big_theme_grid_view);
		adapter.addAll(goodList);
		myGridView.setAdapter(adapter);
		// As in the theme grid, 30 is taken off the width before halving, so a width of 480 gives
		// columns of 225.
		int lWidth=lwidth-30;
		myGridView.setColumnWidth(lWidth/2);
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CommunityGoodsInfo good=(CommunityGoodsInfo)arg0.getItemAtPosition(arg2);
				String oneGoodId=good.getGoodsId();
				// A tap on goods with a null or empty id does nothing. Otherwise the id is sent as
				// the "goodId" extra to the description activity, started from the owning
				// CommunityListActivity.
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
