/*
 * Shows the goods of an order, passed in through the intent, as a list under a count line, with a
 * back button that closes the screen. onCreate reads the goodsList extra and stores its size
 * before building the views, so the count is known when it is formatted into the header text.
 */
package com.wellaza.android.bodl.activity.order;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.OrderInfoListAdapter;
import com.wellaza.android.bodl.data.Goods4Cart;
import com.wellaza.android.framework.base.BaseActivity;

import java.util.ArrayList;

/**
 * 各个活动 点击产品后，显示的商品列表
 */
public class OrderListActivity extends BaseActivity implements View.OnClickListener {
	// 商品List
	private ArrayList<Goods4Cart> goodsList = null;

	// 商品数量
	private int count;

	// ListView
	private ListView orderInfoListView;

	// 商品数量
	private TextView orderCountTextView;

	// 返回按钮
	private ImageView backButton;

	// Adapter
	private OrderInfoListAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		this.setContentView(R.layout.order_list_info_activity);

		// The intent must carry a goodsList extra: getDataFromIntent calls size() on it, so a
		// missing list ends onCreate with a NullPointerException.
		goodsList = getIntent().getParcelableArrayListExtra("goodsList");
		getDataFromIntent();
		this.initView();
	}

	@Override
	protected void onResume() {
		super.setTitle("订单商品列表");
		super.onResume();
	}

	/**
	 * 从Intent将商品详细获得
	 */
	private void getDataFromIntent() {
		count = goodsList.size();
	}

	/** 画面初始化 */
	private void initView() {
		// 返回按钮
		backButton = (ImageView) findViewById(R.id.invoice_title_back);
		backButton.setOnClickListener(this);
		
		orderCountTextView = (TextView) findViewById(R.id.countTextView);
		orderInfoListView = (ListView) findViewById(R.id.orderListView);
		// 设定当前商品数量
		String test = String.format(this.getResources().getString(
				R.string.order_list_size_text), count);
		// The order_list_size_text resource is a format pattern with count as its one argument, so
		// three goods fill the pattern with 3.
		orderCountTextView.setText(test);

		adapter = new OrderInfoListAdapter(this);
		if (adapter != null) {
			adapter.addAll(goodsList);
			orderInfoListView.setAdapter(adapter);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.invoice_title_back:
			this.finish();
			break;

		default:
			break;
		}
	}
}
