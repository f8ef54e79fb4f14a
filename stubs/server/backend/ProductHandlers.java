package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the backend's group-buy, scenic-spot and travel products (product/*) and their
 * orders (order/addSub), on data/product.json and data/order.json. A product is its record over
 * "defaults"; catId "99" is a scenic spot, "10" travel, any other a group-buy category. Its trader
 * is one of "traders" here or of the merchant directory (data/trader.json): the trader gives the
 * product's name, address, phone, district, business circle and distance. Amounts are cents.
 * The themes are start/start's (data/start.json).
 *
 * An order ("orders" of data/order.json) keeps the user, orderId, orderCode, type ("1" group
 * buying, "2" spot or travel), buyNum, totalPrice, orderStatus ("1" unpaid, "2" paid), createTime,
 * the consignee's fields and remark (the pickup point), and the product's fields as bought. It is
 * paid on the web payment page (PayHandlers); then it gets payTime and one voucher code a unit
 * ("qrcodes": "code|3", 3 = unused; OrderHandlers keeps the orders after that).
 */
final class ProductHandlers {
	static void register(Backend backend) {
		backend.on("product/search", 0, ProductHandlers::search);
		backend.on("product/theme", 0, call -> {
			JSONArray themes = new JSONArray();
			Backend.data("start").getJSONArray("themeList").stream()
					.filter(t -> ((JSONObject) t).getString("catId").equals(call.get("catId"))).forEach(themes::add);
			return new JSONObject().fluentPut("themeList", themes);
		});
		backend.on("product/info", 0, call -> new JSONObject().fluentPut("prodInfo", info(Backend.found(product(call.get("prodId"))), call)
				.fluentPut("ifColl", CollectionHandlers.has(call.get("uid"), kind(call.get("prodId")), call.get("prodId")) ? "1" : "0")));
		backend.on("product/prodDetail", 0, call -> new JSONObject().fluentPut("prodDetail",
				Backend.found(product(call.get("prodId"))).getString("prodDetail")));
		backend.on("product/traderInfo", 0, call -> {
			JSONObject trader = Backend.found(trader(call.get("traderId")));
			return new JSONObject().fluentPut("traderInfo", new JSONObject().fluentPut("traderName", trader.getString("traderName"))
					.fluentPut("traderAddress", trader.getString("address")).fluentPut("traderPhone", trader.getString("traderPhone"))
					.fluentPut("imageUrl", trader.getString("imageUrl")).fluentPut("latitude", trader.getString("latitude"))
					.fluentPut("longitude", trader.getString("longitude"))
					.fluentPut("distance", TraderHandlers.distance(call.get("latitude"), call.get("longitude"), trader))
					.fluentPut("prodList", products().stream().filter(p -> p.getString("traderId").equals(call.get("traderId")))
							.map(p -> info(p, call)).collect(Collectors.toList())));
		});
		backend.on("order/addSub", Backend.SESSION, ProductHandlers::addSub);
		CollectionHandlers.kind("1", ProductHandlers::row);
		CollectionHandlers.kind("2", ProductHandlers::row);
	}

	/** Every product, each over the defaults. */
	static List<JSONObject> products() {
		return Backend.data("product").getJSONArray("products").stream().map(p -> over((JSONObject) p)).collect(Collectors.toList());
	}

	/** The stored record over the defaults, as the product is shown and bought. */
	private static JSONObject over(JSONObject stored) {
		JSONObject product = new JSONObject(new HashMap<>(Backend.data("product").getJSONObject("defaults")));
		product.putAll(stored);
		product.put("prodCode", product.getString("prodId"));
		return product;
	}

	/** The product over the defaults, or null when there is none. */
	static JSONObject product(String prodId) {
		JSONObject stored = stored(prodId);
		return stored == null ? null : over(stored);
	}

	/** The stored record of a product (what an order changes), or null. */
	static JSONObject stored(String prodId) {
		return Backend.first(Backend.data("product").getJSONArray("products"), "prodId", prodId);
	}

