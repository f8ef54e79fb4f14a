package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the backend's older mall (mall/*), on data/mall.json: the goods (prices in cents,
 * stock goodsNum, sub-category catId of data/start.json's mallCatList, brandId), each user's
 * delivery addresses and the orders. An order is paid on the web payment page (PayHandlers);
 * once paid, its goods' stock and sold counts change.
 */
final class MallHandlers {
	static void register(Backend backend) {
		backend.on("mall/getGoodsList", 0, MallHandlers::goodsList);
		backend.on("mall/getGoodsInfo", 0, call -> {
			JSONObject goods = Backend.found(goods(call.get("goodsId"))), info = new JSONObject();
			for (String key : List.of("goodsId", "goodsName", "salePrice", "goodsPrice", "saleNum", "goodsNum",
					"goodsDescList", "goodsPicList")) {
				info.put(key, goods.get(key));
			}
			return new JSONObject().fluentPut("goodsInfo", info.fluentPut("goodsIntro", goods.get("goods_intro")));
		});
		// the user's first address is the one offered at checkout
		backend.on("mall/getAddress", Backend.SESSION, call -> {
			JSONObject a = addresses(call).isEmpty() ? null : addresses(call).getJSONObject(0);
			return new JSONObject().fluentPut("address", a == null ? "" : a.getString("addrProv") + a.getString("addrCity")
					+ a.getString("addrDistrict") + a.getString("addrDetail"))
					.fluentPut("name", a == null ? "" : a.getString("addrName"))
					.fluentPut("phone", a == null ? "" : a.getString("addrPhone"));
		});
		backend.on("mall/getAddressList", Backend.SESSION, call -> new JSONObject().fluentPut("addressList", addresses(call)));
		backend.on("mall/updateAddress", Backend.SESSION, MallHandlers::updateAddress);
		backend.on("mall/addOrder", Backend.SESSION, MallHandlers::addOrder);
	}

	private static JSONObject data() {
		return Backend.data("mall");
	}

	private static Stream<JSONObject> allGoods() {
		return data().getJSONArray("goods").stream().map(g -> (JSONObject) g);
	}

	/** The goods, or null. */
	private static JSONObject goods(String id) {
		return Backend.first(data().getJSONArray("goods"), "goodsId", id);
	}

	/**
	 * One page (pageSize, pageNum from 0) of the goods that match: the ids in goodsIds ("1,3,"), a
	 * category (catagoryLevel "0": a top category, else a sub-category), a brand, a name part;
	 * sorted by sortType: 1 biggest discount, 2 best selling, 4 cheapest, 5 dearest.
	 */
	private static Object goodsList(Backend.Call call) {
		List<String> ids = Arrays.stream(call.get("goodsIds").split(",")).filter(s -> !s.isEmpty()).toList();
		String cat = call.get("catId");
		List<String> cats = !"0".equals(call.get("catagoryLevel")) ? List.of(cat)
				: Backend.data("start").getJSONArray("mallCatList").stream().map(c -> (JSONObject) c)
						.filter(c -> cat.equals(c.getString("parentId"))).map(c -> c.getString("catId")).toList();
		Comparator<JSONObject> order = switch (call.get("sortType")) {
			case "1" -> Comparator.comparingDouble(g -> g.getDoubleValue("discount"));
			case "2" -> Comparator.comparingLong(g -> -g.getLongValue("saleNum"));
			case "4" -> Comparator.comparingLong(g -> g.getLongValue("salePrice"));
			case "5" -> Comparator.comparingLong(g -> -g.getLongValue("salePrice"));
			default -> (a, b) -> 0;
		};
		return new JSONObject().fluentPut("goodsList", call.page(allGoods()
				.filter(g -> ids.isEmpty() || ids.contains(g.getString("goodsId")))
				.filter(g -> cat.isEmpty() || cats.contains(g.getString("catId")))
				.filter(g -> call.get("brandId").isEmpty() || call.get("brandId").equals(g.getString("brandId")))
				.filter(g -> g.getString("goodsName").contains(call.get("name")))
				.sorted(order).collect(Collectors.toList())));
	}

	/** The user's addresses, created empty for a user without any. */
	private static JSONArray addresses(Backend.Call call) {
		return (JSONArray) data().getJSONObject("addresses").computeIfAbsent(call.user, k -> new JSONArray());
	}

