/*
 * Shows the detail of one bill. onCreate takes merorderno and mertxtypeid from the intent extras,
 * queues a bill-detail request on the shared TaskManager and then binds the views. The reply comes
 * back through LifeHandler to onTaskSuccess, which fills the views from the parcelable stored
 * under "data". The views are bound in onCreate right after the request is queued, and
 * onTaskSuccess relies on those fields being set when the reply is handled.
 */
package com.wellaza.android.bodl.activity.person;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.BillDetailInfoOfTX11;
import com.wellaza.android.bodl.task.GetBillDetailInfoOfTX11Task;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import net.tsz.afinal.FinalBitmap;

public class CenterPaymentShoppingDescActivity extends BaseActivity implements View.OnClickListener{
	Context mContext;
    LifeHandler lifeHandler;
    GetBillDetailInfoOfTX11Task getBillDetailInfoOfTX11Task;
    String merorderno;
    String mertxtypeid;
    BillDetailInfoOfTX11 billInfo;
    ImageView goback;
    TextView paymentName;
    TextView paymentMoney;
    ImageView paymentIcon;
    TextView paymentShopName;
    TextView payType;
    TextView payTime;
    TextView payCode;
    private TextView orderCode;
    
    @Override
    protected void onResume() {
    	setTitle("账单详情");
    	super.onResume();
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_payment_shopping_desc_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getBillDetailInfoOfTX11Task = new GetBillDetailInfoOfTX11Task(lifeHandler, mContext);
		Bundle data = getIntent().getExtras();
		// Without extras, both keys stay null and are still sent as request parameters.
		if(data!=null){
			merorderno = data.getString("merorderno");
			mertxtypeid = data.getString("mertxtypeid");
		}
		getDetailInfo();
		initView();
	}
	
	public void initView(){
		goback = (ImageView)findViewById(R.id.payment_shopping_title_back);
		goback.setOnClickListener(this);
		paymentName = (TextView)findViewById(R.id.payment_username);
		paymentMoney = (TextView)findViewById(R.id.money_view_money);
		paymentIcon = (ImageView)findViewById(R.id.pro_icon);
		paymentShopName = (TextView)findViewById(R.id.pro_name);
		payType = (TextView)findViewById(R.id.bill_desc_view_pay_type);
		payTime = (TextView)findViewById(R.id.bill_desc_view_pay_time);
		payCode = (TextView)findViewById(R.id.bill_desc_view_pay_code);
		orderCode = (TextView)findViewById(R.id.bill_desc_view_order_code);
	}
	
    public void getDetailInfo(){
    	showProgress();
    	getBillDetailInfoOfTX11Task.setMothed("bill/getBillDetailInfoOfTX11");
    	getBillDetailInfoOfTX11Task.setRSA(false);
    	getBillDetailInfoOfTX11Task.setSign(true);
    	getBillDetailInfoOfTX11Task.setHasSession(true);
    	getBillDetailInfoOfTX11Task.setResultRSA(false);
    	// The 67 given to setMessageWhat is the what that onTaskSuccess matches; replies with any
    	// other what are ignored here.
    	getBillDetailInfoOfTX11Task.setMessageWhat(67);
    	getBillDetailInfoOfTX11Task.addParam("merorderno", merorderno);
    	getBillDetailInfoOfTX11Task.addParam("mertxtypeid",mertxtypeid);
        TaskManager.getInstance().addTask(getBillDetailInfoOfTX11Task);
	}

	@Override
	public void onClick(View v) {
		if(v==goback){
			this.finish();
		}
		
	}

	@Override
	public void onTaskSuccess(Message msg) {
    	Bundle bundle = msg.getData(); 
    	if(msg.what == 67){
    		billInfo = bundle.getParcelable("data");
    		paymentName.setText(billInfo.getMerchantname());
    		// Orderamount is parsed as a float and divided by 100, so "1234" becomes 12.34. Text
    		// that is not a number makes parseFloat throw NumberFormatException.
    		Float d = (Float.parseFloat(billInfo.getOrderamount())/100);
    		// TX11 and TX12 are shown with a leading minus and TX13 without one; any other type
    		// leaves the amount view untouched.
    		if("TX11".equals(mertxtypeid)||"TX12".equals(mertxtypeid)){
    			paymentMoney.setText("-"+d);
    		}else if("TX13".equals(mertxtypeid)){
    			paymentMoney.setText(String.valueOf(d));
    		}
    		
    		paymentShopName.setText(billInfo.getGoodsname());
    		payType.setText(billInfo.getPayerbankid());
    		// Txendtime must hold at least 14 characters in compact year, month, day, hour,
    		// minute, second order. They are cut at 4, 6, 8, 10 and 12 and rejoined as yyyy-MM-dd
    		// HH:mm:ss, and a shorter value throws StringIndexOutOfBoundsException.
    		String sltime = billInfo.getTxendtime().substring(0,14);
    		String oTime =sltime.substring(0,4) + "-"
    						+ sltime.substring(4,6) + "-"
    						+ sltime.substring(6,8) + " "
    						+ sltime.substring(8,10) + ":"
    						+ sltime.substring(10,12) + ":"
    						+ sltime.substring(12,14);
    		payTime.setText(oTime);
    		FinalBitmap fb = FinalBitMapHelper.getInstance(mContext).getFinalBitmap();
    		String imgurl = billInfo.getGoodspicurl();
    		// FinalBitmap loads the goods picture from this URL into paymentIcon.
    		fb.display(paymentIcon,imgurl);
    		payCode.setText(billInfo.getMertxtraceno());
    		orderCode.setText(billInfo.getMerorderno());
    		// The progress shown in getDetailInfo is hidden only on this success path.
    		hideProgress();
    	}
	}

}
