/*
 * Logs the user in with a name and password, then completes the sign-in through a chain of server
 * calls keyed by message what. The login reply (3) opens the session. If the account has no
 * payment password, PayPasswordActivity is opened for a result, and onActivityResult resumes the
 * chain. Otherwise updatePsn sends the city code and push ids (72), and its success goes home or
 * back to the caller. With flag "x", the gesture password is cleared first (65) before updatePsn;
 * loginData carries the login reply across these steps.
 */
package com.wellaza.android.bodl.activity.auth;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.data.LoginData;
import com.wellaza.android.bodl.manager.MainApplication;
import com.wellaza.android.bodl.task.LoginTask;
import com.wellaza.android.bodl.task.UpdateGesturePwdTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

/**
 * 登录
 * 
 */
public class LoginActivity extends BaseActivity implements MessageProcessor,
		View.OnClickListener {

	/**
	 * Used as the request code when opening PayPasswordActivity and as the result code that
	 * onActivityResult waits for.
	 */
	public final static int SETPAYMENTPWD = 1;
	/**
	 * Login reply, kept so onActivityResult and the what 65 step can reopen the session from it;
	 * null until what 3 succeeds.
	 */
	private LoginData loginData;

	private EditText unameText;
	private EditText pwdText;
	private Context mContext;
	private String uname;
	private String password;
	private Button subButton;
	private LoginActivity context;
	private LoginTask task;
	private TextView quereg;
	private TextView forgetPwd;
	private LifeHandler lifeHandler;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;
	private UpdateGesturePwdTask updateGesturePwdTask;
	/**
	 * Read from the intent extras; "x" routes the login through the gesture-clearing step.
	 */
	private String flag;
	/**
	 * When non-empty, a finished login closes this screen back to the caller instead of opening
	 * home.
	 */
	private String fromActivityName;

	@Override
	protected void onStart() {
		super.onStart();
		// Reset on each start so a value from an earlier intent does not remain when extras are
		// absent; flag is not reset here.
		fromActivityName = null;
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			fromActivityName = bundle.getString("fromActivityName");
			flag = bundle.getString("flag");
		}
	}

	@Override
	protected void onResume() {
		setTitle("登录");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化基本UI
		super.onCreate(savedInstanceState);
		context = this;
		initCommonParam(1, R.layout.login_activity,
				getString(R.string.login_title), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		task = new LoginTask(lifeHandler, this);
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this,
				false);
		updateGesturePwdTask = new UpdateGesturePwdTask(lifeHandler, this);
		mContext = this;
		initView();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		unameText = (EditText) findViewById(R.id.login_uname);
		pwdText = (EditText) findViewById(R.id.login_pwd);
		subButton = (Button) findViewById(R.id.login_sub);
		subButton.setOnClickListener(subButtonListener);
		// Disabled and grey until both fields hold non-blank text.
		subButton.setClickable(false);
		subButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		quereg = (TextView) findViewById(R.id.que_reg);
		quereg.setOnClickListener(this);
		forgetPwd = (TextView) findViewById(R.id.fog_password);
		forgetPwd.setOnClickListener(this);
		unameText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The same check runs in both watchers because either field may change last.
				if (!unameText.getText().toString().trim().equals("") && !pwdText.getText().toString().trim().equals("")) {
					subButton.setClickable(true);
					subButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				}else {
					subButton.setClickable(false);
					subButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		pwdText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!unameText.getText().toString().trim().equals("") && !pwdText.getText().toString().trim().equals("")) {
					subButton.setClickable(true);
					subButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				}else {
					subButton.setClickable(false);
					subButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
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

	/**
	 * 登录按钮点击，提交用户名和密码
	 */
	private View.OnClickListener subButtonListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The values are not trimmed here, unlike in the watchers, so the name and password
			// are sent as typed.
			uname = unameText.getText() == null ? "" : unameText.getText()
					.toString();
			password = pwdText.getText() == null ? "" : pwdText.getText()
					.toString();
			if (!"".equals(uname) && !"".equals(password)) {
				showProgress();
				task.setMothed("auth/login");
				// Unlike the later calls in this class, login uses setRSA(true) and setSign(false)
				// and no session.
				task.setRSA(true);
				task.setSign(false);
				task.setHasSession(false);
				task.setResultRSA(false);
				task.setMessageWhat(3);
				task.addParam("uname", uname);
				task.addParam("password", password);
				// The same "os" value is sent again by updatePsn.
				task.addParam("os", "lianelife|android");
				TaskManager.getInstance().addTask(task);
			} else {
				MyToast.getToast(mContext, "用户名密码不可为空！").show();
			}
		}
	};

	/**
	 * 结果返回码
	 * 
	 * @param requestCode
	 *            请求码
	 * @param resultCode
	 *            返回码
	 * @param data
	 *            intent啊
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the SETPAYMENTPWD result resumes the chain. Any other result, such as
		// RESULT_CANCELED from the back key, leaves the session opened at what 3 but sends no
		// further call.
		if (resultCode == SETPAYMENTPWD) {
			session.login(loginData.getUname(), loginData.getMobile(),
					loginData.getUid(), loginData.getSessionId(),
					loginData.getToken(), loginData.getGesturepwd(),
					loginData.getPsnSign(), loginData.getSex(),
					loginData.getIsAuthenticate(), loginData.getPsnpic());
			if (!"x".equals(flag)) {
				updatePsn();
			} else {
				updateGesturePwd();
			}
		}
	}

	/**
	 * 登录完成之后，更新城市代码和手机ID
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// First step: open the session from the login reply, then (after a missing payment
		// password is set) update city code and device; flag "x" (忘记手势密码) first clears the
		// gesture (what 65). The what 72 reply finishes the login.
		if (msg.what == 3) {
			loginData = bundle.getParcelable("data");
			session.login(loginData.getUname(), loginData.getMobile(),
					loginData.getUid(), loginData.getSessionId(),
					loginData.getToken(), loginData.getGesturepwd(),
					loginData.getPsnSign(), loginData.getSex(),
					loginData.getIsAuthenticate(), loginData.getPsnpic());
			// "0" means the account has no payment password yet.
			if ("0".equals(loginData.getHasPaymentPwd())) {
				// No payment password yet: PayPasswordActivity sets one and answers SETPAYMENTPWD.
				hideProgress();
				Bundle d = new Bundle();
				d.putString("phone", loginData.getMobile());
				d.putString("changeFlag", "setPay");
				jumpToForResult(PayPasswordActivity.class, d, SETPAYMENTPWD);
			} else if (!"x".equals(flag)) {
				updatePsn();
			} else {
				updateGesturePwd();
			}
		} else if (msg.what == 72) {
			hideProgress();
			MyToast.getToast(this, "登录成功！").show();
			// Returns to the caller when one was named, otherwise opens the home screen.
			if (fromActivityName != null && !"".equals(fromActivityName)) {
				finish();
			} else {
				jumpToHome(HomePageActivity.class);
			}
		} else if (msg.what == 65) {
			if (loginData != null) {
				// Clears the pattern saved on the phone and reopens the session with an empty
				// gesture so it matches the reset on the server.
				MainApplication.getInstance().getLockPatternUtils().clearLock();
				session.login(loginData.getUname(), loginData.getMobile(),
						loginData.getUid(), loginData.getSessionId(),
						loginData.getToken(), "", loginData.getPsnSign(),
						loginData.getSex(), loginData.getIsAuthenticate(),
						loginData.getPsnpic());
				updatePsn();
			} else {
				// Reached when loginData is null, so there is no login reply to rebuild the
				// session from.
				MyToast.getToast(this, "网络不给力，请稍候再试！").show();
			}
		}
	}

	/**
	 * 登录错误
	 */
	@Override
	public void onTaskError(Message msg) {
		// Progress is hidden for every error; 3 and 72 get their own toast, and any other what,
		// such as 65, goes to the base handler.
		hideProgress();
		if (msg.what == 3) {
			MyToast.getToast(this, "帐号或密码错误！").show();
		} else if (msg.what == 72) {
			MyToast.getToast(this, "更新用户信息失败！").show();
		} else {
			super.onTaskError(msg);
		}
	}
	
	/**
	 * 更新用户的城市代码和设备ID
	 */
	private void updatePsn() {
		showProgress();
		updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
		updatePSNCityCodeTask.setRSA(false);
		updatePSNCityCodeTask.setSign(true);
		updatePSNCityCodeTask.setHasSession(true);
		updatePSNCityCodeTask.setResultRSA(false);
		// Falls back to "2102" when the session holds no city code.
		updatePSNCityCodeTask.addParam("city_code",
				session.getCityCode() == null ? "2102" : session.getCityCode());
		updatePSNCityCodeTask.addParam("os", "lianelife|android");
		// device_id is "userId|channelId" only when both ids are non-null and non-empty; otherwise
		// an empty string is sent.
		if (session.getBdChannelId() == null
				|| "".equals(session.getBdChannelId())
				|| session.getBdUserId() == null
				|| "".equals(session.getBdUserId())) {
			updatePSNCityCodeTask.addParam("device_id", "");
		} else {
			updatePSNCityCodeTask.addParam("device_id", session.getBdUserId()
					+ "|" + session.getBdChannelId());
		}
		updatePSNCityCodeTask.addParam("mobile", session.getMobile());
		updatePSNCityCodeTask.setMessageWhat(72);
		TaskManager.getInstance().addTask(updatePSNCityCodeTask);
	}

	@Override
	public void onClick(View v) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == quereg) {
				// context is this activity, set in onCreate.
				context.jumpTo(RegistActivity.class);
			} else if (v == forgetPwd) {
				context.jumpTo(ForgetPasswordActivity.class);
			}
		}
	}

	/**
	 * 忘记手势密码: clears the user's gesture on the server; the what 65 reply clears the one saved
	 * on the phone and goes on with the login.
	 */
	private void updateGesturePwd() {
		showProgress();
		updateGesturePwdTask.setMothed("auth/updateGesturePwd");
		updateGesturePwdTask.setRSA(false);
		updateGesturePwdTask.setSign(true);
		updateGesturePwdTask.setHasSession(true);
		updateGesturePwdTask.setResultRSA(false);
		// An empty gesturePwd clears the gesture password on the server.
		updateGesturePwdTask.addParam("gesturePwd", "");
		updateGesturePwdTask.setMessageWhat(65);
		TaskManager.getInstance().addTask(updateGesturePwdTask);
	}
}
