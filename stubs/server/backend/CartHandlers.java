package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's community-mall cart and checkout (communityMall/getGoodsList4CartNew,
 * cartCheckout, calculatePrice, cartOrder, addOrder) and the Me tab's count of unpaid mall orders
 * (mall/getNoPayOrderNum). Goods, traders, the pickup points each trader delivers to and the
 * limited-time promotion come from data/community.json, pickup points' details from
 * data/address.json (communityList). data/cart.json gives each trader's rules: minAmount (the
 * least order it delivers), shippingFree (from this amount no shipping; "0": always free),
 * shippingPrice, pickingTime and deliveryTimes (slots {timeStart, timeEnd: HHmm, pickingTime}).
 * Amounts are cents. A good's price is its limited-time price for at most buyLimit units ("0": no
 * limit) while its promotion runs, else its sale price.
 *
 * The orders, one a trader, are "orders" of data/mallorder.json (read them with orders()), each
 * with the keys of the app's CommunityMallOrderInfo:
 *   {"order_id": "1", "order_code": "M20240501000001", "psn_id": user, "order_time", "pay_time": ""
 *    (yyyy-MM-dd HH:mm:ss), "order_status": "1" unpaid ("2" paid, "-1" cancelled, ...),
 *    "trader_id", "trader_name", "total_amount" (goods + shipping), "shipping_amount",
 *    "pay_amount", "discount_amount": "0", "vouchers_discount": "0", "pay_gate": "", "pay_type": "" ("1" by the gate, "2" from the wallet),
 *    "point_id", "point_name", "point_address", "point_person", "point_phone", "point_busi_time",
 *    "consignee_name", "consignee_phone", "consignee_address", "order_remark",
 *    "shipping_time_start", "shipping_time_end" (the chosen slot; "" for addOrder's pickup orders),
 *    "invoice_type", "invoice_title",
 *    "list": [{"goods_id", "goods_name", "goods_pic", "goods_price", "sale_price" (unit price),
 *              "buy_num", "amount" (line total), "prom_id", "prom_type", "prom_title", "prom_price",
 *              "if_gift": "0", "can_refund", "trader_id", "trader_name"}]}
 * addOrder's orders are paid at once on the web payment page (PayHandlers), which makes them "2"
 * with pay_time and pay_gate "2"; cartOrder's are paid by the cashier (communityMall/cartOrderPay).
 */
public final class CartHandlers {
	static void register(Backend backend) {
		backend.on("communityMall/getGoodsList4CartNew", Backend.SESSION, CartHandlers::cartGoods);
		backend.on("communityMall/cartCheckout", Backend.SESSION, Refusal.shown(call -> checkout(call, "goods")));
		backend.on("communityMall/calculatePrice", Backend.SESSION, Refusal.shown(call -> checkout(call, "list")));
		backend.on("communityMall/cartOrder", Backend.SESSION, Refusal.shown(CartHandlers::cartOrder));
		backend.on("communityMall/addOrder", Backend.SESSION, Refusal.shown(CartHandlers::addOrder));
		backend.on("mall/getNoPayOrderNum", Backend.SESSION, call -> new JSONObject().fluentPut("noPayOrderNum",
				Long.toString(items(orders(call.user)).stream().filter(o -> "1".equals(o.getString("order_status"))).count())));
	}

	/** The community-mall orders (the record shape is above). */
	public static JSONArray orders() {
		return Backend.data("mallorder").getJSONArray("orders");
	}

	/** The user's community-mall orders. */
	static JSONArray orders(String user) {
		return orders().stream().filter(o -> ((JSONObject) o).getString("psn_id").equals(user))
				.collect(Collectors.toCollection(JSONArray::new));
	}

	private static List<JSONObject> items(JSONArray list) {
		return list.stream().map(o -> (JSONObject) o).collect(Collectors.toList());
	}

	private static JSONObject good(String goodsId) {
		return Backend.first(Backend.data("community").getJSONArray("goods"), "goodsId", goodsId);
	}

	private static JSONObject trader(String traderId) {
		return Backend.first(Backend.data("community").getJSONArray("traders"), "traderId", traderId);
	}

	/** The cart's goods still sold in the city (goodsIds "id,id,"), their promotions and their traders' rules. */
	private static Object cartGoods(Backend.Call call) {
		JSONArray goods = new JSONArray(), proms = new JSONArray(), traders = new JSONArray();
		for (String id : call.get("goodsIds").split(",")) {
			JSONObject good = good(id), trader = good == null ? null : trader(good.getString("traderId"));
			if (trader == null || !call.get("cityCode").isEmpty() && !call.get("cityCode").equals(trader.getString("cityCode"))) {
				continue;
			}
			JSONObject promo = CommunityHandlers.limitBuy(good), item = new JSONObject();
			item.put("goods_id", id);
			item.put("goods_name", good.getString("goodsName"));
			item.put("goods_pic", good.getString("goodsImage"));
			item.put("goods_price", good.getString("goodsPrice"));
			item.put("sale_price", good.getString("salePrice"));
			item.put("trader_id", trader.getString("traderId"));
			item.put("trader_name", trader.getString("traderName"));
			item.put("prom_id", promo == null ? "" : promo.getString("prom_id"));
			item.put("prom_price", promo == null ? "0" : good.getString("promoPrice"));
			item.put("prom_end_date", promo == null ? "" : promo.getString("date_end"));
			item.put("can_buy", promo == null || "0".equals(good.getString("buyLimit")) ? "-1" : good.getString("buyLimit"));
			goods.add(item);
			if (promo != null && Backend.first(proms, "prom_id", promo.getString("prom_id")) == null) {
				proms.add(new JSONObject().fluentPut("prom_id", promo.get("prom_id")).fluentPut("prom_title", promo.get("prom_title"))
						.fluentPut("prom_type", promo.get("prom_type")).fluentPut("date_end", promo.get("date_end")));
			}
			if (Backend.first(traders, "traderId", trader.getString("traderId")) == null) {
				JSONObject rules = rules(trader.getString("traderId"));
				traders.add(new JSONObject().fluentPut("traderId", trader.get("traderId")).fluentPut("minAmount", rules.get("minAmount"))
						.fluentPut("shippingFree", rules.get("shippingFree")).fluentPut("shippingPrice", rules.get("shippingPrice"))
						.fluentPut("fastShipping", "0"));
			}
		}
		return new JSONObject().fluentPut("goodsList", goods).fluentPut("promList", proms).fluentPut("traderList", traders);
	}

	private static JSONObject rules(String traderId) {
		return Backend.data("cart").getJSONObject("traders").getJSONObject(traderId);
	}

	/** A refusal the app shows as its text (errorMsg); the cashier (CashierHandlers) refuses so too. */
	static class Refusal extends RuntimeException {
		Refusal(String message) {
			super(message);
		}

		/** The handler, answering {"errorMsg": the text} when it refuses. */
		static Backend.Handler shown(Backend.Handler handler) {
			return call -> {
				try {
					return handler.handle(call);
				} catch (Refusal e) {
					return new JSONObject().fluentPut("errorMsg", e.getMessage());
				}
			};
		}
	}

	/**
	 * Prices the goods ("traderId|goodsId|qty@..." in param) for the pickup point: one TraderOrder
	 * a trader, in the order they first come, with its goods, shipping and delivery slots; the
	 * answer's errorMsg tells why they can't be ordered.
	 */
	private static Object checkout(Backend.Call call, String param) {
		JSONObject order = price(call.get(param), call.get("pointId"));
		long cut = items(order.getJSONArray("list")).stream().flatMap(t -> items(t.getJSONArray("list")).stream())
				.mapToLong(g -> g.getLongValue("goods_num") * g.getLongValue("goods_price") - g.getLongValue("amount")).sum();
		return new JSONObject().fluentPut("order", order).fluentPut("errorMsg", "")
				.fluentPut("promoMsg", cut > 0 ? String.format("限时抢购已优惠%.2f元", cut / 100.0) : "");
	}

	private static JSONObject price(String goodsParam, String pointId) {
		Map<String, JSONObject> byTrader = new LinkedHashMap<>();
		for (String entry : goodsParam.split("@")) {
			String[] part = entry.split("\\|");
			JSONObject good = part.length == 3 ? good(part[1]) : null;
			if (good == null || !good.getString("traderId").equals(part[0]) || !part[2].matches("[1-9]\\d{0,2}")) {
				throw new Backend.Refused(400);
			}
			JSONObject trader = trader(part[0]), rules = rules(part[0]);
			if (!trader.getJSONArray("points").contains(pointId)) {
				throw new Refusal(trader.getString("traderName") + "不能配送到您选择的小区");
			}
			int num = Integer.parseInt(part[2]);
			if (num > good.getIntValue("goodsNum")) {
				throw new Refusal(good.getString("goodsName") + "库存不足");
			}
			JSONObject promo = CommunityHandlers.limitBuy(good);
			int limit = promo == null ? 0 : "0".equals(good.getString("buyLimit")) ? num : Math.min(num, good.getIntValue("buyLimit"));
			long amount = (long) limit * good.getIntValue("promoPrice") + (long) (num - limit) * good.getIntValue("salePrice");
			JSONObject traderOrder = byTrader.computeIfAbsent(part[0], id -> new JSONObject()
					.fluentPut("traderId", id).fluentPut("traderName", trader.getString("traderName"))
					.fluentPut("list", new JSONArray()).fluentPut("deliveryTimes", rules.get("deliveryTimes"))
					.fluentPut("pickingTime", rules.get("pickingTime")));
			traderOrder.getJSONArray("list").add(new JSONObject().fluentPut("goods_id", part[1])
					.fluentPut("goods_name", good.get("goodsName")).fluentPut("goods_pic", good.get("goodsImage"))
					.fluentPut("goods_num", part[2]).fluentPut("goods_price", good.get("salePrice"))
					.fluentPut("sale_price", promo == null ? good.get("salePrice") : good.get("promoPrice"))
					.fluentPut("amount", Long.toString(amount)).fluentPut("if_gift", "0")
					.fluentPut("prom_id", promo == null ? "" : promo.get("prom_id"))
					.fluentPut("prom_type", promo == null ? "" : promo.get("prom_type"))
					.fluentPut("prom_title", promo == null ? "" : promo.get("prom_title"))
					.fluentPut("prom_price", promo == null ? "" : good.get("promoPrice")));
		}
		long total = 0;
		for (JSONObject traderOrder : byTrader.values()) {
			JSONObject rules = rules(traderOrder.getString("traderId"));
			long goods = items(traderOrder.getJSONArray("list")).stream().mapToLong(g -> g.getLongValue("amount")).sum();
			if (goods < rules.getLongValue("minAmount")) {
				throw new Refusal(String.format("%s满%.2f元起送", traderOrder.getString("traderName"), rules.getLongValue("minAmount") / 100.0));
			}
			long shipping = goods >= rules.getLongValue("shippingFree") ? 0 : rules.getLongValue("shippingPrice");
			traderOrder.put("shippingAmount", Long.toString(shipping));
			traderOrder.put("traderAmount", Long.toString(goods + shipping));
			total += goods + shipping;
		}
		return new JSONObject().fluentPut("list", new JSONArray(List.copyOf(byTrader.values())))
				.fluentPut("totalAmount", Long.toString(total)).fluentPut("payAmount", Long.toString(total))
				.fluentPut("pointInfo", Backend.first(Backend.data("address").getJSONArray("communityList"), "point_id", pointId));
	}

	/**
	 * Stores one unpaid order a trader of the priced goods, for the consignee; slots gives each
	 * trader's delivery start and end (null: picked up at the point).
	 */
	private static List<JSONObject> store(Backend.Call call, JSONObject priced, Map<String, String[]> slots) {
		JSONObject point = priced.getJSONObject("pointInfo"), data = Backend.data("mallorder");
		String now = Backend.now();
		List<JSONObject> stored = new ArrayList<>();
		for (JSONObject traderOrder : items(priced.getJSONArray("list"))) {
			int id = data.getIntValue("nextOrderId");
			data.put("nextOrderId", id + 1);
			JSONObject order = new JSONObject();
			order.put("order_id", Integer.toString(id));
			order.put("order_code", String.format("M%s%06d", now.substring(0, 10).replace("-", ""), id));
			order.put("psn_id", call.user);
			order.put("order_time", now);
			order.put("pay_time", "");
			order.put("order_status", "1");
			order.put("trader_id", traderOrder.get("traderId"));
			order.put("trader_name", traderOrder.get("traderName"));
			order.put("total_amount", traderOrder.get("traderAmount"));
			order.put("shipping_amount", traderOrder.get("shippingAmount"));
			order.put("pay_amount", traderOrder.get("traderAmount"));
			order.put("discount_amount", "0");
			order.put("vouchers_discount", "0");
			order.put("pay_gate", "");
			order.put("pay_type", "");
			order.put("point_id", call.get("pointId"));
			for (String[] key : new String[][] { { "point_name", "point_name" }, { "point_address", "point_address" },
					{ "point_person", "contact_person" }, { "point_phone", "contact_phone" }, { "point_busi_time", "busi_time" } }) {
				order.put(key[0], point == null ? "" : point.getString(key[1]));
			}
			order.put("consignee_name", call.get("consigneeName"));
			order.put("consignee_phone", call.get("consigneePhone"));
			order.put("consignee_address", slots == null && point != null ? point.getString("point_address") : call.get("consigneeAddr"));
			order.put("order_remark", call.get("orderRemark"));
			String[] slot = slots == null ? new String[] { "", "" } : slots.get(traderOrder.getString("traderId"));
			order.put("shipping_time_start", slot[0]);
			order.put("shipping_time_end", slot[1]);
			order.put("invoice_type", call.get("invoiceType"));
			order.put("invoice_title", call.get("invoiceTitle"));
			JSONArray list = new JSONArray();
			for (JSONObject g : items(traderOrder.getJSONArray("list"))) {
				list.add(new JSONObject().fluentPut("goods_id", g.get("goods_id")).fluentPut("goods_name", g.get("goods_name"))
						.fluentPut("goods_pic", g.get("goods_pic")).fluentPut("goods_price", g.get("goods_price"))
						.fluentPut("sale_price", g.get("sale_price")).fluentPut("buy_num", g.get("goods_num"))
						.fluentPut("amount", g.get("amount")).fluentPut("prom_id", g.get("prom_id"))
						.fluentPut("prom_type", g.get("prom_type")).fluentPut("prom_title", g.get("prom_title"))
						.fluentPut("prom_price", g.get("prom_price")).fluentPut("if_gift", "0")
						.fluentPut("can_refund", good(g.getString("goods_id")).get("canRefund"))
						.fluentPut("trader_id", traderOrder.get("traderId")).fluentPut("trader_name", traderOrder.get("traderName")));
			}
			order.put("list", list);
			orders().add(order);
			stored.add(order);
		}
		return stored;
	}

	private static void consignee(Backend.Call call) {
		if (call.get("consigneeName").trim().isEmpty() || !call.get("consigneePhone").matches("\\d{7,12}")) {
			throw new Refusal("请填写正确的收货人及电话");
		}
	}

	/**
	 * The cart's order: the goods priced for the point, a slot of each trader's deliveryTimes
	 * ("traderId|dayFlag,HH:mm-HH:mm@...", dayFlag 0 today, 1 tomorrow), one unpaid order a trader;
	 * the answer gives their order_ids ("1,2").
	 */
	private static Object cartOrder(Backend.Call call) {
		consignee(call);
		JSONObject priced = price(call.get("goods"), call.get("pointId"));
		Map<String, String[]> slots = new LinkedHashMap<>();
		for (String entry : call.get("deliveryTime").split("@")) {
			String[] part = entry.split("[|,-]");
			if (part.length == 4) {
				LocalDate day = LocalDate.now().plusDays("0".equals(part[1]) ? 0 : 1);
				slots.put(part[0], new String[] { day + " " + part[2] + ":00", day + " " + part[3] + ":00" });
			}
		}
		for (JSONObject traderOrder : items(priced.getJSONArray("list"))) {
			String[] slot = slots.get(traderOrder.getString("traderId"));
			boolean offered = slot != null && items(traderOrder.getJSONArray("deliveryTimes")).stream().anyMatch(t ->
					slot[0].substring(11, 16).replace(":", "").equals(t.getString("timeStart"))
					&& slot[1].substring(11, 16).replace(":", "").equals(t.getString("timeEnd")));
			if (!offered || slot[0].compareTo(Backend.now()) < 0) {
				throw new Refusal("请重新选择" + traderOrder.getString("traderName") + "的配送时间");
			}
		}
		return new JSONObject().fluentPut("errorMsg", "").fluentPut("orderIds",
				store(call, priced, slots).stream().map(o -> o.getString("order_id")).collect(Collectors.joining(",")));
	}

	/** The older checkout's order, picked up at the point and paid at once on the web payment page. */
	private static Object addOrder(Backend.Call call) {
		consignee(call);
		List<JSONObject> stored = store(call, price(call.get("list"), call.get("pointId")), null);
		long total = stored.stream().mapToLong(o -> o.getLongValue("total_amount")).sum();
		JSONObject pay = PayHandlers.order(call.user, null, total, "社区商城订单", paid -> CashierHandlers.paid(call.user, stored, null, "2"));
		return new JSONObject().fluentPut("errorMsg", "").fluentPut("webURL", pay.get("webURL"))
				.fluentPut("reqMSG", pay.get("REQMSG")).fluentPut("list", stored.stream().map(o -> new JSONObject()
						.fluentPut("traderName", o.get("trader_name")).fluentPut("orderCode", o.get("order_code"))
						.fluentPut("goodsName", ((JSONObject) o.getJSONArray("list").get(0)).get("goods_name"))
						.fluentPut("totalAmount", o.get("total_amount")).fluentPut("shippingAmount", o.get("shipping_amount")))
						.collect(Collectors.toCollection(JSONArray::new)));
	}
}
