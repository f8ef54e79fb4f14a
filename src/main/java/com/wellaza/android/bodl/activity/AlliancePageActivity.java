/*
 * Builds a fixed screen of alliance partners. onCreate sets up the layout through the base
 * activity, creates the adapter and calls initView. initView wires the list view, fills the shared
 * list through loadData, then hands that list to the adapter before attaching the adapter to the
 * list view. Every entry pairs a bitmap decoded from a bundled drawable with a hard-coded display
 * name, so the content comes only from the app's own resources. The activity registers itself as
 * the list's item-click listener.
 */
package com.wellaza.android.bodl.activity;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.AllianceAdapter;
import com.wellaza.android.bodl.data.AllianceData;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;

/**
 * 异业联盟
 * @ClassName: AlliancePageActivity
 */
public class AlliancePageActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	/**
	 * Assigned only in initView, so it stays null until onCreate has called initView.
	 */
	private ListView listView;
	/**
	 * Package-private, and created in onCreate before initView runs, because initView calls addAll
	 * on it and would fail on a null adapter.
	 */
	AllianceAdapter adapter;
	/**
	 * Backing entries in display order. loadData clears and refills it, so it holds exactly 32
	 * entries after each call.
	 */
	private ArrayList<AllianceData> list = new ArrayList<AllianceData>();
	
	@Override
	protected void onResume()
	{
		// Sets the title from a literal every time the activity resumes, before the base class's
		// onResume runs; onCreate passes a string resource as the title to initCommonParam.
		setTitle("异业联盟");
		super.onResume();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// initView's findViewById can only find alliance_list once the content view that holds it
		// is in place, so this call has to come before initView.
		initCommonParam(2, R.layout.alliance_page_activity, getString(R.string.allance_title), null, null, null, null);
		// Must exist before initView, which fills this adapter and attaches it to the list view.
		adapter = new AllianceAdapter(this);
		initView();
	}
	
	/**
	 * Registers the click listener, loads the entries, fills the adapter and only then attaches
	 * it, so the list view gets the whole set when the adapter is attached.
	 */
	public void initView(){
		listView = (ListView) findViewById(R.id.alliance_list);
		listView.setOnItemClickListener(this);
		loadData();
		adapter.addAll(list);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 添加数据
	 * 
	 */
	public void loadData(){
		
		// Clearing first means a second call rebuilds the same 32 entries instead of appending
		// another 32 to the list.
		list.clear();
		// Fetched once and reused for all 32 decodes below.
		Resources res = getResources();
		
		AllianceData data1 = new AllianceData();
		// decodeResource decodes the drawable into a full in-memory bitmap, or returns null if it
		// cannot be decoded. All 32 decodes run in sequence on the main thread during onCreate, so
		// large images here add directly to screen start-up time and memory use.
		Bitmap	bitmap1 = BitmapFactory.decodeResource(res, R.drawable.dlmz_image);
		data1.setIcon(bitmap1);
		// The name is the text shown beside the icon; each block below repeats this create,
		// decode, set icon and set name pattern for one partner.
		data1.setName("大连明珠公交卡股份有限公司");
		
		AllianceData data2 = new AllianceData();
		Bitmap	bitmap2 = BitmapFactory.decodeResource(res, R.drawable.dlzd_image);
		data2.setIcon(bitmap2);
		data2.setName("大连中鼎资讯有限公司");
		
		AllianceData data3 = new AllianceData();
		Bitmap	bitmap3 = BitmapFactory.decodeResource(res, R.drawable.zsjt_image);
		data3.setIcon(bitmap3);
		data3.setName("中升集团控股有限公司");
		
		AllianceData data4 = new AllianceData();
		Bitmap	bitmap4 = BitmapFactory.decodeResource(res, R.drawable.cts_image);
		data4.setIcon(bitmap4);
		data4.setName("中国旅行社总社（大连）有限公司");
		
		AllianceData data5 = new AllianceData();
		Bitmap	bitmap5 = BitmapFactory.decodeResource(res, R.drawable.zgyz_image);
		data5.setIcon(bitmap5);
		data5.setName("辽宁省邮政公司大连市分公司");
		
		AllianceData data6 = new AllianceData();
		Bitmap	bitmap6 = BitmapFactory.decodeResource(res, R.drawable.cyj_image);
		data6.setIcon(bitmap6);
		data6.setName("大连菜易家农业发展有限公司");
		
		AllianceData data7 = new AllianceData();
		Bitmap	bitmap7 = BitmapFactory.decodeResource(res, R.drawable.ds_image);
		data7.setIcon(bitmap7);
		data7.setName("大商股份有限公司红酒销售总公司");
		
		AllianceData data8 = new AllianceData();
		Bitmap	bitmap8 = BitmapFactory.decodeResource(res, R.drawable.dltv_image);
		data8.setIcon(bitmap8);
		data8.setName("大连广播电视台");
		
		AllianceData data9 = new AllianceData();
		Bitmap	bitmap9 = BitmapFactory.decodeResource(res, R.drawable.lnby_image);
		data9.setIcon(bitmap9);
		data9.setName("大连半岛晨报传媒有限公司");
		
		AllianceData data10 = new AllianceData();
		Bitmap	bitmap10 = BitmapFactory.decodeResource(res, R.drawable.hzx);
		data10.setIcon(bitmap10);
		data10.setName("大连槐之乡温泉度假村有限公司");
		
		AllianceData data11 = new AllianceData();
		Bitmap	bitmap11 = BitmapFactory.decodeResource(res, R.drawable.xiangkui);
		data11.setIcon(bitmap11);
		data11.setName("大连向应农业发展有限公司");
		
		AllianceData data12 = new AllianceData();
		Bitmap	bitmap12 = BitmapFactory.decodeResource(res, R.drawable.xingyingyangji);
		data12.setIcon(bitmap12);
		data12.setName("大连向应养鸡专业合作社");
		
		AllianceData data13 = new AllianceData();
		Bitmap	bitmap13 = BitmapFactory.decodeResource(res, R.drawable.xiangyingguoshu);
		data13.setIcon(bitmap13);
		data13.setName("大连向应果蔬专业合作社");
		
		AllianceData data14 = new AllianceData();
		Bitmap	bitmap14 = BitmapFactory.decodeResource(res, R.drawable.xd_image);
		data14.setIcon(bitmap14);
		data14.setName("大连兴岛国际贸易有限公司");
		
		AllianceData data15 = new AllianceData();
		Bitmap	bitmap15 = BitmapFactory.decodeResource(res, R.drawable.tl_image);
		data15.setIcon(bitmap15);
		data15.setName("团乐网");
		
		AllianceData data16 = new AllianceData();
		Bitmap	bitmap16 = BitmapFactory.decodeResource(res, R.drawable.maidelong);
		data16.setIcon(bitmap16);
		data16.setName("麦德龙超市");
		
		AllianceData data17 = new AllianceData();
		Bitmap	bitmap17 = BitmapFactory.decodeResource(res, R.drawable.legou);
		data17.setIcon(bitmap17);
		data17.setName("乐购超市");
		
		AllianceData data18 = new AllianceData();
		Bitmap	bitmap18 = BitmapFactory.decodeResource(res, R.drawable.dlyt_image);
		data18.setIcon(bitmap18);
		data18.setName("大连名岛帆船俱乐部有限公司");
		
		AllianceData data19 = new AllianceData();
		Bitmap	bitmap19 = BitmapFactory.decodeResource(res, R.drawable.zhongrenfubai);
		data19.setIcon(bitmap19);
		data19.setName("大连众仁福拜文化传播有限公司");
		
		AllianceData data20 = new AllianceData();
		Bitmap	bitmap20 = BitmapFactory.decodeResource(res, R.drawable.gfw_image);
		data20.setIcon(bitmap20);
		data20.setName("购房网");
		
		AllianceData data21 = new AllianceData();
		Bitmap	bitmap21 = BitmapFactory.decodeResource(res, R.drawable.xinghaishan);
		data21.setIcon(bitmap21);
		data21.setName("大连兴海山水产有限公司");
		
		AllianceData data22 = new AllianceData();
		Bitmap	bitmap22 = BitmapFactory.decodeResource(res, R.drawable.huandao);
		data22.setIcon(bitmap22);
		data22.setName("大连环岛食品集团");
		
		AllianceData data23 = new AllianceData();
		Bitmap	bitmap23 = BitmapFactory.decodeResource(res, R.drawable.huifeng);
		data23.setIcon(bitmap23);
		data23.setName("穗丰粮食（大连）有限公司");
		
		
		AllianceData data24 = new AllianceData();
		Bitmap	bitmap24 = BitmapFactory.decodeResource(res, R.drawable.meijimu);
		data24.setIcon(bitmap24);
		data24.setName("大连美吉姆教育咨询有限公司");
		
		AllianceData data25 = new AllianceData();
		Bitmap	bitmap25 = BitmapFactory.decodeResource(res, R.drawable.wandayingcheng);
		data25.setIcon(bitmap25);
		data25.setName("万达影城");
		
		AllianceData data26 = new AllianceData();
		Bitmap	bitmap26 = BitmapFactory.decodeResource(res, R.drawable.dsdy);
		data26.setIcon(bitmap26);
		data26.setName("大商影城");
		
		AllianceData data27 = new AllianceData();
		Bitmap	bitmap27 = BitmapFactory.decodeResource(res, R.drawable.edj);
		data27.setIcon(bitmap27);
		data27.setName("e代驾");

		
		AllianceData data28 = new AllianceData();
		Bitmap	bitmap28 = BitmapFactory.decodeResource(res, R.drawable.suiji);
		data28.setIcon(bitmap28);
		data28.setName("随车记");
		
		AllianceData data29 = new AllianceData();
		Bitmap	bitmap29 = BitmapFactory.decodeResource(res, R.drawable.wt_image);
		data29.setIcon(bitmap29);
		data29.setName("梧桐餐厅创意融合菜");
		
		AllianceData data30 = new AllianceData();
		Bitmap	bitmap30 = BitmapFactory.decodeResource(res, R.drawable.meijing);
		data30.setIcon(bitmap30);
		data30.setName("大连美璟家居服务有限公司");
		
		AllianceData data31 = new AllianceData();
		Bitmap	bitmap31 = BitmapFactory.decodeResource(res, R.drawable.bangzi_image);
		data31.setIcon(bitmap31);
		data31.setName("大韩航空");
		
		AllianceData data32 = new AllianceData();
		Bitmap	bitmap32 = BitmapFactory.decodeResource(res, R.drawable.qj_image);
		data32.setIcon(bitmap32);
		data32.setName("钱景网");

		// The order of these add calls, not the order the objects were created in, sets the row
		// order: dataN ends up at index N-1 of list, so data1 is at index 0 and data32 at index
		// 31.
		list.add(data1);
		list.add(data2);
		list.add(data3);
		list.add(data4);
		list.add(data5);
		list.add(data6);
		list.add(data7);
		list.add(data8);
		list.add(data9);
		list.add(data10);
		list.add(data11);
		list.add(data12);
		list.add(data13);
		list.add(data14);
		list.add(data15);
		list.add(data16);
		list.add(data17);
		list.add(data18);
		list.add(data19);
		list.add(data20);
		list.add(data21);
		list.add(data22);
		list.add(data23);
		list.add(data24);
		list.add(data25);
		list.add(data26);
		list.add(data27);
		list.add(data28);
		list.add(data29);
		list.add(data30);
		list.add(data31);
		list.add(data32);
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3) {
		
	}
}
