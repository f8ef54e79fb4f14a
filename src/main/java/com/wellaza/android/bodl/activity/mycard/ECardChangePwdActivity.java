/*
 * Changes a card's password: the card number may come prefilled from the intent extras, and the
 * user enters the old password and the new one twice. onClick validates these, then changePwdTask
 * posts them with the user id to "onlycard/changeOnlyCardPwd". The reply reaches onTaskSuccess
 * under message code 101: "1" closes the screen, another value is shown as a toast, and a missing
 * value reports failure. Tapping the phone text opens a dialog that can call the number shown, and
 * users who are not logged in are redirected to LoginActivity.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.task.ECardChangePwdTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;

/**
 * 修改壹卡密码
 * 
 */
public class ECardChangePwdActivity extends BaseActivity implements
		View.OnClickListener {
	private LifeHandler lifeHandler;
	private ECardChangePwdActivity mContext;
	private ECardChangePwdTask eCardChangePwdTask;
	private EditText codeNumEdit;// 卡号
	private EditText oldPwdEdit;// 旧密码
	private EditText newPwdEdit;// 新密码
	private EditText againNewPwdEdit;// 再次输入密码
	private Button subBtn;// 提交按钮
	/**
	 * Defaults to empty so initView takes the editable branch when no number is passed; onCreate
	 * also maps a null extra back to empty.
	 */
	private String cardNum="";// 卡片号码

	@Override
	protected void onResume() {
		setTitle("壹卡修改密码");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(2, R.layout.ecard_change_pwd_activity, "修改密码", null, null, null, null);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		eCardChangePwdTask = new ECardChangePwdTask(lifeHandler, mContext);
		Bundle data = getIntent().getExtras();
		if (data != null) {
			cardNum = data.getString("cardNum");
			if (cardNum == null) {
				cardNum = "";
			}
		}
		initView();
	}

	/**
	 * 初始化基本View
	 */
	public void initView() {
		codeNumEdit = (EditText) findViewById(R.id.change_pwd_view_num_edittext);
		codeNumEdit.setText(cardNum);
		// A supplied number is locked with a grey background, while an empty one stays editable so
		// the user can type it.
		if ("".equals(cardNum)) {
			codeNumEdit.setFocusable(true);
			codeNumEdit.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.edit_shape));
		} else {
			codeNumEdit.setFocusable(false);
			codeNumEdit.setBackgroundDrawable(this.getResources().getDrawable(
					R.drawable.edit_grey_shape));
		}
		oldPwdEdit = (EditText) findViewById(R.id.change_pwd_view_old_pwd_edittext);
		newPwdEdit = (EditText) findViewById(R.id.change_pwd_view_new_pwd_edit);
		againNewPwdEdit = (EditText) findViewById(R.id.change_pwd_view_new_pwd_again_edit);
		// phoneBtn is declared further down beside onClick but bound here, so it is set before any
		// click can reach the comparison in onClick.
		phoneBtn = (TextView) findViewById(R.id.change_msg_phone);
		phoneBtn.setOnClickListener(this);
		subBtn = (Button) findViewById(R.id.change_pwd_view_recharge_btn);
		subBtn.setOnClickListener(this);
	}

	/**
	 * 修改密码的Task
	 * 
	 * @param cardNum
	 *            卡号
	 * @param oldPwd
	 *            旧密码
	 * @param newPwd
	 *            新密码
	 * @param uId
	 */
	public void changePwdTask(String cardNum, String oldPwd, String newPwd,
			String uId) {
		// Same request shape as the other card screens: an RSA-encrypted request with no signature
		// or session, a plain reply, and code 101 to route it.
		super.showProgress();
		eCardChangePwdTask.setMothed("onlycard/changeOnlyCardPwd");
		eCardChangePwdTask.setRSA(true);
		eCardChangePwdTask.setSign(false);
		eCardChangePwdTask.setHasSession(false);
		eCardChangePwdTask.setResultRSA(false);
		eCardChangePwdTask
				.setMessageWhat(101);
		eCardChangePwdTask.addParam("cardNum", cardNum);
		eCardChangePwdTask.addParam("oldPwd", oldPwd);
		eCardChangePwdTask.addParam("newPwd", newPwd);
		eCardChangePwdTask.addParam("uid", uId);
		TaskManager.getInstance().addTask(eCardChangePwdTask);
	}

	/**
	 * 修改密码Task回调方法
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 101) {
			String status = null;
			status = bundle.getString("data");
			// A null value means the reply carried no "data" string, so the user gets a generic
			// failure toast instead of an empty one.
			if (status != null) {
				if ("1".equals(status)) {
					MyToast.getToast(mContext, "修改成功").show();
					mContext.finish();
				} else {
					MyToast.getToast(mContext, status).show();
				}
			} else {
				MyToast.getToast(mContext, "修改失败").show();
			}
			super.hideProgress();
		}
	}

	private TextView phoneBtn;

	@Override
	public void onClick(View v) {
		if (v == phoneBtn) {
			// The number is whatever text the view shows, passed unchanged into the tel: URI.
			final String phone = phoneBtn.getText().toString();
			dialog(phone);
		} else if (v == subBtn) {
			String cardNum = codeNumEdit.getText().toString().trim();
			String oldPwd = oldPwdEdit.getText().toString().trim();
			String newPwd = newPwdEdit.getText().toString().trim();
			String newPwdAgain = againNewPwdEdit.getText().toString().trim();
			String uid = session.getUserId();
			// Not-logged-in users skip all field checks and go straight to the login redirect.
			if (session.isLogin()) {
				// Checks stop at the first failure: empty card number, CheckUtil.isCode format,
				// empty old, new and repeated passwords, then a mismatch between the two new
				// entries.
				if ("".equals(cardNum)) {
					MyToast.getToast(mContext, "请输入卡号").show();
					return;
				} else if (!CheckUtil.isCode(cardNum)) {
					MyToast.getToast(mContext, "请输入正确的19位卡号").show();
					return;
				} else if ("".equals(oldPwd)) {
					MyToast.getToast(mContext, "请输入密码").show();
					return;
				} else if ("".equals(newPwd)) {
					MyToast.getToast(mContext, "请输入新密码").show();
					return;
				} else if ("".equals(newPwdAgain)) {
					MyToast.getToast(mContext, "请再次输入新密码").show();
					return;
				}
				if (!newPwd.equals(newPwdAgain)) {
					MyToast.getToast(mContext, "两次密码输入不一致").show();
					return;
				}
				changePwdTask(cardNum, oldPwd, newPwd, uid);
			} else {
				MyToast.getToast(mContext, "请登录后再试").show();
				Bundle bundle = new Bundle();
				// The extras carry this screen's name under "fromActivityName" for LoginActivity.
				bundle.putString("fromActivityName",
						"ECardChangePwdActivity");
				jumpTo(LoginActivity.class, bundle);
			}
		}
	}

	/**
	 * 拨打电话的提示框
	 * 
	 * @param phone
	 *            电话号码
	 */
	protected void dialog(final String phone) {
		// The dialog, themed with AlertDialogCustom, has one list item and a neutral button that
		// both start ACTION_CALL to the same number, plus a negative button that only dismisses.
		// ACTION_CALL places the call directly, which Android allows only with the CALL_PHONE
		// permission granted.
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		String titleSource = "提示：";
		builder.setTitle(titleSource);
		String[] str = { "拨打商家电话？" };
		builder.setItems(str, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL, Uri
						.parse("tel:" + phone));
				startActivity(intent);
			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
			}
		});
		builder.create().show();
	}
}
