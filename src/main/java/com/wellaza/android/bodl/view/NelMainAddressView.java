/*
 * Builds the address-picker panel as a plain object that produces views rather than being one. A
 * caller sets the adapter, the click, long-click and add-address listeners, and the wrapHeight and
 * visibilityFlag switches, then calls getView. getView inflates a fresh layout on each call and
 * applies whatever is set at that moment. setListViewHeightBasedOnChildren separately sizes a list
 * from this object's adapter by measuring every item.
 */
package com.wellaza.android.bodl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.wellaza.android.bodl.R;

public class NelMainAddressView {
	private Context context;
	private LayoutInflater inflater;
	private AdapterView.OnItemClickListener onItemClickListener;
	private AdapterView.OnItemLongClickListener onItemLongClickListener;
	private View.OnClickListener addNewAddressListener;
	/**
	 * Must be set before getView, which passes it to the list and calls notifyDataSetChanged on
	 * it; with a null adapter that call fails.
	 */
	private BaseAdapter adapter;
	/**
	 * Only "1" fixes the list height in getView. The empty default keeps the height from the
	 * layout.
	 */
	private String wrapHeight = "";
	/**
	 * Only "1" hides the choose section in getView.
	 */
	private String visibilityFlag = "";
	private String chooseId = "";
	private int winHeight = 0;

	public NelMainAddressView(Context context, int winHeight) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.winHeight = winHeight;
	}

	/**
	 * This constructor leaves winHeight at 0, and the other one leaves chooseId empty.
	 */
	public NelMainAddressView(Context context, String chooseId) {
		this.context = context;
		this.inflater = LayoutInflater.from(context);
		this.chooseId = chooseId;
	}

	public AdapterView.OnItemLongClickListener getOnItemLongClickListener() {
		return onItemLongClickListener;
	}

	public void setOnItemLongClickListener(AdapterView.OnItemLongClickListener onItemLongClickListener) {
		this.onItemLongClickListener = onItemLongClickListener;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener() {
		return onItemClickListener;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public String getWrapHeight() {
		return wrapHeight;
	}

	public void setWrapHeight(String wrapHeight) {
		this.wrapHeight = wrapHeight;
	}

	public View.OnClickListener getAddNewAddressListener() {
		return addNewAddressListener;
	}

	public void setAddNewAddressListener(View.OnClickListener addNewAddressListener) {
		this.addNewAddressListener = addNewAddressListener;
	}

	public BaseAdapter getAdapter() {
		return adapter;
	}

	public void setAdapter(BaseAdapter adapter) {
		this.adapter = adapter;
	}

	public View getView() {
		// Inflated with no parent, so the root's layout attributes wait until the caller attaches
		// the returned view. Inner views keep their own attributes.
		View view = inflater.inflate(R.layout.nel_main_address_layout, null);

		LinearLayout nel_address_layout_add_ll = (LinearLayout) view
				.findViewById(R.id.nel_address_layout_add_ll);
		nel_address_layout_add_ll.setOnClickListener(addNewAddressListener);

		ListView listView = (ListView) view.findViewById(R.id.nel_address_list_lv);
		listView.setAdapter(adapter);
		
		// Sets the list height to item count times dp_70. For example, 3 addresses with dp_70
		// resolving to 140 px give 420 px.
		if("1".equals(wrapHeight)) {
			// The cast needs the list's parent in this layout to be a LinearLayout.
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) listView.getLayoutParams();  
			int itemHeight = (int)context.getResources().getDimension(R.dimen.dp_70);
	        params.height = adapter.getCount() * itemHeight;   
	        listView.setLayoutParams(params);  
        }
		
		if("1".equals(visibilityFlag)) {
			LinearLayout nel_address_choose_ll = (LinearLayout) view.findViewById(R.id.nel_address_choose_ll);
			nel_address_choose_ll.setVisibility(View.GONE);
		}
		
		adapter.notifyDataSetChanged();
		
		// Listeners are read at call time, so they must be set before getView to reach this view.
		listView.setOnItemClickListener(onItemClickListener);
		listView.setOnItemLongClickListener(onItemLongClickListener);

		return view;
	}

	/**
	 * Sizes the given list from the stored adapter, not from the list's own adapter. Each item is
	 * measured with measure(0, 0), which leaves it unconstrained, and one divider is added between
	 * each pair of neighbours.
	 */
	public int setListViewHeightBasedOnChildren(ListView listView) { 
		// With no adapter, the list is left untouched and 0 is returned.
		if(adapter == null) {
			return 0;
		}
	    int totalHeight = 0;
	    
	    int len = adapter.getCount();
        for (int i = 0; i < len; i++) {
	        // adapter.getView(i, null, listView)得到每个listView的子项view
	    	View listItem = adapter.getView(i, null, listView);
	    	// 计算子项View 的宽高
	    	listItem.measure(0, 0);  
	    	// 统计所有子项的总高度
	    	totalHeight += listItem.getMeasuredHeight();  
        }
	 
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        
        // For example, 3 items of 100 px with a 2 px divider set 304 px. An empty adapter gives
        // max(-1, 0) = 0 dividers and a height of 0.
        params.height = totalHeight + listView.getDividerHeight() * Math.max(adapter.getCount()-1, 0);
                      

        listView.setLayoutParams(params);
        
        // Returns the sum of item heights without dividers, which is 300 in the example above.
        return totalHeight;
	}

	public String getVisibilityFlag() {
		return visibilityFlag;
	}

	public void setVisibilityFlag(String visibilityFlag) {
		this.visibilityFlag = visibilityFlag;
	}
}
