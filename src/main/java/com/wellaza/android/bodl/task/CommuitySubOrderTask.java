/*
 * Parses a finished request's reply and posts it to the handler as message 95, then notifies any
 * listener. A non-empty reply sets status 0 and then either forwards its errorMsg under errorCode,
 * or forwards reqMSG, webURL and a list of CommunityMallOrderBackInfo items. A null or empty reply
 * sends status 2 only.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CommunityMallOrderBackInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 小区购物领取订单类
 * 
 */
public class CommuitySubOrderTask extends BaseTask {

	public CommuitySubOrderTask(LifeHandler handler, Context context) {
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
				
				// Only an errorMsg exactly equal to the empty string reaches the list branch; any
				// other value, null included, is passed on under errorCode.
				String errorCode = obj.getString("errorMsg");
				if(!"".equals(errorCode)){
					data.putString("errorCode", errorCode);
				}else{
				String listString = obj.getString("list");
				String reqMSG = obj.getString("reqMSG");
				String webURL = obj.getString("webURL");
				ArrayList<CommunityMallOrderBackInfo> list = new ArrayList<CommunityMallOrderBackInfo>();
				List<CommunityMallOrderBackInfo> proList = JSON.parseArray(listString,CommunityMallOrderBackInfo.class);
				// The list starts empty and is filled only from a non-empty parse, so data always
				// holds a list, possibly an empty one.
				if(proList != null && proList.size() != 0){
					list.addAll(JSON.parseArray(listString,CommunityMallOrderBackInfo.class));
				}
				data.putString("reqMSG", reqMSG);
				data.putString("webURL", webURL);
				data.putParcelableArrayList("data", list);
			}
			} else {
				data.putInt("status", 2);
			}

			m.setData(data);
			m.what = 95;
			handler.sendMessage(m);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}
}
