/*
 * Shows the saved search history for the context named by the "searchFlag" extra and lets the user
 * pick a past term or type a new one. The history is a comma-separated string stored in the
 * session under searchFlag. It is split into HashMap keys, which drops duplicates and empty
 * entries, and then copied into hisList for the adapter. Tapping a history entry or pressing Enter
 * stores the term under "searchStr" through setMallHomeSearch and finishes. Enter also appends the
 * term to the stored history, and clearing empties the history both here and in the session.
 */
package com.wellaza.android.bodl.activity.mall;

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
import com.wellaza.android.bodl.manager.Session;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class MallSearchActivity extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener{
	
	private ImageView goBack;
	private EditText searchEdit;
	InputMethodManager imm;
	private ImageView cleanSearch;
	private RelativeLayout searchHisListView,searchNoHisView;
	ScrollView scrollView;
	private TextView cleanHistoryBtn;
	private ListView hisListView;
	SearchHisListAdapter searchAdpter;
	
	/**
	 * listString mirrors the stored history string. It starts with the stored value so that
	 * appending on Enter keeps the earlier terms.
	 */
	String hisString = "",listString="";
	ArrayList<String> hisList = new ArrayList<String>();
	Session session;
	/**
	 * Used as a set: the keys are the terms and the values are unused "". HashMap keeps no order,
	 * so the list does not follow the order the terms were typed.
	 */
	HashMap<String, String> hisDataMap = new HashMap<String, String>();
	private String searchFlag;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_search_activity);
		
		session = Session.getInstance();
		Intent intent = getIntent();
		searchFlag = intent.getStringExtra("searchFlag");
		
		String hisStrings = session.getSearch(searchFlag);
		// A null or empty stored history leaves hisDataMap empty and listString as "".
		if(("").equals(hisStrings)||hisStrings==null){
			
		}else{
			listString = listString+hisStrings;
			if(("").equals(listString)||listString==null){
				return;
			}else{
				// For example, "shoes,bag,shoes," gives the keys shoes and bag; split drops the
				// trailing empty string.
				String[] s = listString.split(",");
				for(int i=0;i<s.length;i++){
					// skip empty history entries
					if(("").equals(s[i])||s[i]==null){
						continue;
					}
					hisDataMap.put(s[i], "");
				}
				
			}
		}
		Set<String> keys=hisDataMap.keySet();
		
		if(keys!=null){
			for(Iterator<String> iterator = keys.iterator(); iterator.hasNext();){     
				String key  = iterator.next();
				hisList.add(key);
			} 
		}
		
		initView();
		setListData();
	}
	
	private void setListData() {
		searchAdpter = new SearchHisListAdapter(this, hisList);
		hisListView.scrollTo(0, 0);
		// The adapter wraps hisList itself, so later changes to hisList are what it shows.
		hisListView.setAdapter(searchAdpter);
		// The height is set from the children so the list shows all its entries inside the scroll
		// view.
		ListViewHelpUtil.setListViewHeightBasedOnChildren(this,hisListView,60);
		searchAdpter.notifyDataSetChanged();
		hisListView.setVisibility(View.VISIBLE);
	}

	public void initView(){
		goBack = (ImageView)findViewById(R.id.search_title_back);
		goBack.setOnClickListener(this);
		
		searchEdit = (EditText)findViewById(R.id.search_edit);
		searchEdit.setOnKeyListener(onKey);
		cleanSearch=(ImageView) findViewById(R.id.search_edit_clean);
		cleanSearch.setOnClickListener(this);
		searchNoHisView =(RelativeLayout) findViewById(R.id.no_history_search_view);
		searchHisListView=(RelativeLayout) findViewById(R.id.search_history_view);
		scrollView = (ScrollView)findViewById(R.id.search_scroll_view);
		// The visibility is chosen from hisList, so initView must run after onCreate has filled
		// it.
		if(hisList.size()>0){
			searchNoHisView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}else{
			searchNoHisView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}
		cleanHistoryBtn = (TextView)findViewById(R.id.clean_history_btn);
		cleanHistoryBtn.setOnClickListener(this);
		hisListView = (ListView)findViewById(R.id.history_list);
		hisListView.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if(FastDoubleClickUtil.isFastDoubleClick())return;
		if(v==goBack){
			// imm is set only by the Enter handler, so the keyboard is hidden here only after
			// Enter has been pressed.
			if(imm!=null){
				imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
			}
			finish();
		}else if(v==cleanSearch){
			searchEdit.setText("");
		}else if(v==cleanHistoryBtn){
			// Emptying both listString and the stored string means a later Enter starts a fresh
			// history instead of re-saving the old terms.
			hisList.clear();
			scrollView.setVisibility(View.GONE);
			searchNoHisView.setVisibility(View.VISIBLE);
			session.setSearch(searchFlag, "");
			listString = "";
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		if(arg0==hisListView){
			// arg2 is the tapped position in hisList, the same list the adapter was built from.
			searchEdit.setText(hisList.get(arg2));
			hisString=hisList.get(arg2);
			// The chosen term is passed back through the session under "searchStr" rather than as
			// an Intent result.
			session.setMallHomeSearch("searchStr",hisString );
			finish();
		}
	}
	
	View.OnKeyListener onKey=new View.OnKeyListener() {
		
		@Override
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			// Enter key: save the search and its history
			if(keyCode==KeyEvent.KEYCODE_ENTER){
				// Key-up and other actions are consumed without effect, so one press of Enter
				// saves the term only once.
				if(event.getAction()!=KeyEvent.ACTION_DOWN){
					return true;
				}
				imm=((InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE));
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				hisString=searchEdit.getText().toString();
				session.setMallHomeSearch("searchStr",hisString );
				// Every term is appended with a trailing comma, duplicates included; they collapse
				// when the history is read back in onCreate. Empty input appends a lone ",", which
				// the reading code skips.
				listString=listString+hisString+",";
				session.setSearch(searchFlag, listString);
				finish();
				return true;
			}
			// All other keys go on to the EditText as normal input.
			return false;
		}
	};
}
