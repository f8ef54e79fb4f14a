package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BiFunction;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's collections (collection/add, del, search), on data/collection.json:
 * each collection is {collId, user, collType, infoId, collTime}. collType is the "我的收藏" tab:
 * "1" group buying, "2" scenic spots and travel (products: the product's own kind, whatever type
 * the app sends), "3" community goods.
 *
 * How an area lets its items be collected: CollectionHandlers.kind(collType, (infoId, call) -> row)
 * gives the item as a CollProductListItem row (prodId, prodName, prodPrice, salePrice, imageUrl,
 * traderName; distArea, busiArea, saleNumber, distance, noReverse where it has them), or null when
 * it is gone; an item is collected only while it has a row. ProductHandlers registers "1" and "2";
 * the community mall registers "3". CollectionHandlers.has(user, collType, infoId) tells a detail
 * page's ifColl.
 */
public final class CollectionHandlers {
	private static final Map<String, BiFunction<String, Backend.Call, JSONObject>> kinds = new ConcurrentHashMap<>();

	static void register(Backend backend) {
		backend.on("collection/add", Backend.SESSION, call -> {
			String type = type(call), infoId = call.get("infoId");
			if (type == null || kinds.get(type).apply(infoId, call) == null) {
				throw new Backend.Refused(404);
			}
			if (!has(call.user, type, infoId)) {
				JSONArray all = collections();
				int next = all.stream().mapToInt(c -> ((JSONObject) c).getIntValue("collId")).max().orElse(0) + 1;
				all.add(new JSONObject().fluentPut("collId", Integer.toString(next)).fluentPut("user", call.user)
						.fluentPut("collType", type).fluentPut("infoId", infoId)
						.fluentPut("collTime", Backend.now()));
			}
			return new JSONObject().fluentPut("status", "1");
		});
		// By the ids of "我的收藏" (colIds "a,b,"), else by the item.
		backend.on("collection/del", Backend.SESSION, call -> {
			List<String> ids = Arrays.asList(call.get("colIds").split(","));
			String type = call.get("colIds").isEmpty() ? type(call) : null;
			boolean removed = collections().removeIf(c -> {
				JSONObject coll = (JSONObject) c;
				return coll.getString("user").equals(call.user) && (type == null ? ids.contains(coll.getString("collId"))
						: type.equals(coll.getString("collType")) && coll.getString("infoId").equals(call.get("infoId")));
			});
			return new JSONObject().fluentPut("status", removed ? "1" : "0");
		});
		// The user's collections of one tab, newest first, as the items now are.
		backend.on("collection/search", Backend.SESSION, call -> {
			List<JSONObject> rows = collections().stream().map(c -> (JSONObject) c)
					.filter(c -> c.getString("user").equals(call.user) && c.getString("collType").equals(call.get("collType")))
					.sorted((a, b) -> b.getIntValue("collId") - a.getIntValue("collId"))
					.map(c -> {
						JSONObject row = kinds.get(c.getString("collType")).apply(c.getString("infoId"), call);
						return row == null ? null : row.fluentPut("collId", c.getString("collId"));
					}).filter(Objects::nonNull).collect(Collectors.toList());
			return new JSONObject().fluentPut("prodList", call.page(rows));
		});
	}

	public static void kind(String collType, BiFunction<String, Backend.Call, JSONObject> row) {
		kinds.put(collType, row);
	}

	public static boolean has(String user, String collType, String infoId) {
		return collections().stream().map(c -> (JSONObject) c).anyMatch(c -> c.getString("user").equals(user)
				&& c.getString("collType").equals(collType) && c.getString("infoId").equals(infoId));
	}

	/** The tab of the item the app names: "3" stays, a product's is its kind; null when unknown. */
	private static String type(Backend.Call call) {
		String type = "3".equals(call.get("collType")) ? "3" : ProductHandlers.kind(call.get("infoId"));
		return type != null && kinds.containsKey(type) ? type : null;
	}

	private static JSONArray collections() {
		return Backend.data("collection").getJSONArray("collections");
	}
}
