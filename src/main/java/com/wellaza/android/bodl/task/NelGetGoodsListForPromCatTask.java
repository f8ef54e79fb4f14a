/*
 * Loads the goods list for a promotion category and posts a parcelable ArrayList of
 * CommunityGoodsInfo under data with what 143. It clears the running flag on every call.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.CommunityGoodsInfo;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

public class NelGetGoodsListForPromCatTask extends BaseTask {

    public NelGetGoodsListForPromCatTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {
        mContext.setTaskRunning(false);
        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        // Only null counts as failure here: an empty string enters the parse branch, and any reply
        // reaching it gets status 0 even when it holds no list.
        if (result != null) {
            bundle.putInt("status", 0);

            JSONObject resultObject = JSON.parseObject(result.toString());
            // The null check covers a reply that parses to no object, leaving listString null so
            // the later parse yields no list.
            String listString = resultObject != null ? resultObject.getString("list") : null;
            ArrayList<CommunityGoodsInfo> list = new ArrayList<CommunityGoodsInfo>();
            List<CommunityGoodsInfo> goodList = JSON.parseArray(listString, CommunityGoodsInfo.class);
            if (goodList != null) {
                // The list text is parsed again for the copy. A null or empty parse leaves list
                // empty, so readers get an empty list rather than a missing entry.
                if (goodList.size() != 0) {
                    list.addAll(JSON.parseArray(listString, CommunityGoodsInfo.class));
                }
            }

            bundle.putParcelableArrayList("data", list);
        } else {
            bundle.putInt("status", 2);
        }

        message.setData(bundle);
        message.what = 143;
        handler.sendMessage(message);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }
}
