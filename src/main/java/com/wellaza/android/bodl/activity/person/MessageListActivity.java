/*
 * Shows a message list fetched through a background task, and lets the user tick messages for
 * deletion or open one. onResume queues the list request each time the screen comes forward. The
 * task reports back through lifeHandler to onTaskSuccess, which replaces the adapter's contents.
 * onClick switches an edit mode: the delete icon, the cancel text and the bottom button bar swap
 * visibility, and the adapter is told whether to show checkboxes. An item click marks that message
 * as read in memory and opens its detail screen by info_id.
 */
package com.wellaza.android.bodl.activity.person;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.MessageListAdapter;
import com.wellaza.android.bodl.data.MessageInfo;
import com.wellaza.android.bodl.task.GetMyMessageListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;

import java.util.ArrayList;

public class MessageListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
	/**
	 * Receives task results; created once in onCreate and handed to the task.
	 */
	LifeHandler lifeHandler;
	GetMyMessageListTask getMyMessageListTask;
	MessageListAdapter adapter;
	ListView msgListView;

	Context mContext;

	ImageView goback, delImage;
	/**
	 * Whether checkbox edit mode is on; its value is passed to the adapter on each switch.
	 */
	boolean isEditor = false;

	RelativeLayout btnView;
	TextView cancelText;
	TextView choiceAll;
	TextView delBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_list_activity);
		lifeHandler = new LifeHandler(this);
		mContext = this;
		// Built once; getMessageList sets up and queues this same instance on every resume.
		getMyMessageListTask = new GetMyMessageListTask(lifeHandler, this);
		adapter = new MessageListAdapter(this);
		initView();

	}

	@Override
	protected void onResume() {
		setTitle("消息列表");
		super.onResume();
		// Called after super.onResume, so the list is fetched on first show and again whenever the
		// user comes back, for example from the detail screen.
		getMessageList();
	}

	/**
	 * 初始化组建
	 */
	public void initView() {
		goback = (ImageView) this.findViewById(R.id.message_title_back);
		goback.setOnClickListener(this);
		delImage = (ImageView) this.findViewById(R.id.msg_title_del_image);
		delImage.setOnClickListener(this);
		msgListView = (ListView) this.findViewById(R.id.message_list);
		msgListView.setOnItemClickListener(this);

		btnView = (RelativeLayout) findViewById(R.id.btn_view);
		// The button bar starts hidden and is shown only in edit mode.
		btnView.setVisibility(View.GONE);
		choiceAll = (TextView) findViewById(R.id.msg_choice_all);
		choiceAll.setOnClickListener(this);
		delBtn = (TextView) findViewById(R.id.msg_del_btn);
		delBtn.setOnClickListener(this);
		cancelText = (TextView) this.findViewById(R.id.msg_cencel_del_text);
		cancelText.setOnClickListener(this);

	}

	/**
	 * 加载数据
	 */
	public void getMessageList() {
		showProgress();
		// Request settings: signed, session attached, no RSA on the request or the result; what
		// code 69 is the key onTaskSuccess checks.
		this.getMyMessageListTask.setMothed("msg/getContentList");
		this.getMyMessageListTask.setRSA(false);
		this.getMyMessageListTask.setSign(true);
		this.getMyMessageListTask.setHasSession(true);
		this.getMyMessageListTask.setResultRSA(false);
		this.getMyMessageListTask.setMessageWhat(69);
		TaskManager.getInstance().addTask(this.getMyMessageListTask);

	}

	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		// Only what code 69 is handled here, so a result with any other code leaves the progress
		// indicator showing.
		if (msg.what == 69) {
			ArrayList<MessageInfo> messageInfoList = bundle.getParcelableArrayList("data");
			// A null list keeps the previous items on screen, but progress is still hidden below.
			if (messageInfoList != null) {
				adapter.clear();
				adapter.addAll(messageInfoList);
				// The adapter is set on the list again after each refill.
				msgListView.setAdapter(adapter);
			}
			super.hideProgress();
		}
	}

	/**
	 * 组件点击事件
	 */
	@Override
	public void onClick(View v) {

		if (v == goback) {// 返回
			finish();
		} else if (v == delImage) {
			isEditor = true;
			adapter.showcheckBox(isEditor);
			delImage.setVisibility(View.GONE);
			cancelText.setVisibility(View.VISIBLE);
			btnView.setVisibility(View.VISIBLE);
		} else if (v == cancelText) {

			isEditor = false;
			adapter.showcheckBox(isEditor);
			delImage.setVisibility(View.VISIBLE);
			cancelText.setVisibility(View.GONE);
			btnView.setVisibility(View.GONE);
			adapter.notifyDataSetChanged();
		} else if (v == delBtn) {
			// Runs only when the adapter holds at least one item; with an empty list the click is
			// ignored and edit mode stays on.
			if (adapter.getData().size() > 0) {
				isEditor = false;
				adapter.showcheckBox(isEditor);
				adapter.selectAll(isEditor);
				delImage.setVisibility(View.VISIBLE);
				cancelText.setVisibility(View.GONE);
				adapter.notifyDataSetChanged();
				btnView.setVisibility(View.GONE);
				// Edit mode is left and checkboxes are hidden before delItems is called.
				adapter.delItems();
			}

		} else if (v == choiceAll) {
			isEditor = true;
			adapter.showcheckBox(isEditor);
			// Select all also turns on edit mode, so it works whether or not the delete icon was
			// tapped first.
			adapter.selectAll(isEditor);
			delImage.setVisibility(View.GONE);
			cancelText.setVisibility(View.VISIBLE);
			btnView.setVisibility(View.VISIBLE);
			adapter.notifyDataSetChanged();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == msgListView) {
			MessageInfo info = (MessageInfo) parent.getItemAtPosition(position);
			// The read flag is set only on the in-memory item taken from the list.
			info.setIs_read("1");
			Intent intent = new Intent();
			intent.setClass(mContext, MessageDescActivity.class);
			intent.putExtra("info_id", info.getInfo_id());
			startActivity(intent);

		}

	}
}
