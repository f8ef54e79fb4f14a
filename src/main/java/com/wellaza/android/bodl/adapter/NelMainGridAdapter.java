/*
 * Supplies grid cells for a list of NelModules, each showing the module picture sized against the
 * given window width. Count and items come straight from the list held by reference, and item ids
 * are simply the positions.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.NelModules;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.utils.ImageHelper;

import java.util.List;

public class NelMainGridAdapter extends BaseAdapter {


	private Context context;
	private LayoutInflater layoutInflater;
	private List<NelModules> subList;
	/**
	 * Passed to ImageHelper.countImageView, together with 0, each time a picture is bound.
	 */
	private int winWidth;
	public NelMainGridAdapter(Context context,List<NelModules> subList,int winWidth) {
		this.subList=subList;
		this.context=context;
		layoutInflater = LayoutInflater.from(context);
		this.winWidth=winWidth;
	}
	@Override
	public int getCount() {
		return subList.size();
	}
	@Override
	public Object getItem(int arg0) {
		return subList.get(arg0);
	}
	@Override
	public long getItemId(int arg0) {
		return arg0;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView==null){
			// The item is inflated with a null parent, so the inflater applies no layout params
			// from the item's root element.
			convertView = layoutInflater.inflate(R.layout.nel_main_grid_item, null);
		}

		NelModules modules=subList.get(position);
		// An image is bound only when the module picture is non-empty. Otherwise the cell's
		// image is cleared.
		if(!"".equals(modules.getModPic()) && modules.getModPic()!=null){
			ImageView image=(ImageView) convertView.findViewById(R.id.nel_main_grid_img);
			ImageHelper.countImageView(image, winWidth, 0);
			String s=modules.getModPic()!=null && !"".equals(modules.getModPic())  ? modules.getModPic() :"http://";
			FinalBitMapHelper.getInstance(context).getFinalBitmap().display(image,s);
			image.setTag(modules);
		} else {
			ImageView image=(ImageView) convertView.findViewById(R.id.nel_main_grid_img);
			// Clearing the image stops a recycled cell from keeping the previous module's picture.
			// The old tag is left in place.
			image.setImageDrawable(null);
		}
		return convertView;
	}
}
