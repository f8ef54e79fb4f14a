/*
 * Feeds advertisement images into a Gallery as an endless strip: the reported count is
 * Integer.MAX_VALUE and each position is wrapped onto the ad list with a modulo. The ad list sits
 * in a static field, so all instances share it and each new adapter replaces it. getView inflates
 * a view only when none is recycled, then on every call loads the image URL of the wrapped ad.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.AdInfo;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;
import java.util.List;

public class ImageAdapter extends BaseAdapter {

	private Context mContext;
	private ImageAdapter self;
	public static List<AdInfo> images;

	public ImageAdapter(ArrayList<AdInfo> imagesList, Context context) {
		mContext = context;
		self = this;
		images = imagesList;
	}

	@Override
	public int getCount() {
		// Reporting the largest int lets the gallery keep scrolling without reaching an end, while
		// positions beyond the list size are mapped back by modulo.
		return Integer.MAX_VALUE;
	} 

	@Override
	public Object getItem(int position) { 
		// Returns the wrapped index rather than the AdInfo itself; with three ads, position 7
		// gives 1.
		return position % images.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		AdInfo ad;

		View view = convertView;
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(
					R.layout.guide_item, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			view.setLayoutParams(params);
			view.setTag(images);
		}
		
		// A null or empty list falls back to a blank AdInfo, so the loader gets that object's
		// image URL instead of an index into an empty list.
		if(images != null && !images.isEmpty() && images.size() > 0){
			ad = images.get(position % images.size());
		}else {
			ad = new AdInfo();
		}
		
		// The found ImageView is kept in a field, and each getView call overwrites it with the
		// view just bound.
		imageView = (ImageView) view.findViewById(R.id.gallery_image);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(imageView, ad.getImage_url());

		return view;
	}
	
	ImageView imageView;
	
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			try
			{
				
				// Message code 0 makes the adapter refresh its views; other codes only reach the
				// base handler.
				switch (msg.what)
				{
				case 0: {
					self.notifyDataSetChanged();
				}
					break;
				default: {}
				}
				super.handleMessage(msg);
			}
			catch (Exception e)
			{
				
			}
		}
	};
}
