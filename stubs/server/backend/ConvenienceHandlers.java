package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.stream.Collectors;
import java.util.stream.Stream;

/**
 * Stand-in for the backend's convenience payments (payment/*), on data/convenience.json: the pay
 * "types" (water, power, gas), each city's companies ("units"), the companies' "accounts" with the
 * amount owed (cents) and its bill's productId, and the mobile "carriers" (number prefixes, top-up
 * cards in cents: face value cardnum, sale price amount, inprice). Bills and top-ups are paid on
 * the web payment page (PayHandlers); a paid bill owes nothing, a paid top-up is kept in "topUps".
 */
final class ConvenienceHandlers {
	static void register(Backend backend) {
		backend.on("payment/getTypeUnitList", 0, call -> {
			JSONArray units = rows("units").filter(u -> u.getString("cityCode").equals(call.get("cityCode")))
					.collect(Collectors.toCollection(JSONArray::new));
			return new JSONObject().fluentPut("unitList", units).fluentPut("typeList", rows("types")
					.filter(t -> units.stream().anyMatch(u -> ((JSONObject) u).getString("PAY_PROJECT_ID")
							.equals(t.getString("PAY_PROJECT_ID")))).collect(Collectors.toList()));
		});
		backend.on("payment/getUtilitiesOwe", Backend.SESSION, call -> {
			JSONObject account = account(call);
			// the screen shows owe as it comes and sends it back as the amount paid: yuan
			return account == null ? new JSONObject().fluentPut("errorMsg", "未查询到该户号，请核对后重新输入")
					: new JSONObject().fluentPut("errorMsg", "").fluentPut("owe", yuan(account.getLongValue("owe")))
							.fluentPut("productId", account.getString("productId"));
		});
		backend.on("payment/subUtilitiesPay", Backend.SESSION, call -> {
			JSONObject account = account(call);
			if (account == null || account.getLongValue("owe") == 0 || !account.getString("productId").equals(call.get("productId"))
					|| !yuan(account.getLongValue("owe")).equals(call.get("amount"))) {
				throw new Backend.Refused(400);
			}
			String unit = unit(call).getString("PAY_UNIT_NAME"), type = rows("types")
					.filter(t -> t.getString("PAY_PROJECT_ID").equals(call.get("type"))).findFirst().get().getString("PAY_PROJECT_NAME");
			return PayHandlers.order(call.user, null, account.getLongValue("owe"), "生活缴费：" + unit + " 户号" + account.getString("account"),
					PayHandlers.kind("TX12", "008", type, unit, account.getString("account")), order -> account.put("owe", "0"));
		});
		backend.on("payment/getPhoneTopUpList", 0, call -> {
			JSONObject carrier = carrier(call.get("phone"));
			return new JSONObject().fluentPut("belong", carrier.getString("belong")).fluentPut("topUpList", carrier.get("cards"));
		});
		backend.on("payment/subMobileTopUp", Backend.SESSION, call -> {
			JSONObject card = carrier(call.get("phone")).getJSONArray("cards").stream().map(c -> (JSONObject) c)
					.filter(c -> c.getString("cardid").equals(call.get("cardid")) && c.getString("amount").equals(call.get("amount")))
					.findFirst().orElseThrow(() -> new Backend.Refused(400));
			String face = card.getLongValue("cardnum") / 100 + "元";
			return PayHandlers.order(call.user, null, card.getLongValue("amount"), "话费充值：" + call.get("phone") + " " + face,
					PayHandlers.kind("TX12", "009", "话费充值" + face, carrier(call.get("phone")).getString("belong"), call.get("phone")),
					order -> Backend.data("convenience").getJSONArray("topUps")
							.add(new JSONObject().fluentPut("user", call.user).fluentPut("phone", call.get("phone"))
									.fluentPut("cardid", card.getString("cardid")).fluentPut("traceno", order.getString("traceno"))));
		});
	}

	private static Stream<JSONObject> rows(String list) {
		return Backend.data("convenience").getJSONArray(list).stream().map(r -> (JSONObject) r);
	}

	/** The company (companyCode) of the type asked for, or null. */
	private static JSONObject unit(Backend.Call call) {
		return rows("units").filter(u -> u.getString("PAY_UNIT_ID").equals(call.get("companyCode"))
				&& u.getString("PAY_PROJECT_ID").equals(call.get("type"))).findFirst().orElse(null);
	}

	/** The account at that company, or null. */
	private static JSONObject account(Backend.Call call) {
		JSONObject unit = unit(call);
		return unit == null ? null : rows("accounts").filter(a -> a.getString("PAY_UNIT_ID").equals(unit.getString("PAY_UNIT_ID"))
				&& a.getString("account").equals(call.get("account"))).findFirst().orElse(null);
	}

	/** The carrier of a mobile number (by its first three digits); 404 for any other number. */
	private static JSONObject carrier(String phone) {
		return Backend.found(rows("carriers").filter(c -> phone.matches("1\\d{10}")
				&& c.getJSONArray("prefixes").contains(phone.substring(0, 3))).findFirst().orElse(null));
	}

	private static String yuan(long cents) {
		return cents == 0 ? "0" : BigDecimal.valueOf(cents, 2).toPlainString();
	}
}
