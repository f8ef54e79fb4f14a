/*
 * Packs the REQMSG and webURL fields of a finished request's reply into a PayInfo and posts it to
 * the handler as message 51, then notifies any listener. A null or empty reply sends status 2 and
 * no PayInfo.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.PayInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**
 * 银行卡支付表卡类
 * 
 */
public class BindCardsTask extends BaseTask {

	public BindCardsTask(LifeHandler handler, Context context) {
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
				
				//分析结果
				JSONObject obj = JSON.parseObject(result.toString());
				// Both fields travel together as one Parcelable under data; a field missing from
				// the reply is stored as null.
				PayInfo orderInfo = new PayInfo();
				orderInfo.setREQMSG(obj.getString("REQMSG"));
				orderInfo.setWebURL(obj.getString("webURL"));
				data.putParcelable("data", orderInfo);
			} else {
				data.putInt("status", 2);
			}
			
			m.setData(data);
			m.what = 51;
			handler.sendMessage(m);
			
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
