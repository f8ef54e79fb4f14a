/*
 * Shows one trader's details and product list, fetched from the server for the traderId passed in
 * the launch extras. onCreate reads traderId and prodType, binds the views, then getSpecial queues
 * a GetSpecialTask whose reply arrives in onTaskSuccess under message code 9. That handler fills
 * the product list, name, distance, address, phone and image. Until the reply arrives traderInfo
 * is null, so onClick ignores address and phone taps. Tapping a product opens ProductInfoActivity
 * with its id and the prodType received here.
 */
package com.wellaza.android.bodl.activity.group;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.TraderProItemAdapter;
import com.wellaza.android.bodl.data.Product;
import com.wellaza.android.bodl.data.TraderInfo;
import com.wellaza.android.bodl.task.GetSpecialTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;

public class TraderInfoActivity extends BaseActivity implements View.OnClickListener {

	TraderProItemAdapter adapter;

	private GetSpecialTask getSpecialTask;

	private LifeHandler lifeHandler;

	ListView traderProList;
	private TextView specialName;

	private TextView specialdis, specialAdd, specialPhone, specialProPrice;

	RelativeLayout addView, phoneView;

	private ImageView goBack, specialIcon;

	private TraderInfoActivity context;
	private TraderInfo traderInfo;
	/**
	 * Both keep their empty default when the launch Intent has no extras; if extras exist but lack
	 * the key, getString sets them to null.
	 */
	private String traderId = "";
	ArrayList<Product> proList;
	private String prodType = "";

