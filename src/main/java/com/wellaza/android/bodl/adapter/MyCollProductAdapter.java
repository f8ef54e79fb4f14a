/*
 * Binds collected products for CollectionListActivity and deletes the checked collections through
 * a background task. Rows switch between a mall layout and a local layout, with an optional
 * delete-checkbox mode. Checkbox state sits in isCheckDelMap, keyed by collection id. delItems
 * removes matching entries from proList, gathers their ids in delStringIds and passes them to
 * delProTask, which queues a DelMyCollProductTask. The result arrives through LifeHandler at
 * onTaskSuccess, which switches the activity's empty-data background and shows a toast, or at
 * onTaskError; both clear delStringIds. setMall does not redraw, so it takes effect on the next
 * bind.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.person.CollectionListActivity;
import com.wellaza.android.bodl.data.CollProductListItem;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.bodl.task.DelMyCollProductTask;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MyCollProductAdapter extends
		BaseListAdapter<CollProductListItem> implements MessageProcessor {

	/**
	 * The constructor casts the given context to this activity type, so any other Context throws
	 * ClassCastException. The activity is needed for showNoDataBg.
	 */
	private CollectionListActivity mContext;

	CollProductListItem vo;

	LifeHandler lifeHandler;
	DelMyCollProductTask delMyCollProductTask;
	List<CollProductListItem> proList;
	boolean showBox = false;
	/**
	 * Comma-joined collection ids built by delItems and cleared when the task reports success or
	 * error.
	 */
	String delStringIds = "";
	boolean isMall = false;
	
	private Map<Integer, Boolean> isCheckedMap;
	
	/**
	 * Checkbox state per collection id; an id missing from the map counts as unchecked.
	 */
	private Map<String, Boolean> isCheckDelMap;
	

	public MyCollProductAdapter(Context context) {
		super(context);
		mContext = (CollectionListActivity) context;
		setItemViewResource(R.layout.group_page_list_item);
		isCheckedMap = new HashMap<Integer, Boolean>();
		isCheckedMap.clear();
		
		isCheckDelMap = new HashMap<String, Boolean>();
		isCheckDelMap.clear();
		
		lifeHandler = new LifeHandler(this);
		delMyCollProductTask = new DelMyCollProductTask(lifeHandler, mContext);
		
		// Taken from getData() once, or a new empty list when that returns null. isCheckedMap gets
		// one false entry per index of this list.
		proList = getData();
		if(proList == null){
			proList = new ArrayList<CollProductListItem>();
		}
		for (int i = 0; i < proList.size(); i++) {
			isCheckedMap.put(i, false);
		}
	}

	@Override
	protected View createViewWithResource(int position, View convertView,
			ViewGroup parent, int resource) {
		vo = getItem(position);
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}

		String areaName = "";
		String busiName = "";

		TextView add = (TextView) v.findViewById(R.id.group_list_item_add);
		// Area and business names are looked up in Session by code. A missing name becomes empty,
		// so the text shows only the other name, or nothing.
		if (Session.getInstance().getAreaNameByCode(vo.getDistArea()) == null) {
			areaName = "";
		} else {
			areaName = Session.getInstance().getAreaNameByCode(vo.getDistArea());
		}

		if (Session.getInstance().getBusiNameByCode(vo.getBusiArea()) == null) {
			busiName = "";
		} else {
			busiName = Session.getInstance().getBusiNameByCode(vo.getBusiArea());
		}
		add.setText(areaName + busiName);

		TextView distance = (TextView) v.findViewById(R.id.group_list_item_away);
		
		TextView traderName = (TextView) v.findViewById(R.id.group_list_item_trader_name);
		traderName.setText(vo.getTraderName());

		// Outside mall mode the distance is divided by 1000 and rounded to one decimal: "2345"
		// gives 2.345, round(23.45) is 23, shown as "2.3Km". An empty value shows "0.0Km", and a
		// non-numeric value throws.
		if (!isMall && !"".equals(vo.getDistance())) {
			float fdis = (Float.parseFloat(vo.getDistance())) / 1000;
			float b = (Math.round(fdis * 10)) / (float) 10;

			distance.setText(String.valueOf(b) + "Km");

		}else if(!isMall &&"".equals(vo.getDistance())){
			distance.setText("0.0" + "Km");
		}else{
			distance.setVisibility(View.GONE);
		}

		ImageView itemImage = (ImageView) v.findViewById(R.id.group_list_item_image);

		String url;
		if (vo.getImageUrl() != null && !"".equals(vo.getImageUrl())) {
			url = vo.getImageUrl();
		} else {
			url = "http://";
		}
		FinalBitMapHelper.getInstance(mContext).getFinalBitmap().display(itemImage, url);

		TextView itemName = (TextView) v.findViewById(R.id.group_list_item_name);
		itemName.setText(vo.getProdName());

		TextView salePrice = (TextView) v.findViewById(R.id.group_list_item_now_price);

		// Both prices are parsed as floats and divided by 100, so "1999" shows as "￥19.99"; a
		// non-numeric value throws.
		salePrice.setText("￥" + (Float.parseFloat(vo.getSalePrice())) / 100);

		TextView prodPrice = (TextView) v.findViewById(R.id.group_list_item_old_price);
		prodPrice.setText("￥" + (Float.parseFloat(vo.getProdPrice())) / 100);

		TextView z = (TextView) v.findViewById(R.id.group_list_item_z);
		z.setText("");

		TextView saleNumber = (TextView) v.findViewById(R.id.group_list_item_people);
		saleNumber.setText(vo.getSaleNumber() + "人");

		// Mall mode shows the trader name and the z label and hides the address, distance and
		// sales count; local mode does the opposite.
		if (isMall) {
			add.setVisibility(View.GONE);

			z.setVisibility(View.VISIBLE);

			distance.setVisibility(View.GONE);

			saleNumber.setVisibility(View.GONE);
			
			traderName.setVisibility(View.VISIBLE);
		} else {
			z.setVisibility(View.GONE);
			add.setVisibility(View.VISIBLE);

			distance.setVisibility(View.VISIBLE);
			saleNumber.setVisibility(View.VISIBLE);
			
			traderName.setVisibility(View.GONE);
		}

		CheckBox delBox = (CheckBox) v.findViewById(R.id.group_list_item_check);
		// Runs after the mall block above, so it decides the final visibility of distance and
		// address. Checkbox mode hides both. Leaving it shows the address outside mall mode.
		if (showBox) {
			delBox.setVisibility(View.VISIBLE);
			distance.setVisibility(View.GONE);

			add.setVisibility(View.GONE);
		} else {
			delBox.setVisibility(View.GONE);
			
			if(!isMall){
				distance.setVisibility(View.VISIBLE);
			}else{
				distance.setVisibility(View.GONE);
			}
			
			add.setVisibility(isMall ? View.GONE : View.VISIBLE);
		}

		// The listener is detached before the checked state is restored, so rebinding a recycled
		// box does not write into isCheckDelMap under its old tag.
		delBox.setOnCheckedChangeListener(null);
		if (vo != null) {
			if (isCheckDelMap.containsKey(vo.getCollId())) {
				boolean vel = isCheckDelMap.get(vo.getCollId());
				if (vel) {
					delBox.setChecked(true);
				} else {
					delBox.setChecked(false);
				}
			} else {
				delBox.setChecked(false);
			}
		}

		// The tag carries this row's collection id into the listener, because the view may be
		// reused for another position.
		delBox.setTag(vo.getCollId());
		delBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					isCheckDelMap.put(String.valueOf(buttonView.getTag()), true);
					
				}else{
					isCheckDelMap.put(String.valueOf(buttonView.getTag()), false);
				}
				
			}

		});
		
		
		if(showBox){
			delBox.setVisibility(View.VISIBLE);
		}else{
			delBox.setVisibility(View.GONE);
		}

		ImageView reve = (ImageView) v.findViewById(R.id.group_list_item_reve);
		// The reve icon is shown only when noReverse is exactly "1".
		if ("1".equals(vo.getNoReverse())) {
			reve.setVisibility(View.VISIBLE);
		} else {
			reve.setVisibility(View.GONE);
		}

		return v;
	}

	public boolean getShowBoxStyle(){
		return showBox;
	}
	
	public boolean isMall() {
		return isMall;
	}

	/**
	 * Does not call notifyDataSetChanged, so visible rows change only when they are next bound.
	 */
	public void setMall(boolean isMall) {
		this.isMall = isMall;
	}

	public void showcheckBox(boolean show) {
		this.showBox = show;
		notifyDataSetChanged();
	}
	
	/**
	 * For each checked id, scans proList from the end so removals do not shift indexes not yet
	 * visited. Each id is followed by a comma, so checked ids 12 and 15 give "12,15," or "15,12,".
	 */
	public void delItems(){
		Set<String> keys = isCheckDelMap.keySet();
		if(keys!=null){
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				Boolean vel = isCheckDelMap.get(key);
				if(vel){
					for (int i = proList.size()-1; i >=0; i--) {
						String cId = proList.get(i).getCollId();
						if(key.equals(cId)){
							proList.remove(i);
							notifyDataSetChanged();
							delStringIds = delStringIds+cId+",";
						}
					}
				}
			}
			// No request is sent when no checked id matched an entry in proList.
			if(!"".equals(delStringIds)){
				notifyDataSetChanged();
				delProTask(delStringIds);
			}else{
				return;
			}
		}
	}
	
	/**
	 * collType and infoId are sent empty and the joined ids go in colIds. The what value set here
	 * is the one onTaskSuccess matches.
	 */
	public void delProTask(String proIds){
		delMyCollProductTask.setMothed("collection/del");
		delMyCollProductTask.setRSA(false);
		delMyCollProductTask.setSign(true);
		delMyCollProductTask.setHasSession(true);
		delMyCollProductTask.setResultRSA(false);
		delMyCollProductTask.setMessageWhat(39);
		delMyCollProductTask.addParam("collType", "");
		delMyCollProductTask.addParam("infoId", "");
		delMyCollProductTask.addParam("colIds", proIds);
		TaskManager.getInstance().addTask(delMyCollProductTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if(msg.what == 39){
			String stutas = bundle.getString("data");
			// The current size of getData() decides whether the activity shows its empty-list
			// background.
			if(getData().size() == 0){
				mContext.showNoDataBg(true);
			}else{
				mContext.showNoDataBg(false);
			}
			// Only a "data" value of exactly "1" selects the first toast; anything else, including
			// null, selects the second.
			if("1".equals(stutas)){
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}
			delStringIds = "";
		}
		
	}

	@Override
	public void onTaskError(Message msg) {
		// Shows the same toast as a failed result and clears the pending ids.
		Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
		delStringIds = "";
	}

	@Override
	public void onTaskAuthFail() {

	}

	@Override
	public void NullMsg() {

	}

	@Override
	public void setTaskRunning(boolean taskRunning) {

	}

	@Override
	@Deprecated
	public boolean process(Message msg) {
		return false;
	}
	
	final class viewHoder {
	}
}
