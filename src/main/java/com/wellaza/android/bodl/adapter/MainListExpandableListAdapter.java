package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.widget.SimpleExpandableListAdapter;

import java.util.List;
import java.util.Map;

/**
 * 帮助问答: one group row per question (key "qureName") that opens to its answer (key "answer"),
 * as QuerAnswerData lists them.
 */
public class MainListExpandableListAdapter extends SimpleExpandableListAdapter {

	public MainListExpandableListAdapter(Context context,
			List<Map<String, Object>> groups,
			List<List<Map<String, Object>>> childs) {
		super(context, groups, android.R.layout.simple_expandable_list_item_1,
				new String[] { "qureName" }, new int[] { android.R.id.text1 },
				childs, android.R.layout.simple_list_item_1,
				new String[] { "answer" }, new int[] { android.R.id.text1 });
	}
}
