package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's 壹卡 e-card methods (onlycard/*) and the recharge centre
 * (payment/yika*), on data/ecard.json: "cards" (number, password, face value "amount" and
 * "balance" in fen, cardType 1 electronic / 2 physical, activated, the buyer "owner" and the
 * user it is bound to), each card's transactions ("details", newest first), the purchase and
 * recharge "orders" by order number, and "sms", the last text sent to each mobile. The orders
 * are paid on the web payment page (PayHandlers), which then issues the cards or credits the card.
 */
final class ECardHandlers {
	/** At most 2000 yuan a day onto one card, 10000 yuan of cards a day for one user (fen). */
	private static final long DAY_RECHARGE = 200000, DAY_BUY = 1000000;

	static void register(Backend backend) {
		backend.on("onlycard/getCardsList", Backend.SESSION | Backend.OUTPUT, call -> "list="
				+ JSON.toJSONString(cards().stream().map(c -> (JSONObject) c)
						.filter(c -> call.user.equals(c.getString("owner")) || call.user.equals(c.getString("boundTo")))
						.map(c -> info(c, call.user)).collect(Collectors.toList())));
		backend.on("onlycard/bindCardsList", Backend.SESSION, call -> new JSONObject().fluentPut("list",
				cards().stream().map(c -> (JSONObject) c).filter(c -> call.user.equals(c.getString("boundTo")))
						.map(c -> info(c, call.user)).collect(Collectors.toList())));
		backend.on("onlycard/banding", 0, ECardHandlers::bind);
		backend.on("onlycard/activate", 0, ECardHandlers::activate);
		backend.on("onlycard/unBanding", Backend.SESSION, call -> {
			JSONObject card = bound(call, call.get("cardNum"));
			if (card != null) {
				card.put("boundTo", "");
			}
			return status(card == null ? "0" : "1");
		});
		backend.on("onlycard/changeOnlyCardPwd", 0, ECardHandlers::changePwd);
		backend.on("onlycard/findPwd", Backend.SESSION, call -> {
			JSONObject card = bound(call, call.get("cardNum"));
			if (card == null) {
				return status("此卡未绑定到您的账户");
			}
			String mobile = AuthHandlers.users().getJSONObject(call.user).getString("mobile");
			String text = "您的壹卡" + card.getString("cardNum") + "的密码是" + card.getString("pwd");
			AuthHandlers.sms("ecard", mobile, text);
			return status("1");
		});
		backend.on("onlycard/getCardInfo", Backend.SESSION, call -> {
			JSONObject card = bound(call, call.get("cardNum"));
			if (card == null) {
				return new JSONObject().fluentPut("msg", "请先绑定此卡");
			}
			JSONObject info = new JSONObject();
			info.put("cardNum", card.getString("cardNum"));
			info.put("balance", card.getString("balance"));
			// the payment code a trader scans: the card and the moment it was shown
			info.put("qrcode", "yika:" + card.getString("cardNum") + ":" + System.currentTimeMillis());
			return new JSONObject().fluentPut("msg", "").fluentPut("info", info);
		});
		backend.on("onlycard/getCardDetail", Backend.SESSION, call -> new JSONObject().fluentPut("list",
				bound(call, call.get("cardNum")) == null ? new JSONArray() : page(call.get("cardNum"), call)));
		backend.on("onlycard/recharging", Backend.SESSION, call -> {
			long amount = fen(call.get("amount"));
			JSONObject card = card(call.get("cardNum"));
			if (card == null || !card.getBooleanValue("activated") || amount <= 0
					|| paidToday("recharge", "cardNum", card.getString("cardNum")) + amount > DAY_RECHARGE) {
				return status("0");
			}
			return order(call, "recharge", card.getString("cardNum"), 1, amount, "reqMSG").fluentPut("status", "1");
		});
		backend.on("onlycard/orderCards", Backend.SESSION, call -> {
			long amount = fen(call.get("amount"));
			int count = Integer.parseInt(call.get("count"));
			if (amount < 100 || amount > 100000 || count < 1) {
				return status("单张电子卡面额须在1~1000元之间");
			}
			if (paidToday("buy", "user", call.user) + amount * count > DAY_BUY) {
				return status("当日够买不能大于10000元");
			}
			JSONObject answer = order(call, "buy", "", count, amount, "reqMSG");
			return answer.fluentPut("status", "1");
		});
		backend.on("onlycard/getOrderStatus", Backend.SESSION, call -> {
			JSONObject order = data().getJSONObject("orders").getJSONObject(call.get("orderNo"));
			if (order == null || !call.user.equals(order.getString("user"))) {
				return status("订单不存在");
			}
			return status(order.getBooleanValue("paid") ? "1" : "订单尚未支付");
		});
		backend.on("payment/yikaCanTopUp", Backend.SESSION, call -> {
			JSONObject card = card(call.get("account"));
			String msg = card == null ? "卡号不存在" : !card.getBooleanValue("activated") ? "此卡未激活"
					: paidToday("recharge", "cardNum", card.getString("cardNum"))
							+ new BigDecimal(call.get("amount")).movePointRight(2).longValue() > DAY_RECHARGE
									? "当日充值不能大于2000元" : "";
			return new JSONObject().fluentPut("status", msg.isEmpty() ? "1" : "0").fluentPut("msg", msg);
		});
		backend.on("payment/subYikaTopUp", Backend.SESSION, call -> {
			JSONObject card = card(call.get("account"));
			if (card == null || !card.getBooleanValue("activated")) {
				throw new Backend.Refused(409);
			}
			return order(call, "recharge", card.getString("cardNum"), 1, fen(call.get("amount")), "REQMSG");
		});
		backend.on("payment/yikaBalance", 0, call -> {
			JSONObject card = card(call.get("yikaAccount"));
			boolean ok = card != null && card.getBooleanValue("activated") && card.getString("pwd").equals(call.get("yikaPwd"));
			return new JSONObject().fluentPut("balance", ok ? yuan(card.getLongValue("balance")) : "");
		});
		backend.on("payment/getYikaPaymentDetails", Backend.SESSION, call -> new JSONObject()
				.fluentPut("yikaPaymentDetailList", page(call.get("account"), call)));
	}

