/*
 * Top-up screen that checks a card number and amount and then runs a two-step request. The first
 * step, payment/yikaCanTopUp (message 74), asks whether the top-up may proceed. A status of "1"
 * triggers payment/subYikaTopUp (message 46), and that reply's webURL and REQMSG open
 * WebViewActivity. The cardNo and rechargeMuch fields carry the checked input from the click to
 * the second request. Recharging and the balance link both require login, otherwise LoginActivity
 * opens with this screen's name. The pearl-card link only shows a toast.
 */
package com.wellaza.android.bodl.activity.recharge;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.SubYikaTopUpTask;
import com.wellaza.android.bodl.task.YikaCanTopUpTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class RechargePageActivity extends BaseActivity {

	private ImageView back;
	private RechargePageActivity context;
	private TextView balanceTV;
	private EditText card_num_edittext;
	private EditText recharge_much_edittext;
	private Button recharge_btn;
	private TextView pearl_card_text;
	private LifeHandler lifeHandler;
	private YikaCanTopUpTask yikaCanTopUpTask;
	private SubYikaTopUpTask task;

	@Override
	protected void onResume() {
		setTitle("充值中心");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Unlike the other recharge screens the layout is set directly, and back navigation comes
		// from the recharge_title_back image wired in initView.
		setContentView(R.layout.recharge_page_activity);

		lifeHandler = new LifeHandler(this);
		context = this;
		yikaCanTopUpTask = new YikaCanTopUpTask(lifeHandler, this);
		task = new SubYikaTopUpTask(lifeHandler, this);
		initView();
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.recharge_title_back);
		back.setOnClickListener(backOnClickListener);
		balanceTV = (TextView) findViewById(R.id.recharge_balance_text);
		balanceTV.setOnClickListener(balanceTVOnClickListener);
		card_num_edittext = (EditText) findViewById(R.id.card_num_edittext);
		recharge_much_edittext = (EditText) findViewById(R.id.recharge_much_edittext);
		recharge_btn = (Button) findViewById(R.id.recharge_btn);
		recharge_btn.setOnClickListener(buttonOnClickListener);
		pearl_card_text = (TextView) findViewById(R.id.pearl_card_text);
		pearl_card_text.setOnClickListener(pearlCardTextOnClickListener);
	}

	private View.OnClickListener backOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			// Back always returns to HomePageActivity through jumpToHome rather than the previous
			// screen.
			context.jumpToHome(HomePageActivity.class);
		}
	};

	/**
	 * When logged in, passes whatever is typed in the card field, or "" if getText is null, to the
	 * query screen without validating it. Otherwise LoginActivity opens with fromActivityName
	 * naming this screen.
	 */
	private View.OnClickListener balanceTVOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			Bundle bundle = null;

			if (session.isLogin()) {

				bundle = new Bundle();
				bundle.putString(
						"card",
						card_num_edittext.getText() == null ? "" : card_num_edittext
								.getText().toString());
				context.jumpTo(RechargeBalanceQueryActivity.class, bundle);
			} else {
				bundle = new Bundle();
				bundle.putString("fromActivityName", "RechargePageActivity");
				context.jumpTo(LoginActivity.class, bundle);
			}
		}
	};

	/**
	 * Set by the recharge click before the first request and read again in onTaskSuccess to build
	 * the second one.
	 */
	private String cardNo = "";
	private String rechargeMuch = "";

	private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			Bundle bundle = null;

			// A user who is not logged in is sent to login, and nothing is validated or sent.
			if (!session.isLogin()) {

				bundle = new Bundle();
				bundle.putString("fromActivityName", "RechargePageActivity");
				context.jumpTo(LoginActivity.class, bundle);
			} else {
				Editable editabe = card_num_edittext.getText();
				if (editabe == null) {
					MyToast.getToast(context, "请输入卡号").show();
					return;
				}
				cardNo = editabe.toString().trim();

				if ("".equals(cardNo)) {
					MyToast.getToast(context, "请输入卡号").show();
					return;
				}

				if (!CheckUtil.isCode(card_num_edittext.getText().toString()
						.trim())) {
					MyToast.getToast(context, "请输入正确的19位卡号").show();
					return;
				}

				editabe = recharge_much_edittext.getText();
				if (editabe == null) {
					MyToast.getToast(context, "请输入充值金额").show();
					return;
				}
				rechargeMuch = editabe.toString().trim();

				if ("".equals(rechargeMuch)) {
					MyToast.getToast(context, "请输入充值金额").show();
					return;
				}
				// Input that CheckUtil.isMoney rejects gets the must-be-numeric toast. A value it
				// accepts that parses to 0 or less, such as "0", gets the must-be-above-zero
				// toast.
				boolean isMoneyBoolean = CheckUtil.isMoney(rechargeMuch);
				if (isMoneyBoolean) {
					if (Float.parseFloat(rechargeMuch) <= 0.0f) {
						MyToast.getToast(context, "充值金额必须大于零").show();
						return;
					}
				} else {
					MyToast.getToast(context, "充值金额必须是数字").show();
					return;
				}

				// The progress shown here stays up across both requests; it is hidden only on a
				// status other than "1" or after the message 46 reply.
				showProgress();

				yikaCanTopUpTask.setMothed("payment/yikaCanTopUp");
				yikaCanTopUpTask.setRSA(false);
				yikaCanTopUpTask.setSign(true);
				yikaCanTopUpTask.setHasSession(true);
				yikaCanTopUpTask.setResultRSA(false);
				// Message 74 routes the reply to the first branch of onTaskSuccess, where the
				// amount is sent as typed.
				yikaCanTopUpTask.setMessageWhat(74);
				yikaCanTopUpTask.addParam("account", cardNo);
				yikaCanTopUpTask
						.addParam("amount",
								rechargeMuch);
				TaskManager.getInstance().addTask(yikaCanTopUpTask);
			}
		}
	};

	private View.OnClickListener pearlCardTextOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}
			MyToast.getToast(context, "建设中，敬请期待~").show();
		}
	};

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 74) {
			String status = bundle.getString("status");
			// Status "1" means the top-up may go ahead, so the submit request is queued using the
			// values saved by the click.
			if ("1".equals(status)) {
				task.setMothed("payment/subYikaTopUp");
				task.setRSA(false);
				task.setSign(true);
				task.setHasSession(true);
				task.setResultRSA(false);
				task.setMessageWhat(46);
				task.addParam("account", cardNo);
				// The typed amount is scaled by 100 for this request: "12.5" parses to 12.5f,
				// times 100 gives 1250.0, and String.valueOf sends "1250.0".
				task.addParam("amount",
						String.valueOf(Float
								.parseFloat(rechargeMuch) * 100));
				TaskManager.getInstance().addTask(task);
			} else {
				hideProgress();
				// Any other status shows the server's msg text and ends the flow.
				MyToast.getToast(context,
						bundle.getString("msg")).show();
			}
			
		} else if (msg.what == 46) {
			// The submit reply's webURL and REQMSG are passed unchanged to WebViewActivity under
			// the same keys.
			Bundle bundle1 = new Bundle();
			super.hideProgress();
			bundle1.putString("webURL", bundle.getString("webURL"));
			bundle1.putString("REQMSG", bundle.getString("REQMSG"));
			jumpTo(WebViewActivity.class, bundle1);
		}
	}
}
