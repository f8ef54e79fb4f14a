/*
 * Shows a finished payment from the intent extras: the order code, the goods name and the total
 * price. One button returns to MallHomeActivity and the other opens that order in
 * MallOrderInfoActivity, and both finish this screen.
 */
package com.wellaza.android.bodl.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.order.MallOrderInfoActivity;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class MallPayOkActivity extends BaseActivity implements View.OnClickListener{

	Button goHome;
	Button lookOrder;
	String orderCode;
	String orderName;
	TextView orderText;
	TextView orderNameText;
	String orderPrice;
	TextView totelPrice;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_pay_ok_activity);
		 
		Bundle data = getIntent().getExtras();
		// Without extras, every field stays null, the code and name texts show empty, and the
		// price text is left unset.
		if(data!=null){
			orderCode = data.getString("orderCode");
			orderPrice = data.getString("orderTotelPrice");
			orderName=data.getString("orderItemName");
			
		}
		
		initView();
	}
	
	public void initView(){
		goHome=(Button) findViewById(R.id.look_goods_btn);
		goHome.setOnClickListener(this);
		
		orderText = (TextView)findViewById(R.id.order_code);
		orderText.setText(orderCode);
		
		orderNameText=(TextView)findViewById(R.id.good_name);
		orderNameText.setText(orderName);
		
		totelPrice = (TextView)findViewById(R.id.pay_money);
		if(orderPrice!=null){
			// orderTotelPrice is in hundredths and is divided as a Float, so "1250" shows as
			// "12.5". A non-numeric value throws NumberFormatException.
			Float price=Float.parseFloat(orderPrice)/100;
			totelPrice.setText(String.valueOf(price));
		}
		
		lookOrder=(Button) findViewById(R.id.look_order_btn);
		lookOrder.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(FastDoubleClickUtil.isFastDoubleClick())
			return;
		if(v==goHome){
			jumpTo(MallHomeActivity.class);
			finish();
		}else if(v==lookOrder){
			Bundle bundle=new Bundle();
			// The order screen gets status 2 together with this order's code.
			bundle.putInt("orderStatus", 2);
			bundle.putString("orderCode", orderCode);
			jumpTo(MallOrderInfoActivity.class,bundle );
			finish();
	}
  }
}
