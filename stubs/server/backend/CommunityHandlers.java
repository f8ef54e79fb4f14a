package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collector;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the backend's community-mall browsing methods (communityMall/getMainPageData,
 * getGoodsList, getGoodsInfo, isSelf, getPromoInfo, getGoodsListForPromCat, getGoodsListForHot,
 * getNiceTraderModule, getGoodsListForCat), on data/community.json: traders with the pickup
 * points they deliver to, their goods and promotions (type 1 limited-time, 2 theme). Categories come
 * from data/start.json (mallCatList). Prices are cents. Goods are collected as kind "3" of
 * CollectionHandlers.
 */
final class CommunityHandlers {
	static void register(Backend backend) {
		backend.on("communityMall/getMainPageData", 0, CommunityHandlers::mainPage);
		backend.on("communityMall/getGoodsList", 0, CommunityHandlers::goodsList);
		backend.on("communityMall/getGoodsInfo", 0, call -> new JSONObject().fluentPut("info",
				detail(good(call.get("goodsId")), call.get("psnId"))));
		backend.on("communityMall/isSelf", 0, call -> {
			JSONObject good = good(call.get("goodsId"));
			String status = "0".equals(good.getString("goodsNum")) ? "2" : delivers(good, call.get("pointId")) ? "1" : "0";
			return new JSONObject().fluentPut("status", status);
		});
		backend.on("communityMall/getPromoInfo", 0, call -> new JSONObject().fluentPut("promoInfo",
				promoInfo(promo(call.get("promId")))));
		backend.on("communityMall/getGoodsListForPromCat", 0, call -> new JSONObject().fluentPut("list",
				page(promoGoods(promo(call.get("promId")), call.get("catId")), call)));
		backend.on("communityMall/getGoodsListForHot", 0, call -> new JSONObject().fluentPut("list",
				goods().filter(g -> delivers(g, call.get("pointId")) && !"0".equals(g.getString("goodsNum")))
						.sorted(Comparator.comparingInt((JSONObject g) -> g.getIntValue("saleNum")).reversed())
						.limit(10).map(CommunityHandlers::item).collect(toArray())));
		backend.on("communityMall/getNiceTraderModule", 0, call -> new JSONObject().fluentPut("list",
				traders().filter(t -> t.getJSONArray("points").contains(call.get("pointId")))
						.map(t -> new JSONObject().fluentPut("traderId", t.get("traderId"))
								.fluentPut("traderName", t.get("traderName")).fluentPut("mallLogo", t.get("mallLogo"))
								.fluentPut("modules", t.get("modules")))
						.collect(toArray())));
		backend.on("communityMall/getGoodsListForCat", 0, CommunityHandlers::storeCategories);
		// A collected good as "我的收藏" lists it; gone once the good is.
		CollectionHandlers.kind("3", (goodsId, call) -> {
			JSONObject g = Backend.first(data().getJSONArray("goods"), "goodsId", goodsId);
			return g == null ? null : new JSONObject().fluentPut("prodId", goodsId).fluentPut("prodName", g.get("goodsName"))
					.fluentPut("prodPrice", g.get("goodsPrice")).fluentPut("salePrice", Integer.toString(price(g)))
					.fluentPut("imageUrl", g.get("goodsImage")).fluentPut("traderName", trader(g.getString("traderId")).get("traderName"));
		});
	}

	private static JSONObject data() {
		return Backend.data("community");
	}

	private static Stream<JSONObject> stream(JSONArray list) {
		return list.stream().map(o -> (JSONObject) o);
	}

	private static Stream<JSONObject> goods() {
		return stream(data().getJSONArray("goods"));
	}

	private static Stream<JSONObject> traders() {
		return stream(data().getJSONArray("traders"));
	}

	private static Stream<JSONObject> categories() {
		return stream(Backend.data("start").getJSONArray("mallCatList"));
	}

	private static Collector<Object, ?, JSONArray> toArray() {
		return Collectors.toCollection(JSONArray::new);
	}

	/** The good; 404 when there is none. */
	private static JSONObject good(String goodsId) {
		return Backend.found(Backend.first(data().getJSONArray("goods"), "goodsId", goodsId));
	}

