/*
 * Shows the result of a completed payment. onCreate reads orderCode and prodType from the intent,
 * and initView queues a GetQrcodeTask for the order and binds the views. When the reply arrives in
 * onTaskSuccess with id 20, the product name and voucher codes are parsed from key=value strings,
 * and one row per code is added to the coupons layout. Two links leave the screen: one opens the
 * voucher package list for prodType and the other simply closes.
 */
package com.wellaza.android.bodl.activity.pay;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.voucherparkage.VoucherPackageListActivity;
import com.wellaza.android.bodl.task.GetQrcodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class SuccessPayActivity extends BaseActivity {

	private GetQrcodeTask task;
	private TextView proName;
	private TextView couponsName;
	private LifeHandler lifeHandler;
	private SuccessPayActivity context;
	private String orderCode;
	private String prodType;
	private LinearLayout couponsImageView;
	private TextView look_my_coupons;
	@Override
	protected void onResume() {
		this.setTitle("支付成功");
		super.onResume();
		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pay_ok_activity);
		lifeHandler = new LifeHandler(this);
		context = this;
		
		Bundle data = this.getIntent().getExtras();
        if (data != null) {
            orderCode = data.getString("orderCode");
            prodType = data.getString("prodType");
        }
        
		initView();

	}

	private void initView() {
		
		task = new GetQrcodeTask(lifeHandler, context);
		task.setMothed("order/getQrcode");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(true);
		// onTaskSuccess handles only message id 20, so this value and the check there must stay
		// equal.
		task.setMessageWhat(20);
		task.addParam("orderCode", orderCode);
		TaskManager.getInstance().addTask(task);
		
		proName = (TextView) findViewById(R.id.pay_ok_pro_name);
		couponsName = (TextView) findViewById(R.id.pay_ok_coupons_name);
		couponsImageView = (LinearLayout) findViewById(R.id.coupons_image_view);
		look_my_coupons = (TextView) findViewById(R.id.look_my_coupons);
		look_my_coupons.setOnClickListener(l);
		go_to_shopping = (TextView) findViewById(R.id.go_to_shopping);
		go_to_shopping.setOnClickListener(l2);
	}
	private TextView go_to_shopping;
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Taps for which isFastDoubleClick returns true do nothing.
			if(!FastDoubleClickUtil.isFastDoubleClick()) {
				Bundle data = new Bundle();
				data.putString("qrCodeType", prodType);
				jumpTo(VoucherPackageListActivity.class, data);
				context.finish();
			}
			
		}
	} ;
	
	private View.OnClickListener l2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(!FastDoubleClickUtil.isFastDoubleClick()) {
				context.finish();
			}
			
		}
	} ;

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 20) {
			// prodName arrives as key=value, and only the text after the first = is shown. A value
			// with no = makes the index 1 access throw.
			proName.setText(bundle.getString("prodName").split("=")[1]);//商品名称
			// Fewer than two parts means there are no codes yet, so only a toast is shown.
			if(bundle.getString("qrCodes").split("=").length<2) {
				MyToast.getToast(context, "二维码还未生成，请稍候到我的券包中刷新查看").show();
			}else {
				// For qrCodes=111|A,222|B the codes are 111|A and 222|B, and the count reads 共2张.
				// Each row shows the text before the bar, first 凭证码：111 and then 凭证码：222.
				String[] codes = bundle.getString("qrCodes").split("=")[1].split(",");
				couponsName.setText("共"+codes.length+"张");
				int i = 0;
				LinearLayout.LayoutParams tvparams = new LinearLayout.LayoutParams(  
			             android.view.ViewGroup.LayoutParams.FILL_PARENT,   
			             android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
				LinearLayout.LayoutParams tv1params = new LinearLayout.LayoutParams(  
			             android.view.ViewGroup.LayoutParams.FILL_PARENT,  1);
				// Each code adds a text row and a one-pixel-high grey divider. The running index i
				// inserts them at positions 0, 1, 2 and so on, ahead of any children the layout
				// already had.
				for(String code : codes) {
					TextView tv = new TextView(context);
					tv.setLayoutParams(tvparams);
					tv.setText("凭证码："+code.split("\\|")[0]);
					couponsImageView.addView(tv,i);
					i++;
					TextView tv1 = new TextView(context);
					tv1.setLayoutParams(tv1params);
					tv1.setBackgroundResource(R.color.grey_d6d6d6);
					couponsImageView.addView(tv1,i);
					i++;
				}
			}
		}
	}

}
