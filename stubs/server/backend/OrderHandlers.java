package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the backend's group-buy and spot orders and their vouchers, on the orders of
 * data/order.json that order/addSub creates (see ProductHandlers): the order lists, detail, paying
 * again, cancelling, refunds, the voucher lists and the Me tab's counts. An order is "1" unpaid,
 * "2" paid, "3" cancelled. A voucher is "code|state" in the order's "qrcodes", in the states the
 * app's order detail names (3 unused, 4 used, -2 refunded); its id is its place there, from 1.
 * Refunds are kept in the order's "refunds". What an order does not hold comes from its product.
 */
final class OrderHandlers {
	static void register(Backend backend) {
		backend.on("order/getOrderList", Backend.SESSION, call -> new JSONObject().fluentPut("orderList",
				call.page(orders(call).filter(o -> o.getString("type").equals(call.get("type"))
						&& o.getString("orderStatus").equals(call.get("orderStatus")))
						.sorted(Comparator.comparingInt(o -> -o.getIntValue("orderId")))
						.map(OrderHandlers::row).collect(Collectors.toList()))));
		backend.on("order/getOrderInfo", Backend.SESSION, call -> {
			JSONObject order = order(call, "orderId", call.get("orderId")), info = view(order);
			if (!order.getString("prodId").equals(call.get("prodId"))) {
				throw new Backend.Refused(404);
			}
			info.put("codeValid", valid(info));
			// the backend's times as java.sql.Timestamp prints them
			info.put("payTime", order.containsKey("payTime") ? order.getString("payTime") + ".0" : null);
			for (String key : List.of("user", "qrcodes", "refunds")) {
				info.remove(key);
			}
			return new JSONObject().fluentPut("orderInfo", info);
		});
		backend.on("order/subPay", Backend.SESSION, OrderHandlers::subPay);
		backend.on("order/cancelOrder", Backend.SESSION, call -> {
			JSONObject order = order(call, "orderId", call.get("orderId"));
			if (!"1".equals(order.getString("orderStatus"))) {
				return new JSONObject().fluentPut("status", "0");
			}
			order.put("orderStatus", "3");
			// the units go back to a product of limited stock
			JSONObject product = ProductHandlers.stored(order.getString("prodId"));
			if (product != null && product.containsKey("productNum") && product.getIntValue("productNum") != -1) {
				product.put("productNum", Integer.toString(product.getIntValue("productNum") + order.getIntValue("buyNum")));
			}
			return new JSONObject().fluentPut("status", "1");
		});
		backend.on("order/getQrcodeStatusList", Backend.SESSION, call -> new JSONObject().fluentPut("qrcodeStatusList",
				codes(order(call, "orderId", call.get("orderId")))));
		backend.on("order/getQrcodeIdList", Backend.SESSION, call -> {
			List<String> codes = codes(order(call, "orderId", call.get("orderId"))), ids = new ArrayList<>();
			for (int i = 0; i < codes.size(); i++) {
				if (codes.get(i).endsWith("|3")) {
					ids.add(code(codes.get(i)) + "|" + (i + 1));
				}
			}
			return new JSONObject().fluentPut("qrcodeIdList", ids);
		});
		backend.on("order/refund", Backend.SESSION, OrderHandlers::refund);
		backend.on("order/getQrcode", Backend.SESSION | Backend.OUTPUT, call -> {
			JSONObject order = order(call, "orderCode", call.get("orderCode"));
			return "prodName=" + view(order).getString("prodName") + "&qrCodes=" + String.join(",", codes(order));
		});
		backend.on("order/getQrcodeList", Backend.SESSION | Backend.OUTPUT, OrderHandlers::vouchers);
		backend.on("order/getQrcodeNum", Backend.SESSION, call -> new JSONObject()
				.fluentPut("groupQrcodeNum", unused(call, "1")).fluentPut("spotQrcodeNum", unused(call, "2")));
		backend.on("order/getNoPayOrderNum", Backend.SESSION, call -> new JSONObject()
				.fluentPut("groupNoPayOrderNum", unpaid(call, "1")).fluentPut("spotNopayOrderNum", unpaid(call, "2")));
	}

	/** The caller's orders. */
	private static Stream<JSONObject> orders(Backend.Call call) {
		return Backend.data("order").getJSONArray("orders").stream().map(o -> (JSONObject) o)
				.filter(o -> o.getString("user").equals(call.user));
	}

	/** The caller's order whose key has this value, or 404. */
	private static JSONObject order(Backend.Call call, String key, String value) {
		return Backend.found(orders(call).filter(o -> o.getString(key).equals(value)).findFirst().orElse(null));
	}

	/** The order over its product's fields (while the product is there). */
	private static JSONObject view(JSONObject order) {
		JSONObject view = new JSONObject(), product = ProductHandlers.product(order.getString("prodId"));
		if (product != null) {
			view.putAll(product);
			view.put("prodIntro", product.getString("productIntro"));
			view.put("imaUrl", product.getString("imageUrl"));
		}
		view.putAll(order);
		return view;
	}

	private static List<String> codes(JSONObject order) {
		return order.containsKey("qrcodes") ? order.getJSONArray("qrcodes").toJavaList(String.class) : new ArrayList<>();
	}

	private static String code(String voucher) {
		return voucher.substring(0, voucher.indexOf('|'));
	}

