/*
 * Turns the server response for one category's goods into a handler message. The JSON "list" array
 * is parsed into CommunityGoods4Catagory items and sent with what 141, and then the task listener
 * is told the task finished. Unlike the tasks that check a running flag, this one delivers every
 * result it is given.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.wellaza.android.bodl.data.CommunityGoods4Catagory;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 根据分类获取商品列表
 */
public class GetGoodsListForCatTask extends BaseTask{

    public GetGoodsListForCatTask(LifeHandler handler, Context context) {
        super(handler, context);
    }

    @Override
    protected void onFinish(Object result) {

        Message message = Message.obtain();
        Bundle bundle = new Bundle();
        if (result != null && !"".equals(result)) {
            bundle.putInt("status", 0);
            String listString = JSON.parseObject(result.toString()).getString("list");
            List<CommunityGoods4Catagory> item = JSON.parseArray(listString, CommunityGoods4Catagory.class);
            ArrayList<CommunityGoods4Catagory> temp = new ArrayList<CommunityGoods4Catagory>();
            // A null or empty parsed list still puts an empty ArrayList under "data", so a
            // receiver that sees status 0 can read the list without a null check.
            if (item != null && item.size() > 0) {
                temp.addAll(item);
            }
            bundle.putParcelableArrayList("data", temp);
        } else {
            bundle.putInt("status", 2);
        }
        message.setData(bundle);
        message.what = 141;
        handler.sendMessage(message);
        if (taskListener != null) {
            taskListener.onTaskFinish(this, null);
        }
    }
}