	/** The trader; 404 when there is none. */
	private static JSONObject trader(String traderId) {
		return Backend.found(Backend.first(data().getJSONArray("traders"), "traderId", traderId));
	}

	/** The promotion; 404 when there is none. */
	private static JSONObject promo(String promId) {
		return Backend.found(Backend.first(data().getJSONArray("promos"), "prom_id", promId));
	}

	/** The category of mallCatList; 404 when there is none. */
	private static JSONObject category(String catId) {
		return Backend.found(Backend.first(Backend.data("start").getJSONArray("mallCatList"), "catId", catId));
	}

	private static boolean delivers(JSONObject good, String pointId) {
		return trader(good.getString("traderId")).getJSONArray("points").contains(pointId);
	}

	private static boolean active(JSONObject promo) {
		return promo.getString("date_end").compareTo(Backend.now()) > 0;
	}

	/** The running limited-time promotion that holds the good, or null (CartHandlers prices by it too). */
	static JSONObject limitBuy(JSONObject good) {
		return stream(data().getJSONArray("promos"))
				.filter(p -> "1".equals(p.getString("prom_type")) && active(p) && stream(p.getJSONArray("cats"))
						.anyMatch(c -> c.getJSONArray("goods").contains(good.getString("goodsId"))))
				.findFirst().orElse(null);
	}

	/** A good as lists show it: its fields, its trader's name and whether a limited-time price holds. */
	private static JSONObject item(JSONObject good) {
		JSONObject item = (JSONObject) good.clone();
		item.remove("goodsDescList");
		item.remove("goodsPicList");
		item.put("traderName", trader(good.getString("traderId")).getString("traderName"));
		item.put("ifLimitBuy", limitBuy(good) == null ? "0" : "1");
		return item;
	}

	/** A good with everything its detail page shows; remainDays is the limited-time price's minutes left, -1 without one. */
	private static JSONObject detail(JSONObject good, String psnId) {
		JSONObject info = (JSONObject) good.clone(), trader = trader(good.getString("traderId")), promo = limitBuy(good);
		for (String key : List.of("traderName", "traderPhone", "traderAddress", "traderLongitude", "traderLatitude")) {
			info.put(key, trader.get(key));
		}
		info.put("ifLimitBuy", promo == null ? "0" : "1");
		info.put("remainDays", promo == null ? "-1" : Long.toString(Duration.between(LocalDateTime.now(),
				LocalDateTime.parse(promo.getString("date_end"), Backend.TIME)).toMinutes()));
		info.put("ifColl", CollectionHandlers.has(psnId, "3", good.getString("goodsId")) ? "1" : "0");
		return info;
	}

	/** One page (pageNum from 0, pageSize rows) of the goods as lists show them. */
	private static JSONArray page(Stream<JSONObject> goods, Backend.Call call) {
		return call.page(goods.collect(Collectors.toList())).stream().map(CommunityHandlers::item).collect(toArray());
	}

	/** The price a buyer pays now. */
	private static int price(JSONObject good) {
		return limitBuy(good) == null ? good.getIntValue("salePrice") : good.getIntValue("promoPrice");
	}

	/** A category's id and its parent's: a good of a sub-category belongs to the top one too. */
	private static boolean inCategory(JSONObject good, String catId) {
		JSONObject cat = category(good.getString("catId"));
		return catId.equals(cat.getString("catId")) || catId.equals(cat.getString("parentId"));
	}

