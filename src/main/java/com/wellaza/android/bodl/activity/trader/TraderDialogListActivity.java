/*
 * Shows a picker list in one of two modes, chosen by the "type" extra. With 1 it requests trader
 * classes from the server, and with 3 it shows three fixed sort options. When an item or the
 * header row is tapped, the choice goes into a result intent and the activity finishes, using
 * result code 1 for a class and 2 for a sort option. Class data arrives asynchronously in
 * onTaskSuccess under message what 96, where ids are sorted numerically before the adapter is
 * filled.
 */
package com.wellaza.android.bodl.activity.trader;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.ListDiaLogSortListAdapter;
import com.wellaza.android.bodl.adapter.ListDiaLogTraderClassAdapter;
import com.wellaza.android.bodl.data.TraderClassInfo;
import com.wellaza.android.bodl.table.TraderAllClass;
import com.wellaza.android.bodl.task.GetClassTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import net.tsz.afinal.FinalDb;

/**
 * 商户分类/排序方式选择列表Activity
 *
 */
public class TraderDialogListActivity extends BaseActivity {

	/**
	 * Stays 0 when no extras are passed; any value other than 1 or 3 leaves the list without an
	 * adapter and the header rows untouched.
	 */
	private int type = 0; // 类别（1为商户分类，3为排序方式）

	private TraderDialogListActivity context;
	private FinalDb el_mall;
	private LifeHandler lifeHandler;
	private GetClassTask getClassTask;
	private ListDiaLogTraderClassAdapter catListAdapter;
	private ListDiaLogSortListAdapter sortListAdapter;

	private ListView listview;
	private RelativeLayout list_dialog_all_ry, list_dialog_sort_ry, list_dialog_theme_ry;

	@Override
	protected void onResume() {
		// The same title is set in both modes, sort mode included.
		setTitle("商户分类");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.list_dialog_activity);
		context = this;
		el_mall = FinalDb.create(this, "el_mall.db");
		lifeHandler = new LifeHandler(this);
		// The task reports back through lifeHandler, which delivers the result to onTaskSuccess.
		getClassTask = new GetClassTask(lifeHandler, this);

		Bundle data = getIntent().getExtras();
		if (data != null) {
			// getInt yields 0 when the key is absent.
			type = data.getInt("type");
		}

		catListAdapter = new ListDiaLogTraderClassAdapter(this);
		sortListAdapter = new ListDiaLogSortListAdapter(this);