	private static JSONObject data() {
		return Backend.data("ecard");
	}

	private static JSONArray cards() {
		return data().getJSONArray("cards");
	}

	/** The card numbered cardNum, or null. */
	static JSONObject card(String cardNum) {
		return Backend.first(cards(), "cardNum", cardNum);
	}

	/** The card when it is bound to the caller (by session, else by the "uid" sent), or null. */
	private static JSONObject bound(Backend.Call call, String cardNum) {
		JSONObject card = card(cardNum);
		String user = call.user != null ? call.user : call.get("uid");
		return card != null && !user.isEmpty() && user.equals(card.getString("boundTo")) ? card : null;
	}

	/** The card as the app's ECardInfo sees it. */
	private static JSONObject info(JSONObject card, String user) {
		JSONObject info = new JSONObject();
		for (String key : new String[] { "cardNum", "pwd", "amount", "cardType" }) {
			info.put(key, card.get(key));
		}
		info.put("isBanding", user.equals(card.getString("boundTo")) ? 1 : 0);
		return info;
	}

	private static JSONObject status(String status) {
		return new JSONObject().fluentPut("status", status);
	}

	/** Binding takes the card's password; a card never activated answers "2" (activate it first). */
	private static Object bind(Backend.Call call) {
		JSONObject card = card(call.get("cardNum"));
		if (card == null || !card.getString("pwd").equals(call.get("cardPwd"))) {
			return status("卡号或密码错误");
		}
		if (!card.getBooleanValue("activated")) {
			return status("2");
		}
		if (!card.getString("boundTo").isEmpty()) {
			return status(call.get("uid").equals(card.getString("boundTo")) ? "此卡已绑定" : "此卡已被他人绑定");
		}
		card.put("boundTo", call.get("uid"));
		return status("1");
	}

	/** Activation replaces the card's first password with the user's own and binds it to the user. */
	private static Object activate(Backend.Call call) {
		JSONObject card = card(call.get("cardNum"));
		if (card == null || !card.getString("pwd").equals(call.get("cardPwd"))) {
			return status("卡号或密码错误");
		}
		if (card.getBooleanValue("activated")) {
			return status("此卡已激活");
		}
		if (!call.get("newPwd").matches("\\d{6}")) {
			return status("新密码须为6位数字");
		}
		card.put("activated", true);
		card.put("pwd", call.get("newPwd"));
		card.put("boundTo", call.get("uid"));
		return status("1");
	}

