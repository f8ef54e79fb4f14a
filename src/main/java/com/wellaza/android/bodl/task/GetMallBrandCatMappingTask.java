/*
 * Fetches the mapping between mall goods categories and partners. onFinish sends the result either
 * without any check (skipRunning) or once per set running flag. running parses "mappingList" into
 * BrandCatMapping items and sends them with what 63.
 */
package com.wellaza.android.bodl.task;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.data.BrandCatMapping;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.BaseTask;

import java.util.ArrayList;
import java.util.List;

/**查询商城商品分类和合作伙伴的映射关系
 * @ClassName: GetMallBrandCatMappingTask 
 */
public class GetMallBrandCatMappingTask extends BaseTask {

	public GetMallBrandCatMappingTask(LifeHandler handler, Context context, boolean skipRunning) {
		super(handler, context, skipRunning);
	}

	@Override
	protected void onFinish(Object result) {
		if(skipRunning){
			running(result);
			return;
		}
		if(mContext.isTaskRunning()){
			mContext.setTaskRunning(false);
			running(result);
		}
	}
	private void running(Object result){
		Message message = Message.obtain();
		Bundle bundle = new Bundle();
		// Only null counts as failure here, so an empty string goes on to parsing, unlike most
		// sibling tasks.
		if (result != null) {
			bundle.putInt("status", 0);
			JSONObject parsed = JSON.parseObject(result.toString());
			// The null check on parsed covers a result that yields no JSON object; listString then
			// stays null and status remains 0.
			String listString = parsed == null ? null : parsed.getString(
					"mappingList");
			ArrayList<BrandCatMapping> temp = new ArrayList<BrandCatMapping>();
			List<BrandCatMapping> proList = JSON.parseArray(listString,
					BrandCatMapping.class);
			// The array text is parsed a second time for the copy, so temp holds objects separate
			// from the ones in proList.
			if (proList != null && proList.size() != 0) {
				temp.addAll(JSON.parseArray(listString, BrandCatMapping.class));
			}
			bundle.putParcelableArrayList("data", temp);
		} else {
			bundle.putInt("status", 2);
		}
		message.setData(bundle);
		message.what = 63;
		handler.sendMessage(message);
		if (taskListener != null) {
			taskListener.onTaskFinish(this, null);
		}
	}
}
