/*
 * Handles a voucher list whose payload arrives encrypted. The "output" hex string is first stored
 * in persistent session data under a key picked by qrCodeType. It is then decrypted through
 * security and parsed into Qrcode4List items, sent as "data" with what 19. It runs only while the
 * context's task-running flag is set, clearing it first. A null or empty result sends status 2.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.Qrcode4List;
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

import tk.blazing.common.util.StringUtil;

/**
 * 获取二维码列表
 * 
 */
public class GetQrcodeListTask extends BaseTask {
	/**
	 * "1" stores the payload under voucher_package_group and "2" under voucher_package_spots; any
	 * other value stores nothing.
	 */
	private String qrCodeType;

	public GetQrcodeListTask(LifeHandler handler, Context context, String qrCodeType) {
		super(handler, context);
		this.qrCodeType = qrCodeType;
	}

	@Override
	protected void onFinish(Object result) {
		if (mContext.isTaskRunning()) {
			mContext.setTaskRunning(false);
			Message message = Message.obtain();
			Bundle bundle = new Bundle();

			if (result != null && !"".equals(result)) {
				bundle.putInt("status", 0);

				// When resultRSA is false, status 0 is sent with no "data" entry at all.
				if (resultRSA) {
					String objStr = JSON.parseObject(result.toString()).getString("output");
					// An absent or empty "output" skips storing and decrypting, and an empty list
					// is sent.
					if (objStr != null && !"".equals(objStr)) {
						// 保存卡券, 根据类型
						Session session = Session.getInstance();
						if ("1".equals(qrCodeType)) {
							session.setPersistUserData("voucher_package_group", objStr);
						} else if ("2".equals(qrCodeType)) {
							session.setPersistUserData("voucher_package_spots", objStr);
						}
						// Save runs even when the type matched neither key.
						session.save();
						// The session keeps the still-encrypted hex text; only the decrypted,
						// parsed copy goes into the bundle.
						String out = new String(security.decrypt(StringUtil.convertStringToHexBytes(objStr)));
						ArrayList<Qrcode4List> list = new ArrayList<Qrcode4List>();
						if (out != null && !"".equals(out)) {
							List<Qrcode4List> objJson = JSON.parseArray(out, Qrcode4List.class);
							if (objJson != null)
								list.addAll(objJson);
							bundle.putParcelableArrayList("data", list);
						} else {
							bundle.putParcelableArrayList("data", new ArrayList<Qrcode4List>());
						}
					} else {
						bundle.putParcelableArrayList("data", new ArrayList<Qrcode4List>());
					}
				}
			} else {
				bundle.putInt("status", 2);
			}
			message.setData(bundle);
			message.what = 19;
			handler.sendMessage(message);
			if (taskListener != null) {
				taskListener.onTaskFinish(this, null);
			}
		}
	}

}
