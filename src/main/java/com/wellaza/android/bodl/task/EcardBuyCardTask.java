/*
 * Sends the status, reqMSG, webURL and orderNo fields of a finished task's JSON reply under what
 * 103. The handler runs only while the running flag read through mContext is set, clears that flag
 * first, and notifies any listener after the message.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**  
 * <p>Title: EcardBuyCardTask</p>  
 */

public class EcardBuyCardTask extends BaseTask {

	public EcardBuyCardTask(LifeHandler handler, Context context) {
		super(handler, context);
	}
	
	/* (non-Javadoc)
	 * @see com.wellaza.android.framework.base.task.BaseTask#onFinish(java.lang.Object)
	 */
	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				// Fields are copied as strings. getString yields null for any field the reply
				// lacks, and that null is stored.
				bundle.putString("status", obj.getString("status"));
				bundle.putString("reqMSG", obj.getString("reqMSG"));
				bundle.putString("webURL", obj.getString("webURL"));
				bundle.putString("orderNo", obj.getString("orderNo"));
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 103;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