	private static Object changePwd(Backend.Call call) {
		JSONObject card = bound(call, call.get("cardNum"));
		if (card == null) {
			return status("此卡未绑定到您的账户");
		}
		if (!card.getString("pwd").equals(call.get("oldPwd"))) {
			return status("原密码错误");
		}
		if (!call.get("newPwd").matches("\\d{6}")) {
			return status("新密码须为6位数字");
		}
		card.put("pwd", call.get("newPwd"));
		return status("1");
	}

	/** One page (pageSize rows from page pageNum, counted from 0) of the card's transactions. */
	private static List<Object> page(String cardNum, Backend.Call call) {
		JSONArray details = data().getJSONObject("details").getJSONArray(cardNum);
		return details == null ? new JSONArray() : call.page(details);
	}

	/** Fen from the app's amount, sent in fen as "5000" or a float's "3784.9998" (37.85 yuan): rounded. */
	private static long fen(String amount) {
		return Math.round(Double.parseDouble(amount));
	}

	private static String yuan(long fen) {
		return BigDecimal.valueOf(fen, 2).toString();
	}

	/** What was paid today in orders of the kind whose field has the value (fen). */
	private static long paidToday(String kind, String field, String value) {
		String today = LocalDate.now().toString();
		return data().getJSONObject("orders").values().stream().map(o -> (JSONObject) o)
				.filter(o -> o.getBooleanValue("paid") && kind.equals(o.getString("kind"))
						&& value.equals(o.getString(field)) && today.equals(o.getString("date")))
				.mapToLong(o -> o.getLongValue("amount") * o.getIntValue("count")).sum();
	}

	/** Stores a new order and answers with the web payment page that pays it: webURL and the
	 * request message under the key the app reads. */
	private static JSONObject order(Backend.Call call, String kind, String cardNum, int count, long amount, String msgKey) {
		JSONObject orders = data().getJSONObject("orders");
		String orderNo = String.format("YK%08d", orders.size() + 1);
		JSONObject order = new JSONObject();
		order.put("orderNo", orderNo);
		order.put("kind", kind);
		order.put("user", call.user);
		order.put("cardNum", cardNum);
		order.put("count", count);
		order.put("amount", amount);
		order.put("date", LocalDate.now().toString());
		order.put("paid", false);
		orders.put(orderNo, order);
		JSONObject pay = PayHandlers.order(call.user, orderNo, amount * count,
				"buy".equals(kind) ? "购买电子壹卡" + count + "张" : "壹卡" + cardNum + "充值",
				"buy".equals(kind) ? null : PayHandlers.kind("YTX1", "", "壹卡充值", "壹卡充值中心", cardNum), o -> paid(orderNo));
		return new JSONObject().fluentPut("orderNo", orderNo).fluentPut("webURL", pay.getString("webURL"))
				.fluentPut(msgKey, pay.getString("REQMSG"));
	}

	/** The order is paid: a purchase issues its electronic cards to the buyer, a recharge credits
	 * its card. */
	private static void paid(String orderNo) {
		JSONObject order = data().getJSONObject("orders").getJSONObject(orderNo);
		order.put("paid", true);
		long amount = order.getLongValue("amount");
		if ("buy".equals(order.getString("kind"))) {
			for (int i = 0; i < order.getIntValue("count"); i++) {
				JSONObject card = new JSONObject();
				card.put("cardNum", String.format("6231%015d", 1000 + cards().size()));
				card.put("pwd", Backend.digits(6));
				card.put("amount", amount);
				card.put("balance", amount);
				card.put("cardType", 1);
				card.put("activated", true);
				card.put("owner", order.getString("user"));
				card.put("boundTo", "");
				cards().add(card);
			}
		} else {
			JSONObject card = card(order.getString("cardNum"));
			card.put("balance", card.getLongValue("balance") + amount);
			detail(card, "充值", amount, "在线充值");
		}
	}

	/** Adds a transaction of the kind ("充值", "消费") to the top of the card's details. */
	static void detail(JSONObject card, String kind, long fen, Object merchant) {
		((JSONArray) data().getJSONObject("details").computeIfAbsent(card.getString("cardNum"), k -> new JSONArray()))
				.add(0, new JSONObject().fluentPut("MERTXDATE", LocalDate.now().toString())
						.fluentPut("MERTXTIME", LocalTime.now().format(DateTimeFormatter.ofPattern("HH:mm:ss"))).fluentPut("MERTXTYPE", kind)
						.fluentPut("TXAMT", yuan(fen)).fluentPut("MERCHANTNAME", merchant));
	}
}
