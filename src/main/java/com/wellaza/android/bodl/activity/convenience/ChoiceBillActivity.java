/*
 * Shows a list of MobileSale entries passed in under the "topUpList" extra and, when one is
 * tapped, returns its fields to the calling activity as one comma-joined string with result code
 * 1, then closes. The list arrives already built; this screen only displays it and reports the
 * choice.
 */
package com.wellaza.android.bodl.activity.convenience;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.ChoiceAdapter;
import com.wellaza.android.bodl.data.MobileSale;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;

public class ChoiceBillActivity extends BaseActivity {

    private ChoiceAdapter adapter;

    private ListView listview;

    /**
     * Starts empty so the adapter still receives a list when the activity is launched without
     * extras.
     */
    private ArrayList<MobileSale> list = new ArrayList<MobileSale>();
    
    private ChoiceBillActivity context;
    
    @Override
    protected void onResume() {
	super.setTitle("充值面额");
	super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.choice_bill_activity);
	context = this;
	Bundle data = getIntent().getExtras();
	if (data != null) {
	    list = data.getParcelableArrayList("topUpList");
	}
	adapter = new ChoiceAdapter(this);
	listview = (ListView) findViewById(R.id.choice_list_view);
	listview.setVisibility(View.VISIBLE);
	listview.setEnabled(true);
	adapter.clear();
	adapter.addAll(list);
	listview.setAdapter(adapter);
	listview.setOnItemClickListener(listener);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
	    if (parent.getItemAtPosition(pos) != null) {
		adapter.setSelectedPosition(pos);
		adapter.notifyDataSetInvalidated();
		MobileSale vo = (MobileSale) parent.getItemAtPosition(pos);
		Intent intent = new Intent();
		// Field order is amount, cardid, cardnum, inprice, and the caller must split on commas in
		// that order; for example, values 50, A1, 1 and 49.5 arrive as "50,A1,1,49.5".
		intent.putExtra("msg", vo.getAmount() + "," + vo.getCardid() + "," + vo.getCardnum() + "," + vo.getInprice());
		context.setResult(1, intent);
		context.finish();
	    }
	}
    };

}