	/** The last day the vouchers may be used (validDate "from至to"), null when unlimited. */
	private static String valid(JSONObject view) {
		String date = view.getString("validDate");
		return date == null || !date.contains("至") ? null : date.substring(date.indexOf('至') + 1);
	}

	/** An order as a list row (Order4List); a paid one counts its unused, refunded and used vouchers. */
	private static JSONObject row(JSONObject order) {
		JSONObject view = view(order), row = new JSONObject();
		for (String key : List.of("imaUrl", "prodName", "totalPrice", "orderId", "orderCode", "prodId", "prodCode", "noReverse")) {
			row.put(key, view.getString(key));
		}
		row.put("num", order.getString("buyNum"));
		if ("2".equals(order.getString("orderStatus"))) {
			List<String> codes = codes(order);
			row.put("status1", Long.toString(codes.stream().filter(c -> c.endsWith("|3")).count()));
			row.put("status2", Long.toString(codes.stream().filter(c -> c.endsWith("|-2")).count()));
			row.put("status3", Long.toString(codes.stream().filter(c -> c.endsWith("|4")).count()));
		}
		return row;
	}

	/** Pays an unpaid order again on the web payment page; orderCode "-1" once its product is withdrawn. */
	private static Object subPay(Backend.Call call) {
		JSONObject order = order(call, "orderId", call.get("orderId"));
		if (!"1".equals(order.getString("orderStatus"))) {
			throw new Backend.Refused(400);
		}
		if (ProductHandlers.kind(order.getString("prodId")) == null) {
			return new JSONObject().fluentPut("orderCode", "-1");
		}
		return PayHandlers.order(call.user, order.getString("orderCode"), order.getLongValue("totalPrice"),
				view(order).getString("prodName"), paid -> ProductHandlers.paid(order));
	}

	/**
	 * Refunds the unused vouchers chosen (ids "1,2,"); status "-1" when one of them can't be
	 * refunded, or the product's terms don't allow it: canRefund "1" while the vouchers are valid,
	 * expiredRefund "1" once they have expired.
	 */
	private static Object refund(Backend.Call call) {
		JSONObject order = order(call, "orderId", call.get("orderId")), view = view(order);
		JSONArray codes = order.getJSONArray("qrcodes");
		List<Integer> ids = Arrays.stream(call.get("qrCodeIds").split(",")).filter(s -> !s.isEmpty())
				.map(Integer::valueOf).distinct().collect(Collectors.toList());
		String last = valid(view);
		boolean expired = last != null && last.compareTo(Backend.now().substring(0, 10)) < 0;
		if (codes == null || ids.isEmpty() || !"1".equals(view.getString(expired ? "expiredRefund" : "canRefund"))
				|| ids.stream().anyMatch(i -> i < 1 || i > codes.size() || !codes.getString(i - 1).endsWith("|3"))) {
			return new JSONObject().fluentPut("status", "-1");
		}
		List<String> refunded = new ArrayList<>();
		for (int i : ids) {
			refunded.add(code(codes.getString(i - 1)));
			codes.set(i - 1, refunded.get(refunded.size() - 1) + "|-2");
		}
		((JSONArray) order.computeIfAbsent("refunds", k -> new JSONArray())).add(new JSONObject().fluentPut("codes", refunded)
				.fluentPut("reason", call.get("refundRes"))
				.fluentPut("amount", Long.toString(view.getLongValue("salePrice") * ids.size()))
				.fluentPut("time", Backend.now()));
		return new JSONObject().fluentPut("status", "1");
	}

	/** The caller's unused vouchers of a type (Qrcode4List), one entry a product; each code also is its QR text. */
	private static Object vouchers(Backend.Call call) {
		Map<String, JSONObject> products = new LinkedHashMap<>();
		orders(call).filter(o -> o.getString("type").equals(call.get("qrcodeType"))).forEach(order -> {
			List<String> unused = codes(order).stream().filter(c -> c.endsWith("|3")).map(c -> code(c) + "|" + code(c))
					.collect(Collectors.toList());
			if (unused.isEmpty()) {
				return;
			}
			JSONObject view = view(order), trader = ProductHandlers.trader(view.getString("traderId"));
			JSONObject entry = products.computeIfAbsent(order.getString("prodId"), id -> new JSONObject(new HashMap<>(Map.of(
					"prodId", id, "prodName", view.getString("prodName"), "catId", view.getString("catId"),
					"traderName", trader.getString("traderName"), "traderAddress", trader.getString("address"),
					"traderPhone", trader.getString("traderPhone"), "qrcodeList", new JSONArray()))));
			entry.put("qrValid", valid(view));
			entry.getJSONArray("qrcodeList").addAll(unused);
			entry.put("size", entry.getJSONArray("qrcodeList").size());
		});
		return new JSONArray(new ArrayList<>(products.values()));
	}

	private static String unused(Backend.Call call, String type) {
		return Long.toString(orders(call).filter(o -> o.getString("type").equals(type))
				.flatMap(o -> codes(o).stream()).filter(c -> c.endsWith("|3")).count());
	}

	private static String unpaid(Backend.Call call, String type) {
		return Long.toString(orders(call).filter(o -> o.getString("type").equals(type)
				&& "1".equals(o.getString("orderStatus"))).count());
	}
}
