/*
 * Lets a user set a new login password for the phone number passed in the launching intent's
 * "phone" extra. initView enables the submit button only while the field holds non-blank text, and
 * lets a checkbox switch the field between masked and visible input. onClick drops rapid repeat
 * taps and checks the text with CheckUtil.isPassword. It then calls changeNewPwd, which queues the
 * request on the shared TaskManager. The reply comes back through lifeHandler into onTaskSuccess
 * under message code 18, and a "1" result sends the user to LoginActivity.
 */
package com.wellaza.android.bodl.activity.auth;

import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.task.ChangePwdTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class NewPasswordActivity extends BaseActivity implements View.OnClickListener {
	String state = "";
	String phone = "";
	/**
	 * Carries task replies back to this activity; it must be created before changePwdTask, which
	 * receives it in its constructor.
	 */
	LifeHandler lifeHandler;
	private ChangePwdTask changePwdTask;
	private EditText newEdit;
	private TextView nextBtn;
	private CheckBox showPwd;
	@Override
	protected void onResume() {
		setTitle("设置登录密码");
		super.onResume();
	}

	@Override
     protected void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         lifeHandler = new LifeHandler(this);
         changePwdTask = new ChangePwdTask(lifeHandler,this);
         // Null when the extra is absent; the value is sent unchanged as the "mobile" parameter.
         phone = getIntent().getStringExtra("phone");
         initCommonParam(1, R.layout.new_password_activity,
                 getString(R.string.reg_password), null, null, null, null);
         initView();
     }
	public void initView() {
		newEdit = (EditText) findViewById(R.id.new_password_edit);
		showPwd = (CheckBox) findViewById(R.id.check);
		nextBtn = (TextView) findViewById(R.id.new_pwd_sub);
		nextBtn.setOnClickListener(this);
		// The field starts empty, so the button starts disabled and grey until the watcher below
		// sees text.
		nextBtn.setClickable(false);
		nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		newEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The text is trimmed, so whitespace-only input such as "   " keeps the button
				// disabled and grey.
				if(newEdit.getText().toString().trim().equals("")){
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
		showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// Unchecked keeps the password masked; checked shows it as plain text.
				if (!isChecked) {
					newEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					newEdit.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps that FastDoubleClickUtil reports as too close to the previous one are ignored, so a
		// double tap does not queue the request twice.
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if(v == nextBtn){
			// The toast states the rule as 6 to 20 characters combining any two of letters, digits
			// and symbols; the same trimmed text is what changeNewPwd sends.
			if (!CheckUtil.isPassword(newEdit.getText().toString().trim())) {
				Toast.makeText(this, "密码必须是6-20位的字母、数字、符号任意两种组合", Toast.LENGTH_SHORT).show();
			}else{
				changeNewPwd();
			}

		}
	}

	/**
	 * Sets up the shared task on each call: encrypted request, no signature, no session, plain
	 * reply. The reply is tagged 18 so onTaskSuccess can recognise it.
	 */
	public void changeNewPwd() {
		changePwdTask.setMothed("auth/changePwd");
		changePwdTask.setRSA(true);
		changePwdTask.setSign(false);
		changePwdTask.setHasSession(false);
		changePwdTask.setResultRSA(false);
		changePwdTask.setMessageWhat(18);
		changePwdTask.addParam("mobile", phone);
		changePwdTask.addParam("password", newEdit.getText().toString().trim());
		changePwdTask.addParam("os", "lianelife|android");
		TaskManager.getInstance().addTask(changePwdTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Replies with any other message code are ignored here.
		if (msg.what == 18) {
			String result = bundle.getString("data");
			// Only the exact string "1" counts as success; any other value shows the "change
			// failed" toast.
			if(result.equals("1")){
				Class<LoginActivity> c = LoginActivity.class;
				Bundle d = new Bundle();
				jumpTo(c, d);
				Toast.makeText(this,"设置成功，请使用新密码登陆",Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(this,"更改失败",Toast.LENGTH_SHORT).show();
			}
		}
	}
}
