/*
 * Sends the "balance" field of a response to the handler as a string under "data" with message
 * what 44, then notifies the listener. Nothing is sent unless the running flag on mContext is set,
 * and the flag is cleared first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class YikaBalanceTask extends BaseTask {

	public YikaBalanceTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object t) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			// A null or empty response gives status 2 and no "data".
			if(t!=null&&!"".equals(t)){
				bundle.putInt("status", 0);
				bundle.putString("data", JSON.parseObject(t.toString()).getString("balance"));
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=44;
			handler.sendMessage(msg);
			if(taskListener!=null){
				taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
	}
}
