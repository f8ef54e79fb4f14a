/*
 * Form for adding a new delivery address, or editing one passed in the "address" extra. The city
 * is chosen in NelCityListActivity and the community in CommunityChoiceActivity, under request
 * codes 9011 and 9012, and each choice is kept as a view tag. Submit checks the fields and then
 * sends one of two requests. An edit sends "address/edit" (what 131). An add sends "address/add"
 * (what 129) at once when addFrom is "1"; otherwise it first sends "address/list" (what 128) to
 * decide whether the new address becomes the default. onTaskSuccess handles each reply, and for a
 * default address it copies the form into the session.
 */
package com.wellaza.android.bodl.activity.address;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.community.CommunityChoiceActivity;
import com.wellaza.android.bodl.data.NelAddress;
import com.wellaza.android.bodl.task.NelAddressAddTask;
import com.wellaza.android.bodl.task.NelAddressTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;

/**
 * 地址添加
 * 
 */
public class NelAddressAddActivity extends BaseActivity {

	private Context context = this;

	private EditText nel_address_name_et;
	private EditText nel_address_phone_et;
	private TextView nel_city_name_tv;
	private TextView nel_point_name_tv;
	private EditText nel_rec_address_et;
	/**
	 * Read only from the community picker's result and written to the session after a successful
	 * add or edit of a default address. In edit mode it is not prefilled, so it stays null unless
	 * the community is picked again.
	 */
	private String pointId;

	private LinearLayout nel_city_choose_ll;
	private LinearLayout nel_point_choose_ll;

	private LifeHandler lifeHandler;
	private NelAddressAddTask addressAddTask;

	private NelAddress address;
	/**
	 * Sent as the "default" parameter. It becomes "1" when addFrom is "1"; otherwise, for adds,
	 * the reply to the address list query sets it.
	 */
	private String isDefault = "0";

	/**
	 * "1" when an address extra was passed. It selects the title text, the prefilled fields and
	 * the edit request in place of the add flow.
	 */
	private String isUpdate = "0";

	private String defaultFlag = "";

	/**
	 * Display name of the last chosen city. It starts empty, so the first pick of any non-empty
	 * name resets the community, even in edit mode when the same city is picked again.
	 */
	private String preChooseCity = "";
	