		initView();
	}

	private void initView() {
		listview = (ListView) findViewById(R.id.list_dialog_lv);

		if (type == 1) {
			// The adapter is attached only when the async result arrives in onTaskSuccess, so the
			// list stays empty until then.
			runClassTask();
		} else if (type == 3) {
			// In sort mode the list height wraps its three rows.
			LinearLayout.LayoutParams params = new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			listview.setLayoutParams(params);
			sortListAdapter.clear();
			List<String> list = new ArrayList<String>();
			list.add("距离最近");
			list.add("评价最高");
			list.add("最新商家");
			// These labels must match the string comparisons in listener, which turn them into
			// sort codes.
			sortListAdapter.addAll(list);
			listview.setAdapter(sortListAdapter);
		}


		listview.setOnItemClickListener(listener);
		list_dialog_all_ry = (RelativeLayout)findViewById(R.id.list_dialog_all_ry);
		list_dialog_sort_ry = (RelativeLayout)findViewById(R.id.list_dialog_sort_ry);
		list_dialog_theme_ry = (RelativeLayout)findViewById(R.id.list_dialog_theme_ry);
		if (type == 1) {
			list_dialog_all_ry.setVisibility(View.VISIBLE);
			list_dialog_sort_ry.setVisibility(View.GONE);
			list_dialog_theme_ry.setVisibility(View.GONE);
			list_dialog_all_ry.setOnClickListener(allClickListener);
		} else if (type == 3) {
			list_dialog_all_ry.setVisibility(View.GONE);
			list_dialog_sort_ry.setVisibility(View.VISIBLE);
			list_dialog_theme_ry.setVisibility(View.GONE);
			list_dialog_sort_ry.setOnClickListener(sortClickListener);
		}
	}

	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
			// Taps on rows whose item is null are ignored.
			if (parent.getItemAtPosition(pos) != null) {
				if (type == 1) {
					TraderAllClass vo = (TraderAllClass) parent.getItemAtPosition(pos);
					Intent intent = new Intent();
					intent.putExtra("cId", vo.getClassId());
					intent.putExtra("cName", vo.getClassName());
					// Result code 1 carries the class id and name, and the caller tells class
					// results from sort results by this code.
					context.setResult(1, intent);
					context.finish();
				} else if (type == 3) {
					String vo = (String) parent.getItemAtPosition(pos);
					Intent intent = new Intent();
					// Both values stay empty if the label matches none of the three options.
					String sortType = "";
					String sortTypeName = "";
					if ("距离最近".equals(vo)) {
						sortType = "1";
						sortTypeName = "距离最近";
					} else if ("评价最高".equals(vo)) {
						sortType = "2";
						sortTypeName = "评价最高";
					} else if ("最新商家".equals(vo)) {
						sortType = "3";
						sortTypeName = "最新商家";
					}
					intent.putExtra("sortType", sortType);
					intent.putExtra("sortTypeName", sortTypeName);
					context.setResult(2, intent);
					context.finish();
				}
			}
		}
	};

	/**
	 * 所有
	 */
	private View.OnClickListener allClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			// Skips the click when isFastDoubleClick reports a quick repeat, so setResult and
			// finish run only once.
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				Intent intent = new Intent();
				// The "all" row returns code 1 with no cId or cName, only an empty "msg".
				intent.putExtra("msg", "");
				context.setResult(1, intent);
				context.finish();
			}
		}
	};

	/**
	 * 排序
	 */
	private View.OnClickListener sortClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.putExtra("msg", "");
				// Returns code 2 with no sortType, only an empty "msg".
				context.setResult(2, intent);
				context.finish();
			}
		}
	};

	private void runClassTask() {
		getClassTask.setMothed("trader/getAllTraderClass");
		getClassTask.setRSA(false);
		getClassTask.setSign(true);
		getClassTask.setHasSession(false);
		getClassTask.setResultRSA(false);
		// 96 links this request to the matching case in onTaskSuccess.
		getClassTask.setMessageWhat(96);
		TaskManager.getInstance().addTask(getClassTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		switch (msg.what) {
		case 96:
			ArrayList<TraderClassInfo> classList = msg.getData().getParcelableArrayList("data");
			// An empty result leaves the adapter and list visibility as they were.
			if (classList.size() > 0) {
				catListAdapter.clear();
				// Keying by id means a duplicate id keeps its last name, and HashMap iteration
				// drops server order, so the order is rebuilt below.
				HashMap<String, String> map = new HashMap<String, String> ();
				//转换
				for (int i = 0; i < classList.size(); i++) {
					map.put(classList.get(i).getClassId(), classList.get(i).getClassName());
				}
				if (map == null || map.isEmpty()) {
					listview.setVisibility(View.GONE);
				} else {
					listview.setVisibility(View.VISIBLE);
					List<TraderAllClass> list = new ArrayList<TraderAllClass>();
					Set<?> set= map.entrySet();
					Iterator<?> iter = set.iterator();
					List<Long> paramList = new ArrayList<Long>();
					while(iter.hasNext()){
						Map.Entry entry=(Map.Entry)iter.next();
						String key= (String) entry.getKey();
						// Ids must be numeric, because parseLong throws NumberFormatException on
						// any other string.
						paramList.add(Long.parseLong(key));
					}
					// Numeric ordering, so ids "2", "10", "9" come out as 2, 9, 10 rather than the
					// string order "10", "2", "9".
					Collections.sort(paramList, new Comparator<Long>(){
						public int compare(Long o1, Long o2) {
							return o1.compareTo(o2);
						}
					});
					for (Long i : paramList) {
						TraderAllClass info = new TraderAllClass();
						info.setClassId(Long.toString(i));
						// The map is looked up with the id's decimal form, which is the same
						// string that was parsed for the usual plain digits.
						info.setClassName(map.get(Long.toString(i)));
						list.add(info);
					}
					catListAdapter.addAll(list);
					listview.setAdapter(catListAdapter);
				}
			}
			break;
		default:
			break;
		}
	}
}
