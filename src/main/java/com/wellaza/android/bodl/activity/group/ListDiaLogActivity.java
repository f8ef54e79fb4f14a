/*
 * Reusable list picker whose content depends on the "type" extra: 1 lists categories from the
 * session sorted by numeric id, 2 lists themes from the passed "themeList" or else from the
 * session, and 3 lists five fixed sort labels. onCreate reads the extras and builds the theme
 * lookups, then initView fills the list and shows the header row that matches the type. Tapping an
 * item or that header puts a value in the "msg" extra and finishes, with result code 1, 5 or 2 for
 * types 1, 2 and 3; the header always sends an empty string.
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
import com.wellaza.android.bodl.adapter.ListDiaLogCatListAdapter;
import com.wellaza.android.bodl.adapter.ListDiaLogSortListAdapter;
import com.wellaza.android.bodl.adapter.ListDiaLogThemeListAdapter;
import com.wellaza.android.bodl.data.CatInfo;
import com.wellaza.android.bodl.data.ThemeInfo;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ListDiaLogActivity extends BaseActivity {

    private ListDiaLogCatListAdapter catListAdapter;

    private ListDiaLogSortListAdapter sortListAdapter;

    private ListDiaLogThemeListAdapter themeListAdapter;

    private ListView listview;

    private RelativeLayout list_dialog_all_ry;

    private RelativeLayout list_dialog_sort_ry;

    private RelativeLayout list_dialog_theme_ry;

    /**
     * Stays 0 when no extras arrive; no branch handles 0, so the list gets no adapter and no
     * header gets a click listener.
     */
    private int type = 0;

    private ArrayList<ThemeInfo> themeList;

    private Map<String, String> themeMap;
    
    /**
     * Name-to-id reverse of themeMap, built only for type 2 and used ahead of the session's theme
     * map.
     */
    private Map<String, String> themeNameMap;

    private ListDiaLogActivity context;

    @Override
    protected void onResume() {
	super.setTitle("团购分类");
	super.onResume();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	setContentView(R.layout.list_dialog_activity);
	context = this;
	Bundle data = getIntent().getExtras();
	if (data != null) {
	    type = data.getInt("type");
	    if (type == 2) {
		themeList = data.getParcelableArrayList("themeList");
		themeMap = new HashMap<String, String>();
		themeMap.clear();
		themeNameMap=new HashMap<String, String>();
		themeNameMap.clear();
		if (themeList != null) {
		    for (int i = 0; i < themeList.size(); i++) {
			ThemeInfo info = themeList.get(i);
			themeMap.put(info.getThemeId(), info.getThemeName());
			// When two themes share a name, the later one overwrites the earlier in themeNameMap,
			// so only one of them is listed.
			themeNameMap.put(info.getThemeName(), info.getThemeId());
		    }
		}
	    }
	}
	catListAdapter = new ListDiaLogCatListAdapter(this);
	sortListAdapter = new ListDiaLogSortListAdapter(this);
	themeListAdapter = new ListDiaLogThemeListAdapter(this);
	initView();
    }

    private void initView() {

	listview = (ListView) findViewById(R.id.list_dialog_lv);
	if (type == 1) {
	    catListAdapter.clear();
	    HashMap<String, String> map = session.getAllCatMap();
	    // A missing or empty category map hides the list instead of showing an empty one.
	    if (map == null || map.isEmpty()) {
		listview.setVisibility(View.GONE);
	    } else {
		listview.setVisibility(View.VISIBLE);
		List<CatInfo> list = new ArrayList<CatInfo>();
		Set<?> entrySet = map.entrySet();
		Iterator<?> it = entrySet.iterator();
		List<Long> paramList = new ArrayList<Long>();
		while (it.hasNext()) {
		    Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
		    String key = entry.getKey();
		    // Category ids must parse as longs or NumberFormatException is thrown; numeric sorting
		    // orders ids 2, 10, 1 as 1, 2, 10.
		    paramList.add(Long.parseLong(key));
		}
		Collections.sort(paramList, new Comparator<Long>() {
		    public int compare(Long o1, Long o2) {
			return o1.compareTo(o2);
		    }
		});
		for (Long i : paramList) {
		    CatInfo info = new CatInfo();
		    info.setCatId(Long.toString(i));
		    info.setCatName(map.get(Long.toString(i)));
		    list.add(info);

		}
		catListAdapter.addAll(list);
		listview.setAdapter(catListAdapter);
	    }
	} else if (type == 3) {

	    // Only the sort list is given wrap-content height here; the other types keep the height
	    // set in the layout.
	    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
		    LinearLayout.LayoutParams.WRAP_CONTENT);

	    listview.setLayoutParams(params);

	    sortListAdapter.clear();
	    List<String> list = new ArrayList<String>();
	    // The order here is the order shown, and the click listener matches these same strings to
	    // codes 1 to 5, so a label changed here must also be changed there.
	    list.add("折扣最大");
	    list.add("销量最高");
	    list.add("离我最近");
	    list.add("价格最低");
	    list.add("价格最高");
	    sortListAdapter.addAll(list);
	    listview.setAdapter(sortListAdapter);
	} else if (type == 2) {
	    themeListAdapter.clear();
	    HashMap<String, String> map = null;
	    // Themes passed by the caller take precedence, and the session map is used only when the
	    // passed list was missing or empty.
	    if (themeNameMap == null||themeNameMap.isEmpty()) {
		map = session.getAllThemeMap();
	    } else {
		map = new HashMap<String, String>();
		map.putAll(themeNameMap);
	    }
	    if (map == null || map.isEmpty()) {
		listview.setVisibility(View.GONE);
	    } else {
		listview.setVisibility(View.VISIBLE);
		List<ThemeInfo> list = new ArrayList<ThemeInfo>();
		Set<?> entrySet = map.entrySet();
		Iterator<?> it = entrySet.iterator();
		while (it.hasNext()) {
		    // Keys are treated as theme names and values as ids, matching themeNameMap; rows
		    // follow HashMap iteration order, so themes appear unsorted.
		    Map.Entry<String, String> entry = (Map.Entry<String, String>) it.next();
		    String name = entry.getKey();
		    String id=entry.getValue();
		    // Null or empty names and the literal text "null" are skipped, so no row appears
		    // without a label.
		    if (name!=null&&!"".equals(name)&&!"null".equals(name)){
			ThemeInfo info = new ThemeInfo();
			info.setThemeId(id);
			info.setThemeName(name);
			list.add(info);
		    }
		}
		themeListAdapter.addAll(list);
		listview.setAdapter(themeListAdapter);
	    }
	}

	listview.setOnItemClickListener(listener);
	list_dialog_all_ry = (RelativeLayout) findViewById(R.id.list_dialog_all_ry);
	list_dialog_sort_ry = (RelativeLayout) findViewById(R.id.list_dialog_sort_ry);
	list_dialog_theme_ry = (RelativeLayout) findViewById(R.id.list_dialog_theme_ry);
	if (type == 1) {
	    list_dialog_all_ry.setVisibility(View.VISIBLE);
	    list_dialog_sort_ry.setVisibility(View.GONE);
	    list_dialog_theme_ry.setVisibility(View.GONE);
	    list_dialog_all_ry.setOnClickListener(l);
	} else if (type == 3) {
	    list_dialog_all_ry.setVisibility(View.GONE);
	    list_dialog_sort_ry.setVisibility(View.VISIBLE);
	    list_dialog_theme_ry.setVisibility(View.GONE);
	    list_dialog_sort_ry.setOnClickListener(li);
	} else if (type == 2) {
	    list_dialog_all_ry.setVisibility(View.GONE);
	    list_dialog_sort_ry.setVisibility(View.GONE);
	    list_dialog_theme_ry.setVisibility(View.VISIBLE);
	    list_dialog_theme_ry.setOnClickListener(lis);
	}
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
	@Override
	public void onItemClick(AdapterView<?> parent, View v, int pos, long row) {
	    // One listener serves all three types, so it branches on type to cast the item to the
	    // class that type's adapter holds.
	    if (parent.getItemAtPosition(pos) != null) {
		if (type == 1) {
		    CatInfo vo = (CatInfo) parent.getItemAtPosition(pos);
		    Intent intent = new Intent();
		    intent.putExtra("msg", vo.getCatId());
		    context.setResult(1, intent);
		    context.finish();
		} else if (type == 3) {
		    String vo = (String) parent.getItemAtPosition(pos);
		    Intent intent = new Intent();
		    // map the displayed sort label to its sort type code
		    String sortType = "";
		    if ("折扣最大".equals(vo)) {
			sortType = "1";
		    } else if ("销量最高".equals(vo)) {
			sortType = "2";
		    } else if ("离我最近".equals(vo)) {
			sortType = "3";
		    } else if ("价格最低".equals(vo)) {
			sortType = "4";
		    } else if ("价格最高".equals(vo)) {
			sortType = "5";
		    }
		    intent.putExtra("msg", sortType);
		    context.setResult(2, intent);
		    context.finish();
		} else if (type == 2) {
		    ThemeInfo vo = (ThemeInfo) parent.getItemAtPosition(pos);
		    Intent intent = new Intent();
		    intent.putExtra("msg", vo.getThemeId());
		    context.setResult(5, intent);
		    context.finish();
		}

	    }
	}
    };

    /**
     * The header rows l, li and lis each return an empty msg under their type's result code, so an
     * empty string marks the header choice for every type.
     */
    private View.OnClickListener l = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent();
	    intent.putExtra("msg", "");
	    context.setResult(1, intent);
	    context.finish();
	}
    };

    private View.OnClickListener li = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent();
	    intent.putExtra("msg", "");
	    context.setResult(2, intent);
	    context.finish();
	}
    };

    private View.OnClickListener lis = new View.OnClickListener() {
	@Override
	public void onClick(View v) {
	    Intent intent = new Intent();
	    intent.putExtra("msg", "");
	    context.setResult(5, intent);
	    context.finish();
	}
    };
}
