/*
 * Lets the user edit an invoice title and hands it back to the screen that opened it. onCreate
 * reads an optional "invoiceTitle" extra, and initView uses it to prefill the edit field. The
 * confirm button returns the text under key "title" with result code 9024 and closes. The clean
 * button empties the field, and the back view closes without setting a result here.
 */
package com.wellaza.android.bodl.activity.order;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.framework.base.BaseActivity;

/**
 * 发票信息Activity
 */
public class InvoiceActivity extends BaseActivity implements View.OnClickListener {
	private Context context = this;
	private EditText typeEditText;
	/** 返回按钮 */
	private ImageView backButton;
	/** 清空按钮 */
	private ImageView cleanButton;
	/** 确定按钮 */
	private Button sureButton;
	private String invoiceTitle;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invoice_activity);
		invoiceTitle = getIntent().getStringExtra("invoiceTitle");
		initView();
		// initTitle runs after initView and sets its own listener on the same help_title_back
		// view, so that listener, which simply finishes, is the one that handles taps on it.
		initTitle();
	}

	private void initTitle() {
		// 设置返回按钮
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				finish();
			}
		});
		// 设置标题文字
		TextView title_text = (TextView) findViewById(R.id.nel_common_title_text);
		title_text.setText("发票信息");
	}

	@Override
	protected void onResume() {
		super.setTitle("发票");
		super.onResume();
	}

	private void initView() {
		backButton = (ImageView) findViewById(R.id.help_title_back);
		backButton.setOnClickListener(this);
		cleanButton = (ImageView) findViewById(R.id.clean_edit_btn);
		cleanButton.setOnClickListener(this);
		sureButton = (Button) findViewById(R.id.sureButton);
		sureButton.setOnClickListener(this);
		typeEditText = (EditText) findViewById(R.id.type_edit);
		typeEditText.setSelection(typeEditText.getText().toString().trim()
				.length());
		// A null or empty extra leaves whatever text the layout supplies in the field.
		if (invoiceTitle != null && !"".equals(invoiceTitle)) {
			typeEditText.setText(invoiceTitle);
		}
	}

	/**
	 * 清楚文本
	 */
	private void cleanTypeText() {
		typeEditText.setText("");
	}

	/**
	 * 点击确定按钮
	 */
	private void sureButtonClick() {

		String title = typeEditText.getText().toString();
		// Empty input and the literal "无" both collapse to an empty string, so the caller reads ""
		// as no invoice title; typing "无" returns title "" rather than "无".
		if ("".equals(title) || title == null || "无".equals(title)) {
			title = "";
		}
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putString("title", title);
		intent.putExtras(bundle);
		setResult(9024, intent);
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.clean_edit_btn:
			cleanTypeText();
			break;
		case R.id.sureButton:
			sureButtonClick();
			break;
		case R.id.invoice_title_back:
			finish();
			break;
		default:
			break;
		}

	}
}
