/*
 * Drives the convenience screen under Robolectric for utility bills and phone top-ups, against the
 * Backend that setUp starts. setUp logs in as u1, seeds Session with the current city and the
 * supported-city map that the city spinner offers, then calls online(true). Each test opens
 * ConveniencePageActivity with a showFlag extra that picks the view: "lifeView" for bills,
 * "phoneView" for top-ups. The helper bill fills in the lookup form and submits it, and pay
 * completes the web payment page the pay screen led to. Tests then check toasts, shown fields and
 * the records Backend keeps.
 */
package com.wellaza.android.bodl.activity.convenience;

import static com.wellaza.android.bodl.ScreenHelper.click;
import static com.wellaza.android.bodl.ScreenHelper.follow;
import static com.wellaza.android.bodl.ScreenHelper.online;
import static com.wellaza.android.bodl.ScreenHelper.open;
import static com.wellaza.android.bodl.ScreenHelper.pick;
import static com.wellaza.android.bodl.ScreenHelper.returnTo;
import static com.wellaza.android.bodl.ScreenHelper.row;
import static com.wellaza.android.bodl.ScreenHelper.settle;
import static com.wellaza.android.bodl.ScreenHelper.shows;
import static com.wellaza.android.bodl.ScreenHelper.tap;
import static com.wellaza.android.bodl.ScreenHelper.text;
import static com.wellaza.android.bodl.ScreenHelper.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.PayPage;
import com.wellaza.android.bodl.R;
import com.wellaza.android.bodl.activity.WebViewActivity;
import com.wellaza.android.bodl.manager.Session;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowAlertDialog;

import backend.Backend;

@RunWith(AppTestRunner.class)
public class ConvenienceJobsTest {
	/** Logged in, with what StartActivity keeps: the city and the supported cities. */
	@Before
	public void setUp() throws Exception {
		BackendHelper.start();
		BackendHelper.login("u1");
		Session s = Session.getInstance();
		// The saved city and the map entry share the code 2102 for 大连. 沈阳 is seeded so the city
		// spinner has a second city to switch to and back from.
		s.saveCityCode("2102");
		s.saveCityName("大连");
		s.setSupportCityMap("大连", "2102");
		s.setSupportCityMap("沈阳", "2101");
		online(true);
	}

	/** City, type and company picked from the stand-in's lists, the account typed in. */
	private static ConveniencePageActivity bill(String account) throws Exception {
		ConveniencePageActivity page = open(ConveniencePageActivity.class, new Intent().putExtra("showFlag", "lifeView"));
		// Picking a city starts the load of that city's types and companies, and the next two
		// picks choose from those lists. The settle after it lets that load finish first.
		pick(page, R.id.where_city_spinner, "大连");
		settle(); // the types and companies are in
		pick(page, R.id.where_type_spinner, "电费");
		pick(page, R.id.where_comp_spinner, "国网大连供电公司");
		((EditText) page.findViewById(R.id.where_home_text)).setText(account);
		// Callers assert on the result afterwards: the owed amount in bill_how_much, or a toast.
		tap(page, R.id.bill_btn);
		return page;
	}

	/** Pays on the web payment page that the pay screen posts to; gives the page it shows. */
	private static String pay(WebViewActivity web, String shown) throws Exception {
		// PayPage.open loads the page the WebViewActivity was sent to. The assertion message is
		// the page itself, so a failure prints what was actually shown.
		String page = PayPage.open(web);
		assertTrue(page, page.contains(shown));
		// Submits a card number in the cardNo field and gives back the resulting page, which
		// callers search for 支付成功.
		return PayPage.submit(page, "cardNo", "6225880000000001");
	}

