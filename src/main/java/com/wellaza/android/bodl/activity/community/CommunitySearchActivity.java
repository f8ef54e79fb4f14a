/*
 * Lets the user type a mall search or pick one from the saved history, then either opens the
 * community goods list or hands the term back to the caller. History is a comma-joined string kept
 * in Session under the key from the "searchFlag" extra. onCreate splits it into a map to drop
 * duplicates and empty entries, and the map's keys become hisList for the adapter. Each search
 * appends the term and a comma to listString and writes it back. It also stores the term under
 * "mallSearchData", which onResume puts back in the edit box.
 */
package com.wellaza.android.bodl.activity.community;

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
import java.util.Set;

public class CommunitySearchActivity extends BaseActivity implements AdapterView.OnItemClickListener,View.OnClickListener{
	
	CommunitySearchActivity mContext;
	InputMethodManager imm;
	private ImageView goBack;
	private EditText searchEdit;
	private ImageView cleanSearch;
	private ListView hisListView;
	private ImageView searchBtn;
	private TextView cleanHistoryBtn;
	ScrollView scrollView;
	SearchHisListAdapter searchAdpter;
	private RelativeLayout searchNoHisView;
	private RelativeLayout searchHisListView;
	/**
	 * hisString holds the term just searched; listString is the raw history, which can repeat
	 * terms because duplicates are removed only when the history is loaded.
	 */
	String hisString = "";
	String listString = "";
	String pointId = "";
	private String searchFlag;
	/**
	 * Defaults to "1", the in-community goods search, when the activity is started without extras.
	 */
	String searchType = "1";;
	
	ArrayList<String> hisList = new ArrayList<String>();
	/**
	 * Used as a set: values are always "", and only the keys matter.
	 */
	HashMap<String, String> hisDataMap = new HashMap<String, String>();

	@Override
	protected void onResume() {
		setTitle("商城搜索");
		super.onResume();
		if(null == this.searchEdit){
			this.searchEdit= (EditText)findViewById(R.id.search_edit);
		}
		if(session == null){
			this.session = Session.getInstance();
		}
		// Restores the last term searched or picked, so coming back from the results list shows it
		// again.
		this.searchEdit.setText(session.getSearchData("mallSearchData"));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.pointId = this.session.getPointId();
		setContentView(R.layout.mall_search_activity);
		mContext = this;
        Bundle data = this.getIntent().getExtras();
        if(null != data){
        	searchFlag = data.getString("searchFlag");
        	searchType = data.getString("searchType");
        }
        String hisStrings = session.getSearch(searchFlag);
        if("".equals(hisStrings)
        		||null == hisStrings
        		){
        }else{
        	// Example: the stored "tea,rice,,tea," splits into tea, rice, "", tea, because split
        	// drops the trailing empty piece. The loop skips the "" and the map keeps tea and rice
        	// once each.
        	listString = listString+hisStrings;
        	if("".equals(listString)||listString == null){
        		return;
        	}
        	String[] listStrings = listString.split(",");
        	for(int i=0;i<listStrings.length;i++){
        		if("".equals(listStrings[i])||listStrings[i] == null){
                	continue;
                }
        		hisDataMap.put(listStrings[i], "");
        	}
        }
        // hisList follows HashMap iteration order, so the list need not match the order of the
        // searches.
        Set<String> keys = hisDataMap.keySet();
        String keyString = "";
        if(null != keys){
        	for(Object key : keys){
        		keyString = (String)key;
        		hisList.add(keyString);
        	}
        }
		this.initView();
		// Must follow initView, which assigns hisListView.
		this.setListData();
	}
	
	private void setListData(){
		searchAdpter = new SearchHisListAdapter(this, hisList);
		this.hisListView.scrollTo(0, 0);
        this.hisListView.setAdapter(searchAdpter);
        // Sets the list height from its items rather than letting the ListView scroll by itself.
        ListViewHelpUtil.setListViewHeightBasedOnChildren(
        		this.mContext, this.hisListView, 60);
        searchAdpter.notifyDataSetChanged();
        this.hisListView.setVisibility(View.VISIBLE);
    }
		
