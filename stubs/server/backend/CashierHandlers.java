package backend;

import com.alibaba.fastjson.JSONObject;

import backend.CartHandlers.Refusal;

import java.time.LocalDate;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's cashier of the community-mall orders (communityMall/cartOrderPay,
 * orderPay, getOrderPayResult), the e-card payment of any order the web payment page takes
 * (yika/yikaPay) and the red bags (vouchers/getVouchersList), on data/redbag.json: "vouchers",
 * each {vouchersInstId, psnId, vouchersName, vouchersDesc, instAmount, useAmount (the least order
 * total it serves), useChannel, useFunc, instStatus "1" usable / "2" used, instDateStart,
 * instDateEnd (yyyy-MM-dd)}; one past its end is shown as "3", expired. Amounts are cents.
 * The orders are CartHandlers.orders(). A red bag lowers their total to realAmount; the wallet
 * (AssetsHandlers) pays realAmount when it holds that much (payAmount "0", gate "0"), else all of
 * realAmount is paid by gate "3" (e-card), "2" (the web payment page) or "1" (Alipay); either way
 * through a PayHandlers order.
 */
final class CashierHandlers {
	static void register(Backend backend) {
		backend.on("communityMall/cartOrderPay", Backend.SESSION, Refusal.shown(call -> amounts(call).fluentPut("errorMsg", "")));
		backend.on("communityMall/orderPay", Backend.SESSION, Refusal.shown(CashierHandlers::orderPay));
		backend.on("communityMall/getOrderPayResult", Backend.SESSION, call -> {
			List<JSONObject> orders = mine(call);
			JSONObject first = orders.get(0);
			return new JSONObject().fluentPut("orderStatus", orders.stream().allMatch(o -> !"1".equals(o.getString("order_status"))
					&& !o.getString("order_status").startsWith("-")) ? "1" : "0")
					.fluentPut("consigneeName", first.get("consignee_name")).fluentPut("consigneePhone", first.get("consignee_phone"))
					.fluentPut("consigneeAddress", first.get("consignee_address"))
					.fluentPut("payAmount", Long.toString(orders.stream().mapToLong(o -> o.getLongValue("pay_amount")).sum()));
		});
		backend.on("yika/yikaPay", 0, CashierHandlers::yikaPay);
		backend.on("vouchers/getVouchersList", Backend.SESSION, CashierHandlers::vouchers);
	}

	/** The user's orders of orderIds ("1,2"); 404 when one isn't. */
	private static List<JSONObject> mine(Backend.Call call) {
		List<String> ids = List.of(call.get("orderIds").split(","));
		List<JSONObject> orders = CartHandlers.orders(call.user).stream().map(o -> (JSONObject) o)
				.filter(o -> ids.contains(o.getString("order_id"))).collect(Collectors.toList());
		if (orders.size() != ids.size()) {
			throw new Backend.Refused(404);
		}
		return orders;
	}

	private static List<JSONObject> vouchers() {
		return Backend.data("redbag").getJSONArray("vouchers").stream().map(v -> (JSONObject) v).collect(Collectors.toList());
	}

	/** "1" usable, "2" used, "3" expired. */
	private static String state(JSONObject bag) {
		return "2".equals(bag.getString("instStatus")) ? "2" : bag.getString("instDateEnd").compareTo(LocalDate.now().toString()) < 0 ? "3" : "1";
	}

	/** Whether the usable red bag serves an order of this total today. */
	private static boolean serves(JSONObject bag, long total) {
		return "1".equals(state(bag)) && bag.getString("instDateStart").compareTo(LocalDate.now().toString()) <= 0
				&& total >= bag.getLongValue("useAmount");
	}

	/** The red bag vouchersInstId of the user for the total, or null for none; refused when it doesn't serve it. */
	private static JSONObject bag(Backend.Call call, long total) {
		if (call.get("vouchersInstId").isEmpty()) {
			return null;
		}
		JSONObject bag = vouchers().stream().filter(v -> v.getString("vouchersInstId").equals(call.get("vouchersInstId"))
				&& v.getString("psnId").equals(call.user)).findFirst().orElse(null);
		if (bag == null || !serves(bag, total)) {
			throw new Refusal("此红包不能用于本订单");
		}
		return bag;
	}

	/** The amounts of the user's unpaid orders with the red bag, as NelOrderAmountInfo reads them. */
	private static JSONObject amounts(Backend.Call call) {
		List<JSONObject> orders = mine(call);
		if (orders.stream().anyMatch(o -> !"1".equals(o.getString("order_status")))) {
			throw new Refusal("订单已支付或已取消");
		}
		long total = orders.stream().mapToLong(o -> o.getLongValue("total_amount")).sum();
		JSONObject bag = bag(call, total);
		long discount = bag == null ? 0 : Math.min(bag.getLongValue("instAmount"), total), real = total - discount;
		return new JSONObject().fluentPut("totalAmount", Long.toString(total)).fluentPut("discountAmount", Long.toString(discount))
				.fluentPut("discountTitle", bag == null ? "" : bag.getString("vouchersName")).fluentPut("realAmount", Long.toString(real))
				.fluentPut("payAmount", AssetsHandlers.account(call.user).getLongValue("wallet") >= real ? "0" : Long.toString(real));
	}

