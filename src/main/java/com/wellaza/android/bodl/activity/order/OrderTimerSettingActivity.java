/*
 * Lets the user pick a delivery day and time slot on two wheels and returns the choice to the
 * caller. The slots come from the intent's DeliveryTime list. Every slot goes into the full list,
 * and only slots that start far enough ahead of now, as judged by timeValidate, go into the today
 * list. The day wheel offers today and tomorrow when the today list has entries, otherwise only
 * tomorrow, and turning it refills the time wheel. The confirm button joins the two wheel texts
 * and returns them with the traderId it was given.
 */
package com.wellaza.android.bodl.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.data.DeliveryTime;
import com.wellaza.android.bodl.view.wheelview.ArrayWheelAdapter;
import com.wellaza.android.bodl.view.wheelview.WheelView;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.view.MyToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class OrderTimerSettingActivity extends BaseActivity {
	private OrderTimerSettingActivity context = this;
	private WheelView nel_wheel_day_wv, nel_wheel_time_wv;
	private Button nel_wheel_cancel_btn, nel_wheel_sure_btn;
	private ArrayList<DeliveryTime> list;
	/**
	 * wheelList holds every slot, wheelToadyList only the slots still open today, and
	 * wheelTimeList is whichever of the two the time wheel currently shows.
	 */
	private ArrayList<String> wheelList, wheelToadyList, wheelTimeList;
	private String traderId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		setContentView(R.layout.order_timer_setting_activity);

		list = this.getIntent().getParcelableArrayListExtra("list");
		traderId = this.getIntent().getStringExtra("traderId");
		initTitle();
		initView();

	}

	private void initView() {
		wheelList = new ArrayList<String>();
		wheelToadyList = new ArrayList<String>();
		wheelTimeList = new ArrayList<String>();
		for (DeliveryTime dt : list) {
			wheelList.add(getFormat(dt.getTimeStart()) + "-"
					+ getFormat(dt.getTimeEnd()));
			// Each slot is formatted as start-end, so 0930 and 1000 become 09:30-10:00. It joins
			// the today list only if its start passes timeValidate with the slot's picking time.
			if (timeValidate(getFormat(dt.getTimeStart()), dt.getPickingTime())) {
				wheelToadyList.add(getFormat(dt.getTimeStart()) + "-"
						+ getFormat(dt.getTimeEnd()));
			}

		}
		String[] day;
		if (wheelToadyList.size() > 0) {
			day = new String[] { "今天", "明天" };
			wheelTimeList.addAll(wheelToadyList);
		} else {
			day = new String[] { "明天" };
			wheelTimeList.addAll(wheelList);
		}

		nel_wheel_day_wv = (WheelView) findViewById(R.id.nel_wheel_day_wv);
		nel_wheel_time_wv = (WheelView) findViewById(R.id.nel_wheel_time_wv);
		ArrayWheelAdapter<String> dayAdapter = new ArrayWheelAdapter<String>(
				day);
		ArrayWheelAdapter<String> timeAdapter = new ArrayWheelAdapter<String>(
				wheelTimeList.toArray(new String[wheelTimeList.size()]));

		nel_wheel_day_wv.setAdapter(dayAdapter);
		nel_wheel_day_wv.setVisibleItems(5);
		nel_wheel_day_wv.setCyclic(false);
		nel_wheel_day_wv
				.addChangingListener(new WheelView.OnWheelChangedListener() {
					@Override
					public void onChanged(WheelView wheel, int oldValue,
							int newValue) {
						// Index 0 loads the today slots and any other index loads the full list. A
						// new adapter is built from wheelTimeList each time, and the time wheel is
						// reset to its first item.
						int curIndex = wheel.getCurrentItem();
						if (curIndex == 0) {
							wheelTimeList.clear();
							wheelTimeList.addAll(wheelToadyList);
							ArrayWheelAdapter<String> mytimeAdapter = new ArrayWheelAdapter<String>(
									wheelTimeList
											.toArray(new String[wheelTimeList
													.size()]));
							nel_wheel_time_wv.setAdapter(mytimeAdapter);
						} else {
							wheelTimeList.clear();
							wheelTimeList.addAll(wheelList);
							ArrayWheelAdapter<String> mytimeAdapter = new ArrayWheelAdapter<String>(
									wheelTimeList
											.toArray(new String[wheelTimeList
													.size()]));
							nel_wheel_time_wv.setAdapter(mytimeAdapter);
						}
						nel_wheel_time_wv.setCurrentItem(0, true);
					}

				});
		nel_wheel_time_wv.setAdapter(timeAdapter);
		nel_wheel_time_wv.setVisibleItems(5);
		nel_wheel_time_wv.setCyclic(false);
		nel_wheel_cancel_btn = (Button) findViewById(R.id.nel_wheel_cancel_btn);
		nel_wheel_cancel_btn.setOnClickListener(clickEvent);
		nel_wheel_sure_btn = (Button) findViewById(R.id.nel_wheel_sure_btn);
		nel_wheel_sure_btn.setOnClickListener(clickEvent);
	}

	private View.OnClickListener clickEvent = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			int id = view.getId();
			switch (id) {
			case R.id.nel_wheel_cancel_btn:
				finish();
				break;
			case R.id.nel_wheel_sure_btn:
				String day = nel_wheel_day_wv.getAdapter().getItem(
						nel_wheel_day_wv.getCurrentItem());
				String time = nel_wheel_time_wv.getAdapter().getItem(
						nel_wheel_time_wv.getCurrentItem());
				if (day == null || "".equals(day)) {
					MyToast.getToast(context, "请选择日期");
				} else if (time == null || "".equals(time)) {
					MyToast.getToast(context, "请选择时间");
				} else {
					// The result text is the day label, a space and the slot, such as 明天
					// 09:30-10:00. The caller receives it under time with result code 9023.
					String reValue = day + " " + time;
					Intent intent = new Intent();
					Bundle bundle = new Bundle();
					bundle.putString("time", reValue);
					bundle.putString("traderId", traderId);
					intent.putExtras(bundle);
					OrderTimerSettingActivity.this.setResult(9023, intent);
					finish();
				}
				break;
			default:
				break;
			}
		}
	};

	private boolean timeValidate(String chooseTime, String packingTime) {
		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
		String dateStr = sdf.format(date);
		long nd = 1000 * 24 * 60 * 60;
		long nh = 1000 * 60 * 60;
		long nm = 1000 * 60;
		try {
			// Both times are parsed as HH:mm on the same base date, so diff is now minus the slot
			// start in milliseconds, and it is negative while the start is still ahead.
			long diff = sdf.parse(dateStr).getTime()
					- sdf.parse(chooseTime).getTime();
			/**
			 * 结果转换成天、小时、分钟
			 */
			long l = diff / nd;
			long l1 = diff % nd / nh;
			long min = diff % nd / nm;

			// A slot counts as open only if it starts more than packingTime minutes from now. At
			// 10:00, a slot starting at 11:00 gives min -60, which passes for packingTime 30 but
			// not for 60. A parse failure or a non-numeric packingTime is logged and gives false.
			if (min < 0 && Math.abs(min) > Long.parseLong(packingTime)) {
				return true;
			}
		} catch (Exception e) {
			Log.e("OrderTimerSettingActivity--timeValidate", e.getMessage());
		}
		return false;
	}

	private void initTitle() {
		TextView titleText = (TextView) findViewById(R.id.nel_common_title_text);
		titleText.setText("配送时间选择");
		ImageView help_title_back = (ImageView) findViewById(R.id.help_title_back);
		help_title_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});

	}

	@Override
	protected void onResume() {
		super.setTitle("配送时间");
		super.onResume();
	}

	private String getFormat(String time) {
		// Inserts a colon after the first two characters, so 0930 becomes 09:30. Input shorter
		// than two characters makes substring throw.
		return time.substring(0, 2) + ":" + time.substring(2, time.length());
	}

	private String reEmpty(String str) {
		return str == null ? "" : str;
	}
}
