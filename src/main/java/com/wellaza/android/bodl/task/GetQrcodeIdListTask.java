/*
 * Sends the list of QR code ids. The "qrcodeIdList" array in the JSON result is read as plain
 * strings and sent with putStringArrayList under "data", with status 0 and what 40. It runs only
 * while the context's task-running flag is set, which it clears first. A null or empty result
 * sends status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetQrcodeIdListTask extends BaseTask {

	public GetQrcodeIdListTask(LifeHandler handler, Context context) {
		super(handler,context);
	}

	@Override
	protected void onFinish(Object result) {
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				
				String listString = JSON.parseObject(result.toString()).getString("qrcodeIdList");
				ArrayList<String> list = new ArrayList<String>();
				List<String> objJson = JSON.parseArray(listString, String.class);
				// A null parse leaves the list empty, so the receiver never gets a null list on
				// status 0.
				if(objJson!=null)list.addAll(objJson);
				bundle.putStringArrayList("data", list);
			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 40;
			handler.sendMessage(message);
			if(taskListener!=null){
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
