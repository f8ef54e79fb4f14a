package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.utils.StringUtil;

/**
 * Store search results as big picture cells: picture, name, sale and original price, trader, and
 * the sold-out marks when no stock is left. MallStoreListSubAdapter shows the same goods as rows.
 */
public class MallStoreListCrossrangeAdapter extends BaseListAdapter<CommunityGoodsInfo> {
	private Context mContext;

	public MallStoreListCrossrangeAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.community_prom_gridview_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		CommunityGoodsInfo vo = getItem(position);

		TextView name = (TextView) v.findViewById(R.id.prom_grid_item_title);
		name.setText(vo.getGoodsName());
		ImageView image = (ImageView) v.findViewById(R.id.prom_grid_item_image);
		String url = vo.getGoodsImage() != null && !"".equals(vo.getGoodsImage()) ? vo.getGoodsImage() : "http://";
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(image, url);

		TextView salePrice = (TextView) v.findViewById(R.id.prom_grid_item_sale_price);
		salePrice.setText("￥" + StringUtil.moneyFormat(vo.getSalePrice()));
		TextView oldPrice = (TextView) v.findViewById(R.id.prom_grid_item_old_price);
		oldPrice.setText("￥" + StringUtil.moneyFormat(vo.getGoodsPrice()));
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView traderName = (TextView) v.findViewById(R.id.prom_grid_item_trader_name);
		traderName.setText(vo.getTraderName());

		// No cart here: the search list only shows the goods.
		v.findViewById(R.id.prom_grid_item_cat_image).setVisibility(View.GONE);
		int soldOut = "0".equals(vo.getGoodsNum()) ? View.VISIBLE : View.GONE;
		v.findViewById(R.id.prom_grid_goods_soldout).setVisibility(soldOut);
		v.findViewById(R.id.prom_grid_item_soldout_tv).setVisibility(soldOut);
		return v;
	}
}