	/**
	 * Adds an address (addrId "") or changes the user's address addrId. Status: the address id, or
	 * -1 when the consignee, the 11-digit mobile number, the province and city or the detail is
	 * missing (or addrId isn't one of the user's).
	 */
	private static Object updateAddress(Backend.Call call) {
		JSONObject address = call.get("addrId").isEmpty() ? new JSONObject() : Backend.first(addresses(call), "addrId", call.get("addrId"));
		if (address == null || Stream.of("addrName", "addrProv", "addrCity", "addrDetail").anyMatch(k -> call.get(k).trim().isEmpty())
				|| !call.get("addrPhone").matches("1\\d{10}")) {
			return new JSONObject().fluentPut("status", "-1");
		}
		for (String key : List.of("addrName", "addrProv", "addrCity", "addrDistrict", "addrDetail", "addrPhone")) {
			address.put(key, call.get(key));
		}
		if (!address.containsKey("addrId")) {
			address.put("addrId", data().getString("nextAddrId"));
			data().put("nextAddrId", data().getIntValue("nextAddrId") + 1);
			addresses(call).add(address);
		}
		return new JSONObject().fluentPut("status", address.getString("addrId"));
	}

	/**
	 * Creates the order of goodsList ([{goods_id, goods_name, sale_price, buy_num, ...}]) for the
	 * consignee and registers it for payment. 400 for a missing consignee or a malformed list; 409
	 * when a price isn't the goods' price now, the stock is short, or total_amount isn't the goods
	 * plus shipping_amount (cents).
	 */
	private static Object addOrder(Backend.Call call) {
		JSONArray list;
		try {
			list = JSON.parseArray(call.get("goodsList"));
		} catch (JSONException e) {
			throw new Backend.Refused(400);
		}
		if (list == null || list.isEmpty() || Stream.of("consignee_name", "consignee_address", "consignee_phone")
				.anyMatch(k -> call.get(k).trim().isEmpty())) {
			throw new Backend.Refused(400);
		}
		JSONArray items = new JSONArray();
		long sum = 0;
		for (Object o : list) {
			JSONObject item = (JSONObject) o;
			JSONObject goods = goods(item.getString("goods_id"));
			long num = item.getLongValue("buy_num");
			if (goods == null || num <= 0) {
				throw new Backend.Refused(400);
			}
			if (!goods.getString("salePrice").equals(item.getString("sale_price")) || num > goods.getLongValue("goodsNum")) {
				throw new Backend.Refused(409);
			}
			sum += goods.getLongValue("salePrice") * num;
			items.add(new JSONObject().fluentPut("goodsId", goods.getString("goodsId")).fluentPut("goodsName", goods.getString("goodsName"))
					.fluentPut("salePrice", goods.getString("salePrice")).fluentPut("buyNum", String.valueOf(num)));
		}
		long shipping = Math.round(Double.parseDouble(call.get("shipping_amount")));
		long total = Math.round(Double.parseDouble(call.get("total_amount")));
		if (total != sum + shipping) {
			throw new Backend.Refused(409);
		}
		JSONArray orders = data().getJSONArray("orders");
		String name = items.getJSONObject(0).getString("goodsName") + (items.size() > 1 ? "等" + items.size() + "件商品" : "");
		JSONObject order = new JSONObject().fluentPut("orderCode", String.format("M%06d", orders.size() + 1))
				.fluentPut("user", call.user).fluentPut("goods", items).fluentPut("shippingAmount", String.valueOf(shipping))
				.fluentPut("totalAmount", String.valueOf(total)).fluentPut("consigneeName", call.get("consignee_name"))
				.fluentPut("consigneeAddress", call.get("consignee_address")).fluentPut("consigneePhone", call.get("consignee_phone"))
				.fluentPut("remark", call.get("order_remark")).fluentPut("paid", "0");
		orders.add(order);
		return PayHandlers.order(call.user, order.getString("orderCode"), total, "商城订单：" + name, paid -> {
			order.put("paid", "1");
			for (Object o : items) {
				JSONObject goods = goods(((JSONObject) o).getString("goodsId"));
				long num = ((JSONObject) o).getLongValue("buyNum");
				goods.put("goodsNum", String.valueOf(goods.getLongValue("goodsNum") - num));
				goods.put("saleNum", String.valueOf(goods.getLongValue("saleNum") + num));
			}
		}).fluentPut("goodsName", name).fluentPut("totalAmount", String.valueOf(total));
	}
}
