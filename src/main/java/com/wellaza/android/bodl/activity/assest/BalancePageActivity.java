/*
 * Shows the account balance alone and links to the payment page and the top-up page. getBlance
 * queues a signed request that carries the session, and its reply returns to onTaskSuccess as
 * msg.what 54, where the cents value becomes a yuan string. onCreate queues one request regardless
 * of login state, and onResume, which follows it, queues another when logged in. No progress
 * indicator is shown, and no error handler is overridden here.
 */
package com.wellaza.android.bodl.activity.assest;

import java.math.BigDecimal;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.GetUserBalanceTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

public class BalancePageActivity extends BaseActivity implements
		View.OnClickListener {
	LifeHandler lifeHandler;
	private RelativeLayout balanceView;
	private RelativeLayout rechargeView;
	private RelativeLayout cashView;
	private TextView balance;
	GetUserBalanceTask getUserBalanceTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,
				R.layout.balance_page_activity,
				getString(R.string.balance_title_text), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		getUserBalanceTask = new GetUserBalanceTask(lifeHandler, this,true);
		initView();
		getBlance();
	}

	@Override
	protected void onResume() {
		setTitle("账户余额");
		super.onResume();
		if (session.isLogin()) {
			getBlance();
		} else {
			// When logged out, only the bare "0" is shown, without the "元" suffix that successful
			// replies get.
			balance.setText("0");
		}
	}

	public void initView() {
		balanceView = (RelativeLayout) findViewById(R.id.user_balance_view);
		balanceView.setOnClickListener(this);
		rechargeView = (RelativeLayout) findViewById(R.id.user_Recharge_view);
		rechargeView.setOnClickListener(this);
		cashView = (RelativeLayout) findViewById(R.id.user_cash_view);
		cashView.setOnClickListener(this);
		balance = (TextView) findViewById(R.id.user_balance_text);
	}

	@Override
	public void onClick(View v) {
		// The balance row leads to PaymentPageActivity and the recharge row to CashPageActivity;
		// both send a logged-out user to login with this class name as fromActivityName.
		if (v == balanceView) {
			if (session.isLogin()) {
				jumpTo(PaymentPageActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName","BalancePageActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		} else if (v == rechargeView) {
			if (session.isLogin()) {
				jumpTo(CashPageActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName","BalancePageActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		} else if (v == cashView) {
			Toast.makeText(this, this.getString(R.string.test_hint),
					Toast.LENGTH_SHORT).show();
		}
	}

	public void getBlance() {
		getUserBalanceTask.setMothed("assets/getAccountBalance");
		getUserBalanceTask.setRSA(false);
		getUserBalanceTask.setSign(true);
		getUserBalanceTask.setHasSession(true);
		getUserBalanceTask.setResultRSA(false);
		// Same endpoint and 54 key as the assets page, so onTaskSuccess reads the same "data"
		// string.
		getUserBalanceTask.setMessageWhat(54);
		TaskManager.getInstance().addTask(getUserBalanceTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 54) {
			// Null or empty data counts as a balance of 0 rather than being parsed.
			String balanceStr = bundle.getString("data");
			if (balanceStr == null || "".equals(balanceStr)) {
				balanceStr = "0";
			}
			
			// amount arrives in cents
			String strBalance = new BigDecimal(balanceStr.trim())
					.movePointLeft(2).toPlainString();
			// Cents moved two places left, so "500" shows as "5.00元".
			balance.setText(strBalance + "元");

		}
	}
}
