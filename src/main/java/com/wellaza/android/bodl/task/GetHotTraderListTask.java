/*
 * Delivers the popular-trader list to a handler. onFinish decides whether to deliver at all, and
 * running parses the "list" array into CommunityTraderInfo objects, posts them with what 88 and
 * then notifies the listener.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CommunityTraderInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门商家
 *
 */
public class GetHotTraderListTask extends BaseTask{

    public GetHotTraderListTask(LifeHandler handler, Context context,
                                boolean skipRunning) {
        super(handler, context, skipRunning);
    }

    @Override
    protected void onFinish(Object result) {
        // With skipRunning set, the shared running flag is neither read nor cleared, so every
        // result is delivered.
        if(skipRunning){
            running(result);
            return;
        }
        // Otherwise only a finish that arrives while the flag is set gets delivered. The flag is
        // cleared first, so a later call returns without sending anything or notifying the
        // listener.
        if(mContext.isTaskRunning()){
            mContext.setTaskRunning(false);
            running(result);
        }
    }

    private void running(Object result){
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        if (result != null && !"".equals(result)) {
            bundle.putInt("status", 0);
            String listString = JSON.parseObject(result.toString()).getString("list");
            List<CommunityTraderInfo> traders = JSON.parseArray(listString, CommunityTraderInfo.class);
            ArrayList<CommunityTraderInfo> temp = new ArrayList<CommunityTraderInfo>();
            // A null list becomes an empty one, and status stays 0 either way.
            if (traders != null) {
                temp.addAll(traders);
            }
            bundle.putParcelableArrayList("data", temp);
        } else {
            bundle.putInt("status", 2);
        }
        message.setData(bundle);
        message.what = 88;
        handler.sendMessage(message);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }
}
