/*
 * Runs one screen with two panels, mobile phone top-up and utility bill payment, and switches
 * between them through the two header texts. All network tasks are built once in onCreate and
 * report to the same LifeHandler, and onTaskSuccess and onTaskError route each result by its
 * message code. On the phone side, typing an 11-digit number fetches top-up options (47),
 * ChoiceBillActivity returns the picked option through onActivityResult, and the submit button
 * sends the top-up (48). On the utility side, picking a city fetches types and units (123), the
 * type and unit dialogs fill typeId and companyCode, the query returns the owed amount (124) and
 * locks the pickers, and pay sends that amount (125). Both the top-up (48) and pay (125) results
 * open WebViewActivity with the returned URL and request message.
 */
package com.wellaza.android.bodl.activity.convenience;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.activity.auth.LoginActivity;
import com.wellaza.android.bodl.data.MobileSale;
import com.wellaza.android.bodl.data.TypeInfo;
import com.wellaza.android.bodl.data.UnitInfo;
import com.wellaza.android.bodl.task.GetPhoneTopUpListTask;
import com.wellaza.android.bodl.task.GetTypeListTask;
import com.wellaza.android.bodl.task.GetUtilitiesCityTask;
import com.wellaza.android.bodl.task.GetUtilitiesKindsTask;
import com.wellaza.android.bodl.task.GetUtilitiesProvinceTask;
import com.wellaza.android.bodl.task.GetUtilitiesUnitsTask;
import com.wellaza.android.bodl.task.PayUnitTask;
import com.wellaza.android.bodl.task.QueryPaymentTask;
import com.wellaza.android.bodl.task.SubMobileTopUpTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.common.network.NetworkControl;
import com.wellaza.android.framework.utils.CheckUtil;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.MyLogger;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as the click listener for the utility panel's pickers and buttons; the phone panel and the
 * two header texts use the separate anonymous listeners below.
 */
