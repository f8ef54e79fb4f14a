/*
 * Shows the user's cards in two tabbed lists, splitting one server response by card type (1 goes
 * to the electronic tab, 2 to the physical tab), and lets the user unbind, open, add, buy or share
 * a card. Requests go out as tasks queued on TaskManager. Both tasks are built with the activity's
 * LifeHandler, and their replies reach onTaskSuccess, which dispatches on message code 106 (card
 * list) or 205 (unbind). Long press toggles a per-card menu held in each adapter, and a normal
 * click either closes that menu or opens the card's detail page. Sharing builds its text from an
 * ECardInfo plus the optional shareHashMap, then launches OnekeyShare.
 */
package com.wellaza.android.bodl.activity.mycard;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.trader.TraderListPageActivity;
import com.wellaza.android.bodl.adapter.MyECardEleCardListAdapter;
import com.wellaza.android.bodl.adapter.MyECardEntCardListAdapter;
import com.wellaza.android.bodl.data.ECardInfo;
import com.wellaza.android.bodl.task.ECardDelBindCardTask;
import com.wellaza.android.bodl.task.ECardGetCardListTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;

import java.util.ArrayList;
import java.util.HashMap;

/******************************************
 * 
 * 描 述：我的電子卡管理 
 *******************************************/
public class MyEcardListPageActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemLongClickListener, AdapterView.OnItemClickListener {
	private static final String IS_FRIST_START = "isFristStartEcrad";
	private Button electronCardListAddBtn; // 添加电子卡按钮
	private Button entityCardListAddBtn; // 添加实体卡按钮
	private ListView electronCardList; // 电子卡列表
	private RelativeLayout electronCardListView; // 电子卡列表界面
	private ListView entityCardList; // 实体卡列表
	private RelativeLayout entityCardListView; // 实体卡列表界面
	/**
	 * Both tasks are created with this handler, so list and unbind results come back through it
	 * and are told apart by message code.
	 */
	private LifeHandler lifeHandler;
	private ECardGetCardListTask getCardListTask;
	private Button buyCard;
	private RelativeLayout howToUseView; // 查看如何使用电子卡提示界面
	private ImageView iSee; // 我知道了按钮图标
	private RelativeLayout electronCardBtn; // 电子卡点击按钮
	private TextView electronCardNum; // 电子卡张数;
	private ImageView electronCardRedLine; // 电子卡点击红线
	private ImageView electronCardGreyLine; // 电子卡点击否定的灰线
	private RelativeLayout entityCardBtn; // 实体卡点击按钮
	private TextView entityCardNum; // 实体卡张数
	private ImageView entityCardGreyLine; // 实体卡点击否定的灰色线
	private ImageView entityCardRedLine; // 实体卡点击红色线
	private TextView electronCardText; // 电子卡文本
	private TextView entityCardText; // 实体卡文本
	private MyECardEleCardListAdapter eleAdapter; // 电子卡列表适配器
	private MyECardEntCardListAdapter entAdapter;
	/**
	 * Always this activity, used as the Context for tasks, adapters, intents and toasts.
	 */
	private MyEcardListPageActivity mContext;
	private ImageView goBack; // 返回按钮
	private TextView popupwin_tv;
	private Button entitybuybtn;
	/**
	 * Replaced with a fresh empty map on every onResume and may be swapped by setShareHashMap.
	 * showOnekeyshare clears it and sets it to null after each share, so a second share before the
	 * next resume takes the no-map branch with the default title.
	 */
	private HashMap<String, String> shareHashMap;

