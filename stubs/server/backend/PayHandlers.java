package backend;

import com.alibaba.fastjson.JSONObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;

/**
 * Stand-in for the payment side of the backend, on data/pay.json ("orders" by REQMSG): the web
 * payment page, order/chinaPayNotice and alipaynotify/aliPayNotify. UnionPay and Alipay are
 * billing services, not rebuilt: nothing is ever paid through them.
 *
 * How another area has an order paid:
 * - JSONObject pay = PayHandlers.order(user, orderCode, cents, "what is bought", order -> {...});
 *   gives {"webURL", "REQMSG", "orderCode"} (orderCode null: one is made) for the area's answer,
 *   under the spellings its task reads. The callback runs once, when the order is paid, with the
 *   order (user, orderCode, amount, bank, cardNo, cardType, traceno).
 * - Each order paid (amount above 0) adds a bill to the user's bills (CenterHandlers, data/center.json):
 *   shopping (TX11, the desc as goods), or of the kind that PayHandlers.kind(...) gives the order
 *   as it is made (an extra argument before the callback).
 * - The page (the app posts "REQMSG=" + REQMSG to webURL) is a form: bank, card type, card number
 *   (16 to 19 digits) and a pay button; a link chinapay:<tn>:<traceno> (UnionPay's app) and close:.
 *   Once paid, it links jaldalin://pay?orderCode=CODE and close:. Amount 0: a card is bound (one
 *   a bank: the page refuses a bank already bound).
 * - PayHandlers.find(REQMSG) gives the order ("paid": "0" or "1"; null when unknown);
 *   PayHandlers.pay(REQMSG, payer) pays it by another means (e-card, wallet; payer as the bill
 *   shows it): false if unknown or paid.
 */
public final class PayHandlers {
	/** The banks the page offers: code, name. */
	private static final String[][] BANKS = { { "306", "浦发银行" }, { "104", "中国银行" }, { "110", "农业银行" } };
	/** The callbacks by REQMSG (each REQMSG is new, so those of earlier tests are never reached). */
	private static final Map<String, Consumer<JSONObject>> onPaid = new ConcurrentHashMap<>();

	static void register(Backend backend) {
		backend.on("webpay/page", Backend.PAGE, call -> page(find(call.get("REQMSG")), ""));
		backend.on("webpay/submit", Backend.PAGE, PayHandlers::submit);
		// The app's UnionPay plugin said "success"; the order is paid only once UnionPay has it
		// paid (never, here): the answer is the page with the order's state.
		backend.on("order/chinaPayNotice", 0, call -> {
			JSONObject order = Backend.found(orders().values().stream().map(o -> (JSONObject) o)
					.filter(o -> o.getString("traceno").equals(call.get("traceno"))).findFirst().orElse(null));
			return new JSONObject().fluentPut("WEBURL", Backend.url("webpay/page"))
					.fluentPut("REQMSG", "REQMSG=" + order.getString("REQMSG"));
		});
		// Alipay's result for out_trade_no: "ok" once the user's order is paid.
		backend.on("alipaynotify/aliPayNotify", Backend.SESSION, call -> new JSONObject().fluentPut("status",
				orders().values().stream().map(o -> (JSONObject) o).anyMatch(o -> o.getString("user").equals(call.user)
						&& o.getString("orderCode").equals(call.get("payFlow")) && "1".equals(o.getString("paid")))
						? "ok" : "fail"));
	}

	public static JSONObject order(String user, String orderCode, long amount, String desc, Consumer<JSONObject> paid) {
		return order(user, orderCode, amount, desc, null, paid);
	}

	/** An order whose bill is of the kind (null: shopping). */
	public static JSONObject order(String user, String orderCode, long amount, String desc, JSONObject kind, Consumer<JSONObject> paid) {
		String reqMsg = UUID.randomUUID().toString().replace("-", "");
		JSONObject order = new JSONObject();
		order.put("REQMSG", reqMsg);
		order.put("orderCode", orderCode != null ? orderCode : String.format("P%06d", orders().size() + 1));
		order.put("user", user);
		order.put("amount", String.valueOf(amount));
		order.put("desc", desc);
		order.put("traceno", Backend.digits(16));
		order.put("tn", String.format("%021d", orders().size() + 1));
		order.put("paid", "0");
		order.put("kind", kind != null ? kind : kind("TX11", "", desc, "", ""));
		orders().put(reqMsg, order);
		onPaid.put(reqMsg, paid);
		return new JSONObject().fluentPut("webURL", Backend.url("webpay/page")).fluentPut("REQMSG", reqMsg)
				.fluentPut("orderCode", order.getString("orderCode"));
	}

	public static JSONObject find(String reqMsg) {
		return orders().getJSONObject(reqMsg);
	}

