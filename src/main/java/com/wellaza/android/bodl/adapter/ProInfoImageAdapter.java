/*
 * Supplies images to a Gallery that scrolls without end: the count is Integer.MAX_VALUE and every
 * position is reduced modulo the list size to pick a URL. The chosen URL is handed to the shared
 * bitmap loader, which displays it into the reused item view. The URL list is a static field, so
 * constructing an adapter replaces the list that every instance reads. A handler held by the
 * adapter refreshes it when it receives message 0.
 */
package com.wellaza.android.bodl.adapter;

import android.annotation.SuppressLint;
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
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;

import java.util.ArrayList;
import java.util.List;

public class ProInfoImageAdapter extends BaseAdapter {

	private Context mContext;
	/**
	 * Gives the anonymous handler a reference to this adapter.
	 */
	private ProInfoImageAdapter self;
	/**
	 * Static, so it is shared by all instances and overwritten by each constructor call.
	 */
	public static List<String> images;
	ImageView imageView;

	public ProInfoImageAdapter(ArrayList<String> images, Context context) {
		mContext = context;
		self = this;
		ProInfoImageAdapter.images = images;
	}

	// Endless gallery: positions wrap around the image list
	@Override
	public int getCount() {
		return Integer.MAX_VALUE;
	}

	@Override
	public Object getItem(int position) {
		// Returns the wrapped index rather than the URL: position 7 with 3 images gives 1. An
		// empty list makes the modulo throw ArithmeticException.
		return position % images.size();
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parant) {
		if (convertView == null) {
			// The item is inflated with no parent, so Gallery layout params are set by hand before
			// it is returned.
			convertView = LayoutInflater.from(mContext).inflate(R.layout.guide_item, null);
			Gallery.LayoutParams params = new Gallery.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			convertView.setLayoutParams(params);
			convertView.setTag(images);

		}
		// Uses the same wrap as getItem, so a very large position still maps to a valid index.
		String itemUrl = images.get(position % images.size());
		imageView = (ImageView) convertView.findViewById(R.id.gallery_image);
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(imageView, itemUrl);
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		return convertView;
	}


	@SuppressLint("HandlerLeak") 
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			try {
				switch (msg.what) {

				case 0:
					self.notifyDataSetChanged();
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			} catch (Exception e) {
			}
		}
	};
}
