/*
 * Lists the supported city names kept in the session and returns the one tapped. When the session
 * has none, it requests "area/city" (what 6). It stores each returned name-to-code pair in the
 * session and may update the session's location and city fields, then reloads the list. A tap
 * looks up the code by the row's text and finishes with result 9011, carrying cityName and
 * cityCode.
 */
package com.wellaza.android.bodl.activity.address;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.Area;
import com.wellaza.android.bodl.task.QuerySupportCityListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 城市选择界面
 * 
 */
public class NelCityListActivity extends BaseActivity {

	private NelCityListActivity context = this;

	private ListView nel_city_list_lv;
	private cityListAdapter clAdapter;

	private LifeHandler lifeHandler;
	private QuerySupportCityListTask querySupportCityListTask;

	/**
	 * Names read from the session. The adapter reads this field on every call, so it is reassigned
	 * after a fetch instead of being changed in place.
	 */
	private List<String> cityList;

	private String cityCode;
	private String cityName;
	private String latitude;
	private String longitude;
	private String address;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.nel_city_activity);

		initView();
		initTitle();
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
		title_name.setText("城市选择");
	}

	private void initView() {
		nel_city_list_lv = (ListView) findViewById(R.id.nel_city_list_lv);
		// The request is sent only when the session has no names; otherwise the cached list is
		// shown without a network call.
		cityList = session.getAllSupportCityNameList();
		if (cityList == null || cityList.size() == 0) {
			getSupportCityList();
		}

		nel_city_list_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View view, int arg2, long arg3) {
				String display = ((TextView) view.findViewById(R.id.nel_city_tv)).getText().toString();
				// The code is looked up by the displayed name in the session map, so each shown
				// name needs an entry there.
				String cityCode = session.getSupportCityMap(display);
				Intent intent = new Intent();
				intent.putExtra("cityName", display);
				intent.putExtra("cityCode", cityCode);
				// 9011 as the result code matches the request and result check in the address
				// form.
				setResult(9011, intent);
				finish();
			}
		});
	}

	@SuppressWarnings("unchecked")
	private void getSupportCityList() {
		// The handler and task are created once and reused if the list is requested again.
		if (lifeHandler == null) {
			lifeHandler = new LifeHandler(this);
		}
		if (querySupportCityListTask == null) {
			querySupportCityListTask = new QuerySupportCityListTask(lifeHandler, this);
		}
		querySupportCityListTask.setMothed("area/city");
		querySupportCityListTask.setRSA(false);
		querySupportCityListTask.setSign(true);// 设置签名
		// Unlike the address requests, this one is sent without a session.
		querySupportCityListTask.setHasSession(false);// 设置是否带session请求
		querySupportCityListTask.setResultRSA(false);// 设置返回参数类型是否加密
		querySupportCityListTask.setMessageWhat(6);
		TaskManager.getInstance().addTask(querySupportCityListTask);
	}

	/**
	 * Reads cityList at each call, so notifyDataSetChanged after the field is reassigned shows the
	 * new names.
	 */
	class cityListAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return cityList.size();
		}

		@Override
		public Object getItem(int arg0) {
			return cityList.get(arg0);
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(int arg0, View convertView, ViewGroup viewGroup) {
			String cityName = cityList.get(arg0);
			if (convertView == null) {
				// Inflates only when the list has no recycled row to reuse.
				convertView = LayoutInflater.from(context).inflate(R.layout.nel_city_item, null);
			}
			TextView nel_city_tv = (TextView) (convertView.findViewById(R.id.nel_city_tv));
			nel_city_tv.setText(cityName);
			return convertView;
		}
	}

	@Override
	protected void onResume() {
		super.setTitle("地址管理");
		super.onResume();
		// The adapter is created once and attached again on every resume.
		if (clAdapter == null) {
			clAdapter = new cityListAdapter();
		}
		nel_city_list_lv.setAdapter(clAdapter);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onTaskSuccess(Message msg) {
		if (msg.what == 6) {
			ArrayList<Area> list = msg.getData().getParcelableArrayList("data");
			Iterator<Area> it = list.iterator();
			// Every returned area is stored in the session map as name to code, the map the tap
			// handler reads.
			while (it.hasNext()) {
				Area city = it.next();
				session.setSupportCityMap(city.getAreaName(), city.getAreaCode());
			}
			// If cityName maps to a code, the location fields are saved. The city code and name
			// are also saved when that code differs from the session's current one.
			cityCode = session.getSupportCityMap(cityName);
			if(cityCode!=null&&!"".equals(cityCode)){
				if(cityCode.equals(session.getCityCode())){
					session.setPersistUserData("latitude",latitude);
					session.setPersistUserData("longitude",longitude);
					session.setPersistUserData("address",address);
					session.save();
				}else{
					session.setPersistUserData("latitude",latitude);
					session.setPersistUserData("longitude",longitude);
					session.setPersistUserData("address",address);
					session.saveCityCode(cityCode);
					session.saveCityName(cityName);
					session.save();
				}
			}else{
				// The unsupported-city toast appears only when a name was looked up.
				if(cityName!=null){
					MyToast.getToast(this, "暂不支持当前城市！").show();
				}
				// Runs if any of the five session values is missing.
				if(session.getPersistUserData("latitude")==null||session.getPersistUserData("longitude")==null||
						session.getPersistUserData("address")==null||session.getCityCode()==null||session.getCityName()==null){
					setDefultLocationInfo();
				}
			}
			// Reloaded from the session so the list now holds the fetched names.
			cityList = session.getAllSupportCityNameList();
			if(clAdapter==null){
				clAdapter = new cityListAdapter();
			}
			clAdapter.notifyDataSetChanged();
		}
	}

}
