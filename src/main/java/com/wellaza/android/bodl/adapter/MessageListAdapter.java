/*
 * Shows a list of messages, each row with a read-state background, title, date, body and an
 * optional delete checkbox, and deletes the checked messages through a background task. Checkbox
 * state is kept in isCheckDelMap, keyed by message id. Each row's listener writes to that map, and
 * select-all mode writes to it during binding. delItems reads the map, removes matching entries
 * from proList, joins their ids into delStringIds and passes them to delProTask, which queues a
 * DelMessageTask. The result comes back through LifeHandler to onTaskSuccess or onTaskError, and
 * both clear delStringIds.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.MessageInfo;
import com.wellaza.android.bodl.task.DelMessageTask;
import com.wellaza.android.framework.base.adapter.BaseListAdapter;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.MessageProcessor;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MessageListAdapter extends
		BaseListAdapter<MessageInfo> implements MessageProcessor {
	
	
	Context mContext;
	/**
	 * Holds the item bound most recently by createViewWithResource; it is overwritten on every row
	 * bind.
	 */
	MessageInfo vo;

	LifeHandler lifeHandler;
	DelMessageTask delMessageTask;
	boolean showBox = false;
	
	/**
	 * Comma-joined ids built by delItems. It is reset only when the task reports success or error,
	 * so a second delItems call before that appends to the earlier ids.
	 */
	String delStringIds = "";
	
	boolean selectAll = false;
	/**
	 * Checkbox state per message id; an id missing from the map counts as unchecked.
	 */
	private Map<String, Boolean> isCheckDelMap;
	
	/**
	 * Taken from getData() once in the constructor, or a new empty list when that returns null.
	 * delItems removes from this list, and select-all reads it.
	 */
	List<MessageInfo> proList;
	
	public MessageListAdapter(Context context) {
		super(context);
		mContext = context;
		// The handler gets this adapter as its MessageProcessor, so task results reach
		// onTaskSuccess and onTaskError.
		lifeHandler = new LifeHandler(this);
		delMessageTask = new DelMessageTask(lifeHandler, mContext);
		
		isCheckDelMap = new HashMap<String, Boolean>();
		isCheckDelMap.clear();
		proList = getData();
		if(proList == null){
			proList = new ArrayList<MessageInfo>();
		}
		setItemViewResource(R.layout.message_list_item);
	}

	@Override
	protected View createViewWithResource(int position, View convertView, ViewGroup parent, int resource) {
		View v;
		if (convertView == null) {
			v = getInflater().inflate(resource, parent, false);
		} else {
			v = convertView;
		}
		
		// An is_read value of exactly "0" gets the unread color; any other value, including null,
		// gets the grey background.
		vo = getItem(position);
		if("0".equals(vo.getIs_read())){
			RelativeLayout r = (RelativeLayout) v.findViewById(R.id.isread);
			r.setBackgroundColor(mContext.getResources().getColor(R.color.msgUnread));
		}else{
			RelativeLayout r = (RelativeLayout) v.findViewById(R.id.isread);
			r.setBackgroundColor(mContext.getResources().getColor(R.color.grey_f0f0f0));
		}
		
		TextView type = (TextView) v.findViewById(R.id.msg_list_item_name);
		type.setText(vo.getInfo_title());
		
		TextView time = (TextView) v.findViewById(R.id.msg_list_item_date);
		// Keeps the first 16 characters of the creation date; a shorter string makes substring
		// throw.
		time.setText(vo.getCreate_date().substring(0, 16));
		
		TextView cont = (TextView) v.findViewById(R.id.msg_list_item_desc);
		cont.setText(vo.getInfo_content());
		
		CheckBox delBox = (CheckBox) v.findViewById(R.id.msg_list_item_check);
		if(showBox){
			delBox.setVisibility(View.VISIBLE);
		}else{
			delBox.setVisibility(View.GONE);
		}
		
		// The listener is detached before the checked state is restored, so rebinding a recycled
		// box does not write a value into isCheckDelMap under its old tag.
		delBox.setOnCheckedChangeListener(null);
		if (vo != null) {
			// While select-all is on, each bind sets every id in proList and every id already in
			// the map to true, so every row shows checked. Turning the flag off does not reset
			// those entries.
			if(selectAll){
				for (int i = 0; i < proList.size(); i++) {
					MessageInfo m = proList.get(i);
					isCheckDelMap.put(m.getInfo_id(), true);
				}
				Set<String> keys = isCheckDelMap.keySet();
				for (Iterator it = keys.iterator(); it.hasNext();) {
					String key = (String) it.next();
					isCheckDelMap.put(key, true);
				}
				if (isCheckDelMap.containsKey(vo.getInfo_id())) {
					boolean vel = isCheckDelMap.get(vo.getInfo_id());
					if (vel) {
						delBox.setChecked(true);
					} else {
						delBox.setChecked(false);
					}
				} else {
					delBox.setChecked(false);
				}
				
			}else{
				if (isCheckDelMap.containsKey(vo.getInfo_id())) {
					boolean vel = isCheckDelMap.get(vo.getInfo_id());
					if (vel) {
						delBox.setChecked(true);
					} else {
						delBox.setChecked(false);
					}
				} else {
					delBox.setChecked(false);
				}
			}
		}
		// The tag carries this row's id into the listener, because the view and its box may later
		// be reused for another position.
		delBox.setTag(vo.getInfo_id());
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
		
		return v;
	}
	
	/**
	 * For each checked id, scans proList from the end so removals do not shift indexes not yet
	 * visited. Checked ids 5 and 9 build "5,9," or "9,5,", depending on map order.
	 */
	public void delItems(){
		Set<String> keys = isCheckDelMap.keySet();
		if(keys!=null){
			for (Iterator it = keys.iterator(); it.hasNext();) {
				String key = (String) it.next();
				Boolean vel = isCheckDelMap.get(key);
				if(vel){
					for (int i = proList.size()-1; i >=0; i--) {
						String cId = proList.get(i).getInfo_id();
						if(key.equals(cId)){
							proList.remove(i);
							notifyDataSetChanged();
							delStringIds = delStringIds+cId+",";
						}
					}
				}
			}
			// Drops the trailing comma after the last id, turning "5,9," into "5,9".
			if(delStringIds!=null && delStringIds !=""){
				delStringIds = delStringIds.substring(0, delStringIds.length()-1);
			}
			if(!"".equals(delStringIds)){
				notifyDataSetChanged();
				delProTask(delStringIds);
			}else{
				return;
			}
		}
	}
	
	/**
	 * Configures the shared DelMessageTask with the endpoint path, signing and session flags and
	 * the "ids" parameter, then queues it. The what value set here is the one onTaskSuccess
	 * matches.
	 */
	public void delProTask(String proIds){
		delMessageTask.setMothed("msg/delPsnContext");
		delMessageTask.setRSA(false);
		delMessageTask.setSign(true);
		delMessageTask.setHasSession(true);
		delMessageTask.setResultRSA(false);
		delMessageTask.setMessageWhat(73);
		delMessageTask.addParam("ids", proIds);
		TaskManager.getInstance().addTask(delMessageTask);
	}
	
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// The "data" string is parsed as an integer, so a null or non-numeric value throws here.
		// Values of 1 or more show the first toast, and lower values show the second.
		if(msg.what == 73){
			String stutas = bundle.getString("data");
			if(Integer.parseInt(stutas) >= 1){
				Toast.makeText(mContext, "删除成功", Toast.LENGTH_SHORT).show();
			}else{
				Toast.makeText(mContext, "删除失败", Toast.LENGTH_SHORT).show();
			}
			delStringIds = "";
		}
		
	}
	
	/**
	 * Sets the flag read during binding and redraws, so every visible row marks all ids as
	 * checked.
	 */
	public void selectAll(boolean s){
		this.selectAll = s;
		notifyDataSetChanged();
	}

	@Override
	public void onTaskError(Message msg) {
		// Clears the pending ids so the next delItems starts a fresh list.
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
	
	
	/**
	 * Shows or hides the checkbox on every row and redraws.
	 */
	public void showcheckBox(boolean show) {
		this.showBox = show;
		notifyDataSetChanged();
	}	
}
