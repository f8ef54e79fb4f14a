/*
 * Binds CatInfo categories into dialog rows, each with the category name and an icon chosen from
 * that name. createViewWithResource reuses recycled views and sets the name. It then runs a chain
 * of string tests that picks exactly one drawable, ending in a fallback icon.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.CatInfo;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ListDiaLogCatListAdapter extends BaseListAdapter<CatInfo> {

	public ListDiaLogCatListAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.list_dialog_listview_cat_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		final CatInfo item = getItem(position);
		
		String name = item.getCatName();
		
		TextView tv = (TextView)v.findViewById(R.id.item_list_name);
		tv.setText(name);
		
		ImageView iv = (ImageView)v.findViewById(R.id.item_list_image);
		// Most tests need an exact match, but the fun and live icons also accept any name
		// containing either of two keywords. Order matters: a name holding both a fun keyword and
		// a live keyword gets the fun icon, because that test runs first. Names that match nothing
		// get cat_list_dialog_others.
		if ("电影".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_movie);
		} else if ("美食".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_food);
		} else if ("酒店".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_hotel);
		} else if ("休闲娱乐".equals(name) ||
				name.indexOf("休闲") != -1 || name.indexOf("娱乐") != -1) {
			iv.setImageResource(R.drawable.cat_list_dialog_fun);
		} else if ("生活服务".equals(name) ||
				name.indexOf("生活") != -1 || name.indexOf("服务") != -1) {
			iv.setImageResource(R.drawable.cat_list_dialog_live);
		} else if ("丽人".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_girl);
		} else if ("旅游".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_travel);
		} else if ("购物".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_shopping);
		} else if ("教育".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_education);
		} else if ("居住".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_home);
		} else if ("出行".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_trip);
		} else if ("结婚亲子".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_marry);
		} else if ("中秋好礼".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_gift);
		} else if ("社区生鲜".equals(name)) {
			iv.setImageResource(R.drawable.cat_list_dialog_fresh);
		} else {
			iv.setImageResource(R.drawable.cat_list_dialog_others);
		}
		
		// The position is tagged onto the icon here, not onto the text view as in the string-based
		// dialog adapters.
		iv.setTag(position);
		
		return v;
	}
	
}
