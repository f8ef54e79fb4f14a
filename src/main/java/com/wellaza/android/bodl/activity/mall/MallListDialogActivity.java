/*
 * Shows a single list whose content depends on the integer type extra: 2 lists brand names from
 * the local database, 3 lists four fixed sort labels, and any other value leaves the list without
 * an adapter. Tapping a sort label returns a sort code and name with result code 2; tapping a
 * brand resolves its id by name and returns id and name with result code 3. Two header rows give
 * the default choices, and only the one matching type is made visible and wired.
 */
package com.wellaza.android.bodl.activity.mall;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.ListDiaLogSortListAdapter;
import com.wellaza.android.bodl.table.MallBrand;
import com.wellaza.android.bodl.table.MallBrandCatMapping;
import com.wellaza.android.bodl.table.MallCatagory;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 对应Popwindow的单列表弹层
 * 
 * @ClassName: MallListDialogActivity
 * @Description: 对应Popwindow的单列表弹层
 * 
 */
public class MallListDialogActivity extends BaseActivity {
	// ListV适配器
	private ListDiaLogSortListAdapter sortListAdapter;
	/**
	 * Same adapter class as the sort list; only one of the two is attached to the list view.
	 */
	private ListDiaLogSortListAdapter brandListAdapter;

	private ListView listview;//品牌或排序列表

	/**
	 * Stays 0 when there are no extras, which shows neither list.
	 */
	private int type = 0;// 弹层类型：2为品牌列表，3为排序列表

	/**
	 * For the brand list it may be replaced by its parent category's id in initView.
	 */
	private String catagoryId = "";

	private FinalDb liane_mall;// 模版数据库
	private MallListDialogActivity context;
	private RelativeLayout mall_list_dialog_sort_ry;// 排序弹层默认项
	private RelativeLayout mall_list_dialog_theme_ry;// 品牌弹层全部品牌项

	/**
	 * The sort row returns this field and sortName; the item handler updates only sortName, so
	 * this field stays empty.
	 */
	private String sortType = "";
	private String sortName = "";
	