	/**
	 * Built once in initPopupWin and shown under popupwin_tv; each of its two entries dismisses it
	 * after navigating.
	 */
	private PopupWindow popupWindow;
	// 电子卡和实体卡集合
	private ArrayList<ECardInfo> eleCardList; // 电子卡集合
	/**
	 * Holds only cards whose type is 2, filled in onTaskSuccess.
	 */
	private ArrayList<ECardInfo> entCardList; // 实体卡集合
	/**
	 * Every card from the last list reply; cards with a type other than 1 or 2 are kept only here
	 * and appear in neither tab.
	 */
	private ArrayList<ECardInfo> allCardsList; // 所有卡
	/**
	 * Tasks and adapters are created before initView because initView attaches the adapters to the
	 * ListViews. initPopupWin runs last since it inflates with mContext.
	 */
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_ecard_list_page_activity);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		getCardListTask = new ECardGetCardListTask(lifeHandler, mContext);
		delBindCardTask = new ECardDelBindCardTask(lifeHandler, mContext);
		eleAdapter = new MyECardEleCardListAdapter(mContext);
		entAdapter = new MyECardEntCardListAdapter(mContext);
		initView();
		initPopupWin();
	}

	/**
	 * Lists are recreated before getCardList so onTaskSuccess always has non-null lists to clear.
	 * The list reloads on every resume, so a card bound on the bind page shows up on return.
	 */
	protected void onResume() {
		setTitle("壹卡列表");
		super.onResume();
		shareHashMap=new HashMap<String, String>();
		allCardsList = new ArrayList<ECardInfo>();
		allCardsList.clear();
		eleCardList = new ArrayList<ECardInfo>();
		eleCardList.clear();
		entCardList = new ArrayList<ECardInfo>();
		entCardList.clear();
		getCardList();
	}

	/*
	 * 初始化views
	 */
	public void initView() {
		howToUseView = (RelativeLayout) findViewById(R.id.how_to_use); // 如何使用View
		boolean isFirstStart = session.isFristStartECard(IS_FRIST_START); // 第一次进入则显示使用提示,且不再提示使用方法
		if (isFirstStart) { // isFirstStart为true
			howToUseView.setVisibility(View.VISIBLE);
		} else {
			howToUseView.setVisibility(View.GONE);
		}
		iSee = (ImageView) findViewById(R.id.i_see_image); // 我知道了图片
		iSee.setOnClickListener(this);
		electronCardBtn = (RelativeLayout) findViewById(R.id.electron_card_btn); // 点击电子卡按钮
		electronCardBtn.setOnClickListener(this);
		electronCardNum = (TextView) findViewById(R.id.electron_card_num); // 电子卡张数
		electronCardRedLine = (ImageView) findViewById(R.id.electron_card_red_line); // 电子卡被点击时红色线
		electronCardGreyLine = (ImageView) findViewById(R.id.electron_card_grey_line); // 电子卡未选中时灰色线
		entityCardBtn = (RelativeLayout) findViewById(R.id.entity_card_btn); // 点击实体卡按钮
		entityCardBtn.setOnClickListener(this);
		entityCardNum = (TextView) findViewById(R.id.entity_card_num); // 实体卡张数
		entityCardGreyLine = (ImageView) findViewById(R.id.entity_card_grey_line); // 实体卡未选中时灰色线
		entityCardRedLine = (ImageView) findViewById(R.id.entity_card_red_line); // 实体卡被点击时红色线
		electronCardListView = (RelativeLayout) findViewById(R.id.electron_card_list_view); // 电子卡列表界面
		electronCardList = (ListView) findViewById(R.id.electron_card_list); // 电子卡列表
		// eleAdapter must already exist here, which is why onCreate builds it before calling
		// initView.
		electronCardList.setAdapter(eleAdapter);
		electronCardList.setOnItemLongClickListener(this);
		electronCardList.setOnItemClickListener(this);

		electronCardListAddBtn = (Button) findViewById(R.id.electron_card_list_add_btn); // 添加电子卡按钮
		electronCardListAddBtn.setOnClickListener(this);
		entityCardListView = (RelativeLayout) findViewById(R.id.entity_card_list_view); // 实体卡列表界面
		entityCardList = (ListView) findViewById(R.id.entity_card_list); // 实体卡列表
		entityCardList.setAdapter(entAdapter);
		entityCardList.setOnItemLongClickListener(this);
		entityCardList.setOnItemClickListener(this);

		entityCardListAddBtn = (Button) findViewById(R.id.entity_card_list_add_btn); // 添加实体卡按钮
		entityCardListAddBtn.setOnClickListener(this);
		electronCardText = (TextView) findViewById(R.id.electron_card_text);
		entityCardText = (TextView) findViewById(R.id.entity_card_text);
		goBack = (ImageView) findViewById(R.id.e_card_page_list_title_back);
		goBack.setOnClickListener(this);
		buyCard = (Button) findViewById(R.id.electron_card_list_buy_btn);
		buyCard.setOnClickListener(this);
		popupwin_tv = (TextView) findViewById(R.id.buy_e_card);
		popupwin_tv.setOnClickListener(this);
		entitybuybtn=(Button) findViewById(R.id.entity_card_list_buy_btn);
		entitybuybtn.setOnClickListener(this);
	}

	/**
	 * @Title: getCardList @Description: 获取电子卡和实体卡列表 @return void
	 */
	public void getCardList() {
		// The progress shown here is hidden only in the 106 branch of onTaskSuccess. The request
		// is sent unencrypted but signed and with the session, and its result is RSA-decrypted.
		// Message code 106 routes the reply.
		super.showProgress();
		getCardListTask.setMothed("onlycard/getCardsList");
		getCardListTask.setRSA(false);
		getCardListTask.setSign(true);
		getCardListTask.setHasSession(true);
		getCardListTask.setResultRSA(true);
		getCardListTask.setMessageWhat(106);
		TaskManager.getInstance().addTask(getCardListTask);
	}

	/**
	 * Holds the card last passed to delCardByCardNum.
	 */
	private ECardInfo delInfo;

	private ECardDelBindCardTask delBindCardTask;

	/**
	 * @Title: delCardByCardNum @Description: 按卡号解绑卡片 @return void
	 */
	public void delCardByCardNum(ECardInfo info) {
		// Reuses the single unbind task built in onCreate, adds the card number as the "cardNum"
		// parameter and tags the reply with code 205. Unlike the list request, its result is not
		// RSA-decrypted.
		this.delInfo = info;
		super.showProgress();
		delBindCardTask.setMothed("onlycard/unBanding");
		delBindCardTask.setRSA(false);
		delBindCardTask.setSign(true);
		delBindCardTask.setHasSession(true);
		delBindCardTask.setResultRSA(false);
		delBindCardTask.setMessageWhat(205);
		delBindCardTask.addParam("cardNum", info.getCardNum());
		TaskManager.getInstance().addTask(delBindCardTask);
	}
	
	/**
	 * Handles both task replies by message code; a code other than 106 or 205 does nothing.
	 */
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 106) {
			// A null or empty "data" list leaves all three lists empty, so both tabs show "(0)"
			// and empty lists.
			ArrayList<ECardInfo> allCardList = bundle.getParcelableArrayList("data"); // 获取所有卡片
			allCardsList.clear();
			if (allCardList != null && allCardList.size() > 0) {
				allCardsList.addAll(allCardList);
			}
			eleCardList.clear();
			entCardList.clear();
			// Splits by getCardType. For example, types [1, 2, 1, 3] give two electronic cards,
			// one physical card, and the type-3 card is dropped from both tabs.
			for (int i = 0; i < allCardsList.size(); i++) {
				ECardInfo info = allCardsList.get(i);
				if (1 == info.getCardType()) {
					eleCardList.add(info);
				} else if (2 == info.getCardType()) {
					entCardList.add(info);
				}
			}
			// Shows the count in brackets, e.g. "(2)" for two electronic cards.
			electronCardNum.setText("(" + String.valueOf(eleCardList.size()) + ")");
			// Each adapter's contents are replaced, not appended, so repeated reloads never
			// duplicate rows.
			eleAdapter.clear();
			eleAdapter.addAll(eleCardList);
			eleAdapter.notifyDataSetChanged();

			entityCardNum.setText("(" + String.valueOf(entCardList.size()) + ")");
			entAdapter.clear();
			entAdapter.addAll(entCardList);
			entAdapter.notifyDataSetChanged();
			super.hideProgress();
		} else if (msg.what == 205) {
			String status = bundle.getString("data");
			// Only the exact string "1" counts as success; any other value, including null, shows
			// the failure toast. Progress is hidden in both cases.
			if ("1".equals(status)) {
				MyToast.getToast(mContext, "解绑成功").show();
				super.hideProgress();
				// Reloads the list, which shows progress again. The menu state in both adapters is
				// reset so no row keeps showing its unbind menu after the reload.
				getCardList();
				eleAdapter.setShowMenu(false);
				eleAdapter.setShowMenuByNum("");
				entAdapter.setShowEntMenu(false);
				entAdapter.setShowMenuByNum("");
			} else {
				MyToast.getToast(mContext, "解绑失败").show();
				super.hideProgress();
			}
		}
	}

	/*
	 * 点击监听器
	 * 
	 * @see android.view.View.OnClickListener#onClick(android.view.View)
	 */
	public void onClick(View v) { // 参数v代表按下的按键
		// Compares the clicked view by identity against each stored widget; a view matching none
		// of them is ignored.
		if (v == iSee) { // 按下“我知道了”按钮
			session.setIsFristStartECard(IS_FRIST_START, false);
			howToUseView.setVisibility(View.GONE);
		} else if (v == electronCardBtn) { // 按下电子卡按钮
			// 从实体卡列表页转换到电子卡列表页
			electronCardText.setTextColor(getResources().getColor(R.color.red_e60012));
			electronCardNum.setTextColor(getResources().getColor(R.color.red_e60012));
			electronCardRedLine.setVisibility(View.VISIBLE);
			electronCardGreyLine.setVisibility(View.GONE);
			electronCardListView.setVisibility(View.VISIBLE);

			entityCardText.setTextColor(getResources().getColor(R.color.grey_666666));
			entityCardNum.setTextColor(getResources().getColor(R.color.grey_666666));
			entityCardGreyLine.setVisibility(View.VISIBLE);
			entityCardRedLine.setVisibility(View.GONE);
			entityCardListView.setVisibility(View.GONE);

		} else if (v == entityCardBtn) { // 按下实体卡按钮
			// 从电子卡列表页转换到实体卡列表页
			electronCardText.setTextColor(getResources().getColor(R.color.grey_666666));
			electronCardNum.setTextColor(getResources().getColor(R.color.grey_666666));
			electronCardRedLine.setVisibility(View.GONE);
			electronCardGreyLine.setVisibility(View.VISIBLE);
			electronCardListView.setVisibility(View.GONE);

			entityCardText.setTextColor(getResources().getColor(R.color.red_e60012));
			entityCardNum.setTextColor(getResources().getColor(R.color.red_e60012));
			entityCardGreyLine.setVisibility(View.GONE);
			entityCardRedLine.setVisibility(View.VISIBLE);
			entityCardListView.setVisibility(View.VISIBLE);

		} else if (v == electronCardListAddBtn) { // 按下电子卡添加按钮
			// 跳转到电子卡绑定画面
			Intent intent = new Intent(mContext, ECardBindActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cardNum", "");// 列表页进入绑定页面，绑定页面不显示卡号，直接显示输入文本框
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else if (v == entityCardListAddBtn) { // 按下实体卡添加按钮
			// 跳转到电子卡绑定画面
			Intent intent = new Intent(mContext, ECardBindActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("cardNum", "");// 列表页进入绑定页面，绑定页面不显示卡号，直接显示输入文本框
			intent.putExtras(bundle);
			mContext.startActivity(intent);
		} else if (v == goBack) {
			mContext.finish();
		} else if (v == buyCard) {
			// Both buy buttons lead to the same purchase page.
			jumpTo(ECardPageActivity.class);
		} else if (v == popupwin_tv) {
			// Drops the popup menu directly below the tapped text.
			popupWindow.showAsDropDown(popupwin_tv);
		} else if(v==entitybuybtn){
			jumpTo(ECardPageActivity.class);
		}
	}

	/**
	 * 初始化电子卡管理里面popupwin的窗口,采用PopupWindow实现
	 */
	private void initPopupWin() {
		// 获取自定义布局文件my_ecard_popup_layout.xml的视图
		LinearLayout linearView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.my_ecard_popup_layout, null);
		// 创建PopupWindow实例,-1,-2分别表示宽度MATCH_PARENT和高度WRAP_CONTENT
		popupWindow = new PopupWindow(linearView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		// Each popup entry navigates first and then dismisses the window.
		LinearLayout nel_myecard_sign_trader_ll = (LinearLayout) linearView.findViewById(R.id.nel_myecard_sign_trader_ll);
		nel_myecard_sign_trader_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// 签约商家
				jumpTo(TraderListPageActivity.class);
				popupWindow.dismiss();
			}
		});
		LinearLayout nel_myecard_modify_pwd_ll = (LinearLayout) linearView.findViewById(R.id.nel_myecard_modify_pwd_ll);
		nel_myecard_modify_pwd_ll.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 修改密码
				jumpTo(ECardForgetPwdActivity.class);
				popupWindow.dismiss();

			}
		});
		// 设置PopupWindow背景图片
		popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.empty));
		// 设置PopupWindow可获取焦点
		popupWindow.setFocusable(true);
		// 设置PopupWindow以外是否可以触摸
		popupWindow.setOutsideTouchable(true);
		// Being focusable, together with the background drawable and outside-touch setting above,
		// lets a tap outside the popup or the Back key close it.
		popupWindow.update();
		popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
			public void onDismiss() {
			}
		});
	}

	/*
	 * 长按事件(non-Javadoc)
	 * 
	 * @see android.widget.AdapterView.OnItemLongClickListener#onItemLongClick
	 * (android.widget.AdapterView, android.view.View, int, long)
	 */
	public boolean onItemLongClick(AdapterView<?> listView, View view, int position, long id) {
		// Long press toggles the menu. If no menu is showing, it opens one for the pressed card's
		// number. If one is already showing, any long press closes it, even on a different row.
		if (listView == electronCardList) { // 电子卡列表
			ECardInfo info = (ECardInfo) listView.getItemAtPosition(position);
			if (!eleAdapter.isShowMenu()) {
				eleAdapter.setShowMenu(true);
				eleAdapter.setShowMenuByNum(info.getCardNum());
				eleAdapter.notifyDataSetChanged();
			} else {
				eleAdapter.setShowMenu(false);
				eleAdapter.setShowMenuByNum("");
				eleAdapter.notifyDataSetChanged();
			}
		} else if (listView == entityCardList) { // 实体卡列表
			// Same toggle as the electronic list, using the physical adapter's own menu flag.
			ECardInfo info = (ECardInfo) listView.getItemAtPosition(position);
			if (!entAdapter.isShowEntMenu()) {
				entAdapter.setShowEntMenu(true);
				entAdapter.setShowMenuByNum(info.getCardNum());
				entAdapter.notifyDataSetChanged();
			} else {
				entAdapter.setShowEntMenu(false);
				entAdapter.setShowMenuByNum("");
				entAdapter.notifyDataSetChanged();
			}
		}
		// Returning true consumes the long press, so onItemClick does not also fire for it.
		return true;
	}

	/*
	 * 单击事件
	 * 
	 * @see
	 * android.widget.AdapterView.OnItemClickListener#onItemClick(android.widget
	 * .AdapterView, android.view.View, int, long)
	 */
	public void onItemClick(AdapterView<?> listView, View view, int position, long id) {
		if (listView == electronCardList) { // 电子卡列表
			ECardInfo info = (ECardInfo) listView.getItemAtPosition(position);
			// While a menu is open, a click only closes it. The remembered card number is not
			// reset here, unlike the long-press and unbind paths.
			if (eleAdapter.isShowMenu()) {
				eleAdapter.setShowMenu(false);
				eleAdapter.notifyDataSetChanged();
			} else {
				// getIsBanding of 1 marks a bound card. Only bound electronic cards open the
				// detail page, with flag "1"; unbound ones get a toast asking the user to bind
				// first.
				if (info.getIsBanding() == 1) {// 表示已绑定
					Bundle bundle = new Bundle();
					bundle.putString("cardNum", info.getCardNum());
					bundle.putString("flag", "1");
					jumpTo(MyECardDescActivity.class, bundle);
				} else {
					MyToast.getToast(mContext, "请先绑定再进行查询").show();
				}

			}
		} else if (listView == entityCardList) { // 实体卡列表
			ECardInfo info = (ECardInfo) listView.getItemAtPosition(position);
			if (entAdapter.isShowEntMenu()) {
				entAdapter.setShowEntMenu(false);
				entAdapter.notifyDataSetChanged();
			} else {
				// Physical cards always open the detail page with flag "2", with no bind check.
				Bundle bundle = new Bundle();
				bundle.putString("cardNum", info.getCardNum());
				bundle.putString("flag", "2");
				jumpTo(MyECardDescActivity.class, bundle);
			}
		}
	}

	/**
	 * @Title: shareMyCard  
	 * @Description: 分享电子卡
	 * @param ECardInfo ECardInfo   
	 * @return void   
	 */
	public void shareMyCard(ECardInfo ECardInfo){
		ECardInfo info = ECardInfo;
		// A null platform with silent false lets the user pick the target in the share UI.
		showOnekeyshare(info, null, false);
	}


	@Override
	protected void setShareHashMap(HashMap<String, String> shareHashMap1) {
		// Stores the map that the next showOnekeyshare call reads.
		shareHashMap=shareHashMap1;
	}

	/**
	 * 一键分享
	 * 
	 * @param ECardInfo
	 *            分享的对象ECardInfo
	 * @param platform
	 *            分享的平台
	 * @param silent
	 *            是否静默分享
	 */
	protected void showOnekeyshare(ECardInfo ECardInfo, String platform, boolean silent) {
		String title;
		String text ;
		String imgUrl;
		// Uses the map's "title" when present and non-empty, otherwise the default greeting.
		if(shareHashMap!=null){
			 title=shareHashMap.get("title");
			if(title==null||"".equals(title)){
				title="欢迎使用连e生活！";
			}
			 text=shareHashMap.get("text");
			if(text!=null&&"".equals(text)){
			}
			 // The share text is rebuilt from the title, card number, password and
			 // getAmount()/100. It replaces whatever "text" the map held.
			 text=title+
					"[连e生活] " +
					"电子壹卡产品。卡号 :"+ECardInfo.getCardNum()+"密码："+ECardInfo.getPwd()+"面值"+ECardInfo.getAmount()/100
					+"元；客服电话：400-000-0000。请登录壹卡官方APP连e生活，进入app首页->壹卡->我的壹卡，进行电子卡的添加即可查看卡片的付款码，凭付款码可在壹卡联盟商户进行消费。连e生活下载地址 "
					+ "http://app.download.example/download/index.html";
			//分享图片路径
			imgUrl=shareHashMap.get("imageUrl");
		}else{
			 title="欢迎使用连e生活！";
			 text=title+
					"[连e生活] " +
					"电子壹卡产品。卡号 :"+ECardInfo.getCardNum()+"密码："+ECardInfo.getPwd()+"面值"+ECardInfo.getAmount()/100
					+"元；客服电话：400-000-0000。请登录壹卡官方APP连e生活，进入app首页->壹卡->我的壹卡，进行电子卡的添加即可查看卡片的付款码，凭付款码可在壹卡联盟商户进行消费。连e生活下载地址 "
					+ "http://app.download.example/download/index.html";
		}
		// The SDK call is configured step by step: notification, title, text, link, site, silent
		// flag and optional platform, then shown.
		OnekeyShare oks = new OnekeyShare();
		// 通知栏标题
		oks.setNotification(R.drawable.logo_image, getString(R.string.app_name));
		// title标题，微信、QQ和QQ空间等平台使用
		oks.setTitle(title);
		// titleUrl QQ和QQ空间跳转链接
		oks.setTitleUrl("http://app.download.example/download/index.html");
		// text是分享文本，所有平台都需要这个字段
		oks.setText(text);
		// url在微信、微博，Facebook等平台中使用
		String clickFlag=null;
		if(shareHashMap!=null){
			clickFlag=shareHashMap.get("clickFlag");
		}
		if(shareHashMap!=null){
			clickFlag=shareHashMap.get("clickFlag");
		}
		// The download link is set as the share URL only when the map has no "clickFlag" or there
		// is no map.
		if(clickFlag==null){
			//跳转app下载页面
			oks.setUrl("http://app.download.example/download/index.html");
		}
		// site是分享此内容的网站名称，仅在QQ空间使用
		oks.setSite(getString(R.string.app_name));
		// siteUrl是分享此内容的网站地址，仅在QQ空间使用
		oks.setSiteUrl("http://app.download.example/download/index.html");
		// 是否静默分享
		oks.setSilent(silent);
		// When no platform is given, none is set, so the share UI offers every platform.
		if (platform != null) {
			oks.setPlatform(platform);
		}
		// Lets each platform's content be adjusted just before sending.
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		// 启动分享GUI
		oks.show(this);
		// Share data is used once: the map is emptied and dropped, so the next share falls back to
		// defaults unless onResume or setShareHashMap supplies a new map.
		if(shareHashMap!=null){
			shareHashMap.clear();
		}
		shareHashMap=null;

	}

}
