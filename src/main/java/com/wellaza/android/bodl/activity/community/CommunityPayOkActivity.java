/*
 * Shows the outcome of a community mall payment. On each resume it queues a pay-status request for
 * the order ids passed in the launching intent. The reply comes back to onTaskSuccess as a Message
 * tagged R.id.getNelPayStatus, and it fills either the success view (consignee and formatted
 * amount) or the failure view. The two buttons lead to the mall order list or to the home page.
 */
package com.wellaza.android.bodl.activity.community;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.person.order.MallOrderListActivity;
import com.wellaza.android.bodl.task.NelPayStatusTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.StringUtil;

public class CommunityPayOkActivity extends BaseActivity implements View.OnClickListener{
	
	CommunityPayOkActivity mContext;
	LinearLayout formView;
	Button lookOrder;
	Button goHome;
	private LifeHandler lifeHandler;
	private NelPayStatusTask nelPayStatusTask;

	@Override
	protected void onResume() {
		setTitle("支付");
		super.onResume();
		// Querying here rather than in onCreate refreshes the status each time the screen returns
		// to the front.
		runTask();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_pay_ok_activity);
		mContext = this;
		lifeHandler = new LifeHandler(mContext);
		// One task instance, bound to lifeHandler so its result reaches this activity, is reused
		// by every runTask call.
		nelPayStatusTask = new NelPayStatusTask(lifeHandler, mContext);
        Bundle data = this.getIntent().getExtras();
        if(null != data){
        	// Without extras, orderIds stays the empty string set at its declaration, and that
        	// value is still sent as the request parameter.
        	orderIds = data.getString("orderIds");
        }
		this.initView();
	}

	private String orderIds =""; 
	
	private void runTask(){
		// This progress indicator is hidden only in onTaskSuccess, and only for the pay-status
		// message.
		super.showProgress();
		nelPayStatusTask.setMothed("communityMall/getOrderPayResult");
		// The request is signed and sent with the session, but neither the request nor the result
		// uses RSA.
		nelPayStatusTask.setRSA(false);
		nelPayStatusTask.setSign(true);
		nelPayStatusTask.setHasSession(true);
		nelPayStatusTask.setResultRSA(false);
		// This message id is how onTaskSuccess tells this reply apart from other task results.
		nelPayStatusTask.setMessageWhat(R.id.getNelPayStatus);
		nelPayStatusTask.addParam("orderIds", orderIds);
		TaskManager.getInstance().addTask(nelPayStatusTask);
	}
	
	public void initView(){
		formView = (LinearLayout)findViewById(R.id.form_view);
		lookOrder= (Button)findViewById(R.id.look_order_btn);
		lookOrder.setOnClickListener(this);
		goHome= (Button)findViewById(R.id.look_goods_btn);
		goHome.setOnClickListener(this);
	}
	

	public void onClick(View arg0) {
		if(FastDoubleClickUtil.isFastDoubleClick()){
			return;
		}
		if(arg0 == lookOrder){
			Bundle data = new Bundle();
			data.putInt("orderStatus", 2);
			// This activity stays on the back stack here, unlike the home-page branch, which
			// finishes it.
			jumpTo(MallOrderListActivity.class,data);
		}else if(arg0 == goHome){
			jumpTo(HomePageActivity.class);
			mContext.finish();
		}
	}
	
	@Override
	public void onTaskSuccess(Message msg){
		Bundle bundle = msg.getData();
		if(msg.what == R.id.getNelPayStatus){
			String status = bundle.getString("orderStatus");
			// Only the exact string "1" counts as paid; null or any other status shows the failure
			// view.
			if("1".equals(status)){
				parseSuccess(bundle);
			}else{
				parseFail(bundle);
			}
			super.hideProgress();
		}
	}

	private void parseFail(Bundle bundle) {
		setTextView("付款失败", R.id.show_pay_status_tv);
		setTextView(bundle.getString("payAmount"), R.id.nel_pay_ok_paymoney_tv);
		LinearLayout addrLinearLayout = (LinearLayout)this.findViewById(R.id.nel_pay_ok_addr_ll);
		// The consignee fields are not filled on failure, so their address block is hidden
		// instead.
		addrLinearLayout.setVisibility(View.GONE);
	}

	private void parseSuccess(Bundle bundle) {
		setTextView("付款成功，我们会尽快为您安排！", R.id.show_pay_status_tv);
		setTextView(bundle.getString("consigneeName"), R.id.mall_order_info_consignee_name_tv);
		setTextView(bundle.getString("consigneePhone"), R.id.mall_order_info_consignee_phone_tv);
		setTextView(bundle.getString("consigneeAddress"), R.id.mall_order_info_point_address_tv);
		// Only the success branch formats the amount and adds the yuan sign; the failure branch
		// shows the raw payAmount string.
		setTextView("￥"+StringUtil.moneyFormat(bundle.getString("payAmount")), R.id.nel_pay_ok_paymoney_tv);
	}
	
	/**
	 * The view is looked up by id on each call, so the id must exist in community_pay_ok_activity.
	 */
	private void setTextView(String text,int resit){
		TextView tv = (TextView)findViewById(resit);
		tv.setText(text);
	}

}
