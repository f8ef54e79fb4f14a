/*
 * Lets the user type a trader search or pick a past one. onCreate loads the history for searchFlag
 * from the session as one comma-separated string, drops duplicates and empty entries through a
 * map's key set, and shows either the history list or the empty view. Pressing Enter appends the
 * typed text to that string, saves it, and finishes with result code 5 and the text under
 * "searchName". Tapping a history row finishes the same way with that row's text. listString
 * mirrors the stored string through these steps, and the clear button empties both.
 */
package com.wellaza.android.bodl.activity.trader;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.SearchHisListAdapter;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

/**
 * 商家搜索
 * 
 * @ClassName: TraderSearchActivity
 * 
 */
public class TraderSearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private InputMethodManager imm; // 软键盘管理类

	private TraderSearchActivity mContext;
	private ImageView goBack;
	private EditText searchEdit;
	private ImageView cleanSearch;
	private RelativeLayout searchNoHisView;
	private RelativeLayout searchHisListView;
	private ScrollView scrollView;
	private TextView cleanHistoryBtn;
	private ListView hisListView;
	private SearchHisListAdapter searchAdpter;
	private String hisString = "";
    /**
     * Stored history, with each entry followed by a comma, e.g. "pizza,tea,".
     */
    private String listString="";
    private String pointId="";
    /**
     * Session key for this screen's history; it is null when the intent has no extras.
     */
    private String searchFlag;
	private ArrayList<String> hisList = new ArrayList<String>();
	/**
	 * Only the keys are used, to drop duplicates; HashMap iteration order is unspecified, so the
	 * list need not follow search order.
	 */
	private HashMap<String,String> hisDataMap=new HashMap<String, String>();

	@Override
	protected void onResume() {
		this.setTitle("商家搜索");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.trader_search_activity);
		mContext = this;
		Bundle data = this.getIntent().getExtras();
		if(data!=null){
			searchFlag = data.getString("searchFlag");
		}
        String hisStrings=session.getSearch(searchFlag);
        // A null or empty history leaves hisList empty, so initView shows the no-history view.
        if(!"".equals(hisStrings)&&hisStrings!=null){
        	listString=listString+hisStrings;
        	if(!"".equals(listString)&&listString!=null){
        		// String.split drops trailing empty pieces and the loop skips inner ones, so
        		// "a,,b,a," gives the keys a and b.
        		String[] listStrings=listString.split(",");
        		for(int i=0;i<listStrings.length;i++){
        			if(!"".equals(listStrings[i])&&listStrings[i]!=null){
        				hisDataMap.put(listStrings[i], "");
        			}
        		}
        	}else{
        		return;
        	}
        }
        Set<String> keys=hisDataMap.keySet();
        if(keys!=null){
        	Iterator<String> iterator=keys.iterator();
        	while (iterator.hasNext()){
                String key=iterator.next();
                hisList.add(key);
        	}
        }
		// initView binds hisListView, which setListData needs.
		initView();
		setListData();
	}

	public void initView() {
		goBack = (ImageView) findViewById(R.id.trader_search_title_back); // 返回
		goBack.setOnClickListener(this);

		searchEdit = (EditText) findViewById(R.id.trader_search_edit);
		searchEdit.setOnKeyListener(onKey);

		cleanSearch = (ImageView) findViewById(R.id.trader_search_edit_clean);
		cleanSearch.setOnClickListener(this);

		searchNoHisView = (RelativeLayout) findViewById(R.id.trader_search_no_history_search_view);
		searchHisListView = (RelativeLayout) findViewById(R.id.search_history_view);
		scrollView=(ScrollView) findViewById(R.id.trader_search_scroll_view);
		
		if (hisList.size() > 0) {
			searchNoHisView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		} else {
			searchNoHisView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}

		cleanHistoryBtn = (TextView) findViewById(R.id.trader_search_clean_history_btn);
		cleanHistoryBtn.setOnClickListener(this);

		hisListView = (ListView) findViewById(R.id.trader_search_history_list);
		hisListView.setOnItemClickListener(this);
	}

	View.OnKeyListener onKey = new View.OnKeyListener() {
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Enter arrives as a down and an up event; only the down event saves and finishes,
				// and the up event is still consumed.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				// Kept in the field so the back button can also hide the keyboard; it stays null
				// until Enter is pressed.
				imm = (InputMethodManager) v.getContext().getSystemService(
						Context.INPUT_METHOD_SERVICE);
				if (imm.isActive()) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(),
							0);
				}
				
				hisString=searchEdit.getText().toString();
				// Appends without checking, so "a," plus "b" gives "a,b,"; a repeated or empty
				// query is dropped only when onCreate next splits the string.
				listString=listString+hisString+",";
				session.setSearch(searchFlag, listString);
				
				Intent intent = new Intent();
				intent.putExtra("searchName", hisString);
				mContext.setResult(5, intent);
				mContext.finish();
				
				return true;
			}
			return false;
		}
	};

	private void setListData() {
		searchAdpter = new SearchHisListAdapter(this, hisList);
		hisListView.scrollTo(0, 0);
		hisListView.setAdapter(searchAdpter);
		ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext, hisListView,60);
		searchAdpter.notifyDataSetChanged();
		hisListView.setVisibility(View.VISIBLE);
	}
 
	@Override
	public void onClick(View v) {
		// Taps that FastDoubleClickUtil reports as too quick are ignored.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == goBack) {
				if (imm != null) {
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				mContext.finish();
			} else if (v == cleanSearch) {
				searchEdit.setText("");
			} else if (v == cleanHistoryBtn) {
				hisList.clear();
				scrollView.setVisibility(View.GONE);
				searchNoHisView.setVisibility(View.VISIBLE);
				// Both the saved string and listString are cleared, so a later Enter starts a new
				// history.
				session.setSearch(searchFlag, "");
				listString = "";
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == hisListView) {
			Intent intent = new Intent();
			// position indexes hisList, the same list that was given to the adapter.
			intent.putExtra("searchName", hisList.get(position));
			mContext.setResult(5, intent);
			
			mContext.finish();

		}
	}
}
