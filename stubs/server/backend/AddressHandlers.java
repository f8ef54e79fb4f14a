package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's delivery-address methods (address/*) and the community list
 * (communityMall/getCommunityList), on data/address.json: each user's addresses and the
 * communities with their pickup points. Cities come from data/start.json.
 */
final class AddressHandlers {
	static void register(Backend backend) {
		backend.on("address/list", Backend.SESSION, call -> new JSONObject().fluentPut("list", addresses(call)));
		backend.on("address/add", Backend.SESSION, call -> {
			JSONObject address = new JSONObject();
			address.put("addrId", Integer.toString(data().getIntValue("nextAddrId")));
			data().put("nextAddrId", data().getIntValue("nextAddrId") + 1);
			fill(call, address);
			addresses(call).add(address);
			return status();
		});
		backend.on("address/edit", Backend.SESSION, call -> {
			fill(call, find(call));
			return status();
		});
		backend.on("address/remove", Backend.SESSION, call -> {
			JSONObject address = find(call);
			if ("1".equals(address.getString("ifDefault"))) {
				throw new Backend.Refused(409);
			}
			addresses(call).remove(address);
			return status();
		});
		backend.on("address/setDefault", Backend.SESSION, call -> {
			setDefault(call, find(call));
			return status();
		});
		backend.on("communityMall/getCommunityList", 0, AddressHandlers::communities);
	}

	private static JSONObject data() {
		return Backend.data("address");
	}

	private static JSONObject status() {
		return new JSONObject().fluentPut("status", "0");
	}

	/** The user's addresses, created empty for a user without any. */
	private static JSONArray addresses(Backend.Call call) {
		return (JSONArray) data().getJSONObject("addresses").computeIfAbsent(call.user, k -> new JSONArray());
	}

	/** The user's address that addrId names; 404 when it is not one of theirs. */
	private static JSONObject find(Backend.Call call) {
		return Backend.found(Backend.first(addresses(call), "addrId", call.get("addrId")));
	}

	/** Makes the address the user's default (a new one before it is in their list). */
	private static void setDefault(Backend.Call call, JSONObject address) {
		addresses(call).forEach(a -> ((JSONObject) a).put("ifDefault", "0"));
		address.put("ifDefault", "1");
	}

	/**
	 * Checks and stores what add and edit post: name, an 11-digit mobile number, a supported
	 * city, a community of that city and the detail; 400 when one is wrong.
	 */
	private static void fill(Backend.Call call, JSONObject address) {
		JSONObject city = Backend.first(Backend.data("start").getJSONArray("cityList"), "areaCode", call.get("city"));
		JSONObject comm = Backend.first(data().getJSONArray("communityList"), "comm_id", call.get("comm"));
		if (call.get("name").trim().isEmpty() || !call.get("phone").matches("1\\d{10}") || city == null
				|| comm == null || !comm.getString("cityCode").equals(call.get("city"))
				|| call.get("addr").trim().isEmpty()) {
			throw new Backend.Refused(400);
		}
		address.put("recName", call.get("name"));
		address.put("recPhone", call.get("phone"));
		address.put("recAddr", call.get("addr"));
		address.put("cityCode", city.getString("areaCode"));
		address.put("cityName", city.getString("areaName"));
		address.put("commId", comm.getString("comm_id"));
		address.put("commName", comm.getString("comm_name"));
		address.put("pointId", comm.getString("point_id"));
		address.putIfAbsent("ifDefault", "0");
		if ("1".equals(call.get("default"))) {
			setDefault(call, address);
		}
	}

	/** A city's communities whose name holds commName, nearest first, one page of pageSize. */
	private static Object communities(Backend.Call call) {
		double lng = Double.parseDouble(call.get("longitude")), lat = Double.parseDouble(call.get("latitude"));
		List<JSONObject> list = data().getJSONArray("communityList").stream().map(o -> (JSONObject) o)
				.filter(c -> c.getString("cityCode").equals(call.get("cityCode"))
						&& c.getString("comm_name").contains(call.get("commName")))
				.sorted(Comparator.comparingDouble(c -> Math.hypot(c.getDoubleValue("longitude") - lng,
						c.getDoubleValue("latitude") - lat)))
				.collect(Collectors.toList());
		return new JSONObject().fluentPut("list", call.page(list));
	}
}
