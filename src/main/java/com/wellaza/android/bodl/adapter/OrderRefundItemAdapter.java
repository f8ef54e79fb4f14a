/*
 * Lets the user tick refund voucher codes, where each item is a "code|id" string. Ticked ids live
 * in a set owned by the adapter and keyed by id rather than by row, so the ticks survive view
 * recycling. Each change is also forwarded to the OrderRefundActivity's listener when that
 * listener is non-null. The constructor casts the context to that activity.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.order.OrderRefundActivity;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

import java.util.HashSet;
import java.util.Set;

public class OrderRefundItemAdapter extends BaseListAdapter<String> {

	OrderRefundActivity mContext;

	/**
	 * Holds the ids of ticked rows. Only mCheckedListener changes it, and binding reads it to
	 * restore each checkbox.
	 */
	private final Set<String> mCheckedIds = new HashSet<String>();

	private final CompoundButton.OnCheckedChangeListener mCheckedListener = new CompoundButton.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			if (isChecked) {
				// The tag is the id that createViewWithResource set before attaching this
				// listener.
				mCheckedIds.add((String) buttonView.getTag());
			} else {
				mCheckedIds.remove(buttonView.getTag());
			}
			CompoundButton.OnCheckedChangeListener l = mContext.getOnCheckedChangeListener();
			if (l != null) {
				l.onCheckedChanged(buttonView, isChecked);
			}
		}
	};

	public OrderRefundItemAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.order_refund_list_item);
		// A context that is not an OrderRefundActivity fails this cast with ClassCastException.
		mContext = (OrderRefundActivity) context;
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v = convertView;
		if (v == null) {
			v = getInflater().inflate(resource, parent, false);
		}

		String item = getItem(position);
		String digit = item.split("\\|")[0];
		String id = item.split("\\|")[1];

		TextView itemName = (TextView) v.findViewById(R.id.order_refund_item_code_text);
		itemName.setText("凭证码："+digit);
		
		CheckBox itemCheckBox = (CheckBox) v.findViewById(R.id.order_refund_item_check_box);
		// The listener is detached before setChecked so that restoring a recycled row's state does
		// not add or remove ids and does not notify the activity. It is reattached once the state
		// is set.
		itemCheckBox.setOnCheckedChangeListener(null);
		itemCheckBox.setTag(id);
		itemCheckBox.setChecked(mCheckedIds.contains(id));
		itemCheckBox.setOnCheckedChangeListener(mCheckedListener);
		
		return v;
	}

	public void delCodes() {
	}

}
