package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Stand-in for the backend's start-up methods (area/city, start/start), on data/start.json: the
 * supported cities, and a city's districts, business circles and the common lists.
 */
final class StartHandlers {
	static void register(Backend backend) {
		backend.on("area/city", 0, call -> new JSONObject().fluentPut("cityList",
				Backend.data("start").getJSONArray("cityList")));
		backend.on("start/start", 0, StartHandlers::start);
	}

	private static Object start(Backend.Call call) {
		JSONObject data = Backend.data("start");
		JSONObject info = new JSONObject();
		for (String list : List.of("catList", "themeList", "mallCatList", "mallBrandList",
				"mallBrandCatList", "classList")) {
			info.put(list, data.getJSONArray(list));
		}
		JSONArray areas = children(data.getJSONArray("areaList"), Set.of(call.get("city_code")));
		Set<String> areaCodes = new HashSet<>();
		areas.forEach(area -> areaCodes.add(((JSONObject) area).getString("areaCode")));
		info.put("areaList", areas);
		info.put("busList", children(data.getJSONArray("busList"), areaCodes));
		JSONObject version = new JSONObject(data.getJSONObject("versionCheckVO"));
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
