/*
 * First step of password recovery: the user enters a phone number and a captcha drawn locally by
 * Code. The server is asked whether the number is registered only after the number and captcha
 * pass the local checks. The submit button is enabled and turned red only while both fields hold
 * non-blank text; two identical watchers enforce this. A registered number opens WriteCodeActivity
 * with flag "2" and the phone number, while a reply of "0" shows a not-found toast.
 */
package com.wellaza.android.bodl.activity.auth;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.task.HasMobileTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.Code;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

/**
 * 忘记密码
 * 
 */
public class ForgetPasswordActivity extends BaseActivity implements
		View.OnClickListener {

	private EditText phone;
	private EditText codeEdit;
	private ImageView clearBtn;
	private RelativeLayout rushBtn;
	private ImageView codeImage;
	private Code codeFac;
	/**
	 * Text of the captcha currently shown. It is reread each time the image is redrawn, so the
	 * comparison uses the picture the user sees.
	 */
	private String code;
	private TextView next;
	private LifeHandler lifeHandler;
	private HasMobileTask task;

	@Override
	protected void onResume() {
		setTitle("找回密码");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 初始化基本UI
		super.onCreate(savedInstanceState);
		initCommonParam(1, R.layout.forget_password_activity,
				getString(R.string.forget_password_title), null, null, null,
				null);
		codeFac = Code.getInstance();
		lifeHandler = new LifeHandler(this);
		task = new HasMobileTask(lifeHandler, this);
		initView();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		// The code is read after the bitmap is created, in the same order the refresh branch of
		// onClick uses.
		Bitmap image = codeFac.createBitmap();
		code = codeFac.getCode();
		phone = (EditText) findViewById(R.id.forget_uname);
		codeEdit = (EditText) findViewById(R.id.code_edit);
		clearBtn = (ImageView) findViewById(R.id.clean_edit_btn);
		clearBtn.setOnClickListener(this);
		rushBtn = (RelativeLayout) findViewById(R.id.code_rush_view);
		rushBtn.setOnClickListener(this);
		codeImage = (ImageView) findViewById(R.id.code_image);
		codeImage.setImageBitmap(image);
		next = (TextView) findViewById(R.id.forget_sub);
		next.setOnClickListener(this);
		// Starts disabled and grey until both fields hold non-blank text.
		next.setClickable(false);
		next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Uses the trimmed text of both fields, so spaces alone keep the button disabled.
				// The codeEdit watcher repeats this check because either field may change last.
				if (!"".equals(phone.getText().toString().trim()) && !"".equals(codeEdit.getText().toString().trim())) {
					next.setClickable(true);
					next.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_corner_red_back));
				}else {
					next.setClickable(false);
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		codeEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void afterTextChanged(Editable s) {
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!"".equals(phone.getText().toString().trim()) && !"".equals(codeEdit.getText().toString().trim())) {
					next.setClickable(true);
					next.setBackgroundDrawable(getResources().getDrawable(
							R.drawable.shape_corner_red_back));
				}else {
					next.setClickable(false);
					next.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Taps in quick succession are ignored for every button, including captcha refresh.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == rushBtn) {
				Bitmap image = codeFac.createBitmap();
				codeImage.setImageBitmap(image);
				code = codeFac.getCode();
			} else if (v == clearBtn) {
				// Empties only the captcha field, which then disables the submit button through
				// its watcher.
				codeEdit.setText("");
			} else if (v == next) {
				// Checks run in order, and the first failure shows its toast: empty phone, phone
				// format per CheckUtil.isMobileNO, empty captcha, then a captcha mismatch compared
				// without case, so "aB3d" matches "AB3D".
				if ("".equals(phone.getText().toString().trim())) {
					Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
				} else if (!CheckUtil.isMobileNO(phone.getText().toString()
						.trim())) {
					Toast.makeText(this, "手机号不正确", Toast.LENGTH_SHORT).show();
				} else if ("".equals(codeEdit.getText().toString().trim())) {
					Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
				} else if (!code.toUpperCase().equals(
						codeEdit.getText().toString().trim().toUpperCase())) {
					Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
				} else {
					hasMobile(phone.getText().toString().trim());
				}
			}
		}
	}
	
	public void hasMobile(String mobile) {
		task.setMothed("auth/hasMobile");
		task.setRSA(false);
		task.setSign(true);
		// Sent without a session because the user is not logged in; the reply arrives as what 202.
		task.setHasSession(false);
		task.setResultRSA(false);
		task.setMessageWhat(202);
		task.addParam("mobile", mobile);
		TaskManager.getInstance().addTask(task);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 202) {
			String status = bundle.getString("data");
			// "0" means the number is not registered; any other value goes on to code entry.
			if ("0".equals(status)) {
				MyToast.getToast(this, "此手机号不存在").show();
			}else {
				Intent i = new Intent();
				i.putExtra("flag", "2");
				i.putExtra("phoneNum", phone.getText().toString().trim());
				i.setClass(this, WriteCodeActivity.class);
				startActivity(i);
			}
		}
	}
}
