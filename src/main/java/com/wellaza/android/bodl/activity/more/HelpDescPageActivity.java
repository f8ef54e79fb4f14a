/*
 * Shows the questions and answers for one help topic. The topic tag from the intent extra
 * "qureTag" is passed to QuerAnswerData to fetch the group rows and their child rows. Both lists
 * are handed to MainListExpandableListAdapter. A text view shows a breadcrumb label chosen by the
 * same tag, and the back image finishes the activity.
 */
package com.wellaza.android.bodl.activity.more;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.MainListExpandableListAdapter;
import com.wellaza.android.bodl.common.QuerAnswerData;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HelpDescPageActivity extends BaseActivity {
	ExpandableListView expandableListView;
	ImageView goBack;
	private MainListExpandableListAdapter adapter = null;
	List<Map<String, Object>> groups;
	List<List<Map<String, Object>>> childs;
	ArrayList<Map<String, Object>> findGroups;
	ArrayList<List<Map<String, Object>>> findChilds;
	TextView qureTagText;
	
	/**
	 * Topic tag passed in by HelpPageActivity; it is null if the extra is missing.
	 */
	String qureTag;
	
	@Override
	protected void onResume() {
		setTitle("帮助详情");
		super.onResume();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		qureTag=this.getIntent().getStringExtra("qureTag");
		
		
		setContentView(R.layout.help_desc_page_activity);
		groups = new ArrayList<Map<String, Object>>();
		
		QuerAnswerData ad=new QuerAnswerData();
		
		//一级条目
		findGroups=ad.getGroupListByTag(qureTag);
		// Group and child rows are copied into fresh lists in matching order, and those lists are
		// what the adapter receives.
		groups.addAll(findGroups);
		//二级条目
		findChilds=ad.getchildListByTag(qureTag);
		childs=new ArrayList<List<Map<String,Object>>>();
		childs.addAll(findChilds);
		
		
		expandableListView=(ExpandableListView) this.findViewById(R.id.expandable_id);
		qureTagText=(TextView) this.findViewById(R.id.help_tag_qure_text);
		// Comparing from the literal means a null tag matches no branch. Any tag not listed leaves
		// the label text set by the layout.
		if("hotQure".equals(qureTag)){
			qureTagText.setText(">登录注册");
		}else if("loginRegQure".equals(qureTag)){
			qureTagText.setText(">支付");
		}else if("pwdQure".equals(qureTag)){
			qureTagText.setText(">账户安全");
		}else if("assestQure".equals(qureTag)){
			qureTagText.setText(">社区商城下单");
		}else if("payQure".equals(qureTag)){
			qureTagText.setText(">配送须知");
		}else if("otherQure".equals(qureTag)){
			qureTagText.setText(">验货与签收");
		}else if("refuQure".equals(qureTag)){
			qureTagText.setText(">退换货政策");
		}else if("refuInfoQure".equals(qureTag)){
			qureTagText.setText(">退换货流程");
		}else if("refuMsgQure".equals(qureTag)){
			qureTagText.setText(">退款说明");
		}else if("otherMore".equals(qureTag)){
			qureTagText.setText(">其它问题");
		}
		
		
		goBack=(ImageView) HelpDescPageActivity.this.findViewById(R.id.help_desc_title_back);
		goBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				HelpDescPageActivity.this.finish();
			}
		});
		
		adapter = new MainListExpandableListAdapter(getApplicationContext(),
				groups, childs);
		expandableListView.setAdapter(adapter);
		
		expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {
				// Returning false leaves the click unconsumed, so ExpandableListView's own
				// handling of the tap still runs.
				return false;
			}
		});
		
		
		
	}
}
