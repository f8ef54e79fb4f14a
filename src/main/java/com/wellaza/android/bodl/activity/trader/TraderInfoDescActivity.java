/*
 * Shows one trader's detail screen. onCreate reads traderId, longitude and latitude from the
 * launching intent, builds the views and queues a detail request through TaskManager. When the
 * reply comes back tagged with message code 204, onTaskSuccess fills the screen from it. The
 * parsed TraderListItemInfo is kept in info, and the click handlers read it later to open the map
 * page and the preferential, review and intro screens. All products are held in allData, but only
 * the first two go to the list adapter until the look-all button swaps in the full list.
 */
package com.wellaza.android.bodl.activity.trader;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.group.ProductInfoActivity;
import com.wellaza.android.bodl.adapter.TraderDescInfoListAdapter;
import com.wellaza.android.bodl.data.TraderListItemInfo;
import com.wellaza.android.bodl.data.TraderProduct;
import com.wellaza.android.bodl.task.GetTraderInfoDescTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.helper.FinalBitMapHelper;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.view.StarImage;

import java.util.ArrayList;

public class TraderInfoDescActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView lookAllBtn, groupListSize, cutmsg, userSayNum, userSayName,
			userSayStar, userSayMsg, userSayDate, callPhone, lookAllReview;
	private RelativeLayout canYiCard, canCodePay, preView, traderIntro,
			addsView;
	private LinearLayout canYiAndCodeView, userSayStarsView;
	private TraderDescInfoListAdapter adapter;
	private ImageView traderIcon, downLook, canGroupSpImage,
			canYiAndCodeViewImage;
	private TextView traderName;
	private TextView traderStars, traderDis, traderPhone, traderLocation;
	private ListView traderDescList;
	/**
	 * Copied from the intent extras in onCreate and sent unchanged as request parameters; they
	 * stay null when the intent carries no extras.
	 */
	private String traderId, longitude, latitude;
	private LinearLayout traderStarsView;
	private RelativeLayout canGroupView, canGroupListView, canPreView,
			userSayTitle;
	/**
	 * Detail reply set in onTaskSuccess, replaced by an empty TraderListItemInfo when the reply
	 * has no data, and read by every onClick branch except the phone and look-all ones.
	 */
	private TraderListItemInfo info;
	private TraderInfoDescActivity mContext;
	private RelativeLayout userSayView;
	private LifeHandler lifeHandler;
	private GetTraderInfoDescTask getTraderInfoDescTask;
	/**
	 * Full phone text from the reply, which may hold several numbers joined by '/'; kept whole
	 * here and cut to the first number only when shown or dialled.
	 */
	private String traderPhoneNum = "";
	/**
	 * Every product from the reply, while the adapter may hold only a two-item subset of it until
	 * look-all is pressed.
	 */
	private ArrayList<TraderProduct> allData;

	@Override
	protected void onResume() {
		this.setTitle("商家详情");
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initCommonParam(2,
				R.layout.trader_info_desc_activity, "商家详情", null, null, null,
				null);
		mContext = this;
		lifeHandler = new LifeHandler(this);
		// The task reports back through lifeHandler as a Message, and getTraderDesc tags it with
		// what=204, the code onTaskSuccess switches on.
		getTraderInfoDescTask = new GetTraderInfoDescTask(lifeHandler, mContext);
		adapter = new TraderDescInfoListAdapter(mContext);
		allData = new ArrayList<TraderProduct>();
		allData.clear();
		// Extras may be absent, in which case the three request parameters are sent as null.
		Bundle data = getIntent().getExtras();
		if (data != null) {
			traderId = data.getString("traderId");
			longitude = data.getString("longitude");
			latitude = data.getString("latitude");
		}
		// Views must be looked up before the request is queued, since onTaskSuccess writes into
		// them.
		this.initView();
		getTraderDesc();
	}

	public void initView() {
		traderIcon = (ImageView) findViewById(R.id.trader_desc_image);
		traderName = (TextView) findViewById(R.id.trader_desc_name);
		traderStarsView = (LinearLayout) findViewById(R.id.trader_desc_stars);
		traderStars = (TextView) findViewById(R.id.trader_desc_star_text);
		traderDis = (TextView) findViewById(R.id.trader_desc_dec);
		traderPhone = (TextView) findViewById(R.id.trader_desc_phone);
		traderPhone.getPaint().setFakeBoldText(true);
		callPhone = (TextView) findViewById(R.id.trader_desc_call_phone);
		callPhone.setOnClickListener(this);
		traderLocation = (TextView) findViewById(R.id.trader_desc_location);

		addsView = (RelativeLayout) findViewById(R.id.trader_desc_location_view);
		addsView.setOnClickListener(this);
		traderDescList = (ListView) findViewById(R.id.trader_desc_list);
		traderDescList.setAdapter(adapter);
		traderDescList.setOnItemClickListener(onItemClickListener);
		lookAllBtn = (TextView) findViewById(R.id.look_all_btn_text);
		lookAllBtn.setOnClickListener(this);
		canYiCard = (RelativeLayout) findViewById(R.id.trader_desc_yi_card_view);
		canCodePay = (RelativeLayout) findViewById(R.id.trader_desc_code_view);
		preView = (RelativeLayout) findViewById(R.id.trader_desc_pre_view);
		preView.setOnClickListener(this);
		traderIntro = (RelativeLayout) findViewById(R.id.trader_desc_go_intro_view);
		traderIntro.setOnClickListener(this);
		lookAllReview = (TextView) findViewById(R.id.trader_desc_user_say_go);
		lookAllReview.setOnClickListener(this);
		groupListSize = (TextView) findViewById(R.id.trader_desc_group_view_num);
		cutmsg = (TextView) findViewById(R.id.trader_desc_pre_view_msg);
		userSayNum = (TextView) findViewById(R.id.trader_desc_user_say_view_num);
		userSayName = (TextView) findViewById(R.id.user_say_list_item_name);
		userSayStarsView = (LinearLayout) findViewById(R.id.user_say_list_item_stars_view);
		userSayStar = (TextView) findViewById(R.id.user_say_list_item_star);
		userSayMsg = (TextView) findViewById(R.id.user_say_list_item_msg);
		userSayDate = (TextView) findViewById(R.id.user_say_list_item_user_say_data);

		canGroupView = (RelativeLayout) findViewById(R.id.trader_desc_group_view);
		canGroupListView = (RelativeLayout) findViewById(R.id.trader_desc_list_view);
		canGroupSpImage = (ImageView) findViewById(R.id.trader_desc_white_sp_center_image);

		canYiAndCodeView = (LinearLayout) findViewById(R.id.trader_desc_can_view);
		canYiAndCodeViewImage = (ImageView) findViewById(R.id.trader_desc_white_sp_can_image);

		canPreView = (RelativeLayout) findViewById(R.id.trader_desc_pre_view);

		userSayTitle = (RelativeLayout) findViewById(R.id.trader_desc_user_say_view);
		userSayView = (RelativeLayout) findViewById(R.id.user_say_view);

		downLook = (ImageView) findViewById(R.id.down_look);
	}

	/**
	 * Configures the shared task for the trader/getTraderInfo method: signed, with no RSA on the
	 * request or the result and no session. It tags the reply with what=204 and queues it. The
	 * progress shown here is hidden again in onTaskSuccess once a 204 reply is handled.
	 */
	public void getTraderDesc() {
		super.showProgress();
		getTraderInfoDescTask.setMothed("trader/getTraderInfo");
		getTraderInfoDescTask.setRSA(false);
		getTraderInfoDescTask.setSign(true);
		getTraderInfoDescTask.setHasSession(false);
		getTraderInfoDescTask.setResultRSA(false);
		getTraderInfoDescTask.setMessageWhat(204);

		getTraderInfoDescTask.addParam("traderId", traderId);
		getTraderInfoDescTask.addParam("longitude", longitude);
		getTraderInfoDescTask.addParam("latitude", latitude);
		TaskManager.getInstance().addTask(getTraderInfoDescTask);
	}

	/**
	 * Opens the product screen for a tapped row, passing the row's product id and a fixed prodType
	 * of "1"; rows whose item is null are ignored.
	 */
	private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int pos,
				long row) {
			if (parent.getItemAtPosition(pos) != null) {
				TraderProduct vo = (TraderProduct) parent
						.getItemAtPosition(pos);
				Bundle data = new Bundle();
				data.putString("prodId", vo.getProductId());
				data.putString("prodType", "1");
				jumpTo(ProductInfoActivity.class, data);
			}
		}
	};

	/**
	 * Applies the detail reply. It fills the header, stars, distance, phone and address, shows or
	 * hides the payment, promotion, review and product sections by the reply's flags and contents,
	 * and then loads the product list.
	 */
	@Override
	public void onTaskSuccess(Message msg) {
		Bundle bundle = msg.getData();
		switch (msg.what) {
		case 204:
			info = bundle.getParcelable("data");
			if (info != null) {
				FinalBitMapHelper
						.getInstance(mContext)
						.getFinalBitmap()
						.display(traderIcon,
								info.getImageUrl());
				traderName.setText(info.getTraderName());
				String stars = info.getReviewRating();
				loadStars(stars, traderStarsView);
				// loadStars has already drawn five grey stars for an empty rating; the number
				// beside them is shown as 0.0.
				if ("".equals(stars)) {
					traderStars.setText("0.0");
				} else {
					traderStars.setText(stars);
				}

				traderDis.setText(info.getDistance());
				// Distance is divided by 1000 and rounded to one decimal, e.g. "1234" gives 1.234,
				// then round(12.34)=12, then 1.2, shown as "1.2Km". Empty text is left as it is.
				if (!"".equals(info.getDistance())) {
					float fdis = Float.parseFloat(info.getDistance()) / 1000;
					float b = Math.round(fdis * 10) / (float) 10;
					traderDis.setText(b + "Km");
				}
				traderPhoneNum = info.getTraderPhone();
				// Only the part before the first '/' is shown, e.g. "123/456" displays "123"; the
				// full string is kept in traderPhoneNum.
				if (traderPhoneNum.contains("/")) {
					String newPhone = traderPhoneNum.substring(0,
							traderPhoneNum.indexOf("/"));
					traderPhone.setText(newPhone);
				} else {
					traderPhone.setText(traderPhoneNum);
				}
				traderLocation.setText(info.getAddress());
				// A null product list counts as zero items, shown as "(共0条)".
				groupListSize.setText("(共" + (info.getList() == null ? 0 : info.getList().size()) + "条)");
				// The yika and paycode flags show their rows only when they equal "1"; any other
				// value, including null, hides them.
				if ("1".equals(info.getYika())) {

					canYiCard.setVisibility(View.VISIBLE);
				} else {
					canYiCard.setVisibility(View.GONE);
				}

				if ("1".equals(info.getPaycode())) {
					canCodePay.setVisibility(View.VISIBLE);
				} else {
					canCodePay.setVisibility(View.GONE);
				}

				// With neither payment option offered, the whole payment container and its
				// separator image are hidden as well.
				if (!"1".equals(info.getPaycode())
						&& !"1".equals(info.getYika())) {
					canYiAndCodeView.setVisibility(View.GONE);
					canYiAndCodeViewImage.setVisibility(View.GONE);
				}

				// An empty activity name hides the promotion row and the same separator image that
				// the payment check can hide.
				if ("".equals(info.getActivityName())) {
					canPreView.setVisibility(View.GONE);
					canYiAndCodeViewImage.setVisibility(View.GONE);
				} else {
					cutmsg.setText(info.getActivityName());
				}

				userSayNum.setText("(" + info.getReviewNum() + ")");
				// Without a featured review, both the review header and the review body are
				// hidden.
				if (info.getInfo() != null) {
					userSayName.setText(info.getInfo().getCustomName() + " 说：");
					userSayStar.setText(info.getInfo().getRating());
					loadStars(info.getInfo().getRating(), userSayStarsView);
					userSayMsg.setText(info.getInfo().getReview());
					userSayDate.setText(info.getInfo().getDate());
				} else {
					userSayTitle.setVisibility(View.GONE);
					userSayView.setVisibility(View.GONE);
				}

				ArrayList<TraderProduct> listData = (ArrayList<TraderProduct>) info
						.getList();
				// An empty or null product list hides both the product header and the list area.
				if (listData != null && listData.size() > 0) {
					allData.addAll(listData);
					ArrayList<TraderProduct> smallData = new ArrayList<TraderProduct>();
					smallData.clear();
					// Only the first two products are shown at first. With two or fewer there is
					// nothing more to reveal, so the "look all" button and its arrow are hidden.
					if (allData.size() > 2) {
						smallData.add(allData.get(0));
						smallData.add(allData.get(1));
					} else {
						smallData.addAll(allData);
						lookAllBtn.setVisibility(View.GONE);
						downLook.setVisibility(View.GONE);
					}
					// Clearing first means the adapter ends up holding exactly the chosen subset.
					adapter.clear();
					adapter.addAll(smallData);
					// The list's height is set from its children, using 71 as the value passed to
					// the helper.
					ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext,
							traderDescList, 71);
				} else {
					canGroupView.setVisibility(View.GONE);
					canGroupListView.setVisibility(View.GONE);
				}
			} else {
				// A reply without data still leaves info non-null, so onClick reads an empty
				// object instead of null.
				info = new TraderListItemInfo();
			}
			super.hideProgress();
			break;
		}
	}

	/**
	 * Draws a 0–5 rating as star images, clearing the layout first. A value ending in ".5" gives
	 * its whole part in red stars, one half star and grey stars for the rest, e.g. "3.5" gives 3
	 * red, 1 half and 1 grey. A whole number "4" gives 4 red and 1 grey. Null or empty text gives
	 * five grey stars.
	 */
	public void loadStars(String stars, LinearLayout layout) {
		if (stars != null && !"".equals(stars) && layout != null) {
			if (stars.endsWith(".5")) {
				// Removes the two trailing characters ".5" so the remaining whole part can be
				// parsed as an int.
				String fStars = stars.substring(0, stars.length() - 2);
				int intStar = Integer.parseInt(fStars);

				// One slot is taken by the half star, so the grey count is 5 minus the red count
				// minus 1.
				int greyStar = 5 - intStar - 1;
				layout.removeAllViews();
				for (int i = 0; i < intStar; i++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_redstar));
					layout.addView(image);
				}
				StarImage halfimage = new StarImage(mContext);
				halfimage.setImage(mContext.getResources().getDrawable(
						R.drawable.trade_halfstar));
				layout.addView(halfimage);
				for (int j = 0; j < greyStar; j++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_graystar));
					layout.addView(image);
				}
			} else {
				int intStar = Integer.parseInt(stars);

				int greyStar = 5 - intStar;
				layout.removeAllViews();
				for (int i = 0; i < intStar; i++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_redstar));
					layout.addView(image);
				}
				for (int j = 0; j < greyStar; j++) {
					StarImage image = new StarImage(mContext);
					image.setImage(mContext.getResources().getDrawable(
							R.drawable.trade_graystar));
					layout.addView(image);
				}
			}
		} else {

			// Fallback for missing rating text: five grey stars.
			layout.removeAllViews();
			for (int j = 0; j < 5; j++) {
				StarImage image = new StarImage(mContext);
				image.setImage(mContext.getResources().getDrawable(
						R.drawable.trade_graystar));
				layout.addView(image);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// Clicks in quick succession are dropped by FastDoubleClickUtil, so one tap does not start
		// a screen or a call twice.
		if (!FastDoubleClickUtil.isFastDoubleClick()) {
			if (v == callPhone) {
				callTraderPhone(traderPhoneNum);
			} else if (v == addsView) {
				Intent intent = new Intent();
				intent.setAction("android.intent.action.VIEW");
				// Opens a web map marker page in the default viewer at the reply's latitude and
				// longitude; the trader name is URL-encoded for both the title and the content
				// parameters.
				Uri content_url = Uri.parse("http://api.map.baidu.com/marker?location="
						+ info.getLatitude()
						+ ","
						+ info.getLongitude()
						+ "&title="
						+ Uri.encode(info.getTraderName())
						+ "&content="
						+ Uri.encode(info.getTraderName())
						+ "&output=html&src=exampleco|exampleapp");
				intent.setData(content_url);
				startActivity(intent);
			} else if (v == lookAllBtn) {
				// Shows every product in place of the two-item preview and hides the button and
				// its arrow, so this can only happen once; the list height is recomputed with 70
				// as the helper value.
				downLook.setVisibility(View.GONE);
				lookAllBtn.setVisibility(View.GONE);
				adapter.clear();
				adapter.addAll(allData);
				adapter.notifyDataSetChanged();
				ListViewHelpUtil.setListViewHeightBasedOnChildren(mContext,
						traderDescList, 70);
			} else if (v == preView) {
				// Passes the trader id, name, rating and description to the preferential screen.
				Bundle data = new Bundle();
				data.putString("traderId", info.getTraderId());
				data.putString("traderName", info.getTraderName());
				data.putString("traderStars", info.getReviewRating());
				data.putString("traderIntro", info.getTraderDesc());
				jumpTo(TraderPrefActivity.class, data);
			} else if (v == lookAllReview) {
				// The review screen gets the dpTraderId field from the reply rather than traderId.
				Bundle data = new Bundle();
				data.putString("dpTraderId", info.getDpTraderId());
				data.putString("traderName", info.getTraderName());
				data.putString("traderStars", info.getReviewRating());
				jumpTo(TraderUsedSayActivity.class, data);
			} else if (v == traderIntro) {
				// TraderIntroActivity reads these same three keys in its onCreate.
				Bundle data = new Bundle();
				data.putString("traderName", info.getTraderName());
				data.putString("traderStars", info.getReviewRating());
				data.putString("traderIntro", info.getTraderDesc());
				jumpTo(TraderIntroActivity.class, data);
			}
		}
	}

	/**
	 * Shows a dialog offering to dial the first number in phone. Both the list item and the
	 * neutral button start ACTION_CALL with a tel: URI, and the negative button only dismisses the
	 * dialog.
	 */
	protected void callTraderPhone(String phone) {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				new ContextThemeWrapper(this, R.style.AlertDialogCustom));
		builder.setTitle("提示：");
		// For "123/456" this dials "123"; text with no '/' gives one element, so the whole string
		// is used.
		String[] ps = phone.split("/");
		final String p = ps[0];
		builder.setItems(new String[] { "拨打商家电话？" },
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(Intent.ACTION_CALL,
								Uri.parse("tel:" + p));
						startActivity(intent);
					}
				});
		builder.setNeutralButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:" + p));
				startActivity(intent);
			}
		});

		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});

		builder.create().show();
	}
}
