/*
 * Binds product items to rows of the layout set in the constructor, through the base adapter's
 * createViewWithResource. A row combines area and business-district names looked up in the session
 * by code, a distance rounded to kilometres, an image from the bitmap loader, sale and original
 * prices, a discount figure, a sold count, and a marker that depends on a flag.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.ProductListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

public class ProductListAdapterNew extends BaseListAdapter<ProductListItem> {

	private Context mContext;

	public ProductListAdapterNew(Context c) {
		super(c);
		this.mContext = c;
		this.setItemViewResource(R.layout.group_page_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;

		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		ProductListItem vo = getItem(position);

		TextView tv = (TextView) v.findViewById(R.id.group_list_item_add);
		// A code the session cannot resolve gives an empty name, so the address text never
		// contains "null"; each lookup runs twice, once for the test and once for the value.
		String areaName = "";
		if (Session.getInstance().getAreaNameByCode(vo.getDistArea()) == null) {
			areaName = "";
		} else {
			areaName = Session.getInstance().getAreaNameByCode(vo.getDistArea());
		}

		String busiName = "";
		if (Session.getInstance().getBusiNameByCode(vo.getBusiArea()) == null) {
			busiName = "";
		} else {
			busiName = Session.getInstance().getBusiNameByCode(vo.getBusiArea());
		}
		tv.setText(areaName + busiName);

		// Distance in metres, shown in km with one decimal
		tv = (TextView) v.findViewById(R.id.group_list_item_away);
		float fdis = Float.parseFloat(vo.getDistance()) / 1000;
		// The value is rounded to one decimal: "2345" metres gives 2.345, and round(23.45) = 23,
		// so the row shows "2.3Km".
		float b = (float) Math.round(fdis * 10) / 10;
		tv.setText(b + "Km");

		ImageView itemImage = (ImageView) v.findViewById(R.id.group_list_item_image);
		String url = "";
		// A null or empty URL is replaced by the scheme-only string, so the loader always receives
		// a non-empty value.
		if (vo.getImageUrl() != null && !"".equals(vo.getImageUrl())) {
			url = vo.getImageUrl();
		} else {
			url = "http://";
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, url);

		TextView itemName = (TextView) v.findViewById(R.id.group_list_item_name);
		itemName.setText(vo.getProdName());

		TextView itemNowPrice = (TextView) v.findViewById(R.id.group_list_item_now_price);
		// Prices are strings in hundredths: "6800" is shown as "￥68.0".
		Float fee2 = Float.parseFloat(vo.getSalePrice()) / 100;
		itemNowPrice.setText("￥" + fee2);

		TextView itemOldPrice = (TextView) v.findViewById(R.id.group_list_item_old_price);
		Float fee3 = Float.parseFloat(vo.getProdPrice()) / 100;
		itemOldPrice.setText("￥" + fee3);
		// Adds the strike-through flag and keeps the paint's other flags.
		itemOldPrice.getPaint().setFlags(itemOldPrice.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

		TextView tvD = (TextView) v.findViewById(R.id.group_list_item_z);
		// Discount is the sale price over the original price, times 10, cut to 3 characters. 6800
		// over 8000 shows "8.5折", and a ratio of ten shows "10折". A zero original price gives
		// Infinity, which is cut to "Inf".
		String discount = Float.parseFloat(vo.getSalePrice()) / 100 / (Float.parseFloat(vo.getProdPrice()) / 100)
				* 10 + "";
		// A float string always has at least three characters, so the substring cannot go out of
		// range. A whole ratio such as 8.0 shows "8.0折", and 0 over 0 gives NaN, shown as "NaN折".
		tvD.setText((discount.startsWith("10.") ? "10" : discount.substring(0, 3))+"折");

		TextView itemPeople = (TextView) v.findViewById(R.id.group_list_item_people);
		itemPeople.setText("已售" + vo.getSaleNumber() + "件");
		
		ImageView reve = (ImageView) v.findViewById(R.id.group_list_item_reve);
		// Only the exact string "1" shows the marker; visibility is set in both branches so a
		// recycled row is reset.
		if("1".equals(vo.getNoReverse())){
			reve.setVisibility(View.VISIBLE);
		}else{
			reve.setVisibility(View.GONE);
		}

		return v;
	}

}
