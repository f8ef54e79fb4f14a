package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;

/**
 * Store search results as big picture cells: picture, name, sale and original price, trader, and
 * the sold-out marks when no stock is left. MallStoreListSubAdapter shows the same goods as rows.
 */
public class MallStoreListCrossrangeAdapter extends MallStoreListSubAdapter {
	public MallStoreListCrossrangeAdapter(Context context) {
		super(context, R.layout.community_prom_gridview_list_item, R.id.prom_grid_item_title, R.id.prom_grid_item_image,
				R.id.prom_grid_item_sale_price, R.id.prom_grid_item_old_price, R.id.prom_grid_item_cat_image);
	}

	@Override
	protected void bind(View v, CommunityGoodsInfo vo, int soldOut) {
		TextView traderName = (TextView) v.findViewById(R.id.prom_grid_item_trader_name);
		traderName.setText(vo.getTraderName());
		v.findViewById(R.id.prom_grid_goods_soldout).setVisibility(soldOut);
		v.findViewById(R.id.prom_grid_item_soldout_tv).setVisibility(soldOut);
	}
}
