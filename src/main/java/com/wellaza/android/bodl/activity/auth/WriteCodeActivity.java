/*
 * Runs the SMS verification step shared by registration, phone lookup, password reset and payment
 * password change, with the mode chosen by the "flag" extra. On creation it reads the phone,
 * password, flag and referrer from the Intent, requests a code through GetMessageCodeTask and
 * starts a 60-second resend countdown on a java.util.Timer. Each task is queued on TaskManager
 * with a message number, and onTaskSuccess branches on that number. Message 11 stores the server's
 * code, id and has values, and the next button later checks the typed code against them before it
 * registers, navigates or changes a password.
 */
package com.wellaza.android.bodl.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.HomePageActivity;
import com.wellaza.android.bodl.data.CodeInfo;
import com.wellaza.android.bodl.task.ChangePayPwdTask;
import com.wellaza.android.bodl.task.ChangePwdTask;
import com.wellaza.android.bodl.task.GetMessageCodeTask;
import com.wellaza.android.bodl.task.RegistTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.Timer;
import java.util.TimerTask;

/** 
 * 填写验证码页面 
 */
public class WriteCodeActivity  extends BaseActivity{
	
	private TextView writeCodeNext;// 继续按钮
	private EditText codeText;// 验证码编辑框
	
	@Override
	protected void onResume() {
		setTitle("填写校验码");
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		if (timer != null) {
			timer.cancel();
		}
		super.onDestroy();
	}

	private TextView sendMessage;
	/**
	 * Seconds left in the resend countdown. Each tick decrements before showing the value, so from
	 * 60 the label reads 59 down to 0, and the 61st tick, at -1, restores "重新发送" and resets this
	 * to 60.
	 */
	private int num = 60;
	private GetMessageCodeTask getMessageCodeTask;// 获取验证码
	private ChangePwdTask changePwdTask;// 修改密码
	private ChangePayPwdTask changePayPwdTask;// 修改支付密码
	private UpdatePSNCityCodeTask updatePSNCityCodeTask;// 更新城市编码
	/**
	 * Shared by the first countdown and every resend; cancelling it in onDestroy stops further
	 * ticks once the activity is gone.
	 */
	private Timer timer;
	private LifeHandler lifeHandler;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(1, R.layout.regist_phone_code_activity, getString(R.string.write_code), null, null, null, null);
		
		// Must exist before the tasks below, which each take it in their constructor.
		lifeHandler = new LifeHandler(this);
		getMessageCodeTask = new GetMessageCodeTask(this, lifeHandler);
		changePwdTask = new ChangePwdTask(lifeHandler, this);// 修改密码
		changePayPwdTask = new ChangePayPwdTask(lifeHandler, this);
		registTask = new RegistTask(lifeHandler, this, "");
		
