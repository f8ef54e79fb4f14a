/*
 * Lists the session user's saved addresses and lets one be picked for the order. onResume requests
 * the list each time the screen comes to the front, so returning from MallNewAddActivity refreshes
 * it. onTaskSuccess rebuilds the LinearLayout with one AddListItemVew per address. Tapping an
 * unselected row stores province, city, district and detail, followed by name and phone, under
 * "mallAdd" in the session, then closes the screen.
 */
package com.wellaza.android.bodl.activity.mall;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.Address;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.task.GetAllAddsListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.view.AddListItemVew;

import java.util.ArrayList;

public class MallChangeAddActivity extends BaseActivity implements View.OnClickListener{
	LifeHandler lifeHandler;
	LinearLayout addListView;
	GetAllAddsListTask getAllAddsListTask;
	Session session;
	ArrayList<Address> allAddsList;
	private TextView goNewAddActivity;
	ImageView goBack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_add_list_activity);
		
		lifeHandler = new LifeHandler(this);
		session = Session.getInstance();
		allAddsList = new ArrayList<Address>();
		// A single task instance is created here and reused by every getAllAddList call.
		getAllAddsListTask = new GetAllAddsListTask(lifeHandler, this);
		initView();
	}
	public void initView(){
		goNewAddActivity = (TextView)findViewById(R.id.mall_add_list_user_add);
		goNewAddActivity.setOnClickListener(this);
		
		addListView = (LinearLayout)findViewById(R.id.add_list);
		
		goBack = (ImageView)findViewById(R.id.mall_add_list_title_back);
		goBack.setOnClickListener(this);
	}
	@Override
	protected void onResume() {
		super.onResume();
		getAllAddList();
	}
	public void onClick(View v) {
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
		if(v == goNewAddActivity){
			jumpTo(MallNewAddActivity.class);
		}
		if(v == goBack){
			finish();
		}
		}
	}
	
	private void getAllAddList() {
		getAllAddsListTask.setMothed("mall/getAddressList");
		getAllAddsListTask.setRSA(false);
		getAllAddsListTask.setSign(true);
		// This request carries the session and the user id; message code 27 is what onTaskSuccess
		// checks for.
		getAllAddsListTask.setHasSession(true);
		getAllAddsListTask.setResultRSA(false);
		getAllAddsListTask.setMessageWhat(27);
		getAllAddsListTask.addParam("uId", Session.getInstance()
				.getUserId());
		TaskManager.getInstance().addTask(getAllAddsListTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 27) {
			ArrayList<Address> list = bundle.getParcelableArrayList("data");
			allAddsList.clear();
			// Rows are removed before re-adding, so repeated onResume calls do not duplicate
			// entries.
			addListView.removeAllViews();
			// A null list is treated as empty, leaving the layout with no rows.
			if(list != null){
				allAddsList.addAll(list);
			}else{
				list = new ArrayList<Address>();
				allAddsList.addAll(list);
			}
			
			if (allAddsList.size() > 0) {
				addListView.removeAllViews();
				for (int i = 0; i < allAddsList.size(); i++) {
					Address address = allAddsList.get(i);
					AddListItemVew addItemView = new AddListItemVew(
							this, 
							address.getAddrProv(), 
							address.getAddrCity(), 
							address.getAddrDistrict(), 
							address.getAddrDetail(), 
							address.getAddrName(),
							address.getAddrPhone());
					
					addListView.addView(addItemView, i);
					// The tag holds the row's index in allAddsList, which the click handler uses
					// to find its address.
					addListView.getChildAt(i).setTag(i);
					
					addListView.getChildAt(i).setOnClickListener(
							new View.OnClickListener() {
								public void onClick(View v) {
									if (!FastDoubleClickUtil.isFastDoubleClick()) {
										
									// Tapping a row that is already selected only resets its image
									// and leaves the stored address unchanged.
									if(!((AddListItemVew)v).isShowYes()){
										Address address = allAddsList.get((Integer) v.getTag());
										String add=address.getAddrProv()+address.getAddrCity()+address.getAddrDistrict()+address.getAddrDetail();
										String name=address.getAddrName();
										String phoneNum=address.getAddrPhone();
										// The four address parts are joined with no separator,
										// then name and phone are added after commas, e.g.
										// "ProvCityDistrictDetail,Name,Phone".
										String addStr=add+","+name+","+phoneNum;
										
										session.setMallAdd("mallAdd", addStr);
										
										((AddListItemVew)v).setShowYes(true);
										((AddListItemVew)v).choiceImageVhange();
										finish();
									}else{
										((AddListItemVew)v).initChoiceImage();
									}
								}
									
									
								}
							});
				}
				
			}
		}
	}
}
