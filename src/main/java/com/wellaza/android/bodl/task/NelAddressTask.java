/*
 * Parses an address-list reply into NelAddress items and posts them as a parcelable ArrayList
 * under data_address with what 128.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.NelAddress;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class NelAddressTask extends BaseTask {

	public NelAddressTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		// There is no isTaskRunning guard here: the flag is cleared and a message is posted on
		// every call.
		mContext.setTaskRunning(false);
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		if (result != null && !"".equals(result)) {
			bundle.putInt("status", 0);
			List<NelAddress> addressList = JSON
					.parseArray(JSON.parseObject(result.toString()).getString(
							"list"), NelAddress.class);
			ArrayList<NelAddress> addressArrayList = new ArrayList<>();
			// parseArray gives null when the list key is missing, so the copy is skipped and an
			// empty ArrayList is sent. The copy is needed because putParcelableArrayList takes an
			// ArrayList, not a List.
			if (addressList != null) {
				addressArrayList.addAll(addressList);
			}
			bundle.putParcelableArrayList("data_address", addressArrayList);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 128;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}

}
