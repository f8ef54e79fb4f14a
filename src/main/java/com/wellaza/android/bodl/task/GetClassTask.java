/*
 * Turns the list field of a reply into TraderClassInfo objects and posts them to the handler as
 * message 96 with status 0, or status 2 when the result is null. It acts only while the context's
 * task-running flag is set, clears that flag first, and notifies the task listener after sending.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.TraderClassInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetClassTask extends BaseTask {
	public GetClassTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null) {
				bundle.putInt("status", 0);

				String listString = JSON.parseObject(result.toString()).getString("list");
				
				ArrayList<TraderClassInfo> arrayList = new ArrayList<TraderClassInfo>();
				// A missing or empty field skips parsing, leaving an empty list under data rather
				// than none.
				if (listString != null && !"".equals(listString)) {
					List<TraderClassInfo> list = JSON.parseArray(listString, TraderClassInfo.class);
					if (list != null && list.size() != 0) {
						arrayList.addAll(list);
					}
				}

				bundle.putParcelableArrayList("data", arrayList);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 96;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
