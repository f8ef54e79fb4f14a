/*
 * Changes the login or the payment password, chosen by the "changeFlag" extra ("changeLogin" or
 * "changePay"). Submit validates both fields locally, then asks the server to verify the current
 * password: a login request replies with code 3, a payment-password check with code 52. On a
 * verified reply it opens WriteCodeActivity with flag "3" or "4", the session mobile and the new
 * password, then finishes. The new password is read from the edit box only when the reply arrives,
 * so the box must still hold it then.
 */
package com.wellaza.android.bodl.activity.more;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.WriteCodeActivity;
import com.wellaza.android.bodl.task.CheckPayPwdTask;
import com.wellaza.android.bodl.task.LoginTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

public class ChangePwdActivity extends BaseActivity implements View.OnClickListener{

	EditText nowPwd,newPwd;//输入的旧密码、新密码
	String changeFlag,newPwdStr;
	Button changeNewPwdBtn;
	CheckBox showPwd;
	private Context context;
	LifeHandler lifeHandler;// 管理消息队列
	private LoginTask loginTask;
	private CheckPayPwdTask checkPayPwdTask;
	@Override
	protected void onResume() {
		// Any flag other than changeLogin, including a missing one, gets the payment title.
		if("changeLogin".equals(changeFlag)){
			setTitle("修改登录密码");
		}else{
			setTitle("修改支付密码");
		}
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		changeFlag = this.getIntent().getStringExtra("changeFlag");
		lifeHandler = new LifeHandler(this);
		// Both tasks share one handler; the message code each task sets tells onTaskSuccess which
		// check replied.
		loginTask = new LoginTask(lifeHandler, this);
		checkPayPwdTask = new CheckPayPwdTask(lifeHandler, this);
		if("changeLogin".equals(changeFlag)){
			initCommonParam(2, R.layout.change_pwd_activity, getString(R.string.change_page_login_title_text),null,null,null,null);
		}else if ("changePay".equals(changeFlag)){
			initCommonParam(2, R.layout.change_pwd_activity, getString(R.string.change_page_title_text),null,null,null,null);
		}
		initView();
	}
	
	public void initView(){
		nowPwd = (EditText) findViewById(R.id.now_password_edit);
		newPwd= (EditText) findViewById(R.id.change_new_password_edit);
		showPwd = (CheckBox) findViewById(R.id.show_check);
		changeNewPwdBtn = (Button) findViewById(R.id.change_new_pwd_sub);
		changeNewPwdBtn.setOnClickListener(this);
		
		// One toggle switches both boxes together between masked and visible password input.
		showPwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if (!isChecked) {
					nowPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
					newPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_PASSWORD);
				} else {
					nowPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
					newPwd.setInputType(InputType.TYPE_CLASS_TEXT
							| InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
				}
			}
		});
	}
	
	@Override
	public void onClick(View v) {
		if(v == changeNewPwdBtn){
			// Checks run in order and stop at the first failure: empty current password, empty new
			// password, new equal to current, then the format rule in CheckUtil.isPassword.
			if("".equals(nowPwd.getText().toString().trim())){
				MyToast.getToast(context, "请输入当前密码").show();
			}else if("".equals(newPwd.getText().toString().trim())){
				MyToast.getToast(context, "请输入新密码").show();
			}else if(nowPwd.getText().toString().trim() != null && nowPwd.getText().toString().trim().equals(newPwd.getText().toString().trim())){
				MyToast.getToast(context, "新密码和当前密码一致，请重新输入新密码").show();
			}else if(! CheckUtil.isPassword(newPwd.getText().toString().trim())){
				MyToast.getToast(context, "密码必须是6-20位的字母、数字、符号任意两种组合").show();
			}else{
				String nowPwdStr = nowPwd.getText().toString().trim();
				newPwd.getText().toString().trim();
				// The flag picks which server check runs; a flag matching neither sends nothing.
				if("changeLogin".equals(changeFlag)){
					checkLoginPwdFunTask(nowPwdStr);
				}else if("changePay".equals(changeFlag)){
					checkPayPwdFunTask(nowPwdStr);
				}
			}
		}
	}
	
	public void checkLoginPwdFunTask(String oldPwd){//验证原登录密码是否正确
		loginTask.setMothed("auth/login");
		// The current password is checked by logging in with the session mobile, so a successful
		// login is taken as proof that it is correct.
		loginTask.setRSA(true); // 需要加密
		loginTask.setSign(false); // 不需要call签名
		loginTask.setHasSession(false); // 不需要session
		loginTask.setResultRSA(false); // 返回的结果不需要解密
		loginTask.setMessageWhat(3);
		loginTask.addParam("uname", session.getMobile());
		loginTask.addParam("password", oldPwd);
		loginTask.addParam( "os", "lianelife|android");
		TaskManager.getInstance().addTask(loginTask);
	}
	
	public void checkPayPwdFunTask(String oldPwd){//验证原支付密码是否正确
		checkPayPwdTask.setMothed("auth/verifyPaymentPwd");
		checkPayPwdTask.setRSA(true); // 需要加密
		checkPayPwdTask.setSign(false); // 不需要call签名
		// Like the login check, this runs without a session and identifies the user by mobile
		// number.
		checkPayPwdTask.setHasSession(false); // 不需要session
		checkPayPwdTask.setResultRSA(false); // 返回的结果不需要解密
		checkPayPwdTask.setMessageWhat(52);
		checkPayPwdTask.addParam("mobile", session.getMobile());
		checkPayPwdTask.addParam("paymentPwd", oldPwd);
		checkPayPwdTask.addParam( "os", "lianelife|android");
		TaskManager.getInstance().addTask(checkPayPwdTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Any login reply that reaches onTaskSuccess counts as verified; unlike code 52, its data
		// is not checked.
		if (msg.what == 3){
			MyToast.getToast(this,"验证成功！").show();
			Intent i = new Intent();
			i.setClass(this, WriteCodeActivity.class);
			// WriteCodeActivity receives flag "3" for a login-password change and "4" for a
			// payment-password change, together with the new password read again from the box.
			i.putExtra("flag", "3");
			i.putExtra("phoneNum", session.getMobile());
			i.putExtra("passWord", newPwd.getText().toString().trim());
			startActivity(i);
			finish();	
		}else if (msg.what == 52){
			String add = bundle.getString("data");
			// The payment check replies with a numeric string: above 0 moves on, and 0 or below
			// shows a failure toast and stays on this screen.
			int num = Integer.parseInt(add);
			if(num > 0){
				MyToast.getToast(this,"验证成功！").show();
				Intent i = new Intent();
				i.setClass(this, WriteCodeActivity.class);
				i.putExtra("flag", "4");
				i.putExtra("phoneNum", session.getMobile());
				i.putExtra("passWord", newPwd.getText().toString().trim());
				startActivity(i);
				finish();	
			}else{
				MyToast.getToast(this,"密码校验失败！").show();
			}
		}
	}
	@Override
	public void onTaskError(Message msg) {
		// Only a failed login check shows a message here; any other failed task just clears the
		// progress.
		super.hideProgress();
		msg.getData();
		if (msg.what == 3){
			MyToast.getToast(this, "原密码验证失败！").show();
		}
	}
}
