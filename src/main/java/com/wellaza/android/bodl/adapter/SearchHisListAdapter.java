/*
 * Shows search-history strings as list rows. The constructor copies the given strings into a
 * public list, so later changes to the caller's list are not seen, but edits to hisListData are.
 * getView reuses rows through a holder kept in the view tag and sets only the name text.
 */
package com.wellaza.android.bodl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;

import java.util.ArrayList;

public class SearchHisListAdapter extends BaseAdapter {
	Context mContext;
	public ArrayList<String> hisListData =new ArrayList<String>();
	public SearchHisListAdapter(Context context,ArrayList<String> hisList){
		mContext=context;
		// addAll copies the elements; a null hisList throws NullPointerException.
		hisListData.addAll(hisList);
	}
	
	
	public int getCount(){
		return hisListData.size();
	}
	
	public Object getItem(int position){
		// Returns the position itself rather than the string; callers read the text from
		// hisListData.
		return position;
	}
	
	public long getItemId(int position){
		return position;
	}
	
	public View getView(int position,View convertView,ViewGroup parent){
		ViewHolder mHolder = null;
        if (convertView == null) {
            mHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(
                            R.layout.group_search_item, null);
            mHolder.itemName = (TextView) convertView.findViewById(R.id.search_item_name);
            mHolder.image = (ImageView) convertView.findViewById(R.id.fu_image);
            
            convertView.setTag(mHolder);
        } else {
            mHolder = (ViewHolder) convertView.getTag();
        }

         String name =hisListData.get(position) ;
         // The name is set only when the inflated layout contains that text view.
         if (mHolder.itemName != null) {
        	 mHolder.itemName.setText(name);
         }
       
         return convertView;
	}
	 

	
	final class ViewHolder {
        public ImageView image;
        public TextView itemName;
    }
	
}