	private String brandId = "";
	private String brandName = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.mall_list_dialog_activity);
		context = this;
		liane_mall = FinalDb.create(this, "liane_mall.db");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			type = extras.getInt("type");
			catagoryId = extras.getString("catagoryId");
		}
		sortListAdapter = new ListDiaLogSortListAdapter(this);
		brandListAdapter = new ListDiaLogSortListAdapter(this);
		initView();
	}

	/**
	 * 
	 * @Description:初始化
	 */
	private void initView() {
		listview = (ListView) findViewById(R.id.mall_list_dialog_lv);
		if (type == 2) {
			brandListAdapter.clear();
			List<MallBrand> brandVoList = new ArrayList<MallBrand>();
			// When the category has a parent other than "0", brands are taken from the parent; for
			// example, child 12 with parent 3 lists the brands mapped to 3, while a top-level
			// category keeps its own id.
			if (catagoryId != null && !"".equals(catagoryId)) {
				List<MallCatagory> cList = liane_mall.findAllByWhere(
						MallCatagory.class, "catId=\"" + escapeSql(catagoryId) + "\"");
				// 取所属的大分类id
				if (cList != null && !cList.isEmpty() && cList.size() > 0) {
					for (MallCatagory vo : cList) {
						String pid = vo.getParentId();
						// 0为大分类
						if (pid != null && !"0".equals(pid)) {
							catagoryId = pid;
						}
					}
				}
				// Each mapping row for the category adds the brands whose brandId matches, in
				// mapping order.
				List<MallBrandCatMapping> list = liane_mall.findAllByWhere(
						MallBrandCatMapping.class, "cat_id=\"" + escapeSql(catagoryId)
								+ "\"");
				for (MallBrandCatMapping v : list) {
					List<MallBrand> tempList = liane_mall.findAllByWhere(
							MallBrand.class, " brandId=\"" + escapeSql(v.getBrand_id())
									+ "\"");
					if (tempList != null && tempList.size() > 0) {
						brandVoList.addAll(tempList);
					}
				}
			} else {
				// Without a category the mapping path is skipped and brands are queried with an
				// empty condition.
				brandVoList = liane_mall.findAllByWhere(MallBrand.class, "");
			}
			List<String> brandList = new ArrayList<String>();
			for (MallBrand v : brandVoList) {
				brandList.add(v.getBrandName());
			}
			brandListAdapter.addAll(brandList);
			listview.setAdapter(brandListAdapter);
		} else if (type == 3) {
			//排序列表高度随内容
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			listview.setLayoutParams(params);
			sortListAdapter.clear();
			List<String> list = new ArrayList<String>();
			// These labels must equal the strings compared in the item handler; a changed label
			// falls to the default branch.
			list.add("折扣最大");// 折扣最大
			list.add("销量最高");// 销量最高
			list.add("价格最低");// 价格最低
			list.add("价格最高");// 价格最高
			sortListAdapter.addAll(list);
			listview.setAdapter(sortListAdapter);
		}
		// Attached for every type; for types other than 2 or 3 the handler does nothing.
		listview.setOnItemClickListener(listener);

		mall_list_dialog_sort_ry = (RelativeLayout) findViewById(R.id.mall_list_dialog_sort_ry);
		mall_list_dialog_theme_ry = (RelativeLayout) findViewById(R.id.mall_list_dialog_theme_ry);
		if (type == 3) {
			mall_list_dialog_sort_ry.setVisibility(View.VISIBLE);
			mall_list_dialog_theme_ry.setVisibility(View.GONE);
			mall_list_dialog_sort_ry.setOnClickListener(li);
		} else if (type == 2) {
			mall_list_dialog_sort_ry.setVisibility(View.GONE);
			mall_list_dialog_theme_ry.setVisibility(View.VISIBLE);
			mall_list_dialog_theme_ry.setOnClickListener(lis);
		}
	}

	/**
	 * 双引号转义，用于拼接到查询条件的字符串值
	 */
	private static String escapeSql(String value) {
		return value == null ? null : value.replace("\"", "\"\"");
	}

	private android.widget.AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long rowid) {
			if (parent.getItemAtPosition(position) == null) {
				return;
			}
			if (type == 3) {
				String sort = (String) parent.getItemAtPosition(position);
				Intent intent = new Intent();
				// A local variable, so the field of the same name is not changed here.
				String sortType;
				// Each label maps to a code, for example "价格最低" gives "4"; unknown text returns
				// "默认排序" with code "2".
				if ("折扣最大".equals(sort)) {
					sortName = "折扣最大";
					sortType = "1";
				} else if ("销量最高".equals(sort)) {
					sortName = "销量最高";
					sortType = "2";
				} else if ("价格最低".equals(sort)) {
					sortName = "价格最低";
					sortType = "4";
				} else if ("价格最高".equals(sort)) {
					sortName = "价格最高";
					sortType = "5";
				} else {//默认销量最高
					sortName = "默认排序";
					sortType = "2";
				}
				intent.putExtra("sortType", sortType);
				intent.putExtra("sortName", sortName);
				context.setResult(2, intent);
				context.finish();
			} else if (type == 2) {
				// The first brand with this name supplies the id; if none matches, brandId keeps
				// its previous value, initially empty.
				brandName = (String) parent.getItemAtPosition(position);
				List<MallBrand> brandVoList = liane_mall.findAllByWhere(
						MallBrand.class, " brandName = \"" + escapeSql(brandName) + "\"");
				// 取品牌id
				for (MallBrand vo : brandVoList) {
					brandId = vo.getBrandId();
					break;
				}
				Intent intent = new Intent();
				intent.putExtra("brandId", brandId);
				intent.putExtra("brandName", brandName);
				context.setResult(3, intent);
				context.finish();
			}
		}
	};   

	/**
	 * 点击排序默认项，返回当前排序
	 */
	private View.OnClickListener li = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Before any item tap both sortType and sortName are empty here.
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.putExtra("sortType", sortType);
				intent.putExtra("sortName", sortName);
				context.setResult(2, intent);
				context.finish();
			}
		}
	};

	/**
	 * 点击全部品牌，返回空品牌id
	 */
	private View.OnClickListener lis = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				Intent intent = new Intent();
				// An empty id stands for every brand, sent with a fixed label.
				intent.putExtra("brandId", "");
				intent.putExtra("brandName", "全部品牌");
				context.setResult(3, intent);
				context.finish();
			}
		}
	};
}
