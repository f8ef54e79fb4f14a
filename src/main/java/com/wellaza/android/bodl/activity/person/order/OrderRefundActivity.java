/*
 * Lets the user refund some of an order's codes. onCreate reads the order extras and initView
 * fetches the order's code list (message 40), which fills the list. Ticking a code row updates
 * refundIdSet and the shown total. Ticking a reason checkbox updates refundResSet through the
 * activity's own onCheckedChanged. Submitting turns both sets into strings and sends the refund
 * request (message 41). A successful reply opens OrderRefSuccessActivity and closes this screen.
 */
package com.wellaza.android.bodl.activity.person.order;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.OrderRefundItemAdapter;
import com.wellaza.android.bodl.task.GetQrcodeIdListTask;
import com.wellaza.android.bodl.task.OrderRefundTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.ListViewHelpUtil;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class OrderRefundActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener, View.OnClickListener {

	private OrderRefundActivity context;
	private GetQrcodeIdListTask getQrcodeIdListTask;
	private LifeHandler lifeHandler;
	private ArrayList<String> qrcodeIdlist;
	private OrderRefundTask orderRefundTask;

	private TextView order_refund_product_name;
	private CheckBox order_refund_cant_reve_checkbox;
	private CheckBox order_refund_dont_love_checkbox;
	private CheckBox order_refund_orther_say_not_checkbox;
	private CheckBox order_refund_buy_more_checkbox;
	private CheckBox order_refund_no_time_checkbox;
	private CheckBox order_refund_not_want_checkbox;
	private CheckBox order_refund_tr_group_checkbox;
	private CheckBox order_refund_other_checkbox;
	private Button order_refund_btn;
	private ListView order_refund_list;
	private OrderRefundItemAdapter adapter;
	private String orderId;
	/**
	 * Read from the extras as text and parsed as a float each time a total is computed. The
	 * displayed total divides it by 100.
	 */
	private String price;
	private RadioGroup orderRadioGroup;
	private String type;
	private RadioButton radioEaly;
	
	/**
	 * Reason codes 1 to 8, one for each reason checkbox, in the same order as the switch in
	 * onClick.
	 */
	private Set<Integer> refundResSet;
	/**
	 * String form of each ticked code row's tag. Its size is the number of codes being refunded.
	 */
	private Set<String> refundIdSet;
	private TextView order_totel_price;
	private String prodName;

	protected void onResume() {
		setTitle("申请退款");
		super.onResume();
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.initCommonParam(2, R.layout.order_refund_activity, "申请退款",
				null, null, null, null);

		lifeHandler = new LifeHandler(this);
		context = this;
		getQrcodeIdListTask = new GetQrcodeIdListTask(lifeHandler, context);
		orderRefundTask = new OrderRefundTask(lifeHandler, this);
		adapter = new OrderRefundItemAdapter(context);
		Bundle data = this.getIntent().getExtras();

		if (data != null) {
			orderId = data.getString("orderId");
			prodName = data.getString("prodName");
			price = data.getString("price");
			type = data.getString("type");
		}

		initView();

	}
	
	/**
	 * Both sets are created on the first start only, so selections made before the screen was
	 * stopped are kept.
	 */
	@Override
	protected void onStart() {
		super.onStart();
		if (refundResSet == null) {
			refundResSet = new HashSet<Integer>();
		}
		if (refundIdSet == null) {
			refundIdSet = new HashSet<String>();
		}
	}

	private void initView() {
		order_totel_price = (TextView) findViewById(R.id.order_totel_price);
		order_refund_list = (ListView) findViewById(R.id.order_refund_list);
		order_refund_product_name = (TextView) findViewById(R.id.order_refund_product_name);
		order_refund_product_name.setText(prodName);

		order_refund_btn = (Button) findViewById(R.id.order_refund_btn);
		order_refund_btn.setOnClickListener(this);

		order_refund_cant_reve_checkbox = (CheckBox) findViewById(R.id.order_refund_cant_reve_checkbox);
		order_refund_cant_reve_checkbox.setOnCheckedChangeListener(this);

		order_refund_dont_love_checkbox = (CheckBox) findViewById(R.id.order_refund_dont_love_checkbox);
		order_refund_dont_love_checkbox.setOnCheckedChangeListener(this);

		order_refund_orther_say_not_checkbox = (CheckBox) findViewById(R.id.order_refund_orther_say_not_checkbox);
		order_refund_orther_say_not_checkbox.setOnCheckedChangeListener(this);

		order_refund_buy_more_checkbox = (CheckBox) findViewById(R.id.order_refund_buy_more_checkbox);
		order_refund_buy_more_checkbox.setOnCheckedChangeListener(this);

		order_refund_no_time_checkbox = (CheckBox) findViewById(R.id.order_refund_no_time_checkbox);
		order_refund_no_time_checkbox.setOnCheckedChangeListener(this);

		order_refund_not_want_checkbox = (CheckBox) findViewById(R.id.order_refund_not_want_checkbox);
		order_refund_not_want_checkbox.setOnCheckedChangeListener(this);

		order_refund_tr_group_checkbox = (CheckBox) findViewById(R.id.order_refund_tr_group_checkbox);
		order_refund_tr_group_checkbox.setOnCheckedChangeListener(this);

		order_refund_other_checkbox = (CheckBox) findViewById(R.id.order_refund_other_checkbox);
		order_refund_other_checkbox.setOnCheckedChangeListener(this);
		
		orderRadioGroup  = (RadioGroup) findViewById(R.id.orde_refund_radio_);
		radioEaly = (RadioButton) findViewById(R.id.radio_refund_ealy);
		
		radioEaly.setChecked(true);
		orderRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				
			}
		});

		// Called from onCreate, so the code list is fetched once per creation and not on every
		// start.
		runningTask();

	}
	
	/**
	 * Separate from the activity's own onCheckedChanged, which handles only the reason checkboxes;
	 * this one tracks code rows by tag. A set ignores a repeated tick of the same tag.
	 */
	private CompoundButton.OnCheckedChangeListener onCheckedChangeListener = new CompoundButton.OnCheckedChangeListener() {
		
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			
			if (isChecked) {
				refundIdSet.add(String.valueOf(buttonView.getTag()));
			} else {
				refundIdSet.remove(String.valueOf(buttonView.getTag()));
			}
			
			// Recomputed on every change. For example, price "2500" with 2 codes ticked gives 2500
			// × 2 / 100 = 50.0, shown as "￥50.0元".
			order_totel_price.setText("￥" + String.valueOf(Float.parseFloat(OrderRefundActivity.this.price) * refundIdSet.size() / 100) + "元");
			
		}
	};

	private void runningTask() {

		context.showProgress();

		getQrcodeIdListTask.setMothed("order/getQrcodeIdList");
		getQrcodeIdListTask.setRSA(false);
		getQrcodeIdListTask.setSign(true);
		getQrcodeIdListTask.setHasSession(true);
		getQrcodeIdListTask.setResultRSA(false);
		getQrcodeIdListTask.setMessageWhat(40);
		getQrcodeIdListTask.addParam("orderId", orderId);
		TaskManager.getInstance().addTask(getQrcodeIdListTask);

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Each reason checkbox adds or removes its fixed code. A button that is not one of the
		// eight is ignored.
		if (buttonView == order_refund_cant_reve_checkbox) {
			if (isChecked) {
				refundResSet.add(1);
			} else {
				refundResSet.remove(1);
			}
		} else if (buttonView == order_refund_dont_love_checkbox) {
			if (isChecked) {
				refundResSet.add(2);
			} else {
				refundResSet.remove(2);
			}
		} else if (buttonView == order_refund_orther_say_not_checkbox) {
			if (isChecked) {
				refundResSet.add(3);
			} else {
				refundResSet.remove(3);
			}
		} else if (buttonView == order_refund_buy_more_checkbox) {
			if (isChecked) {
				refundResSet.add(4);
			} else {
				refundResSet.remove(4);
			}
		} else if (buttonView == order_refund_no_time_checkbox) {
			if (isChecked) {
				refundResSet.add(5);
			} else {
				refundResSet.remove(5);
			}
		} else if (buttonView == order_refund_not_want_checkbox) {
			if (isChecked) {
				refundResSet.add(6);
			} else {
				refundResSet.remove(6);
			}
		} else if (buttonView == order_refund_tr_group_checkbox) {
			if (isChecked) {
				refundResSet.add(7);
			} else {
				refundResSet.remove(7);
			}
		} else if (buttonView == order_refund_other_checkbox) {
			if (isChecked) {
				refundResSet.add(8);
			} else {
				refundResSet.remove(8);
			}
		}

	}

	@Override
	public void onClick(View v) {
		if (v == this.order_refund_btn) {
			// At least one code is required, but reasons are optional; with none ticked refundRes
			// is sent as "".
			if (refundIdSet.size() >= 1) {
				context.showProgress();
				String refundRes = "";
				// Each reason text ends with ";" and follows the set's iteration order, not the
				// order of ticking.
				for (Integer i : refundResSet) {
					switch (i) {
					case 1:
						refundRes += "预约不上;";
						break;
					case 2:
						refundRes += "去过了，不太满意;";
						break;
					case 3:
						refundRes += "朋友/网上评价不好;";
						break;
					case 4:
						refundRes += "买多了/买错了;";
						break;
					case 5:
						refundRes += "计划有变，没时间消费;";
						break;
					case 6:
						refundRes += "后悔了，不想要了;";
						break;
					case 7:
						refundRes += "商家说可以直接以团购价到店消费;";
						break;
					case 8:
						refundRes += "其他;";
						break;
					default:
						break;
					}
				}
				
				String qrcodeIds = "";
				// Each id is followed by a comma, so ids A and B become "A,B," or "B,A," depending
				// on set iteration order.
				for (String s : refundIdSet) {
					qrcodeIds += s + ",";
				}

				orderRefundTask.setMothed("order/refund");
				orderRefundTask.setRSA(false);
				orderRefundTask.setSign(true);
				orderRefundTask.setHasSession(true);
				orderRefundTask.setResultRSA(false);
				orderRefundTask.setMessageWhat(41);
				orderRefundTask.addParam("qrCodeIds",qrcodeIds);
				orderRefundTask.addParam("refundRes", refundRes);
				// Unlike the displayed total, this is not divided by 100: price "2500" with 2
				// codes sends "5000.0".
				orderRefundTask.addParam("totalPrice", String.valueOf(Float.parseFloat(price) * refundIdSet.size()));
				orderRefundTask.addParam("orderId", orderId);

				TaskManager.getInstance().addTask(orderRefundTask);
			} else {

				MyToast.getToast(context, "请选择至少一张凭证码").show();

			}
		}

	}

	public void onTaskSuccess(Message msg) {

		Bundle bundle = msg.getData();
		if (msg.what == 40) {

			// The list height is fitted to its rows after the adapter is attached.
			qrcodeIdlist = bundle.getStringArrayList("data");

			adapter.addAll(qrcodeIdlist);
			order_refund_list.setAdapter(adapter);
			ListViewHelpUtil.setListViewHeightBasedOnChildren(this,
					order_refund_list, 50);

			super.hideProgress();

		} else if (msg.what == 41) {
			super.hideProgress();

				String status = bundle.getString("data");

				// A status of "-1" leaves the screen open with the current selections so the user
				// can change them. Any other status counts as success.
				if ("-1".equals(status)) {
					MyToast.getToast(context, "部分二维码不可退").show();
				} else {
					MyToast.getToast(context, "退款成功").show();
					Bundle data = new Bundle();
					data.putString("type", type);
					jumpTo(OrderRefSuccessActivity.class, data);
					finish();
				}

		}

	}

	/**
	 * Hands out the code-row listener, which adds and removes tags in refundIdSet.
	 */
	public CompoundButton.OnCheckedChangeListener getOnCheckedChangeListener() {
		return onCheckedChangeListener;
	}

}
