/*
 * Lists mall goods in a fixed layout, showing each item's image, name, sale price in yuan, and how
 * many of that item the user has in the cart. The constructor parses the cart string stored in the
 * session under the user id plus "mallCat" into goodCatIdMap. The map is public and is read on
 * every bind, so changes made to it appear on the next redraw.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.mall.MallSubCenterActivity;
import com.wellaza.android.bodl.data.GoodsListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.HashMap;

public class SubCenterListAdapter extends BaseListAdapter<GoodsListItem> {

	private MallSubCenterActivity mContext;
	public  HashMap<String, String> goodCatIdMap ;
	String catString ="";
	Session session;
	public SubCenterListAdapter(Context c) {
		super(c);
		// The cast throws ClassCastException for any context other than MallSubCenterActivity.
		this.mContext = (MallSubCenterActivity) c;
		goodCatIdMap = new HashMap<String, String>();
		session = Session.getInstance();
		// Stored cart is "goodsId=count,goodsId=count,..."; zero counts are skipped
		String catStr = session.getMallCat(session.getUserId() + "mallCat");

		// "a=2,b=0,c=1" yields {a=2, c=1}; an entry without "=" makes goodStr[1] throw
		// ArrayIndexOutOfBoundsException.
		if (!"".equals(catStr) && catStr != null) {
			String[] catStrs = catStr.split(",");
			for (int i = 0; i < catStrs.length; i++) {
				String[] goodStr = catStrs[i].split("=");
				if (!"0".equals(goodStr[1])) {
					goodCatIdMap.put(goodStr[0], goodStr[1]);
				}
			}
		}
		this.setItemViewResource(R.layout.mall_sub_center_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;

		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		GoodsListItem item = getItem(position);
		
 		ImageView itemImage = (ImageView) v.findViewById(R.id.mall_sub_list_item_image);
 		String s="";
 		// A missing picture path gets the same scheme-only fallback URL used by the product list.
 		if(item.getPicPath()!=null && !"".equals(item.getPicPath())){
 			s = item.getPicPath();
 		}else{
 			s = "http://";
 		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage,s);
		
		TextView itemName = (TextView) v.findViewById(R.id.mall_sub_list_item_name);
		itemName.setText(item.getGoodsName());
		TextView salePrice = (TextView) v.findViewById(R.id.mall_sub_list_item_price);
		// "1500" hundredths is shown as "15.0元".
		Float  sale = Float.parseFloat(item.getSalePrice())/100;
		salePrice.setText(sale+"元");
		TextView num = (TextView) v.findViewById(R.id.mall_sub_list_item_num);
		// Goods not in the cart map give null, which TextView shows as empty text.
		num.setText(goodCatIdMap.get(item.getGoodsId()));
		
		return v;
	}

}
