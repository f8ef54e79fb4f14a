/*
 * Lists MobileSale options as rows showing face value and sale price in yuan, each with a radio
 * button that is checked only where the row position equals the stored selection.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.MobileSale;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;

public class ChoiceAdapter extends BaseListAdapter<MobileSale> {
	
	/**
	 * Starts at -1, which matches no position, so no row is checked until setSelectedPosition is
	 * called.
	 */
	private int selectedPosition = -1;//选中位置

	public ChoiceAdapter(Context context) {
		super(context);
		setItemViewResource(R.layout.bill_much_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		View v;
		
		if (convertView == null) {
			v = getInflater().inflate(resource,parent, false);
		}else{
			v=convertView;
		}
		
		MobileSale vo = getItem(position);
		//面值
		TextView price = (TextView) v.findViewById(R.id.price);
		// Both amounts are stored in hundredths, so a card value of "5000" displays as "50.0元".
		float faceAmp = Float.parseFloat(vo.getCardnum())/100;
		price.setText(faceAmp+"元");
		//传递位置
        price.setTag(position);
		//售价
		TextView now_price = (TextView) v.findViewById(R.id.now_price);
		float nowAmp = Float.parseFloat(vo.getAmount())/100;
		now_price.setText("（售价："+nowAmp+"元）");
		
		//单选按钮
    	RadioButton radio_refund_ealy = (RadioButton)v.findViewById(R.id.radio_refund_ealy);
		// The check state is set on every bind, so a recycled row never keeps another row's radio
		// state.
		radio_refund_ealy.setChecked(selectedPosition == (Integer)price.getTag());
		
		
		return v;
	}
	
	
	 //设置该radio为选中状态
    public void setSelectedPosition(int position) {
        // The value is only stored; rows reflect it the next time they are bound.
        selectedPosition = position;
    }
	
}
