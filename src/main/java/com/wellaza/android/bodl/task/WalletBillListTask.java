/*
 * Turns a bill-list response into an ArrayList of PsnBill and sends it to the handler as message
 * what 139. The running flag on mContext is checked and cleared, so only one message goes out
 * while it stays cleared.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.PsnBill;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class WalletBillListTask extends BaseTask{


	public WalletBillListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	protected void onFinish(Object t) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			if(t!=null&&!"".equals(t)){
				bundle.putInt("status", 0);
				JSONObject json=JSON.parseObject(t.toString());
				// A missing "billList" key leaves billList null, which the check below handles.
				List<PsnBill> billList=JSON.parseArray(json.getString("billList"), PsnBill.class);
				// A fresh ArrayList is always put, so with status 0 "data" holds an empty list
				// rather than null when there are no bills. putParcelableArrayList needs an
				// ArrayList, not just any List.
				ArrayList<PsnBill> billArrayList=new ArrayList<PsnBill>();
				if(billList!=null&&billList.size()>0){
					billArrayList.addAll(billList);
				}
				bundle.putParcelableArrayList("data", billArrayList);
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=139;
			handler.sendMessage(msg);
			if(taskListener!=null){
				taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
	}
}
