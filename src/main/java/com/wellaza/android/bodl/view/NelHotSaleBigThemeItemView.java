/*
 * Builds one large promotion block for the hot-sale screen, showing a grid of goods taken from the
 * first entry of the given PromoInfo. The constructor inflates the layout and creates the adapter,
 * then calls initView. initView fills the adapter, sizes the two grid columns from the passed
 * width and wires item taps. Tapping a goods that has an id opens CommunityGoodsDescActivity for
 * it.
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
import com.wellaza.android.bodl.activity.hotsale.NelHotSaleActivity;
import com.wellaza.android.bodl.adapter.NelHotSaleBigThemeAdapter;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.bodl.data.PromoInfo;
import com.wellaza.android.framework.view.MyGridView;

public class NelHotSaleBigThemeItemView extends RelativeLayout {
	private TextView nameText;
	private MyGridView myGridView;
	private NelHotSaleBigThemeAdapter adapter;
	private boolean isNext = false;
	NelHotSaleActivity mContext;
	PromoInfo mPromoInfo;
	private int lwidth;
	
	public NelHotSaleBigThemeItemView(NelHotSaleActivity context, PromoInfo promoInfo, int width) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.community_theme_desc_big_item, this);
		mContext = context;
		mPromoInfo = promoInfo;
		lwidth = width;
		// The adapter must exist before initView runs, because initView fills it and attaches it
		// to the grid.
		adapter =  new NelHotSaleBigThemeAdapter(mContext);
		isNext = false;
		initView();
	}

	public void initView(){
		myGridView = (MyGridView) findViewById(R.id.big_theme_grid_view);
		// Only the inner list of the first group in mPromoInfo is shown. An empty top-level list
		// makes get(0) throw.
		adapter.addAll(mPromoInfo.getList().get(0).getList());
		myGridView.setAdapter(adapter);
		
		// Subtracts 10 * 3 = 30 px and splits the rest into two columns. For example, a width of
		// 720 gives (720 - 30) / 2 = 345 px per column.
		int lWidth = lwidth - (10 * 3);
		myGridView.setColumnWidth(lWidth/2);
		
		myGridView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				CommunityGoodsInfo good = (CommunityGoodsInfo)arg0.getItemAtPosition(arg2);

				String oneGoodId = good.getGoodsId();
				// Goods with a null or empty id are ignored. Otherwise the id is passed as the
				// "goodId" extra of the started activity.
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
