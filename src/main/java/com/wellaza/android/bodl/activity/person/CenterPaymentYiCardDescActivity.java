/*
 * Shows the detail of one bill fetched by its merorderno. onCreate reads that id from the intent
 * extras, queues a request on the shared TaskManager and binds the views. onTaskSuccess receives
 * the reply through LifeHandler and fills the views from the parcelable stored under "data".
 * Unlike the shopping bill screen, it sends no transaction type and always shows the amount as
 * negative.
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
import com.wellaza.android.bodl.task.GetBillDetailInfoOfTYTX1Task;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

public class CenterPaymentYiCardDescActivity extends BaseActivity implements
		View.OnClickListener {
	Context mContext;
	LifeHandler lifeHandler;
	GetBillDetailInfoOfTYTX1Task getBillDetailInfoOfYTX1Task;
    String merorderno;
    BillDetailInfoOfTX12 billInfo;
    ImageView goback;
    TextView paymentUserName;
    TextView payMoney;
    TextView billProName;
    TextView billNum;
    TextView payTypeName;
    TextView payTime;
    TextView payCode;
    
    @Override
    protected void onResume() {
    	setTitle("账单详情");
    	super.onResume();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_payment_yicard_desc_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getBillDetailInfoOfYTX1Task = new GetBillDetailInfoOfTYTX1Task(lifeHandler, mContext);
		Bundle data = getIntent().getExtras();
		// Without extras, merorderno stays null and is still sent as the request parameter.
		if(data!=null)
			merorderno = data.getString("merorderno");
		getBillInfo();
		initView();
	}

	public void initView(){
		goback=(ImageView)findViewById(R.id.payment_yi_card_title_back);
		goback.setOnClickListener(this);
		paymentUserName = (TextView)findViewById(R.id.payment_yi_card_username);
		payMoney = (TextView)findViewById(R.id.payment_yi_card_view_money);
		billProName = (TextView)findViewById(R.id.payment_yi_card_view_name);
		billNum = (TextView)findViewById(R.id.payment_yi_card_view_code);
		payTypeName = (TextView)findViewById(R.id.payment_yi_card_view_pay_type);
		payTime = (TextView)findViewById(R.id.payment_yi_card_view_pay_time);
		payCode = (TextView)findViewById(R.id.payment_yi_card_view_pay_code);
	}
	
	@Override
	public void onClick(View v) {
		if(v==goback){
			this.finish();
		}
	}
    
    public void getBillInfo(){
    	showProgress();
    	getBillDetailInfoOfYTX1Task.setMothed("bill/getBillDetailInfoOfYTX1");
    	getBillDetailInfoOfYTX1Task.setRSA(false);
    	getBillDetailInfoOfYTX1Task.setSign(true);
    	getBillDetailInfoOfYTX1Task.setHasSession(true);
    	getBillDetailInfoOfYTX1Task.setResultRSA(false);
    	// 77 is the what that onTaskSuccess checks before it touches the views.
    	getBillDetailInfoOfYTX1Task.setMessageWhat(77);
    	getBillDetailInfoOfYTX1Task.addParam("merorderno", merorderno);
        TaskManager.getInstance().addTask(getBillDetailInfoOfYTX1Task);
	}
    
	@Override
	public void onTaskSuccess(Message msg) {
    	Bundle bundle = msg.getData(); 
    	if(msg.what == 77){
    		billInfo = bundle.getParcelable("data");
    		paymentUserName.setText(billInfo.getMerchantname());    		
    		// Orderamount is parsed as a float and divided by 100, so "500" is shown as "-5.0".
    		// Non-numeric text makes parseFloat throw NumberFormatException.
    		Float d = (Float.parseFloat(billInfo.getOrderamount())/100);
    		
    		payMoney.setText("-"+d);
    		billProName.setText(billInfo.getGoodsname());
    		// Billkey fills the bill-number view, a field the shopping detail screen does not
    		// show.
    		billNum.setText(billInfo.getBillkey());
    		payTypeName.setText(billInfo.getPayerbankid());
    		// Txendtime needs at least 14 characters, which are cut into year, month, day, hour,
    		// minute and second and rejoined as yyyy-MM-dd HH:mm:ss; anything shorter throws
    		// StringIndexOutOfBoundsException.
    		String sltime = billInfo.getTxendtime().substring(0,14);
    		String oTime =sltime.substring(0,4) + "-"
    						+ sltime.substring(4,6) + "-"
    						+ sltime.substring(6,8) + " "
    						+ sltime.substring(8,10) + ":"
    						+ sltime.substring(10,12) + ":"
    						+ sltime.substring(12,14);
    		payTime.setText(oTime);
    		payCode.setText(billInfo.getMertxtraceno());
    		// The progress shown in getBillInfo is hidden here, after every view has been filled.
    		hideProgress();
    	}
	}
}
