/*
 * Fills each address row with the recipient name, the phone and a combined address line, and marks
 * one row as selected. A non-empty chooseId selects the address whose id equals it. A null or
 * empty chooseId falls back to marking the address whose ifDefault is "1". chooseId is set only in
 * the constructor.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.NelAddress;

import java.util.List;

public class NelAddressListAdapter extends BaseAdapter {
	private Context context;
	private List<NelAddress> list;
	private String chooseId;

	public NelAddressListAdapter(List<NelAddress> list, Context context,
			String chooseId) {
		this.list = list;
		this.context = context;
		this.chooseId = chooseId;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row id is simply the position.
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup group) {
		NelAddress address = list.get(pos);

		if (view == null) {
			// Inflated with no parent, so layout attributes on the item layout's root are not
			// applied.
			view = LayoutInflater.from(context).inflate(
					R.layout.nel_address_list_item, null);
		}
		// The tag is reset on every bind, so a recycled row always carries the address it now
		// shows.
		view.setTag(address);

		ImageView nel_address_select_iv = (ImageView) view
				.findViewById(R.id.nel_address_select_iv);
		// The "".equals check comes first because it tolerates null; a null or an empty chooseId
		// both reach the default-address branch.
		if (!"".equals(chooseId) && chooseId != null) {
			if (chooseId.equals(address.getAddrId())) {
				nel_address_select_iv
						.setBackgroundResource(R.drawable.nel_selected_icon);
			} else {
				nel_address_select_iv
						.setBackgroundResource(R.drawable.nel_checkbox_bg);
			}
		} else {
			if ("1".equals(address.getIfDefault())) {
				nel_address_select_iv
						.setBackgroundResource(R.drawable.nel_selected_icon);
			} else {
				nel_address_select_iv
						.setBackgroundResource(R.drawable.nel_checkbox_bg);
			}
		}

		TextView nel_address_name_tv = (TextView) view
				.findViewById(R.id.nel_address_name_tv);
		TextView nel_address_phone_tv = (TextView) view
				.findViewById(R.id.nel_address_phone_tv);
		TextView nel_address_address_tv = (TextView) view
				.findViewById(R.id.nel_address_address_tv);
		nel_address_name_tv.setText(address.getRecName());
		nel_address_phone_tv.setText(address.getRecPhone());
		// The three parts are joined with no separator.
		nel_address_address_tv.setText(address.getCityName()
				+ address.getCommName() + address.getRecAddr());
		return view;
	}

}
