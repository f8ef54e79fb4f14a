/*
 * Renders one promotion category of the limited-buy page as a titled vertical list instead of a
 * grid. The constructor inflates the small item layout, keeps the category and creates the
 * adapter. initView then shows the category name, loads the category's goods into the ListView and
 * sizes it. A tap opens the goods description activity.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityGoodsDescActivity;
import com.wellaza.android.bodl.activity.community.CommunityLimitBuySmallPageActivity;
import com.wellaza.android.bodl.adapter.CommunitySmallThemeAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.PromoCat;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

public class CommunitySmallThemeItemView extends RelativeLayout{
	
	private ListView mListView;
	private TextView nameText;
	CommunityLimitBuySmallPageActivity mContext;
	PromoCat mPromoCat;
	private CommunitySmallThemeAdapter adapter;
	public CommunitySmallThemeItemView(CommunityLimitBuySmallPageActivity context,PromoCat promoCat) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.community_theme_desc_small_item, this);
		mContext = context;
		mPromoCat=promoCat;
		adapter=new CommunitySmallThemeAdapter(mContext);
		initView();
	}
	/**
	 * 初始化界面
	 */
	public void initView(){
		nameText = (TextView) findViewById(R.id.small_theme_item_trader_name); 
		nameText.setText(mPromoCat.getCat_name());
		mListView=(ListView)findViewById(R.id.small_theme_item_trader_list);
		// The adapter is filled and attached before the helper call below, so the helper is handed
		// the populated ListView together with the value 100.
		adapter.addAll(mPromoCat.getList());
		mListView.setAdapter(adapter);
		ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, mListView,100);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// getItemAtPosition returns the adapter item at the tapped position, cast to
				// CommunityGoodsInfo. A null or empty id stops here; any other id is passed on as
				// "goodId".
				CommunityGoodsInfo good=(CommunityGoodsInfo)arg0.getItemAtPosition(arg2);
				String oneGoodId=good.getGoodsId();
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
