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
 * Store search results as a list, one goods per row: picture, name, sale and original price, sold
 * count, and the sold-out mark when no stock is left. MallStoreListCrossrangeAdapter shows the
 * same goods as cells.
 */
public class MallStoreListSubAdapter extends BaseListAdapter<CommunityGoodsInfo> {
	private Context mContext;

	public MallStoreListSubAdapter(Context context) {
		super(context);
		mContext = context;
		setItemViewResource(R.layout.mall_home_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		CommunityGoodsInfo vo = getItem(position);

		TextView name = (TextView) v.findViewById(R.id.mall_home_list_item_name);
		name.setText(vo.getGoodsName());
		ImageView image = (ImageView) v.findViewById(R.id.mall_home_list_item_image);
		String url = vo.getGoodsImage() != null && !"".equals(vo.getGoodsImage()) ? vo.getGoodsImage() : "http://";
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(image, url);

		TextView salePrice = (TextView) v.findViewById(R.id.mall_home_list_item_sale_price);
		salePrice.setText("￥" + StringUtil.moneyFormat(vo.getSalePrice()));
		TextView oldPrice = (TextView) v.findViewById(R.id.mall_home_list_item_old_price);
		oldPrice.setText("￥" + StringUtil.moneyFormat(vo.getGoodsPrice()));
		oldPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
		TextView saleNum = (TextView) v.findViewById(R.id.mall_home_list_item_buy_number);
		saleNum.setText("已售" + vo.getSaleNum() + "件");

		// No cart here: the search list only shows the goods.
		v.findViewById(R.id.mall_home_list_item_cart_image).setVisibility(View.GONE);
		v.findViewById(R.id.mall_home_list_item_reve).setVisibility(
				"0".equals(vo.getGoodsNum()) ? View.VISIBLE : View.GONE);
		return v;
	}
}
