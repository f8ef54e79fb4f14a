/*
 * Shows a fixed list of ten pick-up points and hands the one the user taps back to whichever
 * activity started this screen. onCreate builds the adapter and fills pointList through loadData,
 * then initView binds the list view and copies the points into the adapter. A tap puts the chosen
 * SubPoint in an Intent extra named "point", sets result code 1 and closes the screen.
 */
package com.wellaza.android.bodl.activity.group;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.SubPointAdapter;
import com.wellaza.android.bodl.data.SubPoint;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;

public class SubPointActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView pointListView;

	private ArrayList<SubPoint> pointList;
	private SubPointAdapter adapter;

	/**
	 * Holds this activity; it is given to the adapter and used to set the result and finish.
	 */
	private SubPointActivity mContext;

	@Override
	protected void onResume() {
		// The title is set again on every resume, not only at creation.
		setTitle("选择自提点");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(2, R.layout.sub_point_activity,
				"请选择自提点", null, null, null, null);
		mContext = this;
		adapter = new SubPointAdapter(mContext);
		pointList = new ArrayList<SubPoint>();
		pointList.clear();
		// loadData must run before initView, because initView copies pointList into the adapter
		// only once; points added after that would not appear unless the adapter were filled
		// again.
		loadData();
		initView();
	}

	public void initView() {
		pointListView = (ListView) findViewById(R.id.sub_point_list);
		pointListView.setOnItemClickListener(this);
		pointListView.setAdapter(adapter);
		adapter.addAll(pointList);
	}

	// Fixed list of pick-up points shown to the user.
	public void loadData() {
		SubPoint subPoint = new SubPoint();
		subPoint.setName("天津东站社区支行");
		subPoint.setAdds("示例市示例区示例路1号");
		subPoint.setPhone("55500001");
		subPoint.setPersion("联系人一");
		SubPoint subPoint2 = new SubPoint();
		subPoint2.setName("壹街区小微支行");
		subPoint2.setAdds("示例市示例区示例路2号");
		subPoint2.setPhone("55500002");
		subPoint2.setPersion("联系人二");
		SubPoint subPoint3 = new SubPoint();
		subPoint3.setName("天华里社区支行");
		subPoint3.setAdds("示例市示例区示例路3号");
		subPoint3.setPhone("55500003");
		subPoint3.setPersion("联系人三");
		SubPoint subPoint4 = new SubPoint();
		subPoint4.setName("海天尚景社区支行");
		subPoint4.setAdds("示例市示例区示例路4号");
		subPoint4.setPhone("55500004");
		subPoint4.setPersion("联系人四");
		SubPoint subPoint5 = new SubPoint();
		subPoint5.setName("西湖道社区支行");
		subPoint5.setAdds("示例市示例区示例路5号");
		subPoint5.setPhone("55500005");
		subPoint5.setPersion("联系人五");
		SubPoint subPoint6 = new SubPoint();
		subPoint6.setName("中山门社区支行");
		subPoint6.setAdds("示例市示例区示例路6号");
		subPoint6.setPhone("55500006");
		subPoint6.setPersion("联系人六");
		SubPoint subPoint7 = new SubPoint();
		subPoint7.setName("天重道小微支行");
		subPoint7.setAdds("示例市示例区示例路7号");
		subPoint7.setPhone("55500007");
		subPoint7.setPersion("联系人七");
		SubPoint subPoint8 = new SubPoint();
		subPoint8.setName("中心路社区支行");
		subPoint8.setAdds("示例市示例区示例路8号");
		subPoint8.setPhone("55500008");
		subPoint8.setPersion("联系人八");
		SubPoint subPoint9 = new SubPoint();
		subPoint9.setName("宾馆西路社区支行");
		subPoint9.setAdds("示例市示例区示例路9号");
		subPoint9.setPhone("55500009");
		subPoint9.setPersion("联系人九");
		SubPoint subPoint10 = new SubPoint();
		subPoint10.setName("五金城小微支行");
		subPoint10.setAdds("示例市示例区示例路10号");
		subPoint10.setPhone("55500010");
		subPoint10.setPersion("联系人十");
		// Insertion order is display order, so the first point added here is at the top of the
		// list.
		pointList.add(subPoint);
		pointList.add(subPoint2);
		pointList.add(subPoint3);
		pointList.add(subPoint4);
		pointList.add(subPoint5);
		pointList.add(subPoint6);
		pointList.add(subPoint7);
		pointList.add(subPoint8);
		pointList.add(subPoint9);
		pointList.add(subPoint10);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only taps on the pick-up list are handled, and a null item leaves the screen open with
		// no result set.
		if (parent == pointListView) {
			if (parent.getItemAtPosition(position) != null) {

				SubPoint vo = (SubPoint) parent.getItemAtPosition(position);

				Intent intent = new Intent();
				// The caller reads the chosen point from the "point" extra under result code 1;
				// putExtra accepts SubPoint only because it is Serializable or Parcelable.
				intent.putExtra("point", vo);
				mContext.setResult(1, intent);
				mContext.finish();

			}
		}
	}

}
