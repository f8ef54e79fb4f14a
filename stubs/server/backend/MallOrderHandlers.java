package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's "my community-mall orders" (communityMall/getMallOrderList,
 * getMallOrderInfo, cancelOrder, subRefund, getQRcode), on the orders that the cart places
 * (CartHandlers.orders(), whose comment gives their shape). The list's tabs: orderStatus "0" all,
 * "1" unpaid, "2" paid ("2" to ship, "3" shipped), "4" done ("4" signed, "5" delivered). A refund
 * asked for a paid order's goods marks those that can be refunded (refund_status "1") and the
 * order "11"; the trader then takes it up. A paid order's pickup code is made once and kept.
 */
final class MallOrderHandlers {
	static void register(Backend backend) {
		backend.on("communityMall/getMallOrderList", Backend.SESSION, MallOrderHandlers::list);
		backend.on("communityMall/getMallOrderInfo", Backend.SESSION, call -> new JSONObject().fluentPut("orderInfo",
				mine(call, call.get("orderCode").isEmpty() ? "order_id" : "order_code",
						call.get("orderCode").isEmpty() ? call.get("orderId") : call.get("orderCode"))));
		backend.on("communityMall/cancelOrder", Backend.SESSION, call -> {
			JSONObject order = mine(call, "order_code", call.get("orderCode"));
			boolean unpaid = "1".equals(order.getString("order_status"));
			if (unpaid) {
				order.put("order_status", "-1");
			}
			return new JSONObject().fluentPut("status", unpaid ? "1" : "0");
		});
		backend.on("communityMall/subRefund", Backend.SESSION, MallOrderHandlers::refund);
		backend.on("communityMall/getQRcode", Backend.SESSION, call -> {
			JSONObject order = mine(call, "order_code", call.get("orderCode"));
			if (!order.getString("order_status").matches("[23]")) {
				return new JSONObject().fluentPut("qrcode", "").fluentPut("digitcode", "");
			}
			if (!order.containsKey("pickup_code")) {
				order.put("pickup_code", Backend.digits(8));
			}
			return new JSONObject().fluentPut("qrcode", order.getString("order_code") + "|" + order.getString("pickup_code"))
					.fluentPut("digitcode", order.getString("pickup_code"));
		});
	}

	/** The user's order whose key has the value; 404 when there is none. */
	private static JSONObject mine(Backend.Call call, String key, String value) {
		return Backend.found(Backend.first(CartHandlers.orders(call.user), key, value));
	}

	/** One page (pageSize from pageNum, counted from 0) of the user's orders of the tab, newest first. */
	private static Object list(Backend.Call call) {
		String tab = call.get("orderStatus");
		String statuses = "1".equals(tab) ? "1" : "2".equals(tab) ? "[23]" : "4".equals(tab) ? "[45]" : ".*";
		List<JSONObject> orders = CartHandlers.orders(call.user).stream().map(o -> (JSONObject) o)
				.filter(o -> o.getString("order_status").matches(statuses))
				.sorted(Comparator.comparingInt((JSONObject o) -> o.getIntValue("order_id")).reversed()).collect(Collectors.toList());
		JSONArray page = new JSONArray();
		for (JSONObject o : call.page(orders)) {
			JSONArray goods = new JSONArray();
			for (Object g : o.getJSONArray("list")) {
				JSONObject good = (JSONObject) g;
				goods.add(new JSONObject().fluentPut("goodsId", good.get("goods_id")).fluentPut("goodsName", good.get("goods_name"))
						.fluentPut("goodsPic", good.get("goods_pic")).fluentPut("salePrice", good.get("sale_price"))
						.fluentPut("buyNum", good.get("buy_num")).fluentPut("promType", good.get("prom_type"))
						.fluentPut("promTitle", good.get("prom_title")).fluentPut("traderId", good.get("trader_id"))
						.fluentPut("traderName", good.get("trader_name")));
			}
			page.add(new JSONObject().fluentPut("orderId", o.get("order_id")).fluentPut("orderCode", o.get("order_code"))
					.fluentPut("totalAmount", o.get("total_amount")).fluentPut("orderStatus", o.get("order_status"))
					.fluentPut("orderTime", o.get("order_time")).fluentPut("list", goods));
		}
		return new JSONObject().fluentPut("orderList", page);
	}

	/** Asks a refund of the paid order's goods (goodsId "1,6,"): status "1", else the reason shown. */
	private static Object refund(Backend.Call call) {
		JSONObject order = mine(call, "order_id", call.get("orderId"));
		if (!order.getString("order_status").matches("[2-5]")) {
			return new JSONObject().fluentPut("status", "订单当前状态不能申请退款");
		}
		List<String> ids = List.of(call.get("goodsId").split(","));
		List<JSONObject> goods = order.getJSONArray("list").stream().map(g -> (JSONObject) g)
				.filter(g -> ids.contains(g.getString("goods_id")) && "1".equals(g.getString("can_refund"))).collect(Collectors.toList());
		if (goods.isEmpty()) {
			return new JSONObject().fluentPut("status", "所选商品不支持退款");
		}
		goods.forEach(g -> g.put("refund_status", "1"));
		order.put("order_status", "11");
		return new JSONObject().fluentPut("status", "1");
	}
}