	/**
	 * Code from the last city pick. setSession saves it as the session city code; it is assigned
	 * even when the returned code is empty.
	 */
	private String sessionCityCode = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_address_add_activity);

		// Tasks built on this handler carry setMessageWhat codes, which onTaskSuccess matches
		// against msg.what.
		lifeHandler = new LifeHandler(this);
		addressAddTask = new NelAddressAddTask(lifeHandler, context);

		// "1" makes the new address the default directly, skipping the list query, and makes a
		// successful add set result 9002.
		defaultFlag = getIntent().getStringExtra("addFrom");

		if ("1".equals(defaultFlag)) {
			isDefault = "1";
		}

		address = getIntent().getParcelableExtra("address");
		if (address != null) {
			isUpdate = "1";
		}

		// Both init methods run after isUpdate is set, because both branch on it. The submit
		// listener reads the form fields only on click, after initView has assigned them.
		initTitle();
		initView();

	}

	@Override
	protected void onResume() {
		super.setTitle("地址管理");
		super.onResume();
	}

	private void initTitle() {
		// 返回键
		ImageView title_back = (ImageView) findViewById(R.id.help_title_back);
		title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		TextView title_name = (TextView) findViewById(R.id.nel_common_title_text);
		if ("1".equals(isUpdate)) {
			title_name.setText("修改地址");
		} else {
			title_name.setText("添加新地址");
		}

		ImageView nel_title_right_iv = (ImageView) findViewById(R.id.nel_title_right_iv);
		nel_title_right_iv.setVisibility(View.VISIBLE);
		nel_title_right_iv.setImageDrawable(getResources().getDrawable(R.drawable.nel_title_submit_icon));
		nel_title_right_iv.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Fields are checked in screen order and only the first failure is shown. Text
				// fields are tested only for the exact empty string. City and community are tested
				// by tag, not by text, because a reset community row still shows placeholder text
				// with a null tag.
				if ("".equals(nel_address_name_et.getText().toString())) {
					MyToast.getToast(context, "请输入收货人姓名").show();
				} else if ("".equals(nel_address_phone_et.getText().toString())) {
					MyToast.getToast(context, "请输入联系人电话").show();
				} else if (nel_city_name_tv.getTag() == null) {
					MyToast.getToast(context, "请选择您所在城市").show();
				} else if (nel_point_name_tv.getTag() == null) {
					MyToast.getToast(context, "请选择小区、写字楼").show();
				} else if ("".equals(nel_rec_address_et.getText().toString())) {
					MyToast.getToast(context, "请输入详细地址").show();
				} else {
					// Edits always go straight to the edit request. Adds may first query the
					// existing addresses.
					if ("1".equals(isUpdate)) {
						runAddressUpdateTask();
					} else {
						runTask();
					}
				}
			}
		});
	}

	private View.OnClickListener thisClickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
		}
	};

	private void initView() {

		nel_address_name_et = (EditText) findViewById(R.id.nel_address_name_et);
		nel_address_phone_et = (EditText) findViewById(R.id.nel_address_phone_et);
		nel_city_name_tv = (TextView) findViewById(R.id.nel_city_name_tv);
		nel_point_name_tv = (TextView) findViewById(R.id.nel_point_name_tv);
		nel_rec_address_et = (EditText) findViewById(R.id.nel_rec_address_et);

		nel_city_choose_ll = (LinearLayout) findViewById(R.id.nel_city_choose_ll);
		nel_point_choose_ll = (LinearLayout) findViewById(R.id.nel_point_choose_ll);

		nel_city_choose_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				intent.setClass(context, NelCityListActivity.class);
				// onActivityResult accepts this pick only when the result code is also 9011.
				startActivityForResult(intent, 9011);
			}
		});
		nel_point_choose_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent();
				// The city tag holds the city code. Without one, the community picker is not
				// opened, because it needs the code as an extra.
				String cityCode = (String) nel_city_name_tv.getTag();
				if (!"".equals(cityCode) && cityCode != null) {
					intent.setClass(context, CommunityChoiceActivity.class);
					intent.putExtra("cityCode", cityCode);
					startActivityForResult(intent, 9012);
				} else {
					MyToast.getToast(context, "请选择城市").show();
				}
			}
		});

		// The tags receive the stored city code and community id, and those are what the request
		// sends as "city" and "comm".
		if ("1".equals(isUpdate)) {
			nel_address_name_et.setText(address.getRecName());
			nel_address_phone_et.setText(address.getRecPhone());
			nel_city_name_tv.setText(address.getCityName());
			nel_city_name_tv.setTag(address.getCityCode());
			nel_city_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			nel_point_name_tv.setText(address.getCommName());
			nel_point_name_tv.setTag(address.getCommId());
			nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			nel_rec_address_et.setText(address.getRecAddr());
		}
	}

	@SuppressWarnings("unchecked")
	private void runTask() {
		// A known default skips the list query. When isDefault is "0", the list reply decides it
		// before the add is sent.
		if ("1".equals(isDefault)) {
			runAddressAddTask();
		} else {
			super.showProgress();
			NelAddressTask addressTask = new NelAddressTask(lifeHandler, context);
			addressTask.setMothed("address/list");
			addressTask.setRSA(false);
			addressTask.setSign(true);// 设置签名
			addressTask.setHasSession(true);// 设置是否带session请求
			addressTask.setResultRSA(false);// 设置返回参数类型是否加密
			// The reply arrives in onTaskSuccess as what 128.
			addressTask.setMessageWhat(128);
			TaskManager.getInstance().addTask(addressTask);
		}
	}

	@SuppressWarnings("unchecked")
	private void runAddressAddTask() {
		// The same task object serves both the add and the edit; the method name and message code
		// pick the action.
		addressAddTask.setMothed("address/add");
		addressAddTask.setRSA(false);
		addressAddTask.setSign(true);// 设置签名
		addressAddTask.setHasSession(true);// 设置是否带session请求
		addressAddTask.setResultRSA(false);// 设置返回参数类型是否加密
		// 129 routes the reply to the add-result branch of onTaskSuccess.
		addressAddTask.setMessageWhat(129);
		addressAddTask.addParam("name", nel_address_name_et.getText().toString());
		addressAddTask.addParam("phone", nel_address_phone_et.getText().toString());
		addressAddTask.addParam("city", (String) nel_city_name_tv.getTag());
		addressAddTask.addParam("addr", nel_rec_address_et.getText().toString());
		addressAddTask.addParam("comm", (String) nel_point_name_tv.getTag());
		addressAddTask.addParam("default", isDefault);
		TaskManager.getInstance().addTask(addressAddTask);
	}

	@SuppressWarnings("unchecked")
	private void runAddressUpdateTask() {
		// The progress shown here is hidden in the what 131 branch whatever the status is.
		super.showProgress();
		addressAddTask.setMothed("address/edit");
		addressAddTask.setRSA(false);
		addressAddTask.setSign(true);// 设置签名
		addressAddTask.setHasSession(true);// 设置是否带session请求
		addressAddTask.setResultRSA(false);// 设置返回参数类型是否加密
		addressAddTask.setMessageWhat(131);
		addressAddTask.addParam("name", nel_address_name_et.getText().toString());
		addressAddTask.addParam("phone", nel_address_phone_et.getText().toString());
		addressAddTask.addParam("city", (String) nel_city_name_tv.getTag());
		addressAddTask.addParam("addr", nel_rec_address_et.getText().toString());
		addressAddTask.addParam("comm", (String) nel_point_name_tv.getTag());
		addressAddTask.addParam("default", isDefault);
		// addrId identifies which stored address the edit replaces.
		addressAddTask.addParam("addrId", address.getAddrId());
		TaskManager.getInstance().addTask(addressAddTask);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Both codes must match, so a back press, which returns a canceled result, changes
		// nothing.
		if (requestCode == 9011 && resultCode == 9011) {
			String itemValue = data.getStringExtra("cityCode");
			String itemDisplay = data.getStringExtra("cityName");
			sessionCityCode = itemValue;
			// If either the name or the code comes back empty, the previous text and tag stay and
			// only the colour turns grey.
			if (!"".equals(itemDisplay) && !"".equals(itemValue)) {
				nel_city_name_tv.setText(itemDisplay);
				nel_city_name_tv.setTag(itemValue);
				nel_city_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			} else {
				nel_city_name_tv.setTextColor(getResources().getColor(R.color.nel_grey_bcbcbc));
			}
			// 城市变化后需重新选择小区
			if (!itemDisplay.equals(preChooseCity)) {
				// Reached when the new name differs from preChooseCity. Example: pick A, then A
				// again, and the community is kept; pick B, and the tag is cleared, so submit asks
				// for a community again.
				nel_point_name_tv.setText("选择小区，写字楼");
				nel_point_name_tv.setTag(null);
				nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_grey_bcbcbc));
				preChooseCity = itemDisplay;
			}
		}
		if (requestCode == 9012 && resultCode == 9012) {
			String itemValue = data.getStringExtra("commId");
			String itemDisplay = data.getStringExtra("commName");
			// pointId is taken from every community result, even when the name or id is empty.
			pointId = data.getStringExtra("pointId");
			if (!"".equals(itemDisplay) && !"".equals(itemValue)) {
				nel_point_name_tv.setText(itemDisplay);
				nel_point_name_tv.setTag(itemValue);
				nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_black_474646));
			} else {
				nel_point_name_tv.setTextColor(getResources().getColor(R.color.nel_grey_bcbcbc));
			}
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {

		// An empty list, or a list where no entry has ifDefault "1", makes the new address the
		// default. Example: two addresses, one flagged "1", give count 1 and isDefault "0". The
		// break stops the count at 1.
		if (msg.what == 128) {
			ArrayList<NelAddress> addressList = msg.getData().getParcelableArrayList("data_address");
			if (addressList.size() != 0) {
				int count = 0;
				for (NelAddress address : addressList) {
					if ("1".equals(address.getIfDefault())) {
						count++;
						break;
					}
				}
				if (count > 0) {
					isDefault = "0";
				} else {
					isDefault = "1";
				}
			} else {
				isDefault = "1";
			}
			// The add is sent only once this reply has set isDefault.
			runAddressAddTask();
		}

		if (msg.what == 129) {
			int status = msg.getData().getInt("status");
			// Status 0 is success. Any other value keeps the activity open with the form intact.
			if (status == 0) {
				MyToast.getToast(context, "地址添加成功").show();
				if ("1".equals(defaultFlag)) {
					// Only callers that passed addFrom "1" receive 9002.
					setResult(9002);
				}
				if ("1".equals(isDefault)) {
					// The session's delivery fields are overwritten only when the new address is
					// the default. setSession also writes pointId and the city code.
					setSession();
				}
				finish();
			} else {
				MyToast.getToast(context, "地址添加失败").show();
			}
			// Progress is hidden on both success and failure.
			super.hideProgress();
		}
		if (msg.what == 131) {
			// For edits, isDefault comes only from the addFrom extra, since the list query never
			// runs on this path.
			int status = msg.getData().getInt("status");
			if (status == 0) {
				MyToast.getToast(context, "地址修改成功").show();
				// An edit refreshes only pointId in the session, not the other address fields, and
				// only for the default address, as an add does.
				if ("1".equals(isDefault)) {
					session.setPersistUserData("pointId", pointId);
				}
				finish();
			} else {
				MyToast.getToast(context, "地址修改失败").show();
			}
			super.hideProgress();
		}
	}

	/**
	 * Copies the current form values into the persisted session data, sets commAdd to an empty
	 * string, and then calls save after all the setters. The city code comes from sessionCityCode,
	 * the last picked code, not from the city tag.
	 */
	private void setSession() {
		session.setPersistUserData("commId", (String) nel_point_name_tv.getTag());
		session.setPersistUserData("commName", nel_point_name_tv.getText().toString());
		session.setPersistUserData("commAdd", "");
		session.setPersistUserData("pointId", pointId);
		session.setPersistUserData("recName", nel_address_name_et.getText().toString());
		session.setPersistUserData("recPhone", nel_address_phone_et.getText().toString());
		session.setPersistUserData("recAddr", nel_rec_address_et.getText().toString());
		session.saveCityCode(sessionCityCode);
		session.saveCityName(nel_city_name_tv.getText().toString());
		session.save();
	}
}