	/** Pays the orders by the gate the amounts allow, through a PayHandlers order: "0" from the wallet at once. */
	private static Object orderPay(Backend.Call call) {
		JSONObject amounts = amounts(call);
		String gate = call.get("paymentGate"), pay = amounts.getString("payAmount");
		long real = amounts.getLongValue("realAmount");
		if (!pay.equals(call.get("bankAmount")) || !Long.toString(real - Long.parseLong(pay)).equals(call.get("accountAmount"))
				|| !gate.matches("[0-3]") || "0".equals(gate) != "0".equals(pay)) {
			throw new Refusal("支付金额已变化，请重新支付");
		}
		List<JSONObject> orders = mine(call);
		JSONObject bag = bag(call, amounts.getLongValue("totalAmount"));
		JSONObject order = PayHandlers.order(call.user, orders.get(0).getString("order_code"), real, "社区商城订单",
				o -> paid(call.user, orders, bag, gate));
		if ("0".equals(gate)) {
			PayHandlers.pay(order.getString("REQMSG"), "钱包");
			return new JSONObject().fluentPut("errorMsg", "0000");
		}
		return new JSONObject().fluentPut("errorMsg", "").fluentPut("webURL", order.get("webURL")).fluentPut("reqMSG", order.get("REQMSG"));
	}

	/** The orders are paid: the red bag's share (bag null: none) is taken off the first ones, gate "0" pays from the wallet. */
	static void paid(String user, List<JSONObject> orders, JSONObject bag, String gate) {
		long left = bag == null ? 0 : bag.getLongValue("instAmount");
		for (JSONObject o : orders) {
			long total = o.getLongValue("total_amount"), cut = Math.min(left, total);
			left -= cut;
			o.put("vouchers_discount", Long.toString(cut));
			o.put("pay_amount", Long.toString(total - cut));
			o.put("order_status", "2");
			o.put("pay_time", Backend.now());
			o.put("pay_gate", gate);
			o.put("pay_type", "0".equals(gate) ? "2" : "1");
			if ("0".equals(gate)) {
				AssetsHandlers.bill(user, "2", "社区商城订单", total - cut, o.getString("order_id"), o.getString("order_code"));
			}
		}
		if (bag != null) {
			bag.put("instStatus", "2");
		}
	}

	/** Pays the order of reqMsgInput (PayHandlers) with the e-card: its password, then its balance. */
	private static Object yikaPay(Backend.Call call) {
		JSONObject order = PayHandlers.find(call.get("reqMsgInput"));
		JSONObject card = ECardHandlers.card(call.get("cardNo"));
		String error = order == null || !"0".equals(order.getString("paid")) ? "订单不存在或已支付"
				: card == null || !card.getBooleanValue("activated") || !card.getString("pwd").equals(call.get("cardPassword")) ? "卡号或密码错误"
				: card.getLongValue("balance") < order.getLongValue("amount") ? "卡内余额不足" : "";
		if (error.isEmpty()) {
			card.put("balance", card.getLongValue("balance") - order.getLongValue("amount"));
			ECardHandlers.detail(card, "消费", order.getLongValue("amount"), order.get("desc"));
			PayHandlers.pay(order.getString("REQMSG"), "壹卡 " + PayHandlers.masked(card.getString("cardNum")));
		}
		return new JSONObject().fluentPut("errorMsg", error);
	}

	/**
	 * One page (pageSize from pageNum, counted from 0) of the user's red bags for the channel and
	 * function: status "1" the usable ones, "2" the used and expired; ifValid "1" when it serves an
	 * order of totalAmount ("-1": any order).
	 */
	private static Object vouchers(Backend.Call call) {
		long total = Long.parseLong(call.get("totalAmount"));
		List<JSONObject> list = vouchers().stream().filter(v -> v.getString("psnId").equals(call.user)
				&& v.getString("useChannel").equals(call.get("useChannel")) && v.getString("useFunc").equals(call.get("useFunc"))
				&& "1".equals(call.get("status")) == "1".equals(state(v)))
				.map(v -> ((JSONObject) v.clone()).fluentPut("instStatus", state(v)).fluentPut("ifValid", serves(v, total < 0 ? Long.MAX_VALUE : total) ? "1" : "0"))
				.collect(Collectors.toList());
		return new JSONObject().fluentPut("vouchersList", call.page(list));
	}
}
