/*
 * Lists the user's vouchers of the kind given by the "qrCodeType" extra. "1" and "2" pick both the
 * title string and the key of the cached data. On create and on a reload click, a network type of
 * -1 makes it decrypt the persisted hex string and parse it as JSON into Qrcode4List items. Any
 * other type shows progress and queues a GetQrcodeListTask set up by runTask, and its result is
 * shown by onTaskSuccess under message code 19. Tapping an item opens VoucherPackageInfoActivity
 * with that item and the current title.
 */
package com.wellaza.android.bodl.activity.person.voucherparkage;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.VoucherPackageListAdapter;
import com.wellaza.android.bodl.data.Qrcode4List;
import com.wellaza.android.bodl.task.GetQrcodeListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.network.NetworkControl;
import com.wellaza.android.framework.utils.MyLogger;
import com.jaldalin.android.Security;

import java.util.ArrayList;

import tk.blazing.common.util.StringUtil;

public class VoucherPackageListActivity extends BaseActivity {
	private VoucherPackageListAdapter adapter;
	private ListView listView;
	private LifeHandler lifeHandler;
	private GetQrcodeListTask task;
	private VoucherPackageListActivity context;
	/**
	 * Set from the intent in onCreate. A value other than "1" or "2" leaves the title unset and
	 * makes the offline branch read nothing, so the list ends up empty.
	 */
	public  String qrCodeType="";
	private String title;

	private OnClickListener reloadOnClickListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			// Repeats the branch in onCreate so that a reload behaves like the first load.
			int networkType = NetworkControl.isWAP(getBaseContext());
			switch (networkType) {
			case -1:
				MyLogger.logD("com.wellaza.android.jaldalin", "没有获取到网络连接信息");
				MyToast.getToast(context, "网络不太好哟，使用最近更新数据").show();
				String objStr = "";
				// 从session中拿出集合
				if ("1".equals(qrCodeType)) {
					objStr = session.getPersistUserData("voucher_package_group");
				} else if ("2".equals(qrCodeType)) {
					objStr = session.getPersistUserData("voucher_package_spots");
				}
				ArrayList<Qrcode4List> list = new ArrayList<Qrcode4List>();
				// A null or empty cached string skips decryption, so the adapter is cleared and
				// shown with no items.
				if(objStr!=null&&!"".equals(objStr)){
					// 解密集合
					String out = new String(Security.instance().decrypt(
							StringUtil.convertStringToHexBytes(objStr)));
					list.addAll(JSON.parseArray(out,
							Qrcode4List.class));
				}
				// 清空适配器
				adapter.clear();
				// 滚动条返回到第一个item
				listView.scrollTo(0, 0);
				// 重新加载适配器
				adapter.addAll(list);
				// listview获取焦点并显示
				listView.setFocusable(true);
				listView.setVisibility(View.VISIBLE);
				break;
			default:
				// The progress shown here is hidden in onTaskSuccess.
				context.showProgress();

				// A fresh task replaces the field on every reload; runTask reads the field, so it
				// must be assigned first.
				task = new GetQrcodeListTask(lifeHandler, context,
						qrCodeType);
				context.runTask();

				break;
			}
		}

	};

	@Override
	protected void onStart() {
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		// Recomputes the title from qrCodeType before super.onResume. onCreate has already set
		// qrCodeType by this point.
		if ("1".equals(qrCodeType)) {
			title = getString(R.string.title_bar_text_voucher_package_group);
			
		} else if ("2".equals(qrCodeType)) {
			title = getString(R.string.title_bar_text_voucher_package_spots);
		}
		setTitle(title);
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		qrCodeType = getIntent().getStringExtra("qrCodeType");
		if ("1".equals(qrCodeType)) {
			title = getString(R.string.title_bar_text_voucher_package_group);
			
		} else if ("2".equals(qrCodeType)) {
			title = getString(R.string.title_bar_text_voucher_package_spots);
		}
		// reloadOnClickListener is handed to the base class here; that is the only place it is
		// wired.
		super.initCommonParam(4, R.layout.voucher_package_list_activity, title,
				null, null, null, reloadOnClickListener);
		// Created before either branch below, because the task needs this handler to report back.
		lifeHandler = new LifeHandler(this);
		this.context = this;
		listView = (ListView) this.findViewById(R.id.voucher_packege_activity_listview);
		// Attached before the offline branch fills it, so the items added later show up directly.
		adapter = new VoucherPackageListAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(onItemClickListener);
		int networkType = NetworkControl.isWAP(getBaseContext());
		switch (networkType) {
		case -1:
			MyLogger.logD("com.wellaza.android.jaldalin", "没有获取到网络连接信息");
			MyToast.getToast(this, "网络不太好哟，使用最近更新数据").show();
			String objStr = "";
			// 从session中拿出集合
			if ("1".equals(qrCodeType)) {
				objStr = session.getPersistUserData("voucher_package_group");
			} else if ("2".equals(qrCodeType)) {
				objStr = session.getPersistUserData("voucher_package_spots");
			}
			// Holds the decrypted JSON; it stays empty when nothing is cached.
			String out="";
			ArrayList<Qrcode4List> list = new ArrayList<Qrcode4List>();
			if(objStr!=null&&!"".equals(objStr)){
				// 解密集合
				out = new String(Security.instance().decrypt(StringUtil.convertStringToHexBytes(objStr)));
				list.addAll(JSON.parseArray(out,Qrcode4List.class));
			}
			// 清空适配器
			adapter.clear();
			// 滚动条返回到第一个item
			listView.scrollTo(0, 0);
			// 重新加载适配器
			adapter.addAll(list);
			// listview获取焦点并显示
			listView.setFocusable(true);
			listView.setVisibility(View.VISIBLE);
			break;
		default:
			super.showProgress();
			task = new GetQrcodeListTask(lifeHandler, this, qrCodeType);
			runTask();
			break;
		}

	}

	/**
	 * 呼出任务
	 */
	private void runTask() {
		// Configures the request and queues it. The message code set here must match the 19
		// checked in onTaskSuccess, or the list is never refilled.
		task.setMothed("order/getQrcodeList");
		task.setRSA(false);
		task.setSign(true);
		task.setHasSession(true);
		task.setResultRSA(true);
		task.setMessageWhat(19);
		// The same type string that chose the title and cache key is sent as the "qrcodeType"
		// parameter.
		task.addParam("qrcodeType", qrCodeType);
		TaskManager.getInstance().addTask(task);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 19) {
			// The task delivers its parsed items under the "data" key of the message bundle.
			ArrayList<Qrcode4List> list = bundle.getParcelableArrayList("data");
			// 清空适配器
			adapter.clear();
			// 滚动条返回到第一个item
			listView.scrollTo(0, 0);
			// 重新加载适配器
			adapter.addAll(list);
			// listview获取焦点并显示
			listView.setFocusable(true);
			listView.setVisibility(View.VISIBLE);

		}
		// Runs for every message code, so the progress indicator is hidden even when the list is
		// not refilled.
		super.hideProgress();
	}

	private OnItemClickListener onItemClickListener = new OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// Only a non-null item is cast and forwarded.
			if (parent.getItemAtPosition(position) != null) {
				Qrcode4List vo = (Qrcode4List) parent.getItemAtPosition(position);
				Bundle data = new Bundle();
				data.putParcelable("qr",vo );
				// Passed on so the detail screen shows the same title as this list.
				data.putString("title", title);
				jumpTo(VoucherPackageInfoActivity.class,data);
				
			}
		}

	};

}
