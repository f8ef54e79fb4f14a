/*
 * Turns a voucher list reply into parcelable PsnVouchers under data, posted with what 150 and
 * status 0, or status 2 for a null or empty reply. Nothing happens unless the shared running flag
 * is set; the flag is cleared first and any task listener is notified after sending.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.PsnVouchers;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class RedbagListTask extends BaseTask {

	public RedbagListTask(LifeHandler handler, Context context) {
		super(handler, context);
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();
			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);
				JSONObject obj = JSON.parseObject(result.toString());
				String vouchersListStr = obj.getString("vouchersList");
				List<PsnVouchers> vouchersList = JSON.parseArray(
						vouchersListStr, PsnVouchers.class);
				ArrayList<PsnVouchers> psnvouchers = new ArrayList<PsnVouchers>();
				// A null or empty parse leaves the ArrayList empty, so receivers get an empty list
				// rather than null. putParcelableArrayList takes an ArrayList, hence the copy out
				// of the parsed List.
				if (vouchersList != null && vouchersList.size() > 0) {
					psnvouchers.addAll(vouchersList);
				}
				bundle.putParcelableArrayList("data", psnvouchers);
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 150;
			handler.sendMessage(message);

			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
