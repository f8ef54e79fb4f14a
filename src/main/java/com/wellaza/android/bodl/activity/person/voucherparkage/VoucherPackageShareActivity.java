/*
 * Lets the user tick voucher codes and share them as one text message. onCreate reads the product
 * and trader details from the intent and sets the title from prodType. It then fills the list with
 * the part of each entry before "|". The checkbox listener, exposed by a getter, adds or removes
 * codes in codeMap. The confirm listener builds the share text from codeMap and passes it to the
 * base class's share flow.
 */
package com.wellaza.android.bodl.activity.person.voucherparkage;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.VoucherPackageShareListAdapter;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VoucherPackageShareActivity extends BaseActivity {

	/**
	 * Each key and its value are the same selected code. Because this is a HashMap, ticking a code
	 * twice keeps one entry, and iteration order need not follow the order of selection.
	 */
	private Map<String, String> codeMap;
	private VoucherPackageShareActivity	mContext;
	private TextView vp_share_title_name_tv;
	private ListView vp_share_list;
	VoucherPackageShareListAdapter adapter;
	private String prodType, title;
	private String validDate;
	private String prodName;
	private String traderName;
	private String traderAddress;
	private String traderPhone;
	private ArrayList<String> list;

	private OnClickListener confirmOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// An empty selection only shows a toast and shares nothing.
			if (codeMap == null || codeMap.isEmpty()
					|| codeMap.size() < 1) {
				MyToast.getToast(mContext, "请先选择券码！")
						.show();
				return;
			} else{
				HashMap<String, String> shareHashMap = new HashMap<String, String>();
				shareHashMap.put("title", title);
				// Codes are numbered from 1 in map order. For codes A and B the text continues
				// "券码1：A，券码2：B，" before the validity and trader parts.
				String shareText = "[" + mContext.getString(R.string.app_name) + "]" + prodName + "。";
				int i =1;
				for(String code : codeMap.keySet()){
					shareText = shareText + "券码"+String.valueOf(i)+"："+code+"，";
					i++;
				}
				shareText = shareText + "有效期至："+validDate+"。商家：" + traderName  + "," + 
						"地址：" + traderAddress + "，电话：" + traderPhone + "。更多优惠体验请下载" + mContext.getString(R.string.app_name) + "客户端";
						
				shareHashMap.put("text", shareText);
				shareHashMap.put("clickFlag", "0");
				// The map must be set before showOnekeyshare is called, so the share flow has the
				// text to use.
				mContext.setShareHashMap(shareHashMap);
				mContext.showOnekeyshare(null, false);
			}
		
		}

	};

	@Override
	protected void onResume() {
		// Recomputes the same title as onCreate: "2" gives the scenic-spot title, and any other
		// value, including null, gives the group-buy title.
		if ("2".equals(prodType)) {
			this.title = "景点券分享";

		} else {
			this.title = "团购券分享";

		}
		setTitle(title);
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		validDate = getIntent().getStringExtra("validDate");
		prodType = getIntent().getStringExtra("prodType");
		prodName = getIntent().getStringExtra("prodName");
		traderName = getIntent().getStringExtra("traderName");
		traderAddress = getIntent().getStringExtra("traderAddress");
		traderPhone = getIntent().getStringExtra("traderPhone");
		list = getIntent().getStringArrayListExtra("list");
		adapter = new VoucherPackageShareListAdapter(this);
		// Created before initView so the map exists before any checkbox can change.
		codeMap = new HashMap<String, String>();

		if ("2".equals(prodType)) {
			this.title = "景点券分享";

		} else {
			this.title = "团购券分享";

		}
		super.initCommonParam(7, R.layout.voucher_package_share_list_activity,
				title, null, null, null, null);

		initView();
	}

	private void initView() {
		vp_share_title_name_tv = (TextView) findViewById(R.id.vp_share_title_name_tv);

		if ("2".equals(prodType)) {
			vp_share_title_name_tv.setText("景点券包");

		} else {
			vp_share_title_name_tv.setText("团购券包");

		}

		vp_share_list = (ListView) findViewById(R.id.vp_share_list);

		vp_share_list.setAdapter(adapter);
		// 券码取“|”之前的部分
		List<String> codeList = new ArrayList<String>();
		for (String codeInfo : list) {
			// split takes a regex, so the bar is escaped. "ABC|xyz" yields "ABC", and an entry
			// without "|" is kept whole.
			String[] codeInfos = codeInfo.split("\\|");
			String code = codeInfos[0];
			codeList.add(code);
		}
		adapter.addAll(codeList);

		vp_share_list.setFocusable(true);
		// The confirm listener is handed to the base class only after the list is filled.
		super.setConfirmOnClickListener(confirmOnClickListener);
	}

	public Map<String, String> getCodeMap() {
		return codeMap;
	}
	private OnCheckedChangeListener checkBoxOnCheckedChangeListener = new OnCheckedChangeListener() {


		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The checkbox's tag is expected to hold the code string, and the cast fails if it
			// does not. Unticking removes the same key that ticking added.
			String code = (String)buttonView.getTag();
			if(isChecked){
				codeMap.put(code, code);
			}else{
				codeMap.remove(code);
			}
		}
	};
	public OnCheckedChangeListener getCheckBoxOnCheckedChangeListener() {
		return checkBoxOnCheckedChangeListener;
	}
}
