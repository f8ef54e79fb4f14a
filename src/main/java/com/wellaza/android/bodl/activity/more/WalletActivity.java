/*
 * Wallet screen: on every onStart it requests the account balance and the recharge card list with
 * message code 137, and onTaskSuccess writes the balance and rebuilds one tappable row per card.
 * Tapping the bill area opens WalletBillActivity. Tapping a card opens WalletChoiceActivity with
 * request code 9001. That result, or result 9000 from the login screen opened on an auth failure,
 * finishes this screen. The rootJumpTo extra picks the layout mode and how Back behaves.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.data.RechargeCardInfo;
import com.wellaza.android.bodl.task.GetAccountBalanceWalletTask;
import com.wellaza.android.bodl.task.LogoutTask;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;

/**
 * 我的钱包
 */
public class WalletActivity extends BaseActivityWithMenuBar implements View.OnClickListener {

	/** 上下文对象 */
	private WalletActivity context = this;
	/** 注销任务 */
	private LogoutTask task;
	/** 获取电子卡列表任任务 */
	private GetAccountBalanceWalletTask getAccountBalanceWalletTask;
	private LifeHandler handler;
	/** 账户余额 */
	private TextView wallet_balance;
	/** 滚动页面 */
	private ScrollView nel_wallet_sv;
	/** 跳转标识 */
	private String pageJump;
	/** 账单列表 */
	private ListView lv_WalletBillList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//跳转标识
		pageJump = getIntent().getStringExtra("rootJumpTo");
		// Any value other than "1", including a missing extra, takes the non-"1" branch here, in
		// the layout change below and in onKeyDown.
		if(!"1".equals(pageJump)){
			// Outside mode "1" the first argument of initCommonParam is 2, inside it is 1; every
			// other argument is the same.
			initCommonParam(2, R.layout.wallet_activity, getString(R.string.wallet_title_text), null, null,
					null, null);
		}else{
			initCommonParam(1, R.layout.wallet_activity, getString(R.string.wallet_title_text), null, null,
					null, null);
		}
		handler = new LifeHandler(this);
		task = new LogoutTask(handler, this);
		getAccountBalanceWalletTask = new GetAccountBalanceWalletTask(handler, context);
		initView();
		// nel_wallet_sv is only assigned in initView, so this layout change has to come after that
		// call.
		if(!"1".equals(pageJump)){
			//隐藏根布局中的控件，滚动页面铺满
			findViewById(R.id.nel_wallet_root_ic).setVisibility(android.view.View.GONE);
			RelativeLayout.LayoutParams rlparams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			nel_wallet_sv.setLayoutParams(rlparams);
		}
		
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Because the request runs in onStart, balance and cards are fetched again each time the
		// screen comes back into view, such as after the bill or recharge screens.
		runTask();
	}
	
	/**
	 * 初始化view
	 */
	public void initView() {
		wallet_balance = (TextView)findViewById(R.id.wallet_balance);
		nel_wallet_sv = (ScrollView)findViewById(R.id.nel_wallet_sv);
		
		//显示账单
		LinearLayout nel_wallet_bill_ll = (LinearLayout)findViewById(R.id.nel_wallet_bill_ll);
		nel_wallet_bill_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//跳到账单页面
				Intent intent = new Intent(context,WalletBillActivity.class);
				startActivity(intent);
			}
		});
	}

	private void runTask() {
		super.showProgress();
		// The same task object is reconfigured on every run; 137 is the message code that
		// onTaskSuccess checks for.
		getAccountBalanceWalletTask.setMothed("wallet/getAccountBalanceWallet");
		getAccountBalanceWalletTask.setRSA(false);
		getAccountBalanceWalletTask.setSign(true);// 是否签名
		getAccountBalanceWalletTask.setHasSession(true);// 设置获取session
		getAccountBalanceWalletTask.setResultRSA(false);// 设置返回值是否转化成RSA加密
		getAccountBalanceWalletTask.setMessageWhat(137);
		TaskManager.getInstance().addTask(getAccountBalanceWalletTask);
	}

	@Override
	public void onClick(View v) {
		
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Only code 137 is handled here, and the progress shown by runTask is hidden only inside
		// this branch.
		if (msg.what == 137) {
			//获取充值卡列表 和余额
			@SuppressWarnings("unchecked")
			ArrayList<RechargeCardInfo> arrayList = bundle.getParcelableArrayList("data");
			final String accountBalance = bundle.getString("accountBalance");
			//设置余额
			wallet_balance.setText(moneyFormat(accountBalance));
			// A reply arrives after each onStart, so the old card rows are removed first;
			// otherwise every return to the screen would add the cards again.
			LinearLayout nel_recharge_card_ll = (LinearLayout)findViewById(R.id.nel_recharge_card_ll);
			//清除所有 充值卡按钮
			nel_recharge_card_ll.removeAllViews();
			// An empty list leaves the card container empty while the balance above is still
			// updated.
			if(arrayList.size() > 0){
				for(final RechargeCardInfo rci : arrayList){
					View view = LayoutInflater.from(context).inflate(R.layout.wallet_bill_list_item, null);
					//设置cardId
					view.setTag(rci.getCardId());
					TextView text_wallet_bill_item_show = (TextView)view.findViewById(R.id.wallet_bill_item_show);
					//充入..得..
					text_wallet_bill_item_show.setText("\u5145" + moneyFormatInt(rci.getPayAmount()) + "\u5f97" + moneyFormatInt(rci.getCardAmount()));
					TextView wallet_bill_item_pay = (TextView)view.findViewById(R.id.wallet_bill_item_pay);
					//支付金额
					wallet_bill_item_pay.setText(moneyFormatInt(rci.getPayAmount()));
					nel_recharge_card_ll.addView(view);
					view.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							// The choice screen opens only when isFastDoubleClick returns false;
							// request code 9001 ties its result to onActivityResult.
							if (!FastDoubleClickUtil.isFastDoubleClick()) {
								Intent intent = new Intent(WalletActivity.this, WalletChoiceActivity.class);
								Bundle bundle = new Bundle();
								// rci is final, so each row's listener carries its own card, which
								// WalletChoiceActivity reads back from the "recharge" extra.
								bundle.putParcelable("recharge", rci);
								intent.putExtras(bundle);
								WalletActivity.this.startActivityForResult(intent, 9001);
							}
						}
					});
				}
			}
			super.hideProgress();
		}
	}

	/**
	 * 单位分换成元，保留两位小数
	 * @param money
	 * @return
	 */
	private String moneyFormat(String money){
		// The amount arrives in fen as a string: "12345" parses to 12345, divided by 100 gives
		// 123.45 and prints as "123.45". A null or non-numeric string throws.
		return String.format("%.2f", Float.parseFloat(money) / 100f);
	}
	/**
	 * 单位分换成元
	 * */
	private String moneyFormatInt(String money){
		// Same conversion printed with no decimals and rounded to a whole number: "5000" gives
		// "50" and "12345" gives "123".
		return String.format("%.0f", Float.parseFloat(money) / 100f);
	}
	@Override
	public void onTaskAuthFail() {
		hideProgress();
		// The session is logged out and cleared before the login screen opens with request code
		// 900; its result code 9000 closes this screen in onActivityResult.
		super.session.logout();
		super.session.clear();
		Intent intent = new Intent(this, LoginActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("catFlag", "1");
		bundle.putString("fromActivityName", "BaseActivity");
		intent.putExtras(bundle);
		startActivityForResult(intent, 900);
	}
	/**
	 * 重写onActivityResult
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The two checks are independent, and any other request or result code leaves the screen
		// open.
		if (requestCode == 900 && resultCode == 9000) {
			finish();
		}
		if (requestCode == 9001 && resultCode == 9001) {
			finish();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back returns true and other keys go to the base class. In mode "1", back
		// defers to the base class. Otherwise it simply finishes.
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
			if(!"1".equals(pageJump)){
				this.finish();
			}else{
				super.onKeyDown(keyCode, event);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
