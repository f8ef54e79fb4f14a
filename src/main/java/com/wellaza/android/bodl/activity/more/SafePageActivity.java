/*
 * Builds the security settings screen. Three rows open the pay-password change, login-password
 * change and forgot-pay-password screens, and a hidden panel re-checks the signed-in mobile number
 * against a typed password. On creation it queues a profile fetch, and the reply is copied into
 * the session. Every request task posts its reply through the one shared LifeHandler, tagged with
 * the number given to setMessageWhat. onTaskSuccess and onTaskError pick their branch by that
 * number: 64 for the profile, 3 for the password check and 65 for the refetch after the gesture
 * password is turned off.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.LoginData;
import com.wellaza.android.bodl.task.GetPersonTask;
import com.wellaza.android.bodl.task.LoginTask;
import com.wellaza.android.bodl.task.UpdateGesturePwdTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

/**
 * 安全
 */
public class SafePageActivity extends BaseActivity implements View.OnClickListener{
	
	/**修改支付密码按钮**/
	private RelativeLayout changePayPwdView;
	/**修改登录密码按钮**/
	private RelativeLayout changeLoginPwdView;
	/**忘记支付密码**/
	private RelativeLayout forgetPayPwdView;
	
	/**验证手机是否登陆**/
	private RelativeLayout checkUserView;
	/**用户名**/
	private TextView userName;
	/**用户登陆名密码**/
	private EditText userPayPwd;
	/**提交按钮**/
	private Button checkSubBtn;
	/**取消按钮**/
	private Button checkCancelBtn;
	
