/*
 * The "more" tab page. onCreate sets up the bottom menu at index 4, a LifeHandler, and one
 * LogoutTask reused for every logout attempt, then binds the rows. onResume refreshes the header
 * from the session each time the page shows, so a login or logout done elsewhere is visible on
 * return. Account rows and the button send signed-out users to LoginActivity with fromActivityName
 * "MorePageActivity". Confirming logout queues auth/logout with what 84. onTaskSuccess clears the
 * session only when the reply's data is "1".
 */
package com.wellaza.android.bodl.activity.more;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.VersionUpgradeActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.LogoutTask;
import com.wellaza.android.framework.base.BaseActivityWithMenuBar;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ImageHelper;

import java.io.UnsupportedEncodingException;

public class MorePageActivity extends BaseActivityWithMenuBar implements View.OnClickListener {

	private RelativeLayout userView;
	private RelativeLayout safeView;
	private RelativeLayout helpView;
	private RelativeLayout opinionView;
	private RelativeLayout versionView;
	private RelativeLayout msgView;
	private Button outLogin;
	private TextView nickName;
	private TextView userName;
	private ImageView userHead;
	private Bitmap photo;
	private LifeHandler handler;
	/**
	 * Created once in onCreate and reconfigured each time logout is confirmed; its result comes
	 * back through handler to onTaskSuccess.
	 */
	private LogoutTask task;
	private TextView update_message_text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_page_activity);
		initBottomMenu(4);
		handler=new LifeHandler(this);
		task=new LogoutTask(handler,this);
		initView();
	}

	@Override
	protected void onResume() {
		setTitle("更多");
		super.onResume();
		// The same button reads 安全退出 when logged in and 登录 otherwise, and onClick branches on the
		// same isLogin check.
		if (session.isLogin()) {
			nickName.setText(session.getUserName());
			userName.setText(session.getMobile());
			outLogin.setText("安全退出");
			
			//获取本地保存的头像，并显示
			String photoStr=session.getPic();
			// The "".equals check also returns false for null, and photoStr==null then catches
			// that case; both show the default icon.
			if("".equals(photoStr)||photoStr==null){
				userHead.setImageDrawable(getResources().getDrawable(R.drawable.defult_psn_icon));
			}else{
				try {
					// The session stores the avatar as a string, which ImageHelper turns into
					// bytes and then into a Bitmap.
					photo=ImageHelper.getBitmapFromByte(ImageHelper.StringToByte(photoStr));
					userHead.setImageBitmap(photo);
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
			}
		} else {
			nickName.setText("您还没有登录哦");
			userName.setText("");
			outLogin.setText("登录");
			userHead.setImageDrawable(getResources().getDrawable(R.drawable.defult_psn_icon));
		}
	}

	public void initView() {
		//获取头像
		userHead = (ImageView) findViewById(R.id.user_head);
		//用户昵称
		nickName = (TextView) findViewById(R.id.user_nick);
		//用户手机号
		userName = (TextView) findViewById(R.id.user_name);
		//跳转到个人信息页面
		userView = (RelativeLayout) findViewById(R.id.user_head_view);
		userView.setOnClickListener(this);
		//跳转到账户安全页面
		safeView = (RelativeLayout) findViewById(R.id.user_safe_view);
		safeView.setOnClickListener(this);
		//跳转到帮助页面
		helpView = (RelativeLayout) findViewById(R.id.user_help_view);
		helpView.setOnClickListener(this);
		//跳转到意见反馈页面
		opinionView = (RelativeLayout) findViewById(R.id.user_opinion_view);
		opinionView.setOnClickListener(this);
		//跳转到客户端更新
		versionView = (RelativeLayout) findViewById(R.id.version_updata_view);
		versionView.setOnClickListener(this);
		//跳转到关于易生活
		msgView = (RelativeLayout) findViewById(R.id.collent_message_view);
		msgView.setOnClickListener(this);
		//安全退出按钮，实现用户安全退出
		outLogin = (Button) findViewById(R.id.go_out_login);
		outLogin.setOnClickListener(this);

		//是否有新版本的判断
		if(!"".equals(session.getPersistUserData("version.new"))){
			update_message_text = (TextView) findViewById(R.id.update_message_text);
			update_message_text.setText("有新版本，点击升级");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == userView) {
			if (session.isLogin()) {
				jumpTo(UserMsgActivity.class);
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			}
		} else if (v == safeView) {
			if (session.isLogin()) {
				jumpTo(SafePageActivity.class);
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			}
		} else if (v == helpView) {
			jumpTo(HelpPageActivity.class);
		} else if (v == opinionView) {
			jumpTo(UserSubMessageActivity.class);
		} else if (v == versionView) {
			// Same flag as in initView: non-empty opens the upgrade page, empty shows a toast.
			if (!"".equals(session.getPersistUserData("version.new"))) {
				jumpTo(VersionUpgradeActivity.class);
			} else {
				MyToast.getToast(this, "已经是最新版本了").show();
			}
		} else if (v == msgView) {
			jumpTo(AboutJaldaLinActivity.class);
		} else if (v == outLogin) {
			// Logged-in users get a confirmation dialog first; signed-out users go straight to
			// login.
			if (session.isLogin()) {
				showLoginOutDialog();
			} else {
				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			}
		}
	}
	
	/**
	 * 显示登出对话框
	 */
	private void showLoginOutDialog(){
		Dialog alertDialog = new AlertDialog.Builder(this).setTitle("安全退出")
				.setMessage("你确认退出当前账户？")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress shown here is hidden in onTaskSuccess after the what 84
						// reply, whether logout succeeded or not.
						showProgress();
						task.setMothed("auth/logout");
						task.setRSA(false);
						task.setSign(true);
						task.setHasSession(false);
						task.setResultRSA(false);
						// 84 is the value onTaskSuccess checks to recognise the logout reply.
						task.setMessageWhat(84);
						task.addParam("psnId", session.getUserId());
						TaskManager.getInstance().addTask(task);
					}
				}).setNegativeButton("取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				}).create();
		alertDialog.show();
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle b = msg.getData();
		if (msg.what == 84) {
			//登出回调结果，清除用户数据并跳转到登录页
			String data = b.getString("data");
			// Only data "1" counts as success; any other value, including null, shows the 注销失败
			// toast and leaves the session as it is.
			if("1".equals(data)){
				// logout and clear run before the jump, so the login page opens with no user data
				// left in the session.
				session.logout();
				session.clear();

				Bundle d = new Bundle();
				d.putString("fromActivityName", "MorePageActivity");
				jumpTo(LoginActivity.class, d);
			} else {
				MyToast.getToast(this, "注销失败").show();
			}
			hideProgress();
		}
	}
}
