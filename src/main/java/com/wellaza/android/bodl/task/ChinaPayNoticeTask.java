/*
 * Posts the WEBURL and REQMSG fields of a finished request's reply to the handler as message 82,
 * then notifies any listener. A null or empty reply sends status 2 with neither field.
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
 * 银联支付回调类
 * 
 */
public class ChinaPayNoticeTask extends BaseTask{

	public ChinaPayNoticeTask(LifeHandler handler, Context context) {
		super(handler, context);
	}
	
	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			
			Message m = Message.obtain();
			Bundle data = new Bundle();
			
			if (result != null && !"".equals(result)) {
				data.putInt("status", 0);
				
				JSONObject obj = JSON.parseObject(result.toString());
				
				// The reply's upper-case WEBURL key is stored under the mixed-case key webURL, so
				// readers of the Bundle must look up webURL.
				data.putString("webURL", obj.getString("WEBURL"));
				
				data.putString("REQMSG", obj.getString("REQMSG"));
				
			} else {
				data.putInt("status", 2);
			}
			
			m.setData(data);
			m.what = 82;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
