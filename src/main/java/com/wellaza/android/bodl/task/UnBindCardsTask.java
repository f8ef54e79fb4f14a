/*
 * Turns a task's raw response into one handler message (what 59) carrying the JSON "status" field,
 * then tells the listener. Delivery happens only while the running flag on mContext is set, and
 * that flag is cleared before anything is sent.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UnBindCardsTask extends BaseTask {

	public UnBindCardsTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object t) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message msg=Message.obtain();
			Bundle bundle=new Bundle();
			// Null or the empty string counts as no response and yields status 2 with no "data"
			// key.
			if(t!=null&&!"".equals(t)){
				bundle.putInt("status", 0);
				String result =JSON.parseObject(t.toString()).getString("status");
				bundle.putString("data",result);
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=59;
			handler.sendMessage(msg);
			if(taskListener!=null){
			taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
		
	}

}