	/**
	 * Forwards the tapped product's id together with this screen's prodType to the product detail
	 * screen; null items are ignored.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long row) {
			if (parent.getItemAtPosition(pos) != null) {
				Product vo = (Product) parent.getItemAtPosition(pos);
				Bundle data = new Bundle();
				data.putString("prodId", vo.getProdId());
				data.putString("prodType", prodType);
				jumpTo(ProductInfoActivity.class, data);
			}
		}
	};

	@Override
	protected void onResume() {
		setTitle("商家详情");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_activity);
		lifeHandler = new LifeHandler(this);
		adapter = new TraderProItemAdapter(this);
		context = this;
		Bundle data = getIntent().getExtras();
		if (data != null) {
			traderId = data.getString("traderId");
			prodType = data.getString("prodType");
		}
		initView();
		// getSpecial runs after initView so that every view the reply handler touches has already
		// been found.
		getSpecial();

	}

	private void initView() {
		goBack = (ImageView) findViewById(R.id.special_back);
		goBack.setOnClickListener(this);
		specialName = (TextView) findViewById(R.id.special_name);
		specialdis = (TextView) findViewById(R.id.special_dis);
		specialAdd = (TextView) findViewById(R.id.special_message_add_text);
		specialPhone = (TextView) findViewById(R.id.special_message_phone_text);
		specialProPrice = (TextView) findViewById(R.id.special_message_shop_text);
		specialIcon = (ImageView) findViewById(R.id.special_image);
		traderProList = (ListView) findViewById(R.id.trader_pro_list);
		traderProList.setOnItemClickListener(onItemClickListener);
		addView = (RelativeLayout) findViewById(R.id.special_add_view);
		addView.setOnClickListener(this);
		phoneView = (RelativeLayout) findViewById(R.id.special_phone_view);
		phoneView.setOnClickListener(this);
	}

	public void getSpecial() {
		super.showProgress();
		getSpecialTask = new GetSpecialTask(lifeHandler, context);
		getSpecialTask.setMothed("product/traderInfo");
		getSpecialTask.setRSA(false);
		getSpecialTask.setSign(true);
		getSpecialTask.setHasSession(false);
		getSpecialTask.setResultRSA(false);
		// Code 9 set here is the only case onTaskSuccess handles, so changing one requires
		// changing the other.
		getSpecialTask.setMessageWhat(9);
		getSpecialTask.addParam("traderId", traderId);
		getSpecialTask.addParam("cityCode", session.getCityCode());
		// Stored coordinates are sent when present; a missing or empty value falls back to the
		// fixed defaults, so the request always carries both parameters.
		String longitude = session.getPersistUserData("longitude");
		if (longitude == null || "".equals(longitude)) {
			longitude = "121.651293";
		}
		String latitude = session.getPersistUserData("latitude");
		if (latitude == null || "".equals(latitude)) {
			latitude = "38.927676";
		}
		getSpecialTask.addParam("longitude", longitude);
		getSpecialTask.addParam("latitude", latitude);
		// The progress indicator shown at the start of this method is hidden only in the code-9
		// branch of onTaskSuccess.
		TaskManager.getInstance().addTask(getSpecialTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 9:
			traderInfo = bundle.getParcelable("data");
			String dis = traderInfo.getDistance();
			proList = traderInfo.getProdList();
			// A missing product list becomes an empty one so the adapter fill and height
			// calculation still run.
			if (proList == null) {
				proList = new ArrayList<Product>();
			}
			adapter.addAll(proList);
			traderProList.setAdapter(adapter);
			// The list height is set from its rows after the adapter is attached, since rows can
			// only be measured once they exist; 60 is passed through as given.
			ListViewHelpUtil.setListViewHeightBasedOnChildren(
					TraderInfoActivity.this, traderProList, 60);
			adapter.notifyDataSetChanged();
			specialName.setText(traderInfo.getTraderName());
			// distance comes in meters; show kilometers with one decimal
			float fdis = Float.parseFloat(dis);
			fdis = fdis / 1000;

			// For example, a distance of "1234" gives 1.234, then Math.round(12.34) = 12, then
			// 1.2, shown as "1.2km".
			float b = Math.round(fdis * 10) / 10.f;
			specialdis.setText(b + "km");
			specialAdd.setText(traderInfo.getTraderAddress());
			// The address and phone texts become clickable only here, after data has loaded.
			specialAdd.setOnClickListener(this);
			specialPhone.setText(traderInfo.getTraderPhone());
			specialPhone.setOnClickListener(this);
			String url = "";
			if (traderInfo.getImageUrl() != null
					&& !"".equals(traderInfo.getImageUrl())) {
				url = traderInfo.getImageUrl();
			} else {
				url = "http://";
			}
			FinalBitMapHelper.getInstance(context).getFinalBitmap()
					.display(specialIcon, url);
			super.hideProgress();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onClick(final View v) {
		// Back closes the screen at any time; address and phone taps, on either the row or its
		// text, act only once traderInfo is loaded, otherwise nothing happens.
		if (v == goBack) {
			finish();

		} else if (traderInfo != null && (v == addView || v == specialAdd)) {
			Intent intent = new Intent();
			intent.setAction("android.intent.action.VIEW");
			// Builds a map marker web page URL from the trader's latitude and longitude, with the
			// URL-encoded name as both title and content, and opens it with ACTION_VIEW.
			Uri content_url = Uri.parse("http://api.map.baidu.com/marker?location="
					+ traderInfo.getLatitude()
					+ ","
					+ traderInfo.getLongitude()
					+ "&title="
					+ Uri.encode(traderInfo.getTraderName())
					+ "&content="
					+ Uri.encode(traderInfo.getTraderName())
					+ "&output=html&src=YOUR_COMPANY|YOUR_APP");
			intent.setData(content_url);
			startActivity(intent);
		} else if (traderInfo != null && (v == phoneView || v == specialPhone)) {
			dialog(traderInfo.getTraderPhone());

		}
	}

	/**
	 * Offers to call the trader: the single list item and the neutral button both dial the same
	 * number, and the negative button only dismisses the dialog.
	 */
	protected void dialog(String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));

		builder.setTitle("提示：");
		// several numbers may be separated by "/"; only the first is dialed
		String[] ps = phone.split("/");
		final String p = ps[0];
		builder.setItems(new String[] { "拨打商家电话？" },
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// ACTION_CALL places the call directly instead of opening the dialer,
						// which requires the CALL_PHONE permission.
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + p));

						startActivity(intent);
					}
				});

		builder.setNeutralButton("确定",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent("android.intent.action.CALL",
								Uri.parse("tel:" + p));

						startActivity(intent);
					}
				});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}

}