	/**网络请求 任务列表**/
	LifeHandler lifeHandler;
	/**安全登录**/
	private LoginTask loginTask;
	/**获取用户信息**/
	private GetPersonTask getPersonTask;
	/**关闭手势密码**/
	private UpdateGesturePwdTask updateGesturePwdTask;
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.safe_page_activity, getString(R.string.safe_page_title_text), null, null, null, null);
		
		// Must exist before the tasks below, since each task is built around it and delivers its
		// reply to this activity through it.
		lifeHandler = new LifeHandler(this);//网络通讯任务列表
		
		loginTask = new LoginTask(lifeHandler, this);
		getPersonTask = new GetPersonTask(lifeHandler, this);
		updateGesturePwdTask = new UpdateGesturePwdTask(lifeHandler, this);
		updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler, this, false);
		
		initView();
		
		
		getPersonTask.setMothed("auth/getPerson");
		getPersonTask.setRSA(true);
		getPersonTask.setSign(false);
		getPersonTask.setHasSession(false);
		getPersonTask.setResultRSA(false);
		getPersonTask.setMessageWhat(64);
		// The uid comes from the current session, so this fetch refreshes the profile of whoever
		// is already signed in.
		getPersonTask.addParam("uid", session.getUserId());
		getPersonTask.addParam("os", "lianelife|android");
		TaskManager.getInstance().addTask(getPersonTask);
	}
	@Override
	protected void onResume() {
		setTitle("安全");
		super.onResume();
		
	}
	
	public void initView(){
		changePayPwdView = (RelativeLayout) findViewById(R.id.change_pay_pwd_view);
		changePayPwdView.setOnClickListener(this);
		changeLoginPwdView = (RelativeLayout) findViewById(R.id.change_login_pwd_view);
		changeLoginPwdView.setOnClickListener(this);
		
		forgetPayPwdView = (RelativeLayout) findViewById(R.id.forget_pay_pwd_view);
		forgetPayPwdView.setOnClickListener(this);
		
		/*-------------------验证修改密码---------------------*/
		checkUserView = (RelativeLayout) findViewById(R.id.write_pwd_view);
		// The password panel starts hidden; the cancel button and a 65 reply hide it again.
		checkUserView.setVisibility(View.GONE);
		
		userName = (TextView) findViewById(R.id.user_name);
		// Shows the stored mobile number, which checkLoginPwdFunTask also sends as the user name.
		userName.setText(session.getMobile());
		
		userPayPwd = (EditText) findViewById(R.id.user_pwd);
		userPayPwd.setText("");
		
		checkSubBtn = (Button) findViewById(R.id.write_yes);
		checkSubBtn.setOnClickListener(this);
		checkCancelBtn = (Button) findViewById(R.id.write_no);
		checkCancelBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Views are matched by identity against the fields bound in initView; a click on any other
		// view does nothing.
		if(v == changePayPwdView){//修改支付密码
			Intent i = new Intent();
			// The changeFlag extra ("changePay" here, "changeLogin" below) is the only difference
			// between this branch and the next one.
			i.putExtra("changeFlag", "changePay");
			i.setClass(this, ChangePwdActivity.class);
			startActivity(i);
		}else if(v == changeLoginPwdView){//修改登录密码
			Intent i = new Intent();
			i.putExtra("changeFlag", "changeLogin");
			i.setClass(this, ChangePwdActivity.class);
			startActivity(i);
		}else if(v == forgetPayPwdView){//忘记支付密码
			Intent i = new Intent();
			i.setClass(this, ForgetPayPwdActivity.class);
			startActivity(i);
		}else if(v == checkSubBtn){//登录验证
			// Surrounding spaces are trimmed before the check, but an empty entry is still sent.
			checkLoginPwdFunTask(userPayPwd.getText().toString().trim());
		}else if(v == checkCancelBtn){//取消验证
			userPayPwd.setText("");
			checkUserView.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 安全验证登录信息
	 * @param oldPwd
	 */
	public void checkLoginPwdFunTask(String oldPwd){
		// Calls the login endpoint again with the session's mobile number and the given password
		// to confirm the password. The reply is tagged 3 so that onTaskSuccess and onTaskError can
		// recognise it.
		loginTask.setMothed("auth/login");
		loginTask.setRSA(true);
		loginTask.setSign(false);
		loginTask.setHasSession(false);
		loginTask.setResultRSA(false);
		loginTask.setMessageWhat(3);
		
		loginTask.addParam("uname", session.getMobile());
		loginTask.addParam("password", oldPwd);
		loginTask.addParam("os", "lianelife|android");
		
		TaskManager.getInstance().addTask(loginTask);
	}
	
	/**
	 * 错误信息提示
	 * 
	 */
	@Override
	public void onTaskError(Message msg) {
		hideProgress();
		// A failed password check gets its own message; failures of every other request fall back
		// to the base activity's handling.
		if(msg.what == 3){
			MyToast.getToast(this, "帐号或密码错误！").show();
		}else{
			super.onTaskError(msg);
		}
	}
	
	/**
	 * 用户安全等后续操作 用户信息获取并保存
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// A correct password gets no follow-up here, and the panel keeps its current state.
		if(msg.what == 3){//登录验证成功不处理
			
		}else if(msg.what == 64){
			// Copies each profile field from the returned LoginData into the session, replacing
			// what was stored at sign-in.
			LoginData loginData = bundle.getParcelable("data");
			session.login(loginData.getUname(), loginData.getMobile(), loginData.getUid(),
					loginData.getSessionId(), loginData.getToken(), loginData.getGesturepwd(),
					loginData.getPsnSign(), loginData.getSex(), loginData.getIsAuthenticate(),
					loginData.getPsnpic());
			hideProgress();
			
		}else if(msg.what == 72){
			bundle.getString("status");

			hideProgress();
			
		}else if(msg.what == 65){//手势密码关闭后重新获取用户信息
			// After the gesture password is turned off, the panel is hidden and cleared. The
			// profile is then fetched again with the same settings as in onCreate, so the session
			// is refreshed from the server.
			checkUserView.setVisibility(View.GONE);
			userPayPwd.setText("");
			
			MyToast.getToast(this, "手势密码关闭成功").show();
			getPersonTask.setMothed("auth/getPerson");
			getPersonTask.setRSA(true);
			getPersonTask.setSign(false);
			getPersonTask.setHasSession(false);
			getPersonTask.setResultRSA(false);
			getPersonTask.setMessageWhat(64);
			getPersonTask.addParam("uid", session.getUserId());
			getPersonTask.addParam("os", "lianelife|android");
			TaskManager.getInstance().addTask(getPersonTask);
		}
	}
}
