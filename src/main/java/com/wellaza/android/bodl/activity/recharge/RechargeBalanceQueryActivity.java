/*
 * Asks for a card number and password, prefilling the card from the intent's "card" extra. After
 * local checks it opens BalanceDetailedActivity with both values, which performs the actual
 * balance lookup.
 */
package com.wellaza.android.bodl.activity.recharge;

import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class RechargeBalanceQueryActivity extends BaseActivity {

	private EditText query_card_num_edittext;
	private EditText query_pwdedittext;
	private Button query_btn;
	private RechargeBalanceQueryActivity context;
	private String card = "";

	@Override
	protected void onResume() {
		setTitle("余额查询");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initCommonParam(2,
				R.layout.recharge_balance_query_activity,
				getString(R.string.recharge_balance_title_text), null, null,
				null, null);

		context = this;

		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null) {
			card = bundle.getString("card");
		}

		initView();
	}

	private void initView() {
		query_card_num_edittext = (EditText) findViewById(R.id.query_card_num_edittext);
		// If the intent carried no "card" extra this is still an empty string, so the field starts
		// blank.
		query_card_num_edittext.setText(card);

		query_pwdedittext = (EditText) findViewById(R.id.query_pwdedittext);

		query_btn = (Button) findViewById(R.id.query_btn);
		query_btn.setOnClickListener(buttonOnClickListener);
	}

	/**
	 * Ignores rapid repeat taps. The card must be non-empty after trimming and pass
	 * CheckUtil.isCode, and the password must be non-empty after trimming. Each failed check shows
	 * a toast and stops before any navigation.
	 */
	private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			Bundle bundle = null;

			Editable editabe = query_card_num_edittext.getText();
			if (editabe == null) {
				MyToast.getToast(context, "请输入卡号").show();
				return;
			}
			String cardNo = editabe.toString().trim();

			if ("".equals(cardNo)) {
				MyToast.getToast(context, "请输入卡号").show();
				return;
			}

			if (!CheckUtil.isCode(cardNo)) {
				MyToast.getToast(context, "请输入正确的19位卡号").show();
				return;
			}

			editabe = query_pwdedittext.getText();
			if (editabe == null) {
				MyToast.getToast(context, "请输入密码").show();
				return;
			}

			// The password is trimmed, so leading or trailing spaces are never passed on.
			String pwd = editabe.toString().trim();

			if ("".equals(pwd)) {
				MyToast.getToast(context, "请输入密码").show();
				return;
			}

			// The keys "card" and "pwd" are the ones BalanceDetailedActivity reads from its
			// extras.
			bundle = new Bundle();
			bundle.putString("card", cardNo);
			bundle.putString("pwd", pwd);

			context.jumpTo(BalanceDetailedActivity.class, bundle);
		}
	};
}