	/**
	 * A bill's kind: txType TX11 shopping, TX12 payment (billType 008 utilities, 009 phone top-up)
	 * or YTX1 壹卡 top-up; the goods, the merchant and the account, phone or card paid for.
	 */
	public static JSONObject kind(String txType, String billType, String goods, String merchant, String billKey) {
		return new JSONObject().fluentPut("mertxtypeid", txType).fluentPut("businesstypeid", "YTX1".equals(txType) ? "31" : txType.substring(2))
				.fluentPut("billType", billType).fluentPut("goodsname", goods).fluentPut("merchantname", merchant)
				.fluentPut("billkey", billKey).fluentPut("goodspicurl", "");
	}

	public static boolean pay(String reqMsg, String payer) {
		JSONObject order = find(reqMsg);
		if (order == null || "1".equals(order.getString("paid"))) {
			return false;
		}
		order.put("paid", "1");
		onPaid.get(reqMsg).accept(order);
		if (!binding(order)) { // the payment's bill, in the user's bills as CenterHandlers keeps them
			Backend.data("center").getJSONArray("bills").add(((JSONObject) order.getJSONObject("kind").clone())
					.fluentPut("merorderno", order.getString("orderCode")).fluentPut("user", order.getString("user"))
					.fluentPut("txtotalamt", order.getString("amount")).fluentPut("payerbankid", payer)
					.fluentPut("txendtime", LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")))
					.fluentPut("mertxtraceno", order.getString("traceno")));
		}
		return true;
	}

	/** The card as a bill shows it: its first and last four digits. */
	public static String masked(String cardNo) {
		return cardNo.substring(0, 4) + "****" + cardNo.substring(cardNo.length() - 4);
	}

	private static JSONObject orders() {
		return Backend.data("pay").getJSONObject("orders");
	}

	/** The form sent: a card number of 16 to 19 digits pays the order (or binds the card). */
	private static Object submit(Backend.Call call) {
		JSONObject order = find(call.get("REQMSG"));
		if (order != null && "0".equals(order.getString("paid"))) {
			if (!call.get("cardNo").matches("\\d{16,19}")) {
				return page(order, "卡号有误，请重新输入");
			}
			// the app names the card to unbind by its bank, so one card a bank is bound
			if (binding(order) && Backend.first(AssetsHandlers.account(order.getString("user")).getJSONArray("cards"), "BANKID",
					call.get("bank")) != null) {
				return page(order, "该银行已绑定一张卡，请先解绑");
			}
			order.put("bank", call.get("bank"));
			order.put("cardNo", call.get("cardNo"));
			order.put("cardType", call.get("cardType"));
			String bank = Arrays.stream(BANKS).filter(b -> b[0].equals(call.get("bank"))).map(b -> b[1]).findFirst().orElse(call.get("bank"));
			pay(order.getString("REQMSG"), bank + " " + masked(call.get("cardNo")));
		}
		return page(order, "");
	}

	/** The order's page: its form while unpaid, else its result. */
	private static String page(JSONObject order, String error) {
		StringBuilder html = new StringBuilder("<html><head><meta charset=\"utf-8\"><title>支付平台</title></head><body>\n");
		if (order == null) {
			html.append("<p>订单不存在</p>\n");
		} else if ("1".equals(order.getString("paid"))) {
			html.append("<p>").append(order.getString("desc")).append(binding(order) ? "：绑定成功" : "：支付成功").append("</p>\n")
					.append("<p><a href=\"jaldalin://pay?orderCode=").append(order.getString("orderCode")).append("\">完成</a></p>\n");
		} else {
			html.append("<p>").append(order.getString("desc")).append("</p>\n");
			if (!binding(order)) {
				html.append(String.format("<p>金额：%.2f元</p>\n", order.getLongValue("amount") / 100.0));
			}
			html.append("<p>").append(error).append("</p>\n")
					.append("<form method=\"post\" action=\"").append(Backend.url("webpay/submit")).append("\">\n")
					.append("<input type=\"hidden\" name=\"REQMSG\" value=\"").append(order.getString("REQMSG")).append("\">\n")
					.append("<select name=\"bank\">").append(Arrays.stream(BANKS)
							.map(b -> "<option value=\"" + b[0] + "\">" + b[1] + "</option>").collect(Collectors.joining()))
					.append("</select>\n")
					.append("<select name=\"cardType\"><option value=\"deposit\">储蓄卡</option><option value=\"credit\">信用卡</option></select>\n")
					.append("<input type=\"text\" name=\"cardNo\">\n")
					.append("<input type=\"submit\" value=\"").append(binding(order) ? "绑定" : "支付").append("\">\n</form>\n");
			if (!binding(order)) {
				html.append("<p><a href=\"chinapay:").append(order.getString("tn")).append(":")
						.append(order.getString("traceno")).append("\">银联手机支付</a></p>\n");
			}
		}
		return html.append("<p><a href=\"close:\">返回</a></p>\n</body></html>\n").toString();
	}

	/** An order of amount 0 binds the card entered instead of paying. */
	private static boolean binding(JSONObject order) {
		return order.getLongValue("amount") == 0;
	}
}
