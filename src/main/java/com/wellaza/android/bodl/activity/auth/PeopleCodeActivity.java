/*
 * Checks an identity-card number typed by the user against the expected value passed in the
 * "peopleCode" extra before allowing a new login password. The submit button stays disabled until
 * the field has non-blank text. onClick checks, in order, for empty input, a missing expected
 * value, a mismatch and CheckUtil.personIdValidation. Only when all pass does
 * goNewPasswordActivity open NewPasswordActivity with the phone and id extras.
 */
package com.wellaza.android.bodl.activity.auth;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

public class PeopleCodeActivity extends BaseActivity implements View.OnClickListener {
	private EditText peopleCode;
	private TextView nextBtn;
	private String phone;
	/**
	 * Null when the extra is absent, in which case every submission stops with the "cannot verify"
	 * toast.
	 */
	private String id;


	@Override
	protected void onResume() {
		setTitle("找回密码");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(1, R.layout.people_code,
				getString(R.string.forget_password_title), null, null, null, null);
		Bundle bundles = getIntent().getExtras();
		if (bundles != null) {
			phone = bundles.getString("phone");
			id = bundles.getString("peopleCode");
		}
		initView();
	}
	public void initView() {
		peopleCode = (EditText) findViewById(R.id.forget_people_code);
		nextBtn = (TextView) findViewById(R.id.people_code_sub);
		nextBtn.setOnClickListener(this);
		nextBtn.setClickable(false);
		nextBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_grey_bg));
		peopleCode.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if(peopleCode.getText().toString().trim().equals("")){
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
	}

	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if(v == nextBtn){
			if ("".equals(peopleCode.getText().toString().trim())) {
				MyToast.getToast(this, "身份证号不能为空").show();
			} else {
				if (id == null){
					MyToast.getToast(this, "无法校验").show();
				} else if (id != null && !id.equals(peopleCode.getText().toString().trim())){
					MyToast.getToast(this, "身份证号不正确").show();
				}else if (id != null && !CheckUtil.personIdValidation(peopleCode.getText().toString().trim())){
					MyToast.getToast(this, "身份证号不正确").show();
				} else{
					goNewPasswordActivity();
				}
			}
		}

	}

	/**
	 * Forwards the phone number and the expected id to the password-setting screen.
	 */
	public void goNewPasswordActivity(){
		Intent i = new Intent();
		i.setClass(this, NewPasswordActivity.class);
		i.putExtra("phone",phone);
		i.putExtra("id",id);
		startActivity(i);
	}

}