	/** The collection kind of a product: "2" for a scenic spot or travel, "1" for group buying; null if unknown. */
	static String kind(String prodId) {
		JSONObject product = stored(prodId);
		return product == null ? null : List.of("99", "10").contains(product.getString("catId")) ? "2" : "1";
	}

	/** A trader of this file or of the merchant directory, or null. */
	static JSONObject trader(String traderId) {
		return Stream.concat(Backend.data("product").getJSONArray("traders").stream(),
				Backend.data("trader").getJSONArray("traders").stream()).map(t -> (JSONObject) t)
				.filter(t -> t.getString("traderId").equals(traderId)).findFirst().orElse(null);
	}

	/** The product with its trader's fields, its distance (metres) from the caller and the minutes left to buy it ("fail": no end). */
	private static JSONObject info(JSONObject product, Backend.Call call) {
		JSONObject trader = trader(product.getString("traderId")), p = new JSONObject(new HashMap<>(product));
		p.put("traderName", trader.getString("traderName"));
		p.put("traderAdd", trader.getString("address"));
		p.put("traderPhone", trader.getString("traderPhone"));
		p.put("distArea", trader.getString("distArea"));
		p.put("busiArea", trader.getString("busiArea"));
		p.put("distance", TraderHandlers.distance(call.get("latitude"), call.get("longitude"), trader));
		p.put("issuedDays", product.getString("endDate").isEmpty() ? "fail"
				: Long.toString((time(product.getString("endDate")) - System.currentTimeMillis()) / 60000));
		p.remove("prodDetail");
		return p;
	}

	/** A product as a list row (ProductListItem, CollProductListItem); null once it is gone. */
	private static JSONObject row(String prodId, Backend.Call call) {
		JSONObject product = product(prodId);
		return product == null ? null : row(info(product, call));
	}

	private static JSONObject row(JSONObject info) {
		JSONObject row = new JSONObject();
		for (String key : List.of("prodId", "prodName", "prodPrice", "salePrice", "distArea", "busiArea", "saleNumber",
				"imageUrl", "distance", "noReverse", "traderName")) {
			row.put(key, info.getString(key));
		}
		return row;
	}

