/*
 * Two-step region picker: the area list shows every area known to the session, ordered by numeric
 * area code, and tapping an area fills the business-district list for it. Tapping a district
 * returns its code with result code 4, and tapping either default row returns result code 3 with
 * an area code in the "msg" extra. areaCode is the state shared between the area click and the
 * district default row, so that row reports whichever area was tapped last.
 */
package com.wellaza.android.bodl.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.ListDiaLogAreaListAdapter;
import com.wellaza.android.bodl.adapter.ListDiaLogBusiListAdapter;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DoubleListDialogActivity extends BaseActivity {

    private ListDiaLogAreaListAdapter areaListAdapter;
    private ListDiaLogBusiListAdapter busiListAdapter;

    private RelativeLayout double_list_area_default_ry;
    private RelativeLayout double_list_busi_default_ry;
    
    private ListView double_list_dialog_busi;
    
    private ListView double_list_dialog_area;

    /**
     * Stays empty until an area is tapped, and the district default row returns it as it stands.
     */
    private String areaCode = "";
    private String busCode = "";
    
    private LinearLayout double_list_dialog_busi_ly;

    private DoubleListDialogActivity context;

    @Override
    protected void onResume() {
	super.setTitle("地区选择");
	super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.list_dialog_double_activity);
	context = this;
	areaListAdapter=new ListDiaLogAreaListAdapter(this);
	busiListAdapter=new ListDiaLogBusiListAdapter(this);
	
	initView();
    }

    private void initView() {

	double_list_area_default_ry = (RelativeLayout) findViewById(R.id.double_list_area_default_ry);
	double_list_area_default_ry.setOnClickListener(l);
	
	double_list_dialog_area=(ListView)findViewById(R.id.double_list_dialog_area);
	areaListAdapter.clear();
	// Keys are area codes parsed as longs, so a non-numeric key throws NumberFormatException here;
	// sorting them as numbers puts "9" before "10", which a string sort would not.
	HashMap<String, String> map = session.getAllAreaCodeMap();
	Set<?> entrySet = map.entrySet();
	Iterator<?> it = entrySet.iterator();
	List<Long> paramList = new ArrayList<Long>();
	while (it.hasNext()) {
	    Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
	    String key = entry.getKey();
	    paramList.add(Long.parseLong(key));
	}
	Collections.sort(paramList, new Comparator<Long>() {
	    public int compare(Long o1, Long o2) {
		return o1.compareTo(o2);
	    }
	});

	List<String> areaList = new ArrayList<String>();
	// Names are looked up for each sorted code, so a row's position follows code order rather than
	// map iteration order.
	for (Long i : paramList) {
	    areaList.add(session.getAreaNameByCode(Long.toString(i)));
	}
	areaListAdapter.addAll(areaList);
	double_list_dialog_area.setAdapter(areaListAdapter);
	double_list_dialog_area.setOnItemClickListener(listener);
	
	double_list_dialog_busi_ly=(LinearLayout)findViewById(R.id.double_list_dialog_busi_ly);
	
	double_list_busi_default_ry=(RelativeLayout)findViewById(R.id.double_list_busi_default_ry);
	double_list_busi_default_ry.setOnClickListener(l2);
	
	double_list_dialog_busi=(ListView) findViewById(R.id.double_list_dialog_busi);
	
	// The district list has no adapter until an area is tapped, so this listener can fire only
	// after the area listener has run.
	double_list_dialog_busi.setOnItemClickListener(listener2);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
	    if (parent.getItemAtPosition(pos) != null) {
		areaListAdapter.setSelectedPosition(pos);
		areaListAdapter.notifyDataSetInvalidated();
		
		double_list_dialog_busi_ly.setVisibility(View.VISIBLE);
		
		String areaName=(String)parent.getItemAtPosition(pos);
		
		// The tapped name is mapped back to its code, and that code fetches the district names; a
		// null or empty result leaves the district list empty but still visible.
		areaCode=session.getAreaCodeByName(areaName);
		
		List<String> list=session.getBusiNameListByAreaCode(areaCode);
		
		busiListAdapter.clear();
		
		if(list!=null&&list.size()>0){
		    busiListAdapter.addAll(list);
		}
		
		double_list_dialog_busi.setAdapter(busiListAdapter);
	    }
	}
    };
    
    private AdapterView.OnItemClickListener listener2=new AdapterView.OnItemClickListener(){
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
	    if (parent.getItemAtPosition(pos) != null) {
		    double_list_dialog_busi_ly.setVisibility(View.VISIBLE);
		    
		    String busiName=(String)parent.getItemAtPosition(pos);
		    
		    busCode=session.getBusiCodeByName(busiName);		   
		    
		    Intent intent = new Intent();
		    intent.putExtra("msg",busCode);
		    context.setResult(4, intent);
		    context.finish();    
	    }
	}
    };

    private View.OnClickListener l = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    // areaCode is cleared before it goes into the intent, so this row always returns an empty
	    // "msg" with result code 3.
	    areaCode="";
	    busCode="";
	    Intent intent = new Intent();
	    intent.putExtra("msg", areaCode);
	    context.setResult(3, intent);
	    context.finish();
	}
    };
    
    private View.OnClickListener l2=new View.OnClickListener(){
	@Override
	public void onClick(View v) {
	    // Unlike the area default row, this one keeps areaCode, so it returns the last tapped area
	    // with result code 3, or an empty string if none was tapped.
	    busCode="";
	    Intent intent = new Intent();
	    intent.putExtra("msg", areaCode);
	    context.setResult(3, intent);
	    context.finish();	
	}
    };

}
