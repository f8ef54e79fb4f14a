/*
 * Lets a logged-in user top up the account by entering an amount in yuan. onClick checks the text,
 * then getCashMoney sends it in cents as request 56. The reply's PayInfo opens WebViewActivity
 * with its webURL and REQMSG. Users who are logged out are sent to login instead.
 */
package com.wellaza.android.bodl.activity.assest;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.math.BigDecimal;
import java.math.RoundingMode;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.data.PayInfo;
import com.wellaza.android.bodl.task.UserCashTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

public class CashPageActivity extends BaseActivity implements View.OnClickListener {
	LifeHandler lifeHandler;
	UserCashTask userCashTask;
	private EditText cashMuchEdit;
	private Button cashButton;
	/**
	 * Held only as the context for toasts in onClick.
	 */
	private Context context;

	@Override
	protected void onResume() {
		setTitle("账户充值");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.cash_page_activity,
				getString(R.string.cash_title_text), null, null, null, null);
		context = this;
		lifeHandler = new LifeHandler(this);
		userCashTask = new UserCashTask(lifeHandler, this);
		initView();
	}

	public void initView() {
		cashMuchEdit = (EditText) findViewById(R.id.cash_page_view_edit);
		cashButton = (Button) findViewById(R.id.cash_btn);
		cashButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == cashButton) {
			if (session.isLogin()) {
				String s = cashMuchEdit.getText().toString().trim();
				// CheckUtil.isMoney screens the format first, so the Float.parseFloat calls below
				// only see text it accepted.
				if (CheckUtil.isMoney(s)) {
					// Checked in order: zero or less, under one cent, then 100000000000 or more
					// are refused; for example "0" hits the first branch and "100000000000" the
					// third.
					if (Float.parseFloat(s) <=0) {
						MyToast.getToast(context, "充值金额必须大于0").show();
					}else if(Float.parseFloat(s) <0.01f) {
						MyToast.getToast(context, "充值金额必须大于1分").show();
					}else if(Float.parseFloat(s)>=100000000000.0f){
						MyToast.getToast(context, "充值金额超出最高额度").show();
					}else{
					// Only an amount passing every check is sent; getCashMoney reads the field
					// again instead of taking s.
					getCashMoney();
					}
				} else {
					MyToast.getToast(context, "您输入的金额不合法").show();
				}
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName","CashPageActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		}
	}

	public void getCashMoney() {
		// Rounding is half up after the point moves two places, so "1.005" becomes 100.5 and then
		// 101, sent as "101.0".
		userCashTask.setMothed("assets/subTopUp");
		userCashTask.setRSA(false);
		userCashTask.setSign(true);
		userCashTask.setHasSession(true);
		userCashTask.setResultRSA(false);
		userCashTask.setMessageWhat(56);
		// amount is sent in cents
		userCashTask.addParam("amount", String.valueOf(new BigDecimal(cashMuchEdit
				.getText().toString().trim()).movePointRight(2)
				.setScale(0, RoundingMode.HALF_UP).doubleValue()));
		// Exact whole cents, sent with a ".0" decimal part, so "5" is sent as "500.0".
		TaskManager.getInstance().addTask(userCashTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// The 56 reply is expected to hold a PayInfo under "data", whose webURL and REQMSG become
		// WebViewActivity extras.
		if (msg.what == 56) {
			PayInfo orderInfo = bundle.getParcelable("data");

			Intent i = new Intent();
			Bundle b = new Bundle();
			b.putString("webURL", orderInfo.getWebURL());
			b.putString("REQMSG", orderInfo.getREQMSG());
			i.putExtras(b);
			i.setClass(CashPageActivity.this, WebViewActivity.class);
			startActivity(i);
		}
	}
}
