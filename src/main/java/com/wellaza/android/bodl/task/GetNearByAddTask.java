/*
 * Sends the nearby address, name and phone to the handler as one comma-joined string under "data"
 * with what 26. onFinish delivers every time when skipRunning is set; otherwise it delivers only
 * while the shared running flag is set, clearing it first. Null or empty input gives status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

/**附近地址信息：地址，姓名，电话
 */
public class GetNearByAddTask extends BaseTask {

	public GetNearByAddTask(LifeHandler handler, Context context,
			boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if (skipRunning) {
			running(result);
			return;
		}
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			running(result);
		}
	}

	public void running(Object result) {
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);
			JSONObject obj = JSON.parseObject(result.toString());
			String address = obj.getString("address");
			String name = obj.getString("name");
			String phone = obj.getString("phone");
			// Example: address "A", name "B" and phone "C" give "A,B,C". The three values share
			// one string, so their order is the contract with the receiver.
			String addMsg = address+","+name+","+phone;
			bundle.putString("data", addMsg);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 26;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
