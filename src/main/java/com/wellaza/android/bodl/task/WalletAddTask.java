/*
 * Copies three fields of a response into a handler message with what 138 and then informs the
 * listener. Sending happens only if the running flag on mContext is set, and the flag is cleared
 * before parsing.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class WalletAddTask extends BaseTask {

    public WalletAddTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object t) {
        if (mContext.isTaskRunning()) {
            mContext.setTaskRunning(false);
            Message msg = Message.obtain();
            Bundle bundle = new Bundle();
            if (t != null && !"".equals(t)) {
                bundle.putInt("status", 0);
                // The Bundle keys match the JSON keys except for "REQMSG", which the receiver
                // reads as "reqMSG". Absent fields are stored as null strings.
                JSONObject json = JSON.parseObject(t.toString());
                String reqMsg = json.getString("REQMSG");
                String webURL = json.getString("webURL");
                String orderCode = json.getString("orderCode");
                bundle.putString("reqMSG", reqMsg);
                bundle.putString("webURL", webURL);
                bundle.putString("orderCode", orderCode);
            } else {
                // With no response, none of the three keys is present.
                bundle.putInt("status", 2);
            }
            msg.setData(bundle);
            msg.what = 138;
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish((BaseTask) this, null);
            }
        }
    }
}
