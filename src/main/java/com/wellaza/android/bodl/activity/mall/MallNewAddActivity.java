/*
 * Lets the user enter a new delivery address: a name, a street, a phone number and a province,
 * city and county picked in three cascading single-choice dialogs. The province names come from
 * DataDictionary at creation. Picking a province builds the city array and clears the city and
 * county. Picking a city builds the county array and clears the county. The chosen names live in
 * provStr, cityStr and couStr until the submit button sends them with an AddNewAddsTask, and a
 * message 25 whose "data" is zero or more shows success and moves on to MallChangeAddActivity.
 */
package com.wellaza.android.bodl.activity.mall;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.common.DataDictionary;
import com.wellaza.android.bodl.data.AreaVO;
import com.wellaza.android.bodl.task.AddNewAddsTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;

public class MallNewAddActivity extends BaseActivity implements View.OnClickListener{
	/**
	 * Each dialog listener is a single instance reused every time its dialog is shown. The
	 * constructor value 1 only seeds index, which onClick overwrites with the tapped position
	 * before reading it.
	 */
	private ButtonOnClick buttonOnClick = new ButtonOnClick(1);
	private CityOnClick cityClick = new CityOnClick(1);
	private CouOnClick couOnClick = new CouOnClick(1);
	
	private EditText newUserName,newStrName,newUserPhone;
	private TextView newProName,newCityName,newCouName;
	private Button subNewAdd;
	private ImageView newAddGoBack;
	LifeHandler lifeHandler;
	AddNewAddsTask addNewAddsTask;
	
	/**
	 * The name arrays run parallel to their lists: proArray[i] is the name of proList.get(i) and
	 * cityArray[i] is the name of cityList.get(i), so one dialog position indexes both. cityArray
	 * and couArray stay null until a province or a city is picked.
	 */
	String [] cityArray,couArray,proArray;
	
	ArrayList<AreaVO> proList,cityList,couList;
	
