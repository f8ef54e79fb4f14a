/*
 * Parses the reply's list field into BindCard objects and hands them to the handler as message
 * 126. Any non-null result gets status 0 and a null result gets status 2. Work happens only while
 * the context's task-running flag is set: the flag is cleared first, then the message is sent,
 * then the task listener is told.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.BindCard;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class GetBindEcardListTask extends BaseTask {
	public GetBindEcardListTask(LifeHandler handler, Context context) {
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

				ArrayList<BindCard> list = new ArrayList<BindCard>();
				// A missing or empty list field skips parsing, so the bundle still carries an
				// empty list rather than none.
				if (listString != null && !"".equals(listString)) {
					List<BindCard> goodList = JSON.parseArray(listString, BindCard.class);
					if (goodList != null && goodList.size() != 0) {
						list.addAll(JSON.parseArray(listString, BindCard.class));
					}
				}
				bundle.putParcelableArrayList("data", list);

			} else {
				bundle.putInt("status", 2);
			}

			message.setData(bundle);
			message.what = 126;
			handler.sendMessage(message);

			// TASK执行完后执行的步骤
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
