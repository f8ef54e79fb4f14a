/*
 * Shows the details of one bill. onCreate reads an order number and a transaction type from the
 * intent extras, queues a signed, session-bound request through TaskManager with both as
 * parameters, and then binds the detail views. When a result arrives in onTaskSuccess under
 * message code 68, the parcelled bill fills the views and the progress indicator started in
 * getBillInfo is hidden. The stored transaction type also decides whether the amount is shown with
 * a minus sign.
 */
package com.wellaza.android.bodl.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.BillDetailInfoOfTX12;
import com.wellaza.android.bodl.task.GetBillDetailInfoOfTX12Task;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

public class CenterPaymentBillDescActivity extends BaseActivity implements View.OnClickListener{
   	
	
	Context mContext;
	LifeHandler lifeHandler;

	ImageView goback;
	
	GetBillDetailInfoOfTX12Task getBillDetailInfoOfTX12Task;
	
	TextView paymentUserName;
	TextView payMoney;
	TextView billProName;
	TextView billNum;
	TextView payTypeName;
	TextView payTime;
	TextView payCode;
    
	/**
	 * Holds the most recent result and is replaced on each successful response.
	 */
	BillDetailInfoOfTX12 billInfo;
	/**
	 * Stays null when the intent has no extras, and is still sent as a request parameter in that
	 * case.
	 */
	String merorderno;
	String mertxtypeid;
	
	@Override
	protected void onResume() {
		setTitle("账单详情");
		super.onResume();
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_payment_bill_desc_activity);
		mContext = this;
		lifeHandler=new LifeHandler(this);
		getBillDetailInfoOfTX12Task = new GetBillDetailInfoOfTX12Task(lifeHandler,mContext);
		
		
		Bundle mBundle = this.getIntent().getExtras();
	    if(mBundle != null){
	    	merorderno = mBundle.getString("merorderno");
	    	mertxtypeid = mBundle.getString("mertxtypeid");
	    }
	    
	    // The request is queued before initView runs, but onTaskSuccess writes to the view fields,
	    // so initView must have assigned them before any result is handled.
	    getBillInfo();
		initView();
		
		
	}

	public void initView(){
		goback = (ImageView) findViewById(R.id.payment_bill_title_back);
		goback.setOnClickListener(this);
		
		paymentUserName = (TextView) findViewById(R.id.payment_username);
		payMoney = (TextView) findViewById(R.id.money_view_money);
		billProName = (TextView) findViewById(R.id.bill_pro_view_name);
		billNum = (TextView) findViewById(R.id.bill_pro_view_code);
		payTypeName = (TextView) findViewById(R.id.bill_desc_view_pay_type);
		payTime = (TextView) findViewById(R.id.bill_desc_view_pay_time);
		payCode = (TextView) findViewById(R.id.bill_desc_view_pay_code);
	}

	@Override
	public void onClick(View v) {
		if(v == goback){
			finish();
		}
	}

	public void getBillInfo(){
		showProgress();
		getBillDetailInfoOfTX12Task.setMothed("bill/getBillDetailInfoOfTX12");
		getBillDetailInfoOfTX12Task.setRSA(false);
		getBillDetailInfoOfTX12Task.setSign(true);
		getBillDetailInfoOfTX12Task.setHasSession(true);
		getBillDetailInfoOfTX12Task.setResultRSA(false);
		// Must match the code that onTaskSuccess checks; change both together.
		getBillDetailInfoOfTX12Task.setMessageWhat(68);
		getBillDetailInfoOfTX12Task.addParam("merorderno", merorderno);
		getBillDetailInfoOfTX12Task.addParam("mertxtypeid", mertxtypeid);
		TaskManager.getInstance().addTask(getBillDetailInfoOfTX12Task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle=msg.getData();
		// Any other message code is ignored and leaves the progress indicator showing.
		if (msg.what == 68) {
			billInfo = bundle.getParcelable("data");
			paymentUserName.setText(billInfo.getMerchantname());
			// The amount is read as hundredths, so "12345" becomes 123.45. A null or non-numeric
			// amount throws here.
			Float d = Float.parseFloat(billInfo.getOrderamount())/100;
			// TX11 and TX12 get a leading minus and TX13 is shown unsigned. Any other type leaves
			// the amount text as the layout set it.
			if("TX11".equals(mertxtypeid)||"TX12".equals(mertxtypeid)){
				payMoney.setText("-"+d);
			}else if("TX13".equals(mertxtypeid)){
				payMoney.setText(String.valueOf(d));
			}
			billProName.setText(billInfo.getGoodsname());
			billNum.setText(billInfo.getBillkey());
			payTypeName.setText(billInfo.getPayerbankid());
			
			// yyyyMMddHHmmss -> yyyy-MM-dd HH:mm:ss
			String sltime = billInfo.getTxendtime().substring(0, 14);
			String oTime = sltime.substring(0, 4)+"-"+sltime.substring(4, 6)+"-"+
						   sltime.substring(6, 8)+" "+sltime.substring(8, 10)+":"+
						   sltime.substring(10, 12)+":"+sltime.substring(12, 14);
			payTime.setText(oTime);
			
			payCode.setText(billInfo.getMertxtraceno());
			hideProgress();
		}
	}
}