	@Test
	public void payAUtilitiesBill() throws Exception {
		ConveniencePageActivity page = bill("1020304050");
		// 128.50 is what Backend holds as owed for account 1020304050. After payment, the
		// account's owe field must read 0.
		shows(page, R.id.bill_how_much, "128.50");
		tap(page, R.id.bill_pay);
		// The expected text joins the company, the account and the amount across the page's
		// paragraph break, so both the order and the format of the summary are checked.
		String paid = pay(follow(page, WebViewActivity.class), "生活缴费：国网大连供电公司 户号1020304050</p>\n<p>金额：128.50元");
		assertTrue(paid, paid.contains("支付成功"));
		assertEquals("0", Backend.data("convenience").getJSONArray("accounts").getJSONObject(0).getString("owe"));
	}

	@Test
	public void utilitiesAccountMissingOrUnknown() throws Exception {
		// An empty account is refused with a toast. The second account differs from the known one
		// by one digit, so Backend finds nothing, a different toast shows and the amount field
		// stays empty.
		bill("");
		toast("请输入正确的户号");
		ConveniencePageActivity page = bill("1020304051");
		toast("未查询到该户号，请核对后重新输入");
		assertEquals("", text(page, R.id.bill_how_much));
	}

	@Test
	public void topUpAMobilePhone() throws Exception {
		ConveniencePageActivity page = open(ConveniencePageActivity.class, new Intent().putExtra("showFlag", "phoneView"));
		((EditText) page.findViewById(R.id.bill_num_edit)).append("13800000000");
		// Typing the number alone fills in its operator. No button is tapped before this check.
		shows(page, R.id.bill_operators, "中国移动");
		tap(page, R.id.bill_much_text);
		ChoiceBillActivity choice = follow(page, ChoiceBillActivity.class);
		ListView list = (ListView) choice.findViewById(R.id.choice_list_view);
		// Row 1 is the 50-yuan card. After it is picked and the screen is returned to, the price
		// is 49.8, below face value, and the pay page shows 49.80.
		assertEquals("50.0元", text(row(list, 1), R.id.price));
		click(list, 1);
		returnTo(page, choice);
		assertEquals("49.8元", text(page, R.id.bill_price));
		tap(page, R.id.bill_sub_btn);
		String paid = pay(follow(page, WebViewActivity.class), "话费充值：13800000000 50元</p>\n<p>金额：49.80元");
		assertTrue(paid, paid.contains("支付成功"));
		JSONObject topUp = Backend.data("convenience").getJSONArray("topUps").getJSONObject(0);
		// Backend stores the user, the phone and the card id YD50 of the chosen value. Joining
		// them with spaces checks all three in one assertion.
		assertEquals("u1 13800000000 YD50", topUp.getString("user") + " " + topUp.getString("phone") + " " + topUp.getString("cardid"));
	}

	@Test
	public void topUpRefusesAMalformedNumber() throws Exception {
		ConveniencePageActivity page = open(ConveniencePageActivity.class, new Intent().putExtra("showFlag", "phoneView"));
		((EditText) page.findViewById(R.id.bill_num_edit)).append("23800000000");
		// This toast appears right after typing, before any tap. Submitting the number, which
		// starts with 2, then gives the wrong-number toast.
		toast("每月1--3日为话费出账期，暂时不能充值噢");
		tap(page, R.id.bill_sub_btn);
		toast("请输入正确的手机号");
	}

	@Test
	public void typesAndCompaniesAreThoseOfTheCityPickedLast() throws Exception {
		ConveniencePageActivity page = open(ConveniencePageActivity.class, new Intent().putExtra("showFlag", "lifeView"));
		pick(page, R.id.where_city_spinner, "沈阳");
		settle();
		pick(page, R.id.where_city_spinner, "大连");
		settle();
		pick(page, R.id.where_type_spinner, "水费");
		// After switching to 沈阳 and back, the type dialog lists 大连's three types. With 水费 picked,
		// the company dialog holds only 大连's water company, so nothing is left over from 沈阳.
		assertEquals("[水费, 电费, 燃气费]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
		tap(page, R.id.where_comp_spinner);
		assertEquals("[大连市自来水集团]", Arrays.toString(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems()));
	}
}