	/**
	 * These hold the names that are submitted. They start empty and are reset whenever a higher
	 * level changes.
	 */
	String provStr="",cityStr="",couStr="";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_new_adds_activity);
		lifeHandler = new LifeHandler(this);
		addNewAddsTask = new AddNewAddsTask(lifeHandler, this);
		proList=new ArrayList<AreaVO>();
		proList.clear();
		proList.addAll(DataDictionary.getProvinceList());
		cityList=new ArrayList<AreaVO>();
		couList = new ArrayList<AreaVO>();
	
		// The province array is built once here because it does not depend on any selection.
		int t= proList.size();
		proArray = new String[t];
		for(int i=0;i<proList.size();i++){
			proArray[i] = proList.get(i).getAreaName();
		}
		initView();
	}

	public void initView() {
		newUserName=(EditText) findViewById(R.id.mall_new_add_user_name_edit);
		newProName=(TextView) findViewById(R.id.mall_new_add_province);
		newProName.setOnClickListener(this);
		
		newCityName=(TextView) findViewById(R.id.mall_new_add_city);
		newCityName.setOnClickListener(this);
		
		newCouName=(TextView) findViewById(R.id.mall_new_add_county);
		newCouName.setOnClickListener(this);
		
		newStrName=(EditText) findViewById(R.id.mall_new_add_user_street_edit);
		
		newUserPhone=(EditText) findViewById(R.id.mall_new_add_phone_edit);
		
		subNewAdd=(Button) findViewById(R.id.mall_new_sub_add);
		subNewAdd.setOnClickListener(this);
		
		newAddGoBack=(ImageView) findViewById(R.id.mall_new_add_title_back);
		newAddGoBack.setOnClickListener(this);
	}
	/**
	 * 选择省份的监听器
	 */
	private class ButtonOnClick implements DialogInterface.OnClickListener{
		private int index;
		public ButtonOnClick(int index){	
			this.index=index;
		}	
		public void onClick(DialogInterface dialog, int which) {
			// which is the tapped item position; negative values are ignored.
			if(which>=0){
				index=which;
				newProName.setText(proArray[index]);
				// Clearing the city and county here keeps a county from an earlier province from
				// being submitted with the new one.
				newCityName.setText("");
				newCouName.setText("");
				cityStr="";
				couStr="";
				provStr = proArray[index];
				cityList.clear();
				// Cities are looked up by the area id of the same position in proList. For
				// example, tapping the third name uses proList.get(2).getAreaId().
				cityList.addAll(DataDictionary.getCityAreaListByProvCode(proList.get(index).getAreaId()));
				
				int t=cityList.size();
				cityArray = new String[t];
				for(int i=0;i<cityList.size();i++){
					cityArray[i]=cityList.get(i).getAreaName();
				}
				// Dismissing here makes a single tap both select the item and close the dialog.
				dialog.dismiss();
			}
		}
	}
	
	/**
	 * 城市
	 */
	private class CityOnClick implements DialogInterface.OnClickListener{
		private int index;
		public CityOnClick(int index){	
			this.index=index;
		}	
		public void onClick(DialogInterface dialog, int which) {
			if(which>=0){
				index=which;
				newCityName.setText(cityArray[index]);
				cityStr = cityArray[index];
				newCouName.setText("");
				couStr="";
				// The picked city's districts are loaded into DataDictionary first and then read
				// back by the city's area id to build couArray, so these two calls must stay in
				// this order.
				DataDictionary.loadCurrentDistrictAreaListByCity(cityList.get(index), 
						getResources());
				ArrayList<AreaVO> coList = new ArrayList<AreaVO>();
				coList.addAll(DataDictionary.getCurrentDistrictAreaList(getResources(), 
						cityList.get(index).getAreaId()));
				int t = coList.size();
				couArray = new String[t];
				for(int i=0;i<coList.size();i++){
					couArray[i] = coList.get(i).getAreaName();
				}
				dialog.dismiss();
			}
		
		}
	}
	
	/**
	 * 县级
	 */
	private class CouOnClick implements DialogInterface.OnClickListener{
		private int index;
		public CouOnClick(int index){	
			this.index=index;
		}	
		public void onClick(DialogInterface dialog, int which) {
			if(which>=0){
				index=which;
				newCouName.setText(couArray[index]);
				couStr=couArray[index];
				dialog.dismiss();
			}
		}
	}
	@Override
	public void onClick(View v) {
		// Returns early when FastDoubleClickUtil reports a fast repeat tap, so a double tap cannot
		// open two dialogs or submit twice.
		if(FastDoubleClickUtil.isFastDoubleClick())
			return;
		if(v==newProName){
			showProButton();
		}else if(v==newCityName){
			// The city dialog needs cityArray, which is filled only after a province is picked. An
			// empty province label therefore shows a prompt instead.
			if(newProName.getText().equals("")){
				Toast.makeText(this, "请选择省份", Toast.LENGTH_SHORT).show();
			}else{
				showCityList();
			}
		}else if(v==newCouName){
			if(newCityName.getText().equals("")){
				Toast.makeText(this, "请选择城市", Toast.LENGTH_SHORT).show();
			}else{
				showCouList();
			}
		}else if(v==subNewAdd){
			// Only the phone number is checked before submitting; the name, street and area are
			// sent as they stand.
			if(CheckUtil.isMobileNO(newUserPhone.getText().toString().trim())==false){
				Toast.makeText(this, "您输入的手机号码有误！", Toast.LENGTH_SHORT).show();
			}else{
				updateNewAdds();
			}
			
		}else if(v==newAddGoBack){
			finish();
		}
	}

	private void updateNewAdds() {
		// The request goes to "mall/updateAddress" signed and with the session, with RSA off on
		// both request and result. Its reply is tagged 25, the code that onTaskSuccess matches.
		addNewAddsTask.setMothed("mall/updateAddress");
		addNewAddsTask.setRSA(false);
		addNewAddsTask.setSign(true);
		addNewAddsTask.setHasSession(true);
		addNewAddsTask.setResultRSA(false);
		addNewAddsTask.setMessageWhat(25);
		addNewAddsTask.addParam("addrId", "");
		addNewAddsTask.addParam("addrName", newUserName.getText().toString());
		addNewAddsTask.addParam("addrProv", provStr);
		addNewAddsTask.addParam("addrCity", cityStr);
		addNewAddsTask.addParam("addrDistrict", couStr);
		addNewAddsTask.addParam("addrDetail", newStrName.getText().toString());
		addNewAddsTask.addParam("addrPhone", newUserPhone.getText().toString());
		// The task was built with lifeHandler, so its reply arrives in onTaskSuccess.
		TaskManager.getInstance().addTask(addNewAddsTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what==25){
			String add = bundle.getString("data");
			// "data" is a number in text form: "0" or "12" count as success, and a negative value
			// leaves the screen open with no message. Null or non-numeric data makes parseInt
			// throw NumberFormatException.
			int num =Integer.parseInt(add);
			if(num>=0){
				Toast.makeText(this, "添加成功", Toast.LENGTH_SHORT).show();
				jumpTo(MallChangeAddActivity.class);
				finish();
			}
			
		}
		
	}
	
	//显示省份的方法
	private void showProButton(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("请选择省份");		
		// Item 0 is shown as checked, but the listener runs only on a tap, so nothing is selected
		// until the user taps an entry.
		builder.setSingleChoiceItems(proArray,0,buttonOnClick);
		builder.show();				
	}
	
	//显示城市的方法
	private void showCityList(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("请选择城市");
		// cityArray is the one built by the last province pick.
		builder.setSingleChoiceItems(cityArray,0,cityClick);
		builder.show();			
	}
	
	private void showCouList(){
		AlertDialog.Builder builder=new AlertDialog.Builder(this);
		builder.setTitle("请选择区县");
		// couArray is the one built by the last city pick.
		builder.setSingleChoiceItems(couArray,0,couOnClick);
		builder.show();			
	}
	
}
