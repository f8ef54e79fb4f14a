/*
 * Loads one goods by its id through GetGoodInfoTask. It fills the name, prices, sold count, intro,
 * specification text and picture list from the GoodsInfo that comes back. The add button stays
 * disabled until a goods loads with a stock value other than "0". The cart is a comma-separated
 * string in the session: readCat parses it into an insertion-ordered map, addCat adds one to an
 * entry and writes the map back, and countCat sums the counts for the badge, which is refreshed in
 * onStart and after each add.
 */
package com.wellaza.android.bodl.activity.mall;

import android.graphics.Paint;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.adapter.MallDescImageAdapter;
import com.wellaza.android.bodl.data.GoodsDescItem;
import com.wellaza.android.bodl.data.GoodsInfo;
import com.wellaza.android.bodl.task.GetGoodInfoTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.task.TaskManager;
import com.wellaza.android.framework.base.view.MyToast;
import com.wellaza.android.framework.utils.FastDoubleClickUtil;
import com.wellaza.android.framework.utils.ListViewHelpUtil;
import com.wellaza.android.framework.utils.StringUtil;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 商品详情: name, prices, sold count, intro, specifications and pictures of one goods of the mall,
 * whose id comes in the "goodId" extra. The goods can be put into the cart, stored in the session
 * under the user id plus "mallCat" as "goodsId=count," entries, as MallHomeActivity does.
 */
