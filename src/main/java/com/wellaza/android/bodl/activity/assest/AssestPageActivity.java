/*
 * Shows the signed-in user's account balance and bound bank card count, and each row leads to its
 * detail page or to login. Each onResume queues two requests through TaskManager. Their results
 * come back to onTaskSuccess or onTaskError keyed by msg.what, 54 for balance and 55 for card
 * count. Two running flags are set before queueing and cleared as each reply arrives, so the
 * progress indicator is hidden only after the second reply of the pair comes in.
 */
package com.wellaza.android.bodl.activity.assest;

import java.math.BigDecimal;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.GetUserBalanceTask;
import com.wellaza.android.bodl.task.GetUserCardsNumTask;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

public class AssestPageActivity extends BaseActivityWithMenuBar implements
		View.OnClickListener {
	LifeHandler lifeHandler;
	private RelativeLayout balanceView;
	private RelativeLayout cardsView;
	private TextView balance;
	private TextView cardsNum;
	GetUserBalanceTask getUserBalanceTask;
	GetUserCardsNumTask getUserCardsNumTask;
	/**
	 * True from queueing until a 54 reply arrives; the 55 handlers read it to decide whether the
	 * progress indicator may be hidden yet.
	 */
	private boolean getUserBalanceTaskRunning = false;
	private boolean getUserCardsNumTaskRunning = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.assets_page_activity);
		initBottomMenu(2);
		lifeHandler = new LifeHandler(this);
		// The tasks are built once here and reused on every resume; lifeHandler must exist first
		// because both tasks are handed it.
		getUserBalanceTask = new GetUserBalanceTask(lifeHandler, this, true);
		getUserCardsNumTask = new GetUserCardsNumTask(lifeHandler, this, true);
		initView();
	}

	@Override
	protected void onResume() {
		setTitle("资产");
		super.onResume();
		// When logged out, no request is sent and zeros are shown, so both running flags stay
		// false.
		if (session.isLogin()) {
			showProgress();
			getBlance();
			getCardNum();
		} else {
			balance.setText("0元");
			cardsNum.setText("共0张");
		}
	}

	public void initView() {
		balanceView = (RelativeLayout) findViewById(R.id.user_balance_view);
		balanceView.setOnClickListener(this);
		cardsView = (RelativeLayout) findViewById(R.id.user_cards_view);
		cardsView.setOnClickListener(this);
		balance = (TextView) findViewById(R.id.user_balance_text);
		cardsNum = (TextView) findViewById(R.id.user_cards_text);
	}

	@Override
	public void onClick(View v) {
		if (v == balanceView) {
			if (session.isLogin()) {
				jumpTo(BalancePageActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "AssestPageActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		} else if (v == cardsView) {
			if (session.isLogin()) {
				jumpTo(CardsPageActivity.class);
			} else {
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "AssestPageActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		}
	}

	public void getBlance() {
		getUserBalanceTaskRunning = true;
		getUserBalanceTask.setMothed("assets/getAccountBalance");
		getUserBalanceTask.setRSA(false);
		getUserBalanceTask.setSign(true);
		getUserBalanceTask.setHasSession(true);
		getUserBalanceTask.setResultRSA(false);
		// 54 is the key onTaskSuccess and onTaskError match on to tell this reply from the
		// card-count reply.
		getUserBalanceTask.setMessageWhat(54);
		TaskManager.getInstance().addTask(getUserBalanceTask);
	}

	public void getCardNum() {
		getUserCardsNumTaskRunning = true;
		getUserCardsNumTask.setMothed("assets/getBankCardCount");
		getUserCardsNumTask.setRSA(false);
		getUserCardsNumTask.setSign(true);
		getUserCardsNumTask.setHasSession(true);
		getUserCardsNumTask.setResultRSA(false);
		getUserCardsNumTask.setMessageWhat(55);
		TaskManager.getInstance().addTask(getUserCardsNumTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 54) {
			getUserBalanceTaskRunning = false;
			String balanceStr = bundle.getString("data");
			// The text is trimmed before parsing, so data "12345" shows as "123.45元"; null or
			// empty data shows "0.0元" instead.
			if (balanceStr != null && !"".equals(balanceStr)) {
				// amount arrives in cents
				String strBalance = new BigDecimal(balanceStr.trim())
						.movePointLeft(2).toPlainString();
				balance.setText(strBalance + "元");
			} else {
				balance.setText("0.0元");
			}
			// Example: if the balance arrives first, the card-count flag is still true and
			// progress stays up until the 55 reply clears it.
			if (!getUserCardsNumTaskRunning) {
				hideProgress();
			}

		} else if (msg.what == 55) {
			getUserCardsNumTaskRunning = false;
			String count = bundle.getString("data");
			cardsNum.setText("共" + count + "张");

			if (!getUserBalanceTaskRunning) {
				hideProgress();
			}
		}
	}

	@Override
	public void onTaskError(Message msg) {
		// The failure toast appears only when the failing reply is the last of the pair; if the
		// other request is still running, its own reply decides, and a success there hides
		// progress with no toast.
		if (msg.what == 54) {
			getUserBalanceTaskRunning = false;
			if (!getUserCardsNumTaskRunning) {
				hideProgress();
				MyToast.getToast(this, "数据获取失败").show();
			}

		} else if (msg.what == 55) {
			getUserCardsNumTaskRunning = false;
			if (!getUserBalanceTaskRunning) {
				hideProgress();
				MyToast.getToast(this, "数据获取失败").show();
			}

		}
	}
}
