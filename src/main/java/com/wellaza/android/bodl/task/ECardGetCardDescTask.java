/*
 * Parses a finished task's JSON reply into a CardDescInfo and sends it, with the reply's msg text,
 * under what 105. The running flag read through mContext gates the work and is cleared first. Any
 * listener hears of completion after the message is sent.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CardDescInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**  
 * <p>Title: ECardGetCardDescTask</p>  
 */

public class ECardGetCardDescTask extends BaseTask {

	public ECardGetCardDescTask(LifeHandler handler, Context context) {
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
				String message = obj.getString("msg");
				// The info object is parsed only when msg is exactly the empty string. Any other
				// text, or a missing msg key (getString gives null), sends that msg with null
				// data.
				if ("".equals(message)) {
					String cardInfo = obj.getString("info");
					CardDescInfo info = JSON.parseObject(cardInfo, CardDescInfo.class);
					bundle.putString("msg", message);
					bundle.putParcelable("data", info);
				} else {
					bundle.putString("msg", message);
					bundle.putParcelable("data", null);
				}
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 105;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