	private static long time(String date) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(date).getTime();
		} catch (ParseException e) {
			throw new IllegalArgumentException(date);
		}
	}

	/** The city's products that match every filter sent, sorted and paged; no category: group buying. */
	private static Object search(Backend.Call call) {
		long now = System.currentTimeMillis(), day = 86400000L;
		List<JSONObject> rows = products().stream().map(p -> info(p, call))
				.filter(p -> p.getString("distArea").startsWith(call.get("cityCode"))
						&& p.getString("prodName").contains(call.get("name"))
						&& Backend.matches(p, "distArea", call.get("areaCode")) && Backend.matches(p, "busiArea", call.get("busCode"))
						&& (call.get("categoryId").isEmpty() ? !List.of("99", "10").contains(p.getString("catId"))
								: call.get("categoryId").equals(p.getString("catId")))
						&& Backend.matches(p, "themeId", call.get("themeId"))
						&& Backend.matches(p, "noReverse", call.get("isNoReverser"))
						&& Backend.matches(p, "holidayUse", call.get("isHolisedayUse"))
						&& Backend.matches(p, "ifVouchers", call.get("isVouchers"))
						&& (call.get("isNew").isEmpty() || time(p.getString("startDate")) > now - 30 * day)
						&& (call.get("isOldest").isEmpty() || !p.getString("endDate").isEmpty()
								&& time(p.getString("endDate")) < now + 7 * day))
				.collect(Collectors.toList());
		Comparator<JSONObject> order = switch (call.get("sortType")) {
		case "1" -> Comparator.comparingDouble(p -> p.getDoubleValue("salePrice") / p.getDoubleValue("prodPrice"));
		case "2" -> Comparator.comparingLong(p -> -p.getLongValue("saleNumber"));
		case "3" -> Comparator.comparingLong(p -> p.getLongValue("distance"));
		case "4" -> Comparator.comparingLong(p -> p.getLongValue("salePrice"));
		case "5" -> Comparator.comparingLong(p -> -p.getLongValue("salePrice"));
		default -> null;
		};
		if (order != null) {
			rows.sort(order);
		}
		return new JSONObject().fluentPut("prodList", call.page(rows.stream()
				.map(ProductHandlers::row).collect(Collectors.toList())));
	}

	/**
	 * An order of total units at the product's price, to pay on the web payment page; REQMSG and
	 * webURL "-1" when the stock or the user's limit does not allow it. A delivered product needs
	 * the consignee, phone and address.
	 */
	private static Object addSub(Backend.Call call) {
		JSONObject product = Backend.found(product(call.get("prodId")));
		int total = Integer.parseInt(call.get("total"));
		if (total < 1 || "1".equals(product.getString("needDelivery")) && (call.get("consignee").isEmpty()
				|| call.get("mobilePhone").isEmpty() || call.get("address").isEmpty())) {
			throw new Backend.Refused(400);
		}
		JSONArray orders = Backend.data("order").getJSONArray("orders");
		int bought = orders.stream().map(o -> (JSONObject) o).filter(o -> o.getString("user").equals(call.user)
				&& o.getString("prodId").equals(product.getString("prodId")) && !"3".equals(o.getString("orderStatus"))).mapToInt(o -> o.getIntValue("buyNum")).sum();
		int stock = product.getIntValue("productNum"), limit = product.getIntValue("buyLimit");
		if (stock != -1 && total > stock || limit != -1 && bought + total > limit) {
			return new JSONObject().fluentPut("REQMSG", "-1").fluentPut("webURL", "-1").fluentPut("orderCode", "");
		}
		if (stock != -1) {
			stored(product.getString("prodId")).put("productNum", Integer.toString(stock - total));
		}
		long amount = product.getLongValue("salePrice") * total;
		JSONObject order = new JSONObject();
		for (String key : List.of("prodId", "prodCode", "prodName", "productIntro", "prodDesc", "prodPrice", "salePrice",
				"canRefund", "expiredRefund", "noReverse", "ifVouchers", "holidayUse", "needDelivery", "validDate", "endDate",
				"catId", "traderId")) {
			order.put(key, product.getString(key));
		}
		order.put("prodIntro", product.getString("productIntro"));
		order.put("imaUrl", product.getString("imageUrl"));
		order.put("type", kind(product.getString("prodId")));
		for (String key : List.of("consignee", "mobilePhone", "address", "remark")) {
			order.put(key, call.get(key));
		}
		order.put("user", call.user);
		order.put("orderId", Integer.toString(orders.size() + 1));
		order.put("buyNum", Integer.toString(total));
		order.put("totalPrice", Long.toString(amount));
		order.put("orderStatus", "1");
		order.put("createTime", Backend.now());
		JSONObject pay = PayHandlers.order(call.user, null, amount, product.getString("prodName"), paid -> paid(order));
		order.put("orderCode", pay.getString("orderCode"));
		orders.add(order);
		return pay;
	}

	/** The order is paid (once, while unpaid): its pay time, one voucher a unit, the product's sales. */
	static void paid(JSONObject order) {
		if (!"1".equals(order.getString("orderStatus"))) {
			return;
		}
		int total = order.getIntValue("buyNum");
		order.put("orderStatus", "2");
		order.put("payTime", Backend.now());
		JSONArray codes = new JSONArray();
		for (int i = 0; i < total; i++) {
			codes.add(Backend.digits(12) + "|3");
		}
		order.put("qrcodes", codes);
		JSONObject sold = stored(order.getString("prodId"));
		if (sold != null) {
			sold.put("saleNumber", Long.toString(sold.getLongValue("saleNumber") + total));
		}
	}
}
