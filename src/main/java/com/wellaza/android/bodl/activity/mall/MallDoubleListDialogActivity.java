/*
 * Shows two linked lists of mall categories read from a local FinalDb database and hands the
 * user's choice back to the caller through setResult with result code 1. onCreate reads an
 * optional brandId extra. initView fills the left list with the categories mapped to that brand,
 * or with every level "0" category when no brand is given. Tapping a left item makes it the
 * current level "0" category, resolves its id by name and fills the right list with its children;
 * tapping a right item resolves the child id and finishes. The three catagory fields are state
 * shared by the click handlers, so what the default rows return depends on earlier taps.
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
import com.wellaza.android.bodl.adapter.ListDiaLogAreaListAdapter;
import com.wellaza.android.bodl.adapter.ListDiaLogBusiListAdapter;
import com.wellaza.android.bodl.table.MallBrandCatMapping;
import com.wellaza.android.bodl.table.MallCatagory;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.FinalDb;

/**
 * 对应Popwindow的双列表弹层
 * 
 * @ClassName: MallDoubleListDialogActivity
 * @Description: 对应Popwindow的双列表弹层
 * 
 */
public class MallDoubleListDialogActivity extends BaseActivity {

	/**
	 * Opened in onCreate before initView, and every query in the class goes through it.
	 */
	private FinalDb liane_mall;// 模板数据库

	// ListV适配器
	private ListDiaLogAreaListAdapter parentCatListAdapter;
	private ListDiaLogBusiListAdapter catListAdapter;

	private ListView mall_double_list_dialog_area;// 弹层大分类
	private ListView mall_double_list_dialog_busi;// 弹层子分类
	private MallDoubleListDialogActivity context;

	private LinearLayout mall_double_list_dialog_busi_ly;
	private RelativeLayout mall_double_list_area_default_ry;// 大分类默认项
	private RelativeLayout mall_double_list_busi_default_ry;// 子分类默认项

