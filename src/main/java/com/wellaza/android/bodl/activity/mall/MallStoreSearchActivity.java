/*
 * Shows a store list in one ListView, with a bottom-bar button that swaps it between a
 * MallStoreListSubAdapter and a MallStoreListCrossrangeAdapter, and a back button that finishes
 * the screen.
 */
package com.wellaza.android.bodl.activity.mall;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.MallStoreListCrossrangeAdapter;
import com.wellaza.android.bodl.adapter.MallStoreListSubAdapter;
import com.wellaza.android.framework.base.BaseActivity;

public class MallStoreSearchActivity extends BaseActivity{
	ListView mall_store_search_list;
	MallStoreListSubAdapter mallStoreSearchListAdapter;
	ImageButton mall_store_search_downbar_handoff;
	ImageView mall_store_search_title_back;
	/**
	 * Both adapters are created once in initView, so switching back and forth reuses the same
	 * instances.
	 */
	MallStoreListCrossrangeAdapter mallCrossrangeAdapter;
	
	/**
	 * beCross records which adapter is showing: false for the sub adapter, which is set first, and
	 * true for the crossrange one.
	 */
	boolean beCross=false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mall_store_search_activity);
		initView();
	}

	private void initView() {
		mall_store_search_list=(ListView) this.findViewById(R.id.mall_store_search_list);
		mallStoreSearchListAdapter=new MallStoreListSubAdapter(this);
		mall_store_search_list.setAdapter(mallStoreSearchListAdapter);
		
		mallCrossrangeAdapter=new MallStoreListCrossrangeAdapter(this);
		
		
		mall_store_search_downbar_handoff=(ImageButton) this.findViewById(R.id.mall_store_search_downbar_handoff);
		mall_store_search_downbar_handoff.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Each tap flips beCross and sets the matching adapter, so the button alternates
				// between the two layouts.
				if(!beCross){
					beCross=true;
					mall_store_search_list.setAdapter(mallCrossrangeAdapter);
				}else{
					beCross=false;
					mall_store_search_list.setAdapter(mallStoreSearchListAdapter);
				}
				
			}
		});
		
		mall_store_search_title_back=(ImageView) this.findViewById(R.id.mall_store_search_title_back);
		mall_store_search_title_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MallStoreSearchActivity.this.finish();
				
			}
		});
		
	}
}
