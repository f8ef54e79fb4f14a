/*
 * A plain BaseAdapter over a list of vouchers, supplied at construction or later through
 * setAllData. getView reuses rows through a ViewHolder stored in the view tag, fills in amount,
 * name, validity period and description, then picks the background and badge from the status and
 * validity codes. clear empties the held list in place and refreshes the view.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.PsnVouchers;

import java.util.ArrayList;

public class RedBagListAdapter extends BaseAdapter {
	private Context mContext;
	private LayoutInflater mInflater;
	private ArrayList<PsnVouchers> arrayList;
	
	public RedBagListAdapter(Context context, ArrayList<PsnVouchers> arrayList){
		mContext = context;
		mInflater = LayoutInflater.from(context);
		this.arrayList = arrayList;
	}
	
	/**
	 * This constructor leaves arrayList null, so setAllData must run before the list asks for
	 * getCount, or a NullPointerException follows.
	 */
	public RedBagListAdapter(Context context){
		mContext = context;
		mInflater = LayoutInflater.from(context);
	}
	
	/**
	 * Keeps the caller's list reference and does not notify; the caller must call
	 * notifyDataSetChanged to redraw.
	 */
	public void setAllData(ArrayList<PsnVouchers> arrayList){
		this.arrayList = arrayList;
	}
	@Override
	public int getCount() {
		return arrayList.size();
	}

	@Override
	public Object getItem(int position) {
		Log.e("REDBAG--LIST", "getItem:"+position);
		return arrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		Log.e("REDBAG--LIST", "getItemId:"+position);
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final PsnVouchers redbag = arrayList.get(position);
		ViewHolder holder = null;
		// The views are found once, at inflation, and cached in the holder; a recycled row gets
		// them back from its tag.
		if(convertView == null){
			holder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.red_bag_list_item, null);
			holder.redbag_image_flag_tv = (ImageView) convertView.findViewById(R.id.redbag_image_flag_tv);
			holder.redbag_background_ll = (LinearLayout) convertView.findViewById(R.id.redbag_background_ll);
			holder.redbag_price_tv = (TextView) convertView.findViewById(R.id.redbag_price_tv);
			holder.redbag_limit_price_tv = (TextView) convertView.findViewById(R.id.redbag_limit_price_tv);
			holder.redbag_date_tv = (TextView) convertView.findViewById(R.id.redbag_date_tv);
			holder.redbag_type_tv  = (TextView) convertView.findViewById(R.id.redbag_type_tv);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		// A null entry leaves a recycled row showing whatever it held before.
		if(redbag != null){
			String pricestr = "";
			// An amount of "1999" becomes 19.99; a null amount leaves the price text empty.
			if(redbag.getInstAmount()!=null){
				float price = Float.parseFloat(redbag.getInstAmount()) / 100;	
				 pricestr = String.valueOf(price);
			 }
			// Attaches the voucher to the price view, so code holding that view can read the
			// voucher back from its tag.
			holder.redbag_price_tv.setTag(redbag);
			holder.redbag_price_tv.setText(pricestr);
			holder.redbag_type_tv.setText(redbag.getVouchersName());
			String dateStart = redbag.getInstDateStart();
			String dateEnd = redbag.getInstDateEnd();
			holder.redbag_date_tv.setText("使用期限" + dateStart +" - "+ dateEnd);
			holder.redbag_limit_price_tv.setText(redbag.getVouchersDesc());
			// Reset to visible on every bind, because the status-1, invalid case below hides it
			// and the row may be recycled.
			holder.redbag_image_flag_tv.setVisibility(View.VISIBLE);
			
			//根据 getInstStatus 以及 getIfValid 判断文字显示和背景显示
			//"1"--已授权可使用
			//"2"--已使用
			//"3"--已过期  
			if(redbag.getInstStatus().equals("1")){
				// A null status throws here. A status other than 1, 2 or 3 leaves the background
				// and badge from the recycled row, as does validity other than "1" or "0" under
				// status 1.
				holder.redbag_background_ll.setBackgroundResource(R.drawable.redbag_list_background);
				if(redbag.getIfValid().equals("1")){
					holder.redbag_image_flag_tv.setImageResource(R.drawable.redbag_tag);
				}else if(redbag.getIfValid().equals("0")){
					holder.redbag_image_flag_tv.setVisibility(View.GONE);
				}
			}else if(redbag.getInstStatus().equals("2")){
				holder.redbag_background_ll.setBackgroundResource(R.drawable.redbag_list_history);
				holder.redbag_image_flag_tv.setImageResource(R.drawable.redbag_used);
				
			}else if(redbag.getInstStatus().equals("3")){
				holder.redbag_background_ll.setBackgroundResource(R.drawable.redbag_list_history);
				holder.redbag_image_flag_tv.setImageResource(R.drawable.redbag_overtime);
			}
		}
		return convertView;
	}

	
	/**
	 * Clears the list object the adapter holds, which is the one the caller passed in, so the
	 * caller's list is emptied too.
	 */
	public void clear() {
		arrayList.clear();
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		 ImageView redbag_image_flag_tv;
		 public   LinearLayout redbag_background_ll;
		 TextView redbag_price_tv;	
		 TextView redbag_limit_price_tv;
		 TextView redbag_date_tv;
		 TextView redbag_type_tv;
	}
}
