/*
 * Registration form screen: it collects a phone number, a password typed twice, an optional
 * referral phone number and agreement to the terms. Text watchers and the checkbox listener keep
 * the submit button grey or red as the fields change. A click on the button runs the checks in a
 * fixed order and, only if all pass, queues a shared HasMobileTask that asks "auth/hasMobile"
 * about the phone. The reply, with message code 202, arrives in onTaskSuccess, which opens
 * WriteCodeActivity or reports the number as taken.
 */
package com.wellaza.android.bodl.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.more.AgreementActivity;
import com.wellaza.android.bodl.task.HasMobileTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class RegistActivity extends BaseActivity implements OnClickListener {

	private LifeHandler lifeHandler;

	/**
	 * One task object is built in onCreate, and each hasMobile call reconfigures and re-queues
	 * that same instance.
	 */
	private HasMobileTask task;

	private TextView nextBtn;

	private EditText registPhone;

	private EditText password;

	private EditText conPassword;

	private EditText pushNum;

	private CheckBox agreeBox;

	private TextView message;

	/**
	 * The three String fields hold the values captured at submit time, not the live field text, so
	 * the extras sent in onTaskSuccess match what was checked.
	 */
	private String pushNumStr;

	private String registPhoneStr;

	private String passwordStr;

	@Override
	protected void onResume() {
		// The title is set again on every resume, after onCreate has already set it through
		// initCommonParam.
		setTitle("注册");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(1, R.layout.regist_activity, getString(R.string.regist_title), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		// lifeHandler must be created before the task because the task takes it as a constructor
		// argument.
		task = new HasMobileTask(lifeHandler, this);
		initView();
	}

	public void initView() {
		registPhone = (EditText) findViewById(R.id.regist_phone_num);
		password = (EditText) findViewById(R.id.regist_password_num);
		conPassword = (EditText) findViewById(R.id.regist_re_password);
		agreeBox = (CheckBox) findViewById(R.id.regist_message_checkbox);
		message = (TextView) findViewById(R.id.message);
		message.setOnClickListener(this);
		nextBtn = (TextView) findViewById(R.id.regist_btn);
		// The button starts grey, and only the listeners below switch it to the red background.
		nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		nextBtn.setOnClickListener(this);
		registPhone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The button turns on only when phone, password and confirmation are each
				// non-blank after trim and the agreement is checked, so a phone of "   " counts as
				// empty. The same test is repeated in each text watcher, so an edit to any of the
				// three fields re-evaluates it.
				if (!registPhone.getText().toString().trim().equals("") && !password.getText().toString().trim().equals("") && !conPassword.getText().toString().trim().equals("") && agreeBox.isChecked()) {
					nextBtn.setClickable(true);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				} else {
					nextBtn.setClickable(false);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		password.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!registPhone.getText().toString().trim().equals("") && !password.getText().toString().trim().equals("") && !conPassword.getText().toString().trim().equals("") && agreeBox.isChecked()) {
					nextBtn.setClickable(true);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				} else {
					nextBtn.setClickable(false);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		conPassword.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!registPhone.getText().toString().trim().equals("") && !password.getText().toString().trim().equals("") && !conPassword.getText().toString().trim().equals("") && agreeBox.isChecked()) {
					nextBtn.setClickable(true);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				} else {
					nextBtn.setClickable(false);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});

		agreeBox.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecking disables the button without reading the fields, while checking
				// applies the same three-field test the watchers use.
				if (!isChecked) {
					nextBtn.setClickable(false);
					nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				} else {
					if (!registPhone.getText().toString().trim().equals("") && !password.getText().toString().trim().equals("") && !conPassword.getText().toString().trim().equals("")) {
						nextBtn.setClickable(true);
						nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
					} else {
						nextBtn.setClickable(false);
						nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
					}
				}
			}
		});
		// The referral field has no watcher, so it never affects whether the button is on.
		pushNum = (EditText) findViewById(R.id.push_view_num);
	}

	@Override
	public void onClick(View v) {
		// Rapid repeat clicks are dropped for both the agreement link and the submit button.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == message) {
				jumpTo(AgreementActivity.class);
			}

			if (v == nextBtn) {
				// The referral number is optional: blank passes, but non-blank text that fails
				// isMobileNO stops the submit before any other check.
				if (!"".equals(pushNum.getText().toString().trim()) && !CheckUtil.isMobileNO(pushNum.getText().toString().trim())) {
					Toast.makeText(this, "推荐人手机号不正确", Toast.LENGTH_SHORT).show();
					pushNumStr = "";
					return;
				}

				pushNumStr = pushNum.getText().toString().trim();

				// The checks run in order: phone empty, phone format, both passwords present,
				// passwords equal, password rule. The first failure shows a single toast and ends
				// the click. For example, a valid phone with "abc123" and "abc124" gets the
				// mismatch toast and never reaches the password rule.
				if ("".equals(registPhone.getText().toString().trim())) {
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else {

					if (!CheckUtil.isMobileNO(registPhone.getText().toString().trim())) {
						Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
					} else {

						if ("".equals(password.getText().toString().trim()) || "".equals(conPassword.getText().toString().trim())) {
							Toast.makeText(this, "请输入密码，并确认密码", Toast.LENGTH_SHORT).show();
						} else {
							if (!password.getText().toString().trim().equals(conPassword.getText().toString().trim())) {
								Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
							} else {
								if (!CheckUtil.isPassword(password.getText().toString().trim())) {
									Toast.makeText(this, "密码必须是6-20位的字母、数字两种组合", Toast.LENGTH_SHORT).show();
								} else {
									// The phone and password are stored only after every check
									// passes, just before the request is queued.
									registPhoneStr = registPhone.getText().toString().trim();
									passwordStr = password.getText().toString().trim();
									hasMobile(registPhoneStr);
								}
							}
						}
					}
				}

			}
		}
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Only code 202 is handled, and any other message code is ignored.
		switch (msg.what) {

			case 202:// 注册手机号
				String status = bundle.getString("data");
				// A status of "0" opens the code-entry screen with the phone, password, flag "1"
				// and referral number. Any other value, including a missing "data" entry (null),
				// shows the already-registered toast.
				if ("0".equals(status)) {
					Intent i = new Intent();
					i.setClass(this, WriteCodeActivity.class);
					i.putExtra("phoneNum", registPhoneStr);
					i.putExtra("passWord", passwordStr);
					i.putExtra("flag", "1");
					i.putExtra("pushNum", pushNumStr);
					startActivity(i);
				} else {
					MyToast.getToast(this, "此手机号已注册").show();
				}
				break;
		}
	}

	public void hasMobile(String mobile) {
		// The request is set up as signed, with no RSA on the parameters or the result and no
		// session attached.
		task.setMothed("auth/hasMobile");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(false);
		task.setResultRSA(false);
		// 202 is the code that the switch in onTaskSuccess matches.
		task.setMessageWhat(202);
		task.addParam("mobile", mobile);
		// The task is handed to the TaskManager singleton, so the result arrives later through
		// onTaskSuccess, not as a return value.
		TaskManager.getInstance().addTask(task);
	}
}
