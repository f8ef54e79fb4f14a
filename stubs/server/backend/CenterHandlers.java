package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the backend's personal-centre methods: the user's messages (msg/*) and bills
 * (bill/*), on data/center.json. A message is {info_id, user, info_title, info_content,
 * create_date "yyyy-MM-dd HH:mm:ss", is_read "0"/"1"}. A bill is {merorderno, user, mertxtypeid
 * (TX11 shopping, TX12 payment, TX13 refund, YTX1 壹卡 top-up), businesstypeid (a refund's kind:
 * 21 of a purchase, 22 of a payment), billType (a payment's: 008 utilities, 009 phone top-up),
 * goodsname, merchantname, txtotalamt (cents), txendtime "yyyyMMddHHmmss", payerbankid,
 * mertxtraceno, billkey (the account, phone or card paid for), goodspicurl}. Each payment that
 * the stand-in takes adds its bill here (PayHandlers.pay).
 */
final class CenterHandlers {
	private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM"),
			MONTH_NAME = DateTimeFormatter.ofPattern("yyyy年MM月");
	private static final List<String> TX11 = List.of("merchantname", "goodsname", "goodspicurl", "orderamount",
			"merorderno", "payerbankid", "txendtime", "mertxtraceno"),
			TX12 = List.of("merchantname", "goodsname", "mertxtraceno", "orderamount", "payerbankid", "txendtime", "billkey");

	static void register(Backend backend) {
		backend.on("msg/getContentCountOfUnread", Backend.SESSION, call -> new JSONObject().fluentPut("count",
				Long.toString(messages(call).filter(m -> "0".equals(m.getString("is_read"))).count())));
		backend.on("msg/getContentList", Backend.SESSION, call -> new JSONObject().fluentPut("list",
				messages(call).sorted(Comparator.comparing((JSONObject m) -> m.getString("create_date")).reversed())
						.map(CenterHandlers::shown).collect(Collectors.toList())));
		// Reading a message marks it read.
		backend.on("msg/getContextInfo", Backend.SESSION, call -> {
			JSONObject message = Backend.found(messages(call).filter(m -> m.getString("info_id").equals(call.get("info_id")))
					.findFirst().orElse(null));
			message.put("is_read", "1");
			return new JSONObject().fluentPut("info", shown(message));
		});
		// ids "a,b": the count of the user's messages deleted.
		backend.on("msg/delPsnContext", Backend.SESSION, call -> {
			List<String> ids = Arrays.asList(call.get("ids").split(","));
			JSONArray all = data().getJSONArray("messages");
			int before = all.size();
			all.removeIf(m -> ((JSONObject) m).getString("user").equals(call.user) && ids.contains(((JSONObject) m).getString("info_id")));
			return new JSONObject().fluentPut("count", Integer.toString(before - all.size()));
		});
		backend.on("bill/getBillDetails", Backend.SESSION, CenterHandlers::billDetails);
		backend.on("bill/getBillDetailInfoOfTX11", Backend.SESSION, call -> new JSONObject()
				.fluentPut("billDetailInfoOfTX11", detail(bill(call, call.get("mertxtypeid")), TX11)));
		backend.on("bill/getBillDetailInfoOfTX12", Backend.SESSION, call -> new JSONObject()
				.fluentPut("billDetailInfoOfTX12", detail(bill(call, call.get("mertxtypeid")), TX12)));
		backend.on("bill/getBillDetailInfoOfYTX1", Backend.SESSION, call -> new JSONObject()
				.fluentPut("billDetailInfoOfYTX1", detail(bill(call, "YTX1"), TX12)));
	}

	private static JSONObject data() {
		return Backend.data("center");
	}

	private static Stream<JSONObject> messages(Backend.Call call) {
		return data().getJSONArray("messages").stream().map(m -> (JSONObject) m).filter(m -> m.getString("user").equals(call.user));
	}

	private static JSONObject shown(JSONObject message) {
		JSONObject shown = (JSONObject) message.clone();
		shown.remove("user");
		return shown;
	}

	private static Stream<JSONObject> bills(Backend.Call call) {
		return data().getJSONArray("bills").stream().map(b -> (JSONObject) b).filter(b -> b.getString("user").equals(call.user));
	}

	/**
	 * The statement: the month of the user's newest bill and the two before it, newest first,
	 * each with the bills of the kind asked for (txType, and billType for TX12; "" all) and their
	 * sums: expenses (purchases, payments, top-ups) and income (refunds).
	 */
	private static Object billDetails(Backend.Call call) {
		JSONArray months = new JSONArray();
		String newest = bills(call).map(b -> b.getString("txendtime")).max(String::compareTo).orElse(null);
		for (int i = 0; newest != null && i < 3; i++) {
			YearMonth month = YearMonth.parse(newest.substring(0, 6), MONTH).minusMonths(i);
			List<JSONObject> list = bills(call).filter(b -> b.getString("txendtime").startsWith(month.format(MONTH))
					&& (call.get("txType").isEmpty() || b.getString("mertxtypeid").equals(call.get("txType")))
					&& (call.get("billType").isEmpty() || call.get("billType").equals(b.getString("billType"))))
					.sorted(Comparator.comparing((JSONObject b) -> b.getString("txendtime")).reversed())
					.collect(Collectors.toList());
			months.add(new JSONObject().fluentPut("month", month.format(MONTH_NAME))
					.fluentPut("expenses", sum(list, false)).fluentPut("income", sum(list, true))
					.fluentPut("billList", list.stream().map(b -> new JSONObject()
							.fluentPut("goodsname", b.get("goodsname")).fluentPut("businesstypeid", b.get("businesstypeid"))
							.fluentPut("merorderno", b.get("merorderno")).fluentPut("mertxtypeid", b.get("mertxtypeid"))
							.fluentPut("txendtime", b.get("txendtime")).fluentPut("txtotalamt", b.get("txtotalamt")))
							.collect(Collectors.toList())));
		}
		return new JSONObject().fluentPut("detailList", months);
	}

	private static String sum(List<JSONObject> bills, boolean refunds) {
		return Long.toString(bills.stream().filter(b -> "TX13".equals(b.getString("mertxtypeid")) == refunds)
				.mapToLong(b -> b.getLongValue("txtotalamt")).sum());
	}

	/** The user's bill merorderno of the kind; 404 when there is none. */
	private static JSONObject bill(Backend.Call call, String type) {
		return Backend.found(bills(call).filter(b -> b.getString("merorderno").equals(call.get("merorderno"))
				&& b.getString("mertxtypeid").equals(type)).findFirst().orElse(null));
	}

	private static JSONObject detail(JSONObject bill, List<String> keys) {
		JSONObject detail = new JSONObject();
		keys.forEach(k -> detail.put(k, "orderamount".equals(k) ? bill.get("txtotalamt") : bill.get(k)));
		return detail;
	}
}