public class ConveniencePageActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Receives every task's result; the message code set with setMessageWhat tells onTaskSuccess
	 * which request finished.
	 */
	private LifeHandler lifeHandler;
	private ConveniencePageActivity context;
	private GetPhoneTopUpListTask getPhoneTopUpListTask;
	private GetUtilitiesProvinceTask getUtilitiesProvinceTask;
	private GetUtilitiesUnitsTask getUtilitiesUnitsTask;
	/**
	 * Submits the mobile top-up; its result arrives as message 48.
	 */
	private SubMobileTopUpTask task;
	private TextView bill_text, bill_much_text, bill_price, bill_operators;
	private Button bill_sub_btn;
	private EditText bill_num_edit;
	private RelativeLayout bill_view;
	private TextView electricity_text;
	private ScrollView coven_scroll_view;

	// 下拉框
	private TextView where_city_spinner, where_type_spinner,
			where_comp_spinner;
	private TextView bill_how_much;
	/**
	 * Set by the type dialog and used to filter units and in the query and pay requests.
	 */
	private String typeId;
	/**
	 * Set with companyName by the unit dialog.
	 */
	private String companyCode;
	private String companyName;
	/**
	 * Comes from the owed-amount response (124) and is only sent by the pay request.
	 */
	private String productId;
	/**
	 * Set together with selectedCityName in the city dialog; the pay request sends it as "cityId".
	 */
	private String selectedCityCode;
	private String selectedCityName;
	// where_home和已缴费金额
	private EditText has_bill_text;
	private TextView where_home_text;
	// 查询缴费按钮
	private Button lookBill;
	// 缴纳按钮
	private Button billPay;
	private TextView billText;
	private TextView muchBill;
	/**
	 * Raw first field of the ChoiceBillActivity result. It is cleared to "" on every panel switch
	 * and on each new top-up list, and the submit button refuses an empty value.
	 */
	private String amount;
	private String cardid;
	private GetUtilitiesCityTask getUtilitiesCityTask;
	private GetUtilitiesKindsTask getUtilitiesKindsTask;
	private GetTypeListTask getTypeListTask;
	private QueryPaymentTask queryPaymentTask;
	private PayUnitTask payUnitTask;
	/**
	 * Household number, trimmed from where_home_text when the query button is pressed and reused
	 * unchanged by the pay request.
	 */
	private String account;
	// 取消查询账单
	private Button billCancel;
	/**
	 * Holds the most recently built picker dialog; each picker replaces it.
	 */
	public Dialog dialog;
	
	/**
	 * Owed amount string from the 124 response, sent as the pay amount; the exact string "0"
	 * disables the pay button.
	 */
	private String owe;
	/**
	 * Refilled on each 123 response; the type dialog's item index maps straight into this list.
	 */
	private ArrayList<TypeInfo> typeList;
	private ArrayList<UnitInfo> unitList;
	private Resources resource;

	private final String poundage = "100";
	/**
	 * Starting panel; a "showFlag" extra overrides it, and a value that is neither "phoneView" nor
	 * "lifeView" (including null) leaves initView's visibility branch unrun.
	 */
	private String showWhat = "phoneView";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// result code 为1时为成功返回操作
		super.onActivityResult(requestCode, resultCode, data);
		// PRICE_RESULT is also the request code passed to jumpToForResult, so only a result code
		// of 1 is read here.
		if (resultCode == PRICE_RESULT) {
			Object msgObj = data.getExtras().get("msg");
			if(msgObj != null){
				// The picked option arrives as one comma-joined string: amount, cardid, cardNum,
				// mobileprice, in that order.
				String[] msg = msgObj.toString().split(",");

				// Values are divided by 100 for display, e.g. a first field of "5000" gives 5000f
				// / 100 = 50.0, shown as "50.0元".
				bill_much_text.setText(String.valueOf(Float.parseFloat(msg[2]) / 100));
				bill_price.setText(new StringBuilder(String.valueOf(String.valueOf(Float.parseFloat(msg[0]) / 100))).append("元").toString());

				amount = msg[0];
				cardid = msg[1];
				cardNum = msg[2];
				mobileprice = msg[3];
			}
		}
	}

	@Override
	protected void onResume() {
		setTitle("水电煤缴费");
		super.onResume();
	}

	/**
	 * Used both as the request code for the top-up picker and as the result code treated as a
	 * confirmed pick.
	 */
	public static final int PRICE_RESULT = 1;
	/**
	 * Carrier text from the top-up list response, shown in bill_operators.
	 */
	private String belong = "";

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2, R.layout.conven_page_activity,
				getString(R.string.conven_title_text), null, null, null, null);
		lifeHandler = new LifeHandler(this);
		context = this;

		// Without extras the screen keeps the phone panel default.
		Bundle data = getIntent().getExtras();
		if(data != null){
			showWhat = data.getString("showFlag");
		}

		typeList = new ArrayList<TypeInfo>();
		unitList = new ArrayList<UnitInfo>();
		resource = getBaseContext().getResources();
		// Each task is created once here and reused for every later request of its kind.
		getPhoneTopUpListTask = new GetPhoneTopUpListTask(lifeHandler, context);
		task = new SubMobileTopUpTask(lifeHandler, context);

		getUtilitiesProvinceTask = new GetUtilitiesProvinceTask(lifeHandler, context);
		getUtilitiesUnitsTask = new GetUtilitiesUnitsTask(lifeHandler, context);
		getUtilitiesCityTask = new GetUtilitiesCityTask(lifeHandler, context);
		getUtilitiesKindsTask = new GetUtilitiesKindsTask(lifeHandler, context);

		getTypeListTask = new GetTypeListTask(lifeHandler, context);
		queryPaymentTask = new QueryPaymentTask(lifeHandler, context);
		payUnitTask = new PayUnitTask(lifeHandler, context);

		initView();
	}

	/**
	 * Finds and wires all views, then shows the panel chosen by showWhat.
	 */
	private void initView() {

		bill_text = (TextView) findViewById(R.id.bill_text);
		bill_text.setOnClickListener(billTextOnClickListener);

		bill_view = (RelativeLayout) findViewById(R.id.bill_view);
		bill_num_edit = (EditText) findViewById(R.id.bill_num_edit);

		bill_num_edit.addTextChangedListener(mTextWatcher);

		bill_much_text = (TextView) findViewById(R.id.bill_much_text);
		bill_much_text.setOnClickListener(choiceBillOnClickListener);
		bill_price = (TextView) findViewById(R.id.bill_price);
		bill_operators = (TextView) findViewById(R.id.bill_operators);
		bill_sub_btn = (Button) findViewById(R.id.bill_sub_btn);
		bill_sub_btn.setOnClickListener(buttonOnClickListener);

		electricity_text = (TextView) findViewById(R.id.electricity_text);
		electricity_text.setOnClickListener(electricityTextOnClickListener);

		coven_scroll_view = (ScrollView) findViewById(R.id.coven_scroll_view);

		where_city_spinner = (TextView) findViewById(R.id.where_city_spinner);
		where_city_spinner.setOnClickListener(this);
		where_type_spinner = (TextView) findViewById(R.id.where_type_spinner);
		where_type_spinner.setOnClickListener(this);
		where_comp_spinner = (TextView) findViewById(R.id.where_comp_spinner);
		where_comp_spinner.setOnClickListener(this);
		where_home_text = (TextView) findViewById(R.id.where_home_text);

		bill_how_much = (TextView) findViewById(R.id.bill_how_much);
		has_bill_text = (EditText) findViewById(R.id.has_bill_text);

		lookBill = (Button) findViewById(R.id.bill_btn);
		lookBill.setOnClickListener(this);

		billText = (TextView) findViewById(R.id.bill_how_much_text);
		// Both the label and the amount view start visible; cancelling a query hides them.
		billText.setVisibility(View.VISIBLE);

		// Uses the same view id as bill_how_much, so muchBill and bill_how_much refer to one view.
		muchBill = (TextView) findViewById(R.id.bill_how_much);
		muchBill.setVisibility(View.VISIBLE);

		billCancel = (Button) findViewById(R.id.bill_cancel);	
		billCancel.setOnClickListener(this);
		billCancel.setVisibility(View.GONE);

		billPay = (Button) findViewById(R.id.bill_pay);
		billPay.setOnClickListener(this);
		billPay.setVisibility(View.GONE);

		// Repeats the header listeners' work: the active header turns black and loses its
		// listener, so tapping it does nothing, while the other header stays grey and clickable.
		if ("phoneView".equals(showWhat)) {
			amount = "";
			bill_text.setTextColor(resource
					.getColor(R.color.black));
			electricity_text.setTextColor(resource
					.getColor(R.color.grey_999999));
			bill_view.setVisibility(View.VISIBLE);
			coven_scroll_view.setVisibility(View.GONE);

			electricity_text
					.setOnClickListener(electricityTextOnClickListener);
			bill_text.setOnClickListener(null);
		}else if ("lifeView".equals(showWhat)){
			amount = "";
			bill_text.setTextColor(resource
					.getColor(R.color.grey_999999));
			electricity_text.setTextColor(resource
					.getColor(R.color.black));
			bill_view.setVisibility(View.GONE);
			coven_scroll_view.setVisibility(View.VISIBLE);

			electricity_text.setOnClickListener(null);
			bill_text.setOnClickListener(billTextOnClickListener);
		}
	}

	/**
	 * Asks for the chosen city's payment types and units without a session; the reply (123)
	 * refills typeList and unitList.
	 */
	private void getTypeList(String cityCode) {
		showProgress();
		getTypeListTask.setMothed("payment/getTypeUnitList");
		getTypeListTask.setRSA(false);
		getTypeListTask.setSign(true);
		getTypeListTask.setHasSession(false);
		getTypeListTask.setResultRSA(false);
		getTypeListTask.setMessageWhat(123);
		getTypeListTask.addParam("cityCode", cityCode);
		TaskManager.getInstance().addTask(getTypeListTask);
	}

	/**
	 * Sends the city, type, company and account choices and needs a logged-in session; the reply
	 * (124) brings owe and productId.
	 */
	private void getOWE() {
		showProgress();
		queryPaymentTask.setMothed("payment/getUtilitiesOwe");
		queryPaymentTask.setRSA(false);
		queryPaymentTask.setSign(true);
		queryPaymentTask.setHasSession(true);
		queryPaymentTask.setResultRSA(false);
		queryPaymentTask.setMessageWhat(124);
		queryPaymentTask.addParam("cityCode", selectedCityCode);
		queryPaymentTask.addParam("cityName", selectedCityName);
		queryPaymentTask.addParam("type", typeId);
		queryPaymentTask.addParam("companyCode", companyCode);
		queryPaymentTask.addParam("companyName", companyName);
		queryPaymentTask.addParam("account", account);
		TaskManager.getInstance().addTask(queryPaymentTask);
	}

	// 点击账单，缴费
	private void PayUnit() {
		showProgress();
		payUnitTask.setMothed("payment/subUtilitiesPay");
		payUnitTask.setRSA(false);
		payUnitTask.setSign(true);
		payUnitTask.setHasSession(true);
		payUnitTask.setResultRSA(false);
		payUnitTask.setMessageWhat(125);
		payUnitTask.addParam("cityId", selectedCityCode);
		payUnitTask.addParam("amount", owe);
		payUnitTask.addParam("type", typeId);
		payUnitTask.addParam("companyCode", companyCode);
		payUnitTask.addParam("productId", productId);
		payUnitTask.addParam("account", account);
		TaskManager.getInstance().addTask(payUnitTask);
	}

	/**
	 * For the top-up list request (47), a fixed notice says top-up is unavailable during the first
	 * days of each month; other failures go to the base class. Progress is hidden in both cases.
	 */
	public void onTaskError(Message msg) {
		if (msg.what == 47) {
			MyToast.getToast(context, "每月1--3日为话费出账期，暂时不能充值噢").show();
		} else {
			super.onTaskError(msg);
		}
		hideProgress();
	}

	/**
	 * Dispatches on the message code that each request set before it was queued.
	 */
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		if (msg.what == 47) {
			belong = bundle.getString("belong");
			bill_operators.setText(belong);
			// Replaces the options later passed to ChoiceBillActivity.
			list = bundle.getParcelableArrayList("topUpList");
			// With no options, the amount picker is disabled and a retry notice is shown;
			// otherwise its listener is restored.
			if(list == null || list.size() < 1){
				bill_price.setText("");
				bill_much_text
				.setText("暂时无法充值，请稍候再试");
				bill_much_text.setOnClickListener(null);
			}else {
				bill_much_text
				.setText("请选择");
				bill_much_text.setOnClickListener(choiceBillOnClickListener);
				
			} 
			// Any earlier pick is cleared so a new number cannot reuse the old amount or card
			// fields.
			bill_price.setText("");
			amount = "";
			cardid = "";
			cardNum = "";
			mobileprice = "";
			
			hideProgress();
		} else if (msg.what == 48) {
			Bundle data = new Bundle();
			super.hideProgress();
			data.putString("webURL", bundle.getString("webURL"));
			data.putString("REQMSG", bundle.getString("REQMSG"));

			jumpTo(WebViewActivity.class, data);
		} else if(msg.what == 79){
			hideProgress();
		} else if(msg.what == 80){
			hideProgress();
		} else if(msg.what == 81){
			hideProgress();
		} else if(msg.what == 123){
			ArrayList<TypeInfo> list = bundle.getParcelableArrayList("typeList");
			ArrayList<UnitInfo> ulist = bundle.getParcelableArrayList("unitList");
			// The picked city's types and units replace the last city's.
			typeList.clear();
			unitList.clear();
			if(list != null){
				typeList.addAll(list);
			}
			if(ulist != null){
				unitList.addAll(ulist);
			}
			hideProgress();
		} else if(msg.what == 124){
			String errorMsg = bundle.getString("errorMsg");
			owe = bundle.getString("owe");
			productId = bundle.getString("productId");
			// Only an empty string counts as success, so a null errorMsg also takes the toast
			// branch and leaves the screen unchanged.
			if(!"".equals(errorMsg)){
				MyToast.getToast(context, errorMsg).show();
				hideProgress();
			}else{
				billText.setVisibility(View.VISIBLE);
				muchBill.setText(owe);
				muchBill.setVisibility(View.VISIBLE);

				// The pickers and account field stay locked until the cancel button unlocks them.
				where_city_spinner.setClickable(false);
				where_type_spinner.setClickable(false);
				where_comp_spinner.setClickable(false);
				where_home_text.setFocusable(false);
				billCancel.setVisibility(View.VISIBLE);
				billPay.setVisibility(View.VISIBLE);
				lookBill.setVisibility(View.GONE);
				// Only the exact string "0" disables paying; "0.00" would leave the red, clickable
				// button.
				if("0".equals(owe)){
					billPay.setClickable(false);
					billPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_blue_back));
				}else{
					billPay.setClickable(true);
					billPay.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_corner_red_back));
				}
				hideProgress();
			}
			
		} else if(msg.what == 125){
			Bundle data = new Bundle();
			super.hideProgress();
			data.putString("webURL", bundle.getString("webURL"));
			data.putString("REQMSG", bundle.getString("REQMSG"));
			jumpTo(WebViewActivity.class, data);
		}
	}

	// 点击账单，查看金额
	private ArrayList<MobileSale> list = new ArrayList<MobileSale>();
	/**
	 * Switches to the phone panel and clears any picked amount.
	 */
	private View.OnClickListener billTextOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}
			amount = "";
			bill_text.setTextColor(resource
					.getColor(R.color.black));
			electricity_text.setTextColor(resource
					.getColor(R.color.grey_999999));
			bill_view.setVisibility(View.VISIBLE);
			coven_scroll_view.setVisibility(View.GONE);

			electricity_text
					.setOnClickListener(electricityTextOnClickListener);
			bill_text.setOnClickListener(null);
		}
	};

	// 点击电费，生活缴费查询
	private View.OnClickListener electricityTextOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}
			amount = "";
			bill_text.setTextColor(resource
					.getColor(R.color.grey_999999));
			electricity_text.setTextColor(resource
					.getColor(R.color.black));
			bill_view.setVisibility(View.GONE);
			coven_scroll_view.setVisibility(View.VISIBLE);

			electricity_text.setOnClickListener(null);
			bill_text.setOnClickListener(billTextOnClickListener);
		}
	};

	// 点击电话，充值金额
	private View.OnClickListener choiceBillOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}

			Editable phoneEditable = bill_num_edit.getText();
			if (phoneEditable == null) {
				MyToast.getToast(context, "请输入手机号").show();
			} else {
				String phone = phoneEditable.toString().trim();
				if ("".equals(phone)) {
					MyToast.getToast(context, "请输入手机号").show();
				} else {
					Bundle data = new Bundle();
					data.putParcelableArrayList("topUpList", list);
					context.jumpToForResult(ChoiceBillActivity.class,
							data, PRICE_RESULT);// 充值回调

				}
			}
		}
	};

	/**
	 * Checks login first, then empty number, number format and picked amount in that order, and
	 * sends the top-up only when all pass.
	 */
	private View.OnClickListener buttonOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if (FastDoubleClickUtil.isFastDoubleClick()) {
				return;
			}
			// 是否已经登录
			if (!session.isLogin()) {
				// A user who is not logged in goes to LoginActivity with this screen's name and
				// nothing is sent.
				Bundle data = new Bundle();
				data.putString("fromActivityName", "ConveniencePageActivity");

				jumpTo(LoginActivity.class, data);
				return;
			}

			Editable phoneEditable = bill_num_edit.getText();
			if (phoneEditable == null) {
				MyToast.getToast(context, "请输入手机号").show();
			} else {
				String phone = phoneEditable.toString().trim();
				if ("".equals(phone)) {
					MyToast.getToast(context, "请输入手机号").show();
				} else if (!CheckUtil.isMobileNO(phone)) {
					MyToast.getToast(context, "请输入正确的手机号").show();
				} else if(amount == null|| "".equals(amount)){
					MyToast.getToast(context, "请选择充值金额").show();
				} else {
					showProgress();
					task.setMothed("payment/subMobileTopUp");
					task.setRSA(false);
					task.setSign(true);
					task.setHasSession(true);
					task.setResultRSA(false);
					task.addParam("phone", phone);
					task.addParam("amount", amount);
					task.addParam("cardid", cardid);
					task.addParam("mobileprice", mobileprice);
					task.addParam("cardNum", cardNum);

					task.setMessageWhat(48);
					TaskManager.getInstance().addTask(task);
				}
			}
		}

	};
	private String cusNum = "";
	/**
	 * Fourth field of the picked option.
	 */
	private String mobileprice = "";
	/**
	 * Third field of the picked option.
	 */
	private String cardNum = "";

	/**
	 * Watches the phone field to fetch options at 11 characters and to cut input longer than 11.
	 */
	TextWatcher mTextWatcher = new TextWatcher() {
		private CharSequence temp;
		private int editStart;
		private int editEnd;

		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			return;
		}

		public void beforeTextChanged(CharSequence s, int start, int count,
									  int after) {
			temp = s;
		}

		public void afterTextChanged(Editable s) {
			editStart = bill_num_edit.getSelectionStart();
			editEnd = bill_num_edit.getSelectionEnd();
			// Each edit that leaves exactly 11 characters queues a new option request, unless the
			// network state is -1.
			if (temp.length() == 11) {
				int networkState = NetworkControl
						.isWAP(getBaseContext());
				switch (networkState) {
				case -1:
					MyLogger.logD("com.wellaza.android.jaldalin",
							"没有获取到网络连接信息");
					MyToast.getToast(context, "网络不太好哟，请联网后再试").show();
					return;
				default:
					context.showProgress();
					getPhoneTopUpListTask.setMothed("payment/getPhoneTopUpList");
					getPhoneTopUpListTask.setRSA(false);
					getPhoneTopUpListTask.setSign(true);
					getPhoneTopUpListTask.setHasSession(false);
					getPhoneTopUpListTask.setResultRSA(false);
					getPhoneTopUpListTask.addParam("phone", s.toString());
					getPhoneTopUpListTask.setMessageWhat(47);
					TaskManager.getInstance().addTask(getPhoneTopUpListTask);
				}
			}
			// Removes the character before the cursor; for a 12th digit typed at the end, the
			// cursor is at 12 and index 11 up to 12 is deleted.
			if (temp.length() > 11) {
				MyToast.getToast(context, "你输入的字数已经超过了限制！").show();
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				bill_num_edit.setText(s);
				bill_num_edit.setSelection(tempSelection);
			}

		}
	};

	/**
	 * Lists the supported city names from the session; the chosen index picks the name, and its
	 * code is looked up from that name.
	 */
	private void showCityDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择城市");

		final List<String> list = session.getAllSupportCityNameList();

		String[] citys = new String[list.size()];
		String[] citys1 = list.toArray(citys);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				where_city_spinner.setText(list.get(i));
				// The city code from the chosen name is used for the type list request, and is
				// kept for the owed-amount and pay requests.
				String cityCode = session.getSupportCityMap(list.get(i));
				selectedCityCode = cityCode;
				selectedCityName = list.get(i);
				getTypeList(cityCode);
			}
		};
		builder.setItems(citys1, listener);
		dialog = builder.create();
		dialog.show();

	}

	/**
	 * Dialog items are built in typeList order, so item i is typeList.get(i).
	 */
	private void showTypeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择缴费类型");
		ArrayList<String> tNameList = new ArrayList<String>();
		for (int i = 0; i < typeList.size(); i++) {
			tNameList.add(typeList.get(i).getPAY_PROJECT_NAME());
		}
		String[] types = new String[tNameList.size()];
		String[] types1 = tNameList.toArray(types);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				where_type_spinner.setText(typeList.get(i).getPAY_PROJECT_NAME());
				typeId = typeList.get(i).getPAY_PROJECT_ID();
			}
		};
		builder.setItems(types1, listener);
		dialog = builder.create();
		dialog.show();

	}

	/**
	 * Dialog items list only the units whose project id equals typeId.
	 */
	private void showUnitDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("选择缴费单位");
		ArrayList<String> uNameList = new ArrayList<String>();
		// units of the selected type, in the same order as the dialog items
		final ArrayList<UnitInfo> uList = new ArrayList<UnitInfo>();
		for (int i = 0; i < unitList.size(); i++) {
			if (typeId.equals(unitList.get(i).getPAY_PROJECT_ID())) {
				uList.add(unitList.get(i));
				uNameList.add(unitList.get(i).getPAY_UNIT_NAME());
			}
		}
		String[] units = new String[uNameList.size()];
		String[] units1 = uNameList.toArray(units);

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				where_comp_spinner.setText(uList.get(i).getPAY_UNIT_NAME());
				companyCode = uList.get(i).getPAY_UNIT_ID();
				companyName = uList.get(i).getPAY_UNIT_NAME();
			}
		};
		builder.setItems(units1, listener);
		dialog = builder.create();
		dialog.show();
	}

	/**
	 * Every branch passes through the fast double-click guard first.
	 */
	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if (v == where_city_spinner) {  // 选择城市
			showCityDialog();
		} else if (v == where_type_spinner) {	// 选择缴费类型
			// An empty city text or "请选择" counts as no city chosen.
			if ("".equals(where_city_spinner.getText().toString().trim()) || "请选择".equals(where_city_spinner.getText().toString().trim())) {
				MyToast.getToast(context, "请选择城市").show();
				return;
			} else {
				// An empty typeList after picking a city is reported as an unsupported city.
				if(typeList.size() == 0){
					MyToast.getToast(context, "您所选择的城市暂不支持").show();
				}else{
					showTypeDialog();
				}
			}
		} else if (v == where_comp_spinner) {	//	选择缴费单位
			// A type must be chosen before units, since showUnitDialog compares against typeId.
			if (typeId == null || "".equals(typeId)) {
				MyToast.getToast(context, "请选择缴费项目").show();
				return;
			} else {
				showUnitDialog();
			}
		} else if (v == lookBill) {
			account = where_home_text.getText().toString().trim();
			if ("".equals(account)) {
				MyToast.getToast(context, "请输入正确的户号").show();
				return;
			} else {
				getOWE();
			}
		} else if (v == billCancel) {
			billText.setVisibility(View.GONE);
			muchBill.setText("");
			muchBill.setVisibility(View.GONE);

			where_city_spinner.setClickable(true);
			where_type_spinner.setClickable(true);
			where_comp_spinner.setClickable(true);
			where_home_text.setFocusable(true);
			// Needed because setFocusable(false) also turns off focus in touch mode, so the field
			// would stay untouchable without it.
			where_home_text.setFocusableInTouchMode(true);
			lookBill.setVisibility(View.VISIBLE);
			billCancel.setVisibility(View.GONE);
			billPay.setVisibility(View.GONE);
		} else if (v == billPay) {
			PayUnit();

		}

	}

}
