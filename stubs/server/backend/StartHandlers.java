package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the backend's start-up methods (area/city, start/start, area/area, area/busCircle,
 * ads/index, auth/updatePSNCityCode), on data/start.json: the supported cities, a city's districts
 * and business circles, the common lists, the ads by position and city, and each user's city.
 */
final class StartHandlers {
	static void register(Backend backend) {
		backend.on("area/city", 0, call -> new JSONObject().fluentPut("cityList",
				Backend.data("start").getJSONArray("cityList")));
		backend.on("start/start", 0, StartHandlers::start);
		backend.on("area/area", 0, call -> new JSONObject().fluentPut("areaList", districts(call.get("cityCode"))));
		backend.on("area/busCircle", 0, call -> new JSONObject().fluentPut("busList",
				children(Backend.data("start").getJSONArray("busList"), codes(districts(call.get("cityCode"))))));
		backend.on("ads/index", 0, StartHandlers::ads);
		backend.on("auth/updatePSNCityCode", Backend.SESSION, call -> {
			JSONObject person = new JSONObject();
			for (String key : List.of("city_code", "device_id", "mobile")) {
				person.put(key, call.get(key));
			}
			Backend.data("start").getJSONObject("persons").put(call.user, person);
			return new JSONObject().fluentPut("count", "1");
		});
	}

	/** The valid ads of a position in a city, by show_order. */
	private static Object ads(Backend.Call call) {
		String now = Backend.now();
		JSONArray ads = new JSONArray();
		Backend.data("start").getJSONArray("adList").stream().map(ad -> (JSONObject) ad)
				.filter(ad -> ad.getString("pos_id").equals(call.get("posId"))
						&& ad.getString("city_code").equals(call.get("cityCode"))
						&& ad.getString("valid_start").compareTo(now) <= 0 && ad.getString("valid_end").compareTo(now) >= 0)
				.sorted(Comparator.comparingInt(ad -> ad.getIntValue("show_order")))
				.forEach(ads::add);
		return new JSONObject().fluentPut("adList", ads);
	}

	private static JSONArray districts(String cityCode) {
		return children(Backend.data("start").getJSONArray("areaList"), Set.of(cityCode));
	}

	private static Set<String> codes(JSONArray areas) {
		Set<String> codes = new HashSet<>();
		areas.forEach(area -> codes.add(((JSONObject) area).getString("areaCode")));
		return codes;
	}

	private static Object start(Backend.Call call) {
		JSONObject data = Backend.data("start");
		JSONObject info = new JSONObject();
		for (String list : List.of("catList", "themeList", "mallCatList", "mallBrandList",
				"mallBrandCatList", "classList")) {
			info.put(list, data.getJSONArray(list));
		}
		JSONArray areas = districts(call.get("city_code"));
		info.put("areaList", areas);
		info.put("busList", children(data.getJSONArray("busList"), codes(areas)));
		JSONObject version = (JSONObject) data.getJSONObject("versionCheckVO").clone();
		version.put("packageLink", Backend.url(version.getString("packageLink")));
		version.put("ifNewVersion", version.getString("latestVersionNo").equals(call.get("version")) ? 0 : 1);
		info.put("versionCheckVO", version);
		return new JSONObject().fluentPut("info", info);
	}

	/** The areas whose parentCode is one of the given codes. */
	static JSONArray children(JSONArray areas, Set<String> parentCodes) {
		JSONArray result = new JSONArray();
		areas.stream().filter(area -> parentCodes.contains(((JSONObject) area).getString("parentCode")))
				.forEach(result::add);
		return result;
	}
}