	/**
	 * Stays empty when there are no extras; getString may also leave it null, which initView
	 * treats the same as empty.
	 */
	private String brandId = "";
	/**
	 * This field and the two below hold the current selection, start empty, and are sent together
	 * in every result intent.
	 */
	private String catagoryId = "";
	private String catagoryName = "";
	private String catagoryLevel = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.mall_list_dialog_double_activity);
		context = this;
		liane_mall = FinalDb.create(this, "liane_mall.db");
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			brandId = extras.getString("brandId");
		}
		parentCatListAdapter = new ListDiaLogAreaListAdapter(this);
		catListAdapter = new ListDiaLogBusiListAdapter(this);
		// Both adapters must exist before initView, because it clears and fills the left one.
		initView();
	}

	/**
	 * 
	 * @Description:初始化
	 */
	private void initView() {
		mall_double_list_area_default_ry = (RelativeLayout) findViewById(R.id.mall_double_list_area_default_ry);
		mall_double_list_area_default_ry.setOnClickListener(l);
		mall_double_list_dialog_area = (ListView) findViewById(R.id.mall_double_list_dialog_area);
		parentCatListAdapter.clear();
		List<MallCatagory> parentCatVoList = new ArrayList<MallCatagory>();
		// With a brand, each mapping row adds the categories whose catId equals its cat_id, in
		// mapping order; for example, rows for cats A and B give the list [A, B], and a row
		// matching no category adds nothing.
		if (brandId != null && !"".equals(brandId)) {
			List<MallBrandCatMapping> list = liane_mall.findAllByWhere(
					MallBrandCatMapping.class, "brand_id=\"" + escapeSql(brandId) + "\"");
			for (MallBrandCatMapping v : list) {
				List<MallCatagory> tempList = liane_mall.findAllByWhere(
						MallCatagory.class, "catId=\"" + escapeSql(v.getCat_id()) + "\"");
				if (tempList != null && tempList.size() > 0) {
					parentCatVoList.addAll(tempList);
				}
			}
		} else {
			// Replaces the empty list with every category whose catLevel is "0".
			parentCatVoList = liane_mall.findAllByWhere(MallCatagory.class,
					"catLevel=\"0\"");
		}
		// Only names reach the adapter, so the click handlers later recover ids by looking names
		// up again.
		List<String> parentCatList = new ArrayList<String>();
		for (MallCatagory v : parentCatVoList) {
			parentCatList.add(v.getCatName());
		}
		parentCatListAdapter.addAll(parentCatList);
		mall_double_list_dialog_area.setAdapter(parentCatListAdapter);
		mall_double_list_dialog_area.setOnItemClickListener(listener);
		mall_double_list_dialog_busi_ly = (LinearLayout) findViewById(R.id.mall_double_list_dialog_busi_ly);
		mall_double_list_busi_default_ry = (RelativeLayout) findViewById(R.id.mall_double_list_busi_default_ry);
		// Before any left tap this row returns three empty strings; afterwards it returns the
		// parent selected last.
		mall_double_list_busi_default_ry.setOnClickListener(l2);
		mall_double_list_dialog_busi = (ListView) findViewById(R.id.mall_double_list_dialog_busi);
		// The right list gets its adapter only when a left item is tapped.
		mall_double_list_dialog_busi.setOnItemClickListener(listener2);
	}

	/**
	 * 双引号转义，用于拼接到查询条件的字符串值
	 */
	private static String escapeSql(String value) {
		// Doubles each double quote so the value stays inside its quoted literal, for example a"b
		// becomes a""b; null is returned as null.
		return value == null ? null : value.replace("\"", "\"\"");
	}

	/**
	 * 点击大分类默认项，清空分类并返回
	 */
	private View.OnClickListener l = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Clears the selection so the caller receives empty name, id and level.
			catagoryName = "";
			catagoryId = "";
			catagoryLevel = "";
			Intent intent = new Intent();
			intent.putExtra("catagoryName", catagoryName);
			intent.putExtra("catagoryId", catagoryId);
			intent.putExtra("catagoryLevel", catagoryLevel);
			context.setResult(1, intent);
			context.finish();
		}
	};

	/**
	 * 点击子分类默认项，返回当前选中的分类
	 */
	private View.OnClickListener l2 = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			// Skips the tap when FastDoubleClickUtil reports it as a fast repeat.
			if (!FastDoubleClickUtil.isFastDoubleClick()) {
				Intent intent = new Intent();
				intent.putExtra("catagoryName", catagoryName);
				intent.putExtra("catagoryId", catagoryId);
				intent.putExtra("catagoryLevel", catagoryLevel);
				context.setResult(1, intent);
				context.finish();
			}
		}
	};

	/**
	 * 大列表点击后给子列表填充数据
	 */
	private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long rowid) {
			// A null item at the tapped position is ignored and the selection is left unchanged.
			if (parent.getItemAtPosition(position) == null) {
				return;
			}
			// Invalidating the data set redraws the rows so the adapter can highlight the new
			// position.
			parentCatListAdapter.setSelectedPosition(position);
			parentCatListAdapter.notifyDataSetInvalidated();
			mall_double_list_dialog_busi_ly.setVisibility(View.VISIBLE);

			catagoryLevel = "0";
			catagoryName = (String) parent.getItemAtPosition(position);
			// The first category with this name supplies the id; if none matches, catagoryId keeps
			// its previous value.
			List<MallCatagory> parentCatVoList = liane_mall.findAllByWhere(
					MallCatagory.class, " catName = \"" + escapeSql(catagoryName) + "\"");
			// 取大分类id
			for (MallCatagory vo : parentCatVoList) {
				catagoryId = vo.getCatId();
				break;
			}
			// 取子分类列表
			List<MallCatagory> catVoList = liane_mall.findAllByWhere(
					MallCatagory.class, " parentId = \"" + escapeSql(catagoryId) + "\"");
			// 子分类
			List<String> catNameList = new ArrayList<String>();
			for (MallCatagory vo : catVoList) {
				catNameList.add(vo.getCatName());
			}
			// Cleared on every tap so the previous parent's children never remain; a parent
			// without children leaves the visible right list empty.
			catListAdapter.clear();
			if (catNameList != null && catNameList.size() > 0) {
				catListAdapter.addAll(catNameList);
			}
			mall_double_list_dialog_busi.setAdapter(catListAdapter);
		}
	};

	/**
	 * 子列表点击后将选中项及分类id通过setResult返回
	 */
	private AdapterView.OnItemClickListener listener2 = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long rowid) {
			if (parent.getItemAtPosition(position) == null) {
				return;
			}
			mall_double_list_dialog_busi_ly.setVisibility(View.VISIBLE);

			// Level "1" marks a child category; the id is resolved by name among the children of
			// the selected parent, taking the first match.
			catagoryLevel = "1";
			catagoryName = (String) parent.getItemAtPosition(position);
			// catagoryId still holds the parent's id here, which limits the name match to that
			// parent; the loop then overwrites it with the child id, and if nothing matches the
			// parent id stays while the level is already "1".
			List<MallCatagory> parentCatVoList = liane_mall.findAllByWhere(
					MallCatagory.class, " catName = \"" + escapeSql(catagoryName)
							+ "\" and parentId = \"" + escapeSql(catagoryId) + "\"");
			// 取小分类id
			for (MallCatagory vo : parentCatVoList) {
				catagoryId = vo.getCatId();
				break;
			}
			// Uses the same result code 1 as both default rows, so the caller receives one shape
			// of result.
			Intent intent = new Intent();
			intent.putExtra("catagoryName", catagoryName);
			intent.putExtra("catagoryId", catagoryId);
			intent.putExtra("catagoryLevel", catagoryLevel);
			context.setResult(1, intent);
			context.finish();
		}
	};
}
