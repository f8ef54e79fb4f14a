/*
 * Reports a response as a handler message (what 65) and then notifies the task listener with a
 * null result. The running flag on mContext is checked and cleared, so a repeated finish sends
 * nothing.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

public class UpdateGesturePwdTask extends BaseTask {

    public UpdateGesturePwdTask(LifeHandler handler, Context context) {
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
                // Unlike the other tasks here, the field read is "state", not "status"; its string
                // value goes under "data".
                String result = JSON.parseObject(t.toString()).getString("state");
                bundle.putString("data", result);
            } else {
                bundle.putInt("status", 2);
            }
            msg.setData(bundle);
            msg.what = 65;
            handler.sendMessage(msg);
            if (taskListener != null) {
                taskListener.onTaskFinish((BaseTask) this, null);
            }
        }

    }

}
