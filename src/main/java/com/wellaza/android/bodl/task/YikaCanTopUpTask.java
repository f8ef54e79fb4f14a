/*
 * Passes the "status" and "msg" fields of a response to the handler as message what 74. Sending is
 * gated by the running flag on mContext, which is cleared first.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class YikaCanTopUpTask extends BaseTask{

	public YikaCanTopUpTask(LifeHandler handler, Context context) {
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
				// This putString uses the same "status" key as the int above and replaces it. For
				// a non-empty response, "status" therefore holds the response's string, while the
				// empty case keeps int 2.
				bundle.putString("status", json.getString("status"));
				bundle.putString("msg", json.getString("msg"));
			}else{
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what=74;
			handler.sendMessage(msg);
			if(taskListener!=null){
				taskListener.onTaskFinish((BaseTask)this, null);
			}
		}
	}

}
