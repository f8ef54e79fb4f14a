/*
 * Lets the signed-in user edit the personal signature. The box is prefilled from the session, and
 * the submit button checks sign-in and length before a signed request tagged 50 sends the text. On
 * a non-negative reply, the sent text is saved to the session and the screen closes.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.UpdateUserSignTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

/**
 * 个性签名修改
 */
public class UserSignActivity extends BaseActivity implements View.OnClickListener{
	
	
	LifeHandler lifeHandler;
	
	UpdateUserSignTask updateUserSignTask;
	
	Button subSignBtn;
	
	EditText userSignEditText;
	
	/**
	 * The exact text sent by updateSign, kept so the session stores what was submitted even if the
	 * box is edited before the reply arrives.
	 */
	private String pendingSign;
	
	@Override
	protected void onResume() {
		setTitle("个性签名");
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.user_sign_activity, getString(R.string.user_sign_title_text), null, null, null, null);
		
		lifeHandler = new LifeHandler(this);
		updateUserSignTask = new UpdateUserSignTask(lifeHandler, this);
		
		initView();
	}
	

	public void initView(){
		userSignEditText = (EditText) findViewById(R.id.user_sign_edit);
		userSignEditText.setBackgroundResource(R.color.grey_f8f8f8);
		
		subSignBtn = (Button) findViewById(R.id.set_sign_btn); 
		subSignBtn.setOnClickListener(this);
		
		if(session.getPsnSign() != null){
			userSignEditText.setText(session.getPsnSign());
		}
	}

	@Override
	public void onClick(View v) {
		if(v == subSignBtn){
			if(session.isLogin()){
				String userSign = userSignEditText.getText().toString();
				// The limit counts Java chars, so 50 Chinese characters pass and 51 are refused
				// before any request is made.
				if(userSign.length() > 50){
					MyToast.getToast(this, "您输入的签名超过字数限制50，请重新输入").show();
				}else{
					updateSign();
				}
			}else{
				Bundle bundle = new Bundle();
				bundle.putString("fromActivityName", "UserSignActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		}
	}
	
	public void updateSign(){
		updateUserSignTask.setMothed("auth/updatePsnSign");
		updateUserSignTask.setRSA(false);
		updateUserSignTask.setSign(true);
		updateUserSignTask.setHasSession(true);
		updateUserSignTask.setResultRSA(false);
		updateUserSignTask.setMessageWhat(50);
		
		String singName = userSignEditText.getText().toString();
		
		updateUserSignTask.addParam("psnSign", singName);
		pendingSign = singName;
		
		TaskManager.getInstance().addTask(updateUserSignTask);
		
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 50){
			String add = bundle.getString("data");

			// The reply's data must be a numeric string, since Integer.parseInt throws on anything
			// else. A negative value leaves the screen open with no message.
			int num =Integer.parseInt(add);
			
			if(num >= 0){
				String psnSign = pendingSign;
				session.savePsnSign(psnSign);
				Toast.makeText(this, "更新成功", Toast.LENGTH_SHORT).show();
				finish();
			}
			
		}
	}
}
