/*
 * Confirmation screen after a refund; its button returns to the order list with the order type
 * passed in and the pay tab selected.
 */
package com.wellaza.android.bodl.activity.person.order;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

public class OrderRefSuccessActivity extends BaseActivity implements
		View.OnClickListener {
	Button lookOrder;
	ImageView goback;
	private String type;

	protected void onResume() {
		setTitle("申请退款");
		super.onResume();

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(2, R.layout.order_ref_success_activity, "申请退款",
				null, null, null, null);

		Bundle data = this.getIntent().getExtras();

		if (data != null) {
			type = data.getString("type");
		}

		initView();
	}

	public void initView() {
		
		lookOrder = (Button) findViewById(R.id.order_refund_ok_btn);
		lookOrder.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {

		// orderStatus "2" makes OrderListActivity open on its pay tab, and finish removes this
		// screen so back does not return here.
		if (v == lookOrder) {
			Bundle reData = new Bundle();
		
			reData.putString("type", type);
			reData.putString("orderStatus", "2");
			jumpTo(OrderListActivity.class, reData);
			finish();
		}

	}

}
