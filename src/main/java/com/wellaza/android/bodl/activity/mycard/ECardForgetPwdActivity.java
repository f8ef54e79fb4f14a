/*
 * Lets a user ask for a card password to be sent again. The screen draws a local image captcha and
 * checks the typed card number and captcha when the submit button is tapped. If both pass, it
 * queues a signed request that carries the session through the task manager. Results come back in
 * onTaskSuccess: data "1" shows a success toast and opens the card list, and any other data is
 * shown as the toast text. The stored captcha text has to be refreshed each time the image is
 * redrawn.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.task.ECardFindPwdTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.Code;

public class ECardForgetPwdActivity extends BaseActivity implements
		View.OnClickListener {
	private ECardForgetPwdActivity mContext;
	private LifeHandler lifeHandler;
	private ECardFindPwdTask cardFindPwdTask;

	@Override
	protected void onResume() {
		setTitle("壹卡找回密码");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		mContext = this;
		lifeHandler = new LifeHandler(this);
		cardFindPwdTask = new ECardFindPwdTask(lifeHandler, mContext);
		// Must be set before initView, which uses it to draw the first captcha.
		codeFac = Code.getInstance();
		initCommonParam(2, com.wellaza.android.bodl.R.layout.e_card_forget_pwd_activity, "找回密码", null, null, null, null);
		initView();
	}

	private EditText cardNumEdit;
	private EditText codeEdit;
	private Button findPwd;
	private ImageView cleanBtn;
	private ImageView codeImage;
	private Code codeFac;
	/**
	 * Text of the captcha image now on screen; it is compared to the user's input without regard
	 * to case.
	 */
	private String code;

	private void initView() {

		Bitmap b = codeFac.createBitmap();
		// Read right after createBitmap so the stored text matches the image just drawn.
		code = codeFac.getCode();

		cardNumEdit = (EditText) findViewById(com.wellaza.android.bodl.R.id.e_card_code_edit);
		codeEdit = (EditText) findViewById(com.wellaza.android.bodl.R.id.code_edit);
		cleanBtn = (ImageView) findViewById(com.wellaza.android.bodl.R.id.clean_edit_btn);
		cleanBtn.setOnClickListener(this);
		codeImage = (ImageView) findViewById(com.wellaza.android.bodl.R.id.code_image);
		codeImage.setImageBitmap(b);
		codeImage.setOnClickListener(this);
		findPwd = (Button) findViewById(com.wellaza.android.bodl.R.id.activate_sub);
		findPwd.setOnClickListener(this);
	}

	public void findPwd(String card) {
		super.showProgress();
		cardFindPwdTask.setMothed("onlycard/findPwd");
		cardFindPwdTask.setRSA(false);
		cardFindPwdTask.setSign(true);
		cardFindPwdTask.setHasSession(true);
		cardFindPwdTask.setResultRSA(false);
		// onTaskSuccess uses this message code to recognise the result of this request.
		cardFindPwdTask.setMessageWhat(113);
		cardFindPwdTask.addParam("cardNum", card);
		TaskManager.getInstance().addTask(cardFindPwdTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle b = msg.getData();
		if (msg.what == 113) {
			String data = b.getString("data");
			if ("1".equals(data)) {
				MyToast.getToast(mContext, "密码已经成功发送到您绑定的手机").show();
				jumpTo(MyEcardListPageActivity.class);
				mContext.finish();
			} else {
				MyToast.getToast(mContext, data).show();
			}
			// Progress is hidden only for message 113, matching the showProgress call in findPwd.
			super.hideProgress();
		}
	}

	@Override
	public void onClick(View v) {

		if (v == cleanBtn) {
			// Clears only the captcha field; the card number stays.
			codeEdit.setText("");
		} else if (v == codeImage) {
			Bitmap b = codeFac.createBitmap();
			codeImage.setImageBitmap(b);
			code = codeFac.getCode();
		} else if (v == findPwd) {
			String cardNum = cardNumEdit.getText().toString().trim();
			String codeFun = codeEdit.getText().toString().trim();
			// The checks run in order, so each tap shows at most one toast. For example, a blank
			// card number with a wrong captcha shows only the empty-card toast.
			if ("".equals(cardNum)) {
				MyToast.getToast(mContext, "请输入壹卡卡号").show();
			} else if ("".equals(codeFun)
					|| !code.toUpperCase().equals(codeFun.toUpperCase())) {
				MyToast.getToast(mContext, "请输入正确的验证码").show();
			} else if (!CheckUtil.isCode(cardNum)) {
				MyToast.getToast(mContext, "请输入正确的19位壹卡卡号").show();
			} else {
				findPwd(cardNum);
			}
		}
	}

}
