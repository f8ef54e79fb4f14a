/*
 * Shows the voucher codes of one Qrcode4List received under the "qr" extra, listing at most the
 * first 25 codes. It also offers two ways onward: to the product page, and to the share screen,
 * which gets the full code list plus trader details. Both listeners map a catId of "99" to
 * prodType "2" and any other catId to "1".
 */
package com.wellaza.android.bodl.activity.person.voucherparkage;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ListView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.adapter.VoucherPackegeInfoListAdapter;
import com.wellaza.android.bodl.data.Qrcode4List;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.List;

public class VoucherPackageInfoActivity extends BaseActivity {
	private ListView listview;
	private VoucherPackegeInfoListAdapter adapter;
	/**
	 * Read from the intent in onCreate; both listeners read it, so they assume onCreate has
	 * already run.
	 */
	private Qrcode4List vo;
	private VoucherPackageInfoActivity context;
	private ArrayList<String> list;
	private String title;
	/**
	 * 产品名称点击事件
	 */
	private OnClickListener nameLyOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {

			Bundle data = new Bundle();
			if ("99".equals(vo.getCatId())){
				data.putString("prodType", "2");
			}else{
				data.putString("prodType", "1");
			}
			data.putString("prodId", vo.getProdId());
			context.jumpTo(ProductInfoActivity.class,data);
		}

	};
	/**
	 * 分享点击事件
	 */
	private OnClickListener giftOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			Bundle data = new Bundle();
			if ("99".equals(vo.getCatId())){
				data.putString("prodType", "2");
			}else{
				data.putString("prodType", "1");
			}
			// Sends the whole code list, not the list trimmed to 25 that is shown here, so the
			// share screen can offer every code.
			data.putStringArrayList("list", list);
			data.putString("traderName", vo.getTraderName());
			data.putString("traderAddress", vo.getTraderAddress());
			data.putString("traderPhone", vo.getTraderPhone());
			data.putString("prodName", vo.getProdName());
			// A null qrValid becomes "不限制"; otherwise only its first ten characters are kept.
			data.putString("validDate", vo.getQrValid()==null?"不限制":vo.getQrValid().substring(0, 10));
			jumpTo(VoucherPackageShareActivity.class, data);
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		vo = getIntent().getParcelableExtra("qr");
		title = getIntent().getStringExtra("title");
		super.initCommonParam(6, R.layout.voucher_package_detail_activity,
				title, null, null, null, null);
		super.setGiftOnClickListener(giftOnClickListener);
		// Must be set before any click, because nameLyOnClickListener navigates through this
		// field.
		context = this;
		adapter = new VoucherPackegeInfoListAdapter(context, vo);
		listview = (ListView) this
				.findViewById(R.id.voucher_packege_detail_listview);
		adapter.clear();
		// Kept in the field so giftOnClickListener can forward the untrimmed list later.
		list = (ArrayList<String>) vo.getQrcodeList();
		// 最多显示25个券码
		List<String> _list = new ArrayList<String>();
		// Copies codes until the counter reaches 25. With 30 codes, indexes 0 to 24 are copied,
		// which is 25 codes; with 10 codes, all 10 are copied.
		int i=0;
		for(String code:list){
			if(i==25){
				break;
			}
			_list.add(code);
			i++;
		}
		adapter.addAll(_list);
		listview.setAdapter(adapter);
		// Called after setAdapter so the list already holds its items when the helper runs.
		ListViewHelpUtil.setListViewHeightBasedOnChildren(this, listview, 400);
	}

	public OnClickListener getNameLYOnClickListener() {
		return nameLyOnClickListener;
	}

}