	public void initView(){
		this.goBack = (ImageView)this.findViewById(R.id.search_title_back);
		this.goBack.setOnClickListener(this);
		this.searchEdit= (EditText)findViewById(R.id.search_edit);
		searchEdit.setOnKeyListener(onKey);
		this.cleanSearch = (ImageView)this.findViewById(R.id.search_edit_clean);
		this.cleanSearch.setOnClickListener(this);
		
		searchNoHisView = (RelativeLayout)this.findViewById(R.id.no_history_search_view);
		searchHisListView = (RelativeLayout)this.findViewById(R.id.search_history_view);
		scrollView = (ScrollView)findViewById(R.id.search_scroll_view);
		
		// With no history, a placeholder replaces the scroll view that holds the list.
		if(hisList.size()<=0){
			searchNoHisView.setVisibility(View.VISIBLE);
			scrollView.setVisibility(View.GONE);
		}else{
			searchNoHisView.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
		}
		this.cleanHistoryBtn  = (TextView) findViewById(R.id.clean_history_btn);
		this.cleanHistoryBtn.setOnClickListener(this);
		this.hisListView = (ListView)findViewById(R.id.history_list);
		this.hisListView.setOnItemClickListener(this);
		
		this.searchBtn = (ImageView)findViewById(R.id.comm_search_btn);
		this.searchBtn.setOnClickListener(this);
		
	}

	public void onClick(View arg0) {
		if(FastDoubleClickUtil.isFastDoubleClick()){
			return;
		}
		if(arg0 == this.goBack){
			// imm is set only by the Enter-key handler, so the keyboard is hidden here only after
			// Enter has been used once.
			if(imm != null){
				imm.hideSoftInputFromWindow(arg0.getApplicationWindowToken(), 0);
			}
			mContext.finish();
		}else if(arg0 == this.cleanSearch){
			this.searchEdit.setText("");
		}else if(arg0  == this.cleanHistoryBtn){
			// Clears the in-memory list, the pending string and the stored history for searchFlag;
			// the last term under "mallSearchData" is kept.
			this.hisList.clear();
			this.listString = "";
			this.scrollView.setVisibility(View.GONE);
			this.searchNoHisView.setVisibility(View.VISIBLE);
			this.session.setSearch(searchFlag,"");
		}else if(arg0 == this.searchBtn){
			this.hisString = this.searchEdit.getText().toString();
			// Example: listString "tea," and term "rice" give "tea,rice,". An empty term adds just
			// ",", which the next load skips.
			this.listString = this.listString+this.hisString+",";
			this.session.setSearch(searchFlag,this.listString);
			this.session.setSearchData("mallSearchData", this.hisString);
			if("1".equals(searchType)){//社区内商品搜索
				this.searchGoToCommListActivity(this.pointId,this.hisString);
			}else if("2".equals(searchType)){//可兑换商品搜索
				Intent intent = new Intent();
				intent.putExtra("goodsName", hisString);
				// Result code 4 with a "goodsName" extra hands the chosen term back to the calling
				// activity.
				mContext.setResult(4, intent);
				mContext.finish();
			}
		}
	}
	
	public void searchGoToCommListActivity(String pointId,String goodsName){
		Bundle data = new Bundle();
		data.putString("pointId", pointId);
		data.putString("goodsName",goodsName);
		jumpTo(CommunityListActivity.class,data);
	}

	public void onItemClick(AdapterView<?> adapter, View arg1, int i,
			long arg3) {
		if(adapter == this.hisListView){
			// A picked history entry becomes the last term but is not appended to the history
			// again.
			this.session.setSearchData("mallSearchData", hisList.get(i));
			if("1".equals(searchType)){//社区内商品搜索
				// Only the in-community search copies the term into the edit box, because this
				// screen stays on the stack; type "2" finishes it.
				this.searchEdit.setText(hisList.get(i));
				this.searchGoToCommListActivity(this.pointId, this.hisList.get(i));
			}else if("2".equals(searchType)){//可兑换商品搜索
				Intent intent = new Intent();
				intent.putExtra("goodsName", hisList.get(i));
				mContext.setResult(4, intent);
				mContext.finish();
			}
		}
	}

	//软键盘搜索事件
	View.OnKeyListener onKey = new View.OnKeyListener(){
		public boolean onKey(View v, int keyCode, KeyEvent event) {
			if (keyCode == KeyEvent.KEYCODE_ENTER) {
				// Key-up and other actions of Enter are consumed without acting, so a single press
				// runs the search once.
				if (event.getAction() != KeyEvent.ACTION_DOWN) {
					return true;
				}
				imm = ((InputMethodManager) v.getContext()
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				if(imm.isActive()){
					imm.hideSoftInputFromWindow(v.getApplicationWindowToken(), 0);
				}
				// Same steps as the search button: append the term to the history, save it, then
				// branch on searchType.
				hisString = searchEdit.getText().toString();
				listString = listString+hisString+",";
				session.setSearch(searchFlag,listString);
				session.setSearchData("mallSearchData", hisString);
				if("1".equals(searchType)){//社区内商品搜索
					searchGoToCommListActivity(pointId,hisString);
				}else if("2".equals(searchType)){//可兑换商品搜索
					Intent intent = new Intent();
					intent.putExtra("goodsName", hisString);
					mContext.setResult(4, intent);
					mContext.finish();
				}
				return true;
			}
			// Other keys are not consumed, so the EditText still receives normal typing.
			return false;
		}
	};
}
