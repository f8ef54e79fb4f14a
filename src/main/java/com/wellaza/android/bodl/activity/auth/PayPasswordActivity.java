/*
 * Collects a payment password twice and then either updates an existing payment password or
 * completes a registration, chosen by the "changeFlag" extra. onCreate reads the phone, password,
 * changeFlag and pushNum extras once, and the request builders reuse them. onClick compares the
 * two trimmed entries and checks their format. It then calls changePayPwd when the flag is
 * "forgetPay" or "setPay", and regist for any other flag or none. Each request goes to TaskManager
 * under its own message code, and onTaskSuccess branches on that code: 53 for the update, 15 for
 * registration, 72 for the follow-up updatePsn call, and 64 for a login payload.
 */
package com.wellaza.android.bodl.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.activity.auth.gesturepwd.GuideGesturePasswordActivity;
import com.wellaza.android.bodl.data.LoginData;
import com.wellaza.android.bodl.data.RegistInfo;
import com.wellaza.android.bodl.task.ChangePayPwdTask;
import com.wellaza.android.bodl.task.RegistTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

/**
 * 设置交易密码
 */
public class PayPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	EditText payPassword;
	EditText conPayPassword;
	TextView nextBtn;
	RegistTask registTask;
	LifeHandler lifeHandler;
	private ChangePayPwdTask changePayPwdTask;
	String phoneNum = "";
	String password = "";
	/**
	 * "forgetPay" and "setPay" select the update path; any other value, including null from a
	 * missing extra, selects registration.
	 */
	String flag = "";
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;

	/**
	 * Passed both to the RegistTask constructor and as the gesturePwd parameter; no code in this
	 * class assigns it again.
	 */
	String touchPassword = "";
	RegistInfo registInfo;

	/**
	 * Sent as "invite_mobile"; it stays null when the activity is started without extras.
	 */
	String pushNumStr;

	private Context context;
	@Override
	protected void onResume() {
		setTitle("支付密码");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no extras at all, the string fields keep their "" defaults.
		Bundle bundles = getIntent().getExtras();
		if (bundles != null) {
			phoneNum = bundles.getString("phone");
			password = bundles.getString("password");
			flag = bundles.getString("changeFlag");
			pushNumStr = bundles.getString("pushNum");
		}

		context = PayPasswordActivity.this;


		lifeHandler = new LifeHandler(this);

		this.changePayPwdTask = new ChangePayPwdTask(this.lifeHandler,this);

		this.initCommonParam(1, R.layout.pay_password_activity,
				this.getString(R.string.pay_password), null, null, null, null);
		// The task is built here, so it captures touchPassword as it stands at creation time.
		this.registTask = new RegistTask(lifeHandler, this, touchPassword);

		this.initView();
	}

	public void initView() {
        payPassword = (EditText) this.findViewById(R.id.pay_password);
        conPayPassword = (EditText) this.findViewById(R.id.con_pay_password);
        nextBtn = (TextView) this.findViewById(R.id.pay_password_next);
        nextBtn.setOnClickListener(this);
        nextBtn.setClickable(false);
        nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
        payPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Both watchers test both fields, so editing either one updates the button. For
                // example, typing into the first field while the confirmation is empty keeps the
                // button grey.
                if(payPassword.getText().toString().trim().equals("") || conPayPassword.getText().toString().trim().equals("")){
                    nextBtn.setClickable(false);
                    nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
                }else{
                    nextBtn.setClickable(true);
                    nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        conPayPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if(payPassword.getText().toString().trim().equals("") || conPayPassword.getText().toString().trim().equals("")){
                    nextBtn.setClickable(false);
                    nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
                }else{
                    nextBtn.setClickable(true);
                    nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
	}

	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if (v == nextBtn) {
			// Both paths run the same checks in the same order: mismatch first, then format. An
			// entry that both mismatches and has a bad format gets only the mismatch toast.
			if ("forgetPay".equals(flag) || "setPay".equals(flag)) {
				if (!payPassword.getText().toString().trim()
						.equals(conPayPassword.getText().toString().trim())) {
					MyToast.getToast(context, "两次密码不一致").show();
				} else if (!CheckUtil.isPassword(payPassword.getText()
						.toString().trim())) {
					MyToast.getToast(context,
							"密码必须是6-20位的字母、数字、符号任意两种组合").show();
				} else {
					this.changePayPwd();
				}
			} else {
				if (!payPassword.getText().toString().trim()
						.equals(conPayPassword.getText().toString().trim()))
				{
					MyToast.getToast(context,
							"两次密码不一致").show();
				} else if (!CheckUtil.isPassword(payPassword.getText()
						.toString().trim())) {
					MyToast.getToast(context,
							"密码必须是6-20位的字母、数字、符号任意两种组合").show();
				} else {
					regist();
				}
			}
		}
	}

	/**
	 * Opens GuideGesturePasswordActivity with the login phone and password from the extras plus
	 * the payment password given as the argument.
	 */
	public void goSetTouchPassword(String payPassword) {
		Intent i = new Intent();
		i.putExtra("phone", phoneNum);
		i.putExtra("password", password);
		i.putExtra("paypassword", payPassword);
		i.setClass(this, GuideGesturePasswordActivity.class);
		startActivity(i);
	}

	/**
	 * Sends the login password taken from the extras together with the trimmed payment password;
	 * the reply is tagged 15.
	 */
	public void regist() {
		this.registTask.setMothed("auth/reg");
		this.registTask.setRSA(true);
		this.registTask.setSign(false);
		this.registTask.setHasSession(false);
		this.registTask.setResultRSA(false);
		this.registTask.setMessageWhat(15);
		this.registTask.addParam("mobile", phoneNum);
		this.registTask.addParam("password", password);
		this.registTask.addParam("gesturePwd", touchPassword);
		this.registTask.addParam("paymentPwd", payPassword.getText().toString()
                .trim());
		this.registTask.addParam("os", "lianelife|android");
		this.registTask.addParam("invite_mobile", pushNumStr);
		TaskManager.getInstance().addTask(this.registTask);
	}

	/**
	 * The request carries no session, so the phone number in "mobile" is the only field that names
	 * the account; the reply is tagged 53.
	 */
	public void changePayPwd() {
		this.changePayPwdTask.setMothed("auth/updatePaymentPwd");
		this.changePayPwdTask.setRSA(true);
		this.changePayPwdTask.setSign(false);
		this.changePayPwdTask.setHasSession(false);
		this.changePayPwdTask.setResultRSA(false);
		this.changePayPwdTask.setMessageWhat(53);
		this.changePayPwdTask.addParam("mobile", phoneNum);
		this.changePayPwdTask.addParam("paymentPwd", payPassword.getText().toString()
                .trim());
		this.changePayPwdTask.addParam("os", "lianelife|android");
		TaskManager.getInstance().addTask(this.changePayPwdTask);
	}

	/**
	 * Unlike the other requests, this one is signed, carries the session and is not encrypted. It
	 * shows a progress indicator that the code 72 branch hides.
	 */
	private void updatePsn() {
		showProgress();
				// Builds a new task on each call instead of reusing a field set up in onCreate.
				updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler,this, false);
				updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
				updatePSNCityCodeTask.setRSA(false);
				updatePSNCityCodeTask.setSign(true);
				updatePSNCityCodeTask.setHasSession(true);
				updatePSNCityCodeTask.setResultRSA(false);
				// Falls back to a fixed city code when the session holds none.
				updatePSNCityCodeTask.addParam("city_code", session.getCityCode() == null ? "2102" : session.getCityCode());
				updatePSNCityCodeTask.addParam("os", "lianelife|android");
				// device_id joins the user id and the channel id with "|" only when both are
				// non-null and non-empty. For example, "u1" and "c9" give "u1|c9"; otherwise an
				// empty string is sent.
				if (session.getBdChannelId() != null && !"".equals(session.getBdChannelId()) && session.getBdUserId() != null && !"".equals(session.getBdUserId())) {
					updatePSNCityCodeTask.addParam("device_id", session.getBdUserId() + "|" + session.getBdChannelId());
				}else{
					updatePSNCityCodeTask.addParam("device_id", "");
				}
				updatePSNCityCodeTask.addParam("mobile", session.getMobile());
				updatePSNCityCodeTask.setMessageWhat(72);
				TaskManager.getInstance().addTask(updatePSNCityCodeTask);
	}
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 53) {
			String add = bundle.getString("data");
			// The string is parsed with Integer.parseInt: "2" counts as success, while "0" or "-1"
			// counts as failure.
			int num = Integer.parseInt(add);
			if (num > 0) {
				MyToast.getToast(this, "设置成功！").show();
				// In the "setPay" flow, result code 1 is returned to the caller before finishing;
				// "forgetPay" finishes without setting a result.
				if ("setPay".equals(flag)) {
					this.setResult(1);
					finish();
				} else {
					finish();
				}
			} else {
				MyToast.getToast(context, "设置失败！").show();
				// A failed update in the "setPay" flow logs the session out, and the activity
				// stays open.
				if ("setPay".equals(flag)) {
					session.logout();
				}
			}

		} else if (msg.what == 15) {
			// For code 15 the reply is read as an int. Status values other than 1, -1 and -2
			// produce no feedback.
			int status = bundle.getInt("data");
			if (status == 1) {
				// A logged-in user first goes through updatePsn, whose code 72 reply leads home;
				// anyone else goes home at once.
				if(session.isLogin()){
					updatePsn();
				}else{
					hideProgress();
					jumpToHome(HomePageActivity.class);
				}
			} else if (status == -1) {
				hideProgress();
				MyToast.getToast(this, "手机号已被注册").show();
			} else if (status == -2) {
				hideProgress();
				MyToast.getToast(this, "推荐人无效").show();
			}
		} else if (msg.what == 64) {
			LoginData loginInfo = bundle.getParcelable("data");
			// Rebuilds the session from the returned LoginData before closing the screen.
			session.login(loginInfo.getUname(), loginInfo.getMobile(),
					loginInfo.getUid(), loginInfo.getSessionId(),
					loginInfo.getToken(), loginInfo.getGesturepwd(),
					loginInfo.getPsnSign(), loginInfo.getSex(),
					loginInfo.getIsAuthenticate(),loginInfo.getPsnpic());

			hideProgress();
			MyToast.getToast(this, "手势密码更新成功").show();
			finish();
		}else if (msg.what == 72) {
			String result = bundle.getString("status");
			hideProgress();
			// Goes home whatever status the reply carries.
			jumpToHome(HomePageActivity.class);
		}
	}
	
	@Override
	public void onTaskError(Message msg) {
		// Any task error in the "setPay" flow logs the session out before the base class handles
		// the error.
		if("setPay".equals(flag)){
			session.logout();
		}
		super.onTaskError(msg);
	}

}