public class MallProDescActivity extends BaseActivity implements View.OnClickListener {
	LifeHandler lifeHandler;
	GetGoodInfoTask getGoodInfoTask;
	private String goodId;
	/**
	 * Null until the task returns. The add button reads its id, and that button is enabled only
	 * after a successful load.
	 */
	private GoodsInfo goodsInfo;
	private ImageView goBack, catImage;
	private TextView catNumText, nameText, salePriceText, goodsPriceText, saleNumText, introText, descText;
	private ListView imageListView;
	private MallDescImageAdapter adapter;
	private Button addCatBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mall_pro_desc_activity);
		lifeHandler = new LifeHandler(this);
		getGoodInfoTask = new GetGoodInfoTask(lifeHandler, this);
		goodId = getIntent().getStringExtra("goodId");
		adapter = new MallDescImageAdapter(this);
		initView();
		runTask();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The cart may have changed on the cart screen.
		catNumText.setText(String.valueOf(countCat(readCat())));
	}

	private void initView() {
		goBack = (ImageView) findViewById(R.id.mall_pro_desc_title_back);
		goBack.setOnClickListener(this);
		catImage = (ImageView) findViewById(R.id.mall_pro_desc_cat_image);
		catImage.setOnClickListener(this);
		catNumText = (TextView) findViewById(R.id.mall_pro_desc_cat_num);
		nameText = (TextView) findViewById(R.id.mall_pro_desc_name);
		salePriceText = (TextView) findViewById(R.id.mall_pro_desc_sale_price);
		goodsPriceText = (TextView) findViewById(R.id.mall_pro_desc_goods_price);
		// ORing in the strike-through flag keeps the paint's existing flags, such as
		// anti-aliasing.
		goodsPriceText.getPaint().setFlags(goodsPriceText.getPaint().getFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
		saleNumText = (TextView) findViewById(R.id.mall_pro_desc_sale_num);
		introText = (TextView) findViewById(R.id.mall_pro_desc_intro);
		descText = (TextView) findViewById(R.id.mall_pro_desc_desc);
		imageListView = (ListView) findViewById(R.id.mall_pro_desc_image_list);
		imageListView.setAdapter(adapter);
		addCatBtn = (Button) findViewById(R.id.mall_pro_desc_add_cat_btn);
		addCatBtn.setOnClickListener(this);
		// Enabled once the goods has loaded with stock.
		addCatBtn.setEnabled(false);
	}

	/**
	 * Message code 24 is the one GetGoodInfoTask posts.
	 */
	private void runTask() {
		// The progress shown here is hidden in onTaskSuccess before the message code is checked.
		showProgress();
		getGoodInfoTask.setMothed("mall/getGoodsInfo");
		getGoodInfoTask.setRSA(false);
		getGoodInfoTask.setSign(true);
		// The goods lookup is signed but sent without the session, and RSA is off both ways.
		getGoodInfoTask.setHasSession(false);
		getGoodInfoTask.setResultRSA(false);
		getGoodInfoTask.setMessageWhat(24);
		getGoodInfoTask.addParam("goodsId", goodId);
		TaskManager.getInstance().addTask(getGoodInfoTask);
	}

	@Override
	public void onTaskSuccess(Message msg) {
		hideProgress();
		if (msg.what != 24) {
			return;
		}
		// A missing "data" parcelable shows "商品不存在" and returns, so the add button stays disabled.
		goodsInfo = msg.getData().getParcelable("data");
		if (goodsInfo == null) {
			MyToast.getToast(this, "商品不存在").show();
			return;
		}
		nameText.setText(goodsInfo.getGoodsName());
		// Prices are in hundredths: "1250" shows as "￥12.50".
		salePriceText.setText("￥" + StringUtil.moneyFormat(goodsInfo.getSalePrice()));
		goodsPriceText.setText("￥" + StringUtil.moneyFormat(goodsInfo.getGoodsPrice()));
		saleNumText.setText("已售" + goodsInfo.getSaleNum() + "件");
		introText.setText(goodsInfo.getGoodsIntro());
		// One "name：value" line per specification.
		StringBuilder desc = new StringBuilder();
		if (goodsInfo.getGoodsDescList() != null) {
			for (GoodsDescItem item : goodsInfo.getGoodsDescList()) {
				// A newline goes only between entries, so there is no trailing one. An empty or
				// null specification list hides descText.
				if (desc.length() > 0) {
					desc.append("\n");
				}
				desc.append(item.getDescName()).append("：").append(item.getDescValue());
			}
		}
		descText.setText(desc.toString());
		descText.setVisibility(desc.length() > 0 ? View.VISIBLE : View.GONE);
		// Clearing first replaces the pictures from any earlier load rather than appending to
		// them.
		adapter.clear();
		adapter.addAll(goodsInfo.getGoodsPicList());
		// The height is recomputed from the children, so it must come after the adapter has been
		// filled.
		ListViewHelpUtil.setListViewHeightBasedOnChildren(this, imageListView, 220);
		// Only the exact string "0" counts as sold out. The button then shows "已售罄" and keeps the
		// disabled state set in initView.
		if ("0".equals(goodsInfo.getGoodsNum())) {
			addCatBtn.setText("已售罄");
		} else {
			addCatBtn.setEnabled(true);
		}
	}

	@Override
	public void onClick(View v) {
		if (FastDoubleClickUtil.isFastDoubleClick()) {
			return;
		}
		if (v == goBack) {
			finish();
		} else if (v == catImage) {
			jumpTo(MallCatActivity.class);
		} else if (v == addCatBtn) {
			addCat(goodsInfo.getGoodsId());
			MyToast.getToast(this, "添加成功").show();
		}
	}

	/**
	 * The stored cart, "12=2,15=1," read as {12=2, 15=1}.
	 */
	private Map<String, String> readCat() {
		Map<String, String> cat = new LinkedHashMap<String, String>();
		// The key is the user id followed by "mallCat", so each user id has its own cart string.
		String catStr = session.getMallCat(session.getUserId() + "mallCat");
		if (catStr != null && !"".equals(catStr)) {
			// split drops trailing empty strings, so the final comma makes no empty entry. An
			// entry without "=" would throw ArrayIndexOutOfBoundsException at goodStr[1].
			for (String entry : catStr.split(",")) {
				String[] goodStr = entry.split("=");
				cat.put(goodStr[0], goodStr[1]);
			}
		}
		return cat;
	}

	private int countCat(Map<String, String> cat) {
		int num = 0;
		for (String val : cat.values()) {
			// The badge shows the total number of items, not the number of goods: {12=2, 15=1}
			// gives 3. A non-numeric count throws NumberFormatException.
			num = num + Integer.parseInt(val);
		}
		return num;
	}

	/**
	 * One more of the goods in the stored cart, and the badge shows the new total count.
	 */
	private void addCat(String goodsId) {
		Map<String, String> cat = readCat();
		if (cat.containsKey(goodsId)) {
			// For example, adding 12 to "12=2,15=1," writes "12=3,15=1,". Adding 20 instead
			// appends "20=1," because LinkedHashMap keeps insertion order.
			cat.put(goodsId, String.valueOf(Integer.parseInt(cat.get(goodsId)) + 1));
		} else {
			cat.put(goodsId, "1");
		}
		StringBuilder catString = new StringBuilder();
		for (Map.Entry<String, String> e : cat.entrySet()) {
			catString.append(e.getKey()).append("=").append(e.getValue()).append(",");
		}
		session.setMallCat(session.getUserId() + "mallCat", catString.toString());
		// The badge is computed from the map just written, with no second read of the session.
		catNumText.setText(String.valueOf(countCat(cat)));
	}
}