	/**
	 * The city's goods that match the filters (category, trader, name, brand, ids), sorted by
	 * sortType: 1 biggest discount, 2 best selling, 4 cheapest, 5 dearest.
	 */
	private static Object goodsList(Backend.Call call) {
		Set<String> ids = Set.of(call.get("goodsIds").split(","));
		Predicate<JSONObject> match = g -> (call.get("cityCode").isEmpty()
				|| trader(g.getString("traderId")).getString("cityCode").equals(call.get("cityCode")))
				&& (call.get("catId").isEmpty() || inCategory(g, call.get("catId")))
				&& (call.get("traderId").isEmpty() || g.getString("traderId").equals(call.get("traderId")))
				&& g.getString("goodsName").contains(call.get("goodsName"))
				&& (call.get("brandId").isEmpty() || g.getString("brandId").equals(call.get("brandId")))
				&& (call.get("goodsIds").isEmpty() || ids.contains(g.getString("goodsId")));
		Comparator<JSONObject> order;
		switch (call.get("sortType")) {
		case "1":
			order = Comparator.comparingDouble(g -> (double) price(g) / g.getIntValue("goodsPrice"));
			break;
		case "4":
			order = Comparator.comparingInt(CommunityHandlers::price);
			break;
		case "5":
			order = Comparator.comparingInt(CommunityHandlers::price).reversed();
			break;
		default:
			order = Comparator.comparingInt((JSONObject g) -> g.getIntValue("saleNum")).reversed();
		}
		return new JSONObject().fluentPut("list", page(goods().filter(match).sorted(order), call));
	}

	/** The traders that deliver to the pickup point, the running limited-time buy and theme promotions. */
	private static Object mainPage(Backend.Call call) {
		JSONArray traders = traders().filter(t -> t.getJSONArray("points").contains(call.get("pointId")))
				.map(t -> new JSONObject().fluentPut("comm_trader_id", t.get("traderId"))
						.fluentPut("comm_trader_name", t.get("traderName")).fluentPut("comm_trader_image", t.get("image"))
						.fluentPut("list", goods().filter(g -> g.getString("traderId").equals(t.getString("traderId")))
								.map(g -> g.getString("goodsName")).collect(Collectors.toList())))
				.collect(toArray());
		JSONObject page = new JSONObject().fluentPut("traderList", traders);
		JSONArray themes = new JSONArray();
		stream(data().getJSONArray("promos")).filter(CommunityHandlers::active).forEach(p -> {
			JSONObject promo = promoInfo(p);
			promo.put("list", promoGoods(p, "").map(CommunityHandlers::item).collect(toArray()));
			if ("1".equals(p.getString("prom_type"))) {
				page.put("limitBuy", promo);
			} else {
				themes.add(promo);
			}
		});
		return page.fluentPut("promoList", themes);
	}

	private static Stream<JSONObject> promoGoods(JSONObject promo, String catId) {
		return stream(promo.getJSONArray("cats")).filter(c -> catId.isEmpty() || c.getString("cat_id").equals(catId))
				.flatMap(c -> c.getJSONArray("goods").stream().map(id -> good((String) id)));
	}

	/** A promotion with its categories, each with its goods. */
	private static JSONObject promoInfo(JSONObject promo) {
		JSONObject info = (JSONObject) promo.clone();
		info.remove("cats");
		info.put("list", stream(promo.getJSONArray("cats")).map(c -> new JSONObject()
				.fluentPut("cat_id", c.get("cat_id")).fluentPut("cat_name", c.get("cat_name"))
				.fluentPut("list", promoGoods(promo, c.getString("cat_id")).map(CommunityHandlers::item).collect(toArray())))
				.collect(toArray()));
		return info;
	}

	/**
	 * A store's goods by category: without catId its top categories, with catId that category's
	 * sub-categories (or the category itself when it has none), each with the store's goods in it.
	 */
	private static Object storeCategories(Backend.Call call) {
		String traderId = trader(call.get("traderId")).getString("traderId"), catId = call.get("catId");
		List<JSONObject> cats = categories().filter(c -> catId.isEmpty() ? "0".equals(c.getString("catLevel"))
				: catId.equals(c.getString("parentId"))).collect(Collectors.toList());
		if (cats.isEmpty()) {
			cats = List.of(category(catId));
		}
		JSONArray list = new JSONArray();
		for (JSONObject cat : cats) {
			JSONArray goods = goods().filter(g -> g.getString("traderId").equals(traderId)
					&& inCategory(g, cat.getString("catId"))).map(CommunityHandlers::item).collect(toArray());
			if (!goods.isEmpty()) {
				list.add(new JSONObject().fluentPut("catId", cat.get("catId")).fluentPut("catLevel", cat.get("catLevel"))
						.fluentPut("catName", cat.get("catName")).fluentPut("list", goods));
			}
		}
		return new JSONObject().fluentPut("list", list);
	}
}
