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
	/** The item layout's name, image, sale price, original price and cart views. */
	private int[] ids;

	public MallStoreListSubAdapter(Context context) {
		this(context, R.layout.mall_home_list_item, R.id.mall_home_list_item_name, R.id.mall_home_list_item_image,
				R.id.mall_home_list_item_sale_price, R.id.mall_home_list_item_old_price, R.id.mall_home_list_item_cart_image);
	}

	protected MallStoreListSubAdapter(Context context, int layout, int... ids) {
		super(context);
		mContext = context;
		this.ids = ids;
		setItemViewResource(layout);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}
		CommunityGoodsInfo vo = getItem(position);

		TextView name = (TextView) v.findViewById(ids[0]);
		name.setText(vo.getGoodsName());
		ImageView image = (ImageView) v.findViewById(ids[1]);
		String url = vo.getGoodsImage() != null && !"".equals(vo.getGoodsImage()) ? vo.getGoodsImage() : "http://";
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(image, url);

		TextView salePrice = (TextView) v.findViewById(ids[2]);
		salePrice.setText("￥" + StringUtil.moneyFormat(vo.getSalePrice()));
		TextView oldPrice = (TextView) v.findViewById(ids[3]);
		oldPrice.setText("￥" + StringUtil.moneyFormat(vo.getGoodsPrice()));
		oldPrice.getPaint().setFlags(oldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		// No cart here: the search list only shows the goods.
		v.findViewById(ids[4]).setVisibility(View.GONE);
		bind(v, vo, "0".equals(vo.getGoodsNum()) ? View.VISIBLE : View.GONE);
		return v;
	}

	/** Shows the rest of the goods: its sold count, and soldOut on the sold-out mark. */
	protected void bind(View v, CommunityGoodsInfo vo, int soldOut) {
		TextView saleNum = (TextView) v.findViewById(R.id.mall_home_list_item_buy_number);
		saleNum.setText("已售" + vo.getSaleNum() + "件");
		v.findViewById(R.id.mall_home_list_item_reve).setVisibility(soldOut);
	}
}
