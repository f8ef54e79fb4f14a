/*
 * Builds one small promotion block for the hot-sale screen, showing a vertical list of goods taken
 * from the first entry of the given PromoInfo. The constructor inflates the layout and creates the
 * adapter, then calls initView. initView fills the adapter, fixes the list height through
 * ListViewHelpUtil and wires item taps. Tapping a goods that has an id opens
 * CommunityGoodsDescActivity for it.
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
import com.wellaza.android.bodl.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.bodl.adapter.NelHotSaleSmallThemeAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.PromoInfo;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

public class NelHotSaleSmallThemeItemView extends RelativeLayout {
	private TextView nameText;
	private ListView mListView;
	private NelHotSaleSmallThemeAdapter adapter;
	private boolean isNext = false;
	NelHotSaleActivity mContext;
	PromoInfo mPromoInfo;
	public NelHotSaleSmallThemeItemView(NelHotSaleActivity context, PromoInfo promoInfo) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.community_theme_desc_small_item, this);
		mContext = context;
		mPromoInfo = promoInfo;
		// Created before initView runs, because initView fills it and hands it to the list.
		adapter =  new NelHotSaleSmallThemeAdapter(mContext);
		initView();
		isNext = false;
	}

	public void initView(){
		mListView = (ListView) findViewById(R.id.small_theme_item_trader_list);
		// Only the inner list of the first group is used. An empty top-level list makes get(0)
		// throw.
		adapter.addAll(mPromoInfo.getList().get(0).getList());
		mListView.setAdapter(adapter);
		
		// Called after setAdapter and addAll, so the list already holds every item when its height
		// is set.
		ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, mListView, 100);
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CommunityGoodsInfo good = (CommunityGoodsInfo)arg0.getItemAtPosition(arg2);

				String oneGoodId = good.getGoodsId();
				// Items without a goods id do nothing. Others pass their id under the "goodId"
				// key, the same key the large theme view uses.
				if(oneGoodId != null && !"".equals(oneGoodId)) {
					Intent intent = new Intent(mContext, CommunityGoodsDescActivity.class);
					Bundle data = new Bundle();
					data.putString("goodId", oneGoodId);
					if(data != null) {
						intent.putExtras(data);
					}
					mContext.startActivity(intent);
				}				
			}
		});
	}
}