		// Created before initView, which schedules the first countdown on it.
		timer = new Timer();
		Intent i=getIntent();
		phone=i.getStringExtra("phoneNum");
		password=i.getStringExtra("passWord");
		flag=i.getStringExtra("flag");
		pushNumStr = i.getStringExtra("pushNum");
		// Queues the first SMS request with the flag and phone just read; initView then starts the
		// matching countdown.
		getCodefromSer();
		initView();
	}
	
	public void initView() {
		codeMessage = (TextView) findViewById(R.id.code_message);
		codeMessage.setText("输入手机"+ phone+"收到的短信校验码");
		codeText = (EditText) findViewById(R.id.code_edit);
		sendMessage = (TextView) findViewById(R.id.send_code);
		// Resend stays disabled until the first countdown, started at the end of this method, runs
		// out.
		sendMessage.setClickable(false);
		writeCodeNext = (TextView) findViewById(R.id.regist_btn);
		writeCodeNext.setClickable(false);
		writeCodeNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		writeCodeNext.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					// A matching code with has "0" registers; a matching code with any other has
					// reports the number as taken; a code that does not match, including before
					// any reply has stored one, reports a wrong code.
					if("1".equals(flag)){
						if(codeText.getText().toString().trim().equals(code)&&"0".equals(has))
							WriteCodeActivity.this.regist();
						else if(codeText.getText().toString().trim().equals(code)){
							Toast.makeText(WriteCodeActivity.this, "该用户已经注册", Toast.LENGTH_SHORT).show();
						}else{
							Toast.makeText(WriteCodeActivity.this, "验证码有误", Toast.LENGTH_SHORT).show();
						}
					}else if("2".equals(flag)){
						// A known number with a matching code and a non-empty id opens the ID
						// page. An unknown number is reported whatever was typed, and a wrong code
						// comes next. Only a matching code with an empty id reaches the
						// new-password page.
						if(codeText.getText().toString().trim().equals(code)&&!"".equals(id)&&!"0".equals(has)){
							goPeopleCardActivity();
						}else if("0".equals(has)){
							Toast.makeText(WriteCodeActivity.this, "手机号码有误", Toast.LENGTH_SHORT).show();
						}else if(!"0".equals(has)&&(!codeText.getText().toString().trim().equals(code))){
							Toast.makeText(WriteCodeActivity.this, "验证码有误", Toast.LENGTH_SHORT).show();
						}else if(!"0".equals(has)&&"".equals(id)){
							goNewPasswordActivity();
						}
					}else if("3".equals(flag)){// 忘记密码
						// In modes 3 and 4 a wrong code does nothing and shows no message.
						if(codeText.getText().toString().trim().equals(code)){
							changeNewPwd();
						}
					}else if("4".equals(flag)){// 修改支付密码
						if(codeText.getText().toString().trim().equals(code)){
							changePayPwd();
						}
					}
				}
			}
		});
				
		sendMessage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!FastDoubleClickUtil.isFastDoubleClick()){
					// isTimer is true while a countdown runs, so taps during it are ignored.
					if(!isTimer){
						WriteCodeActivity.this.getCodefromSer();
						sendMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
						// A cancelled Timer cannot schedule again, so a fresh one replaces it. A
						// TimerTask cannot be scheduled twice either, so each resend builds a new
						// anonymous task.
						timer.cancel();
						timer = new Timer();
						isTimer = true;
						timer.schedule(new TimerTask() {
						  public void run() {
							  // Timer ticks run on a background thread, so label changes are
							  // posted to the UI thread.
							  runOnUiThread(new Runnable() {
						   		  @Override
						   		  public void run() 
						   		  {
						   			num--;
						   			sendMessage.setText(num+"秒之后重发");
						   			sendMessage.setClickable(false);
						   			if(num<0){
						   				// Resolves to the enclosing TimerTask's cancel, which
						   				// stops only this countdown and leaves the Timer usable
						   				// for the next resend.
						   				cancel();
						   				num = 60;
						   				isTimer = false;
						   				sendMessage.setText("重新发送");
						   				sendMessage.setTextColor(getResources().getColor(R.color.white));
						   				sendMessage.setClickable(true);
						   				sendMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
						   			}
						   		  }
							  });
						  }
						}, 1000, 1000); 
					}
				}
			 }
		});
		
		codeText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				// Whitespace-only input counts as empty, so the next button stays grey and
				// unclickable.
				if (WriteCodeActivity.this.codeText.getText().toString().trim().equals("")) {
					writeCodeNext.setClickable(false);
					writeCodeNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				} else {
					writeCodeNext.setClickable(true);
					writeCodeNext.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				}
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			@Override
			public void afterTextChanged(Editable s) {}
		});

		// Starts the countdown for the code requested in onCreate; isTimer starts true to match.
		timer.schedule(task, 1000, 1000); 
	}
	
	public void regist() {
		// Sends the phone and password from the previous screen, empty gesture and payment
		// passwords, and the referrer number.
		registTask.setMothed("auth/reg");
		registTask.setRSA(true);
		registTask.setSign(false);
		registTask.setHasSession(false);
		registTask.setResultRSA(false);
		// 15 routes the reply to the registration-status branch of onTaskSuccess.
		registTask.setMessageWhat(15);
		registTask.addParam("mobile", phone);
		registTask.addParam("password", password);
		registTask.addParam("gesturePwd", "");
		registTask.addParam("paymentPwd", "");
		registTask.addParam("os", "lianelife|android");
		registTask.addParam("invite_mobile", pushNumStr);
		TaskManager.getInstance().addTask(registTask);
	}
	
	public void getCodefromSer() {
		getMessageCodeTask.setMothed("auth/sendSMS");
		getMessageCodeTask.setRSA(false);
		getMessageCodeTask.setSign(true);
		getMessageCodeTask.setHasSession(false);
		getMessageCodeTask.setResultRSA(true);
		// 11 routes the reply to the branch that stores code, id and has.
		getMessageCodeTask.setMessageWhat(11);
		getMessageCodeTask.addParam("flag", flag);
		getMessageCodeTask.addParam("mobile", phone);
		getMessageCodeTask.addParam("os", "lianelife|android");
		TaskManager.getInstance().addTask(getMessageCodeTask);
	}
	
	 /**
	  * Used only for the first countdown, because Timer.schedule rejects a task that was already
	  * scheduled or cancelled.
	  */
	 TimerTask task = new TimerTask(){
	  public void run() {
		  runOnUiThread(new Runnable() {
	   		  @Override
	   		  public void run() 
	   		  {
	   			   num--;
	   			   sendMessage.setText(num+"秒之后重发");
	   			   sendMessage.setClickable(false);
	   			   if(num<0){
	   			    // Same ending as the resend task: it stops this task, resets num and
	   			    // re-enables the button.
	   			    task.cancel();
	   			    num = 60;
	   			    isTimer = false;
	   			    sendMessage.setText("重新发送");
	   			    sendMessage.setTextColor(getResources().getColor(R.color.white));
	   			    sendMessage.setClickable(true);
	   			    sendMessage.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
	   			   }
	   			  }
			  });
	  }
	 };
	
	 private TextView codeMessage;// 提示信息
		private String phone;// 手机号
		private String password;// 密码
	 private String code;// 验证码
	 

		private String flag;//1是注册，2是验证已有手机号，3是修改密码，4是修改支付密码
		private CodeInfo codeInfo;
		/**
		 * True while a countdown runs; it starts true because initView schedules one immediately.
		 */
		private boolean isTimer = true;
		/**
		 * Set from the message 11 reply, with null turned into "".
		 */
		private String id;
		/**
		 * The code compares it with "1" (already registered) and "0" (not registered).
		 */
		private String has;//该手机号是否注册过
		
		private RegistTask registTask;
		private String pushNumStr;

	 public void goPayPasswordActivity() {
			// Carries the phone, password and referrer to PayPasswordActivity through jumpTo.
			Bundle data = new Bundle();
			data.putString("phone", phone);
			data.putString("password", password);
			data.putString("pushNum", pushNumStr);
			jumpTo(PayPasswordActivity.class, data);
		}
		
		public void goNewPasswordActivity() {
			Intent i = new Intent();
			// Passes only the phone number, under the key "phone".
			i.setClass(this, NewPasswordActivity.class);
			i.putExtra("phone", phone);
			startActivity(i);
		}
		
		//跳到人户证信息页面
			public void goPeopleCardActivity() {
				// Sends the phone and the id from the code reply, the latter as "peopleCode".
				Bundle data = new Bundle();
				data.putString("phone", phone);
				data.putString("peopleCode", id);
				jumpTo(PeopleCodeActivity.class, data);
			}

		@Override
		public void onTaskSuccess(Message msg) {
		  Bundle bundle = msg.getData();
		  if(msg.what == 11){
			// Overwrites earlier values, so after a resend the next button compares against the
			// newest code.
			code = bundle.getString("code");
		    id =  bundle.getString("id");
		    // null becomes "" so the click handler's comparisons with "" can tell a missing id
		    // from a present one.
		    id = id ==null?"":id;
		    has = bundle.getString("has");
			if("1".equals(flag)){
			  if("1".equals(has)){
			   MyToast.getToast(this, "此手机号已注册").show();
			  }
			}else if("2".equals(flag)||"5".equals(flag)){
			  if("0".equals(has)){
			   MyToast.getToast(this, "此手机号不存在").show();
			  }
			}
		  }else if(msg.what == 18){// 忘记密码
			  String add = bundle.getString("data");
			  // Only the string "1" counts as success, and the page then closes.
			  if(add.equals("1")){
			   Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
			   finish();
			  }else{
			   Toast.makeText(this, "更改失败", Toast.LENGTH_SHORT).show();
			  }
		   }else if(msg.what == 53){// 修改支付密码
			   String add = bundle.getString("data");
			   // Any positive number counts as success; zero or less shows nothing and keeps the
			   // page open.
			   int num = Integer.parseInt(add);
			   if(num>0){
			    MyToast.getToast(this, "修改成功！").show();
			    finish();
			   }
		  }else if(msg.what==15){
				int status = bundle.getInt("data");
				
				// On status 1, a logged-in session first updates its city code as message 72 and
				// goes home when that reply arrives; otherwise it goes home at once. Status values
				// other than 1, -1 and -2 do nothing.
				if(status==1){
					if(session.isLogin()){
						updatePsn();
					}else{
						hideProgress();
						jumpToHome(HomePageActivity.class);
					}
					
				}else if(status==-1){
					hideProgress();
					MyToast.getToast(this, "手机号已被注册").show();
				}else if(status==-2){
					hideProgress();
					MyToast.getToast(this, "推荐人无效").show();
				}
			}else if(msg.what==72){
				// The home page opens whatever status the reply carries.
				String status = bundle.getString("status");
				hideProgress();
				jumpToHome(HomePageActivity.class);
			}
		}

		private void updatePsn() {
			// This progress indicator is hidden in the message 72 branch.
			showProgress();
			// A new task is built on each call, unlike the tasks created once in onCreate.
			updatePSNCityCodeTask = new UpdatePSNCityCodeTask(lifeHandler,this, false);
			updatePSNCityCodeTask.setMothed("auth/updatePSNCityCode");
			updatePSNCityCodeTask.setRSA(false);      
			updatePSNCityCodeTask.setSign(true);    
			updatePSNCityCodeTask.setHasSession(true);
			updatePSNCityCodeTask.setResultRSA(false);
			// Falls back to a fixed city code when the session has none.
			updatePSNCityCodeTask.addParam("city_code", session.getCityCode()==null?"2102":session.getCityCode());
			updatePSNCityCodeTask.addParam("os","lianelife|android");
			// device_id is the user id and channel id joined with "|" only when both are
			// non-empty; otherwise it is an empty string.
			if(session.getBdChannelId()==null||"".equals(session.getBdChannelId())||session.getBdUserId()==null||"".equals(session.getBdUserId()))
				updatePSNCityCodeTask.addParam("device_id", "");
			else updatePSNCityCodeTask.addParam("device_id",session.getBdUserId()+"|"+session.getBdChannelId());
			updatePSNCityCodeTask.addParam("mobile", session.getMobile());
			updatePSNCityCodeTask.setMessageWhat(72);
			TaskManager.getInstance().addTask(updatePSNCityCodeTask);
		}

	 /** 
	  * 修改密码接口 
	  * 
	  */
	 public void changeNewPwd() {
		  // Sends the password extra from the previous screen as the new password; the reply comes
		  // back as message 18.
		  changePwdTask.setMothed("auth/changePwd");
		  changePwdTask.setRSA(true);      
		  changePwdTask.setSign(false);    
		  changePwdTask.setHasSession(false);
		  changePwdTask.setResultRSA(false);
		  changePwdTask.setMessageWhat(18);
		  changePwdTask.addParam("mobile", phone);
		  changePwdTask.addParam("password", password);
		  changePwdTask.addParam("os", "lianelife|android");
		  TaskManager.getInstance().addTask(changePwdTask);
	 }
	 
	 public void changePayPwd() {
		  // Sends the password extra as paymentPwd; the reply comes back as message 53.
		  changePayPwdTask.setMothed("auth/updatePaymentPwd");
		  changePayPwdTask.setRSA(true);      
		  changePayPwdTask.setSign(false);    
		  changePayPwdTask.setHasSession(false);
		  changePayPwdTask.setResultRSA(false);
		  changePayPwdTask.setMessageWhat(53);
		  changePayPwdTask.addParam("mobile", phone);
		  changePayPwdTask.addParam("paymentPwd", password);
		  changePayPwdTask.addParam("os", "lianelife|android");
		  TaskManager.getInstance().addTask(changePayPwdTask);
	 }
}
