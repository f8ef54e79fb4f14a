/*
 * Decrypts the output field of a finished task's reply, parses the ECardInfo list inside it and
 * sends it under what 106. The running flag read through mContext gates the work and is cleared
 * first. Decryption is tried only when resultRSA is set, and the listener is notified after the
 * message either way.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.ECardInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

import tk.blazing.common.util.StringUtil;

/**  
* <p>Title: ECardGetCardListTask</p>  
*/

public class ECardGetCardListTask extends BaseTask {

	public ECardGetCardListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}
	
	/* (non-Javadoc)
	 * @see com.wellaza.android.framework.base.task.BaseTask#onFinish(java.lang.Object)
	 */
	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message msg = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				// With resultRSA false, or an output that is null or empty, the message carries
				// status 0 and no data key.
				if (this.resultRSA) {
					JSONObject str = JSON.parseObject(result.toString());
					ArrayList<ECardInfo> list = new ArrayList<ECardInfo>();
	
					String obj = str.getString("output");
					if (obj != null && !"".equals(obj)) {
	
						// the decrypted output has the form "key=<json list>"
						String lists[] = new String(security.decrypt(StringUtil
								.convertStringToHexBytes(obj))).split("=");
						if (lists != null) {
	
							// Only a two-part split is read: "k=[{...}]" gives ["k", "[{...}]"].
							// Text holding a second '=' splits into three or more parts and sends
							// an empty list.
							if (lists.length == 2) {
	
								String listStr = lists[1];
	
								if (listStr != null && !"".equals(listStr)) {
	
									List<ECardInfo> proList = JSON.parseArray(
											listStr, ECardInfo.class);
									if (proList != null) {
										list.addAll(proList);
									}
								}
							}
							bundle.putParcelableArrayList("data", list);
						} else {
							bundle.putInt("status", 2);
						}
					}
				}
			} else {
				bundle.putInt("status", 2);
			}
			msg.setData(bundle);
			msg.what = 106;
			handler.sendMessage(msg);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
