package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's merchant directory (trader/*), on data/trader.json: the trader
 * classes, the traders (with position, area, business circle and class), their group-buy
 * products, offers and reviews. A trader's groupBuy and activity flags, distance, review count
 * and newest review are worked out from that data.
 */
final class TraderHandlers {
	static void register(Backend backend) {
		backend.on("trader/getAllTraderClass", 0, call -> new JSONObject().fluentPut("list",
				Backend.data("trader").getJSONArray("classList")));
		backend.on("trader/getTraderList", 0, TraderHandlers::list);
		backend.on("trader/getTraderInfo", 0, TraderHandlers::info);
		backend.on("trader/getActivityInfo", 0, call -> new JSONObject().fluentPut("info",
				Backend.found(Backend.data("trader").getJSONObject("activities").getJSONObject(call.get("traderId")))));
		backend.on("trader/getReviewList", 0, call -> new JSONObject().fluentPut("list",
				call.page(reviews(call.get("dpTraderId")))));
	}

	/** The city's traders that match every filter sent, sorted and paged. */
	private static Object list(Backend.Call call) {
		List<JSONObject> traders = Backend.data("trader").getJSONArray("traders").stream()
				.map(t -> summary((JSONObject) t, call))
				.filter(t -> t.getString("distArea").startsWith(call.get("cityCode"))
						&& t.getString("traderName").contains(call.get("name"))
						&& Backend.matches(t, "distArea", call.get("areaCode"))
						&& Backend.matches(t, "busiArea", call.get("busCode"))
						&& (call.get("classId").isEmpty() || call.get("classId").equals(t.getString("classId"))
								|| call.get("classId").equals(parentClass(t.getString("classId"))))
						&& Backend.matches(t, "groupBuy", call.get("groupBuy"))
						&& Backend.matches(t, "activity", call.get("activity"))
						&& Backend.matches(t, "yika", call.get("yika"))
						&& Backend.matches(t, "paycode", call.get("payCode")))
				.collect(Collectors.toList());
		switch (call.get("sortType")) {
		case "1":
			traders.sort(Comparator.comparingDouble(t -> Double.parseDouble(t.getString("distance"))));
			break;
		case "2":
			traders.sort(Comparator.comparingDouble(t -> -t.getDoubleValue("reviewRating")));
			break;
		case "3":
			traders.sort(Comparator.comparing((JSONObject t) -> t.getString("createDate")).reversed());
			break;
		}
		return new JSONObject().fluentPut("list", call.page(traders));
	}

	/** One trader with its products, offer name, review count and newest review. */
	private static Object info(Backend.Call call) {
		JSONObject trader = Backend.found(Backend.first(Backend.data("trader").getJSONArray("traders"), "traderId", call.get("traderId")));
		JSONObject info = summary(trader, call);
		List<Object> reviews = reviews(trader.getString("dpTraderId"));
		info.put("reviewNum", Integer.toString(reviews.size()));
		info.put("info", reviews.isEmpty() ? null : reviews.get(0));
		return new JSONObject().fluentPut("info", info);
	}

	/** The trader's record with the derived fields, its distance (metres) from the caller. */
	private static JSONObject summary(JSONObject trader, Backend.Call call) {
		JSONObject data = Backend.data("trader");
		JSONArray products = data.getJSONObject("products").getJSONArray(trader.getString("traderId"));
		JSONObject offer = data.getJSONObject("activities").getJSONObject(trader.getString("traderId"));
		JSONObject t = new JSONObject(trader);
		t.put("list", products == null ? new JSONArray() : products);
		t.put("groupBuy", products == null ? "" : "1");
		t.put("groupNum", Integer.toString(t.getJSONArray("list").size()));
		t.put("activity", offer == null ? "" : "1");
		t.put("activityName", offer == null ? "" : offer.getString("activityTitle"));
		t.put("distance", distance(call.get("latitude"), call.get("longitude"), trader));
		return t;
	}

	private static String parentClass(String classId) {
		JSONObject c = Backend.first(Backend.data("trader").getJSONArray("classList"), "classId", classId);
		return c == null ? "" : c.getString("parentClass");
	}

	/** Great-circle distance in whole metres; "" when the caller sent no position. */
	static String distance(String lat, String lng, JSONObject trader) {
		if (lat.isEmpty() || lng.isEmpty()) {
			return "";
		}
		double la1 = Math.toRadians(Double.parseDouble(lat)), la2 = Math.toRadians(trader.getDoubleValue("latitude"));
		double dLng = Math.toRadians(trader.getDoubleValue("longitude") - Double.parseDouble(lng));
		double a = Math.pow(Math.sin((la2 - la1) / 2), 2) + Math.cos(la1) * Math.cos(la2) * Math.pow(Math.sin(dLng / 2), 2);
		return Long.toString(Math.round(2 * 6371000 * Math.asin(Math.sqrt(a))));
	}

	/** The reviews of a trader (by its dianping id), newest first. */
	private static List<Object> reviews(String dpTraderId) {
		JSONArray reviews = Backend.data("trader").getJSONObject("reviews").getJSONArray(dpTraderId);
		return reviews == null ? List.of() : reviews.stream()
				.sorted(Comparator.comparing((Object r) -> ((JSONObject) r).getString("date")).reversed())
				.collect(Collectors.toList());
	}
}
