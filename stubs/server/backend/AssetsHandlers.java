package backend;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

/**
 * Stand-in for the backend's account (assets/*) and wallet (wallet/*) methods, on data/assets.json:
 * each user's "accounts" entry holds the account balance with its records ("details", newest
 * first), the bound bank cards, and the wallet balance with its bill ("bills", newest first);
 * "rechargeCards" are the wallet's recharge packages (pay payAmount, get cardAmount). Amounts are
 * cents. Top-ups, recharges and card binding go through the web payment page (PayHandlers).
 */
final class AssetsHandlers {
	static void register(Backend backend) {
		backend.on("assets/getAccountBalance", Backend.SESSION, call -> new JSONObject().fluentPut("accountBalance",
				account(call.user).getString("balance")));
		backend.on("assets/getBankCardCount", Backend.SESSION, call -> new JSONObject().fluentPut("count",
				String.valueOf(account(call.user).getJSONArray("cards").size())));
		backend.on("assets/getRegedBankCardList", Backend.SESSION, call -> new JSONObject()
				.fluentPut("depositCardList", cards(call.user, "deposit")).fluentPut("creditCardList", cards(call.user, "credit")));
		backend.on("assets/bindingBankCard", Backend.SESSION, call -> PayHandlers.order(call.user, null, 0, "绑定银行卡", order -> {
			// binding one's own card is the real-name check (实名认证): the account is authenticated
			JSONObject user = AuthHandlers.users().getJSONObject(call.user).fluentPut("isAuthenticate", "1");
			account(call.user).getJSONArray("cards").add(new JSONObject().fluentPut("BANKID", order.getString("bank"))
					.fluentPut("BANKACCOUNTNO", order.getString("cardNo").substring(order.getString("cardNo").length() - 4))
					.fluentPut("PERSONNAME", user.getString("uname")).fluentPut("cardType", order.getString("cardType")));
		}));
		backend.on("assets/unBindingBankCard", Backend.SESSION, call -> new JSONObject().fluentPut("status",
				account(call.user).getJSONArray("cards").remove(Backend.first(account(call.user).getJSONArray("cards"),
						"BANKID", call.get("bankId"))) ? "1" : "0"));
		backend.on("assets/getPaymentDetails", Backend.SESSION, call -> new JSONObject().fluentPut("detailList",
				call.page(account(call.user).getJSONArray("details").stream().map(d -> (JSONObject) d)
						.filter(d -> call.get("type").equals("2") || call.get("type").equals(income(d) ? "1" : "0"))
						.collect(Collectors.toList()))));
		backend.on("assets/subTopUp", Backend.SESSION, AssetsHandlers::topUp);
		backend.on("wallet/getAccountBalanceWallet", Backend.SESSION, call -> new JSONObject().fluentPut("errorMsg", "")
				.fluentPut("accountBalance", account(call.user).getString("wallet"))
				.fluentPut("cardList", Backend.data("assets").getJSONArray("rechargeCards")));
		backend.on("wallet/getBill", Backend.SESSION, call -> new JSONObject().fluentPut("billList",
				call.page(account(call.user).getJSONArray("bills"))));
		backend.on("wallet/addOrderForWallet", Backend.SESSION, AssetsHandlers::walletOrder);
	}

	/** The user's account; a user who has none gets an empty one. */
	static JSONObject account(String user) {
		return (JSONObject) Backend.data("assets").getJSONObject("accounts").computeIfAbsent(user, k -> new JSONObject()
				.fluentPut("balance", "0").fluentPut("wallet", "0").fluentPut("cards", new JSONArray())
				.fluentPut("details", new JSONArray()).fluentPut("bills", new JSONArray()));
	}

	/** Adds a bill to the wallet ("1" recharge and "3" refund add, "2" pays) and changes its balance. */
	static void bill(String user, String type, String desc, long amount, String orderId, String payFlow) {
		JSONObject account = account(user);
		long wallet = account.getLongValue("wallet") + ("2".equals(type) ? -amount : amount);
		account.put("wallet", String.valueOf(wallet));
		JSONArray bills = account.getJSONArray("bills");
		bills.add(0, new JSONObject().fluentPut("billId", "B" + (bills.size() + 1)).fluentPut("psnId", user)
				.fluentPut("billType", type).fluentPut("billDesc", desc).fluentPut("billAmount", String.valueOf(amount))
				.fluentPut("accountAmount", String.valueOf(wallet)).fluentPut("refPayFlow", payFlow).fluentPut("orgOrderId", orderId)
				.fluentPut("billTime", Backend.now() + ".0"));
	}

	private static boolean income(JSONObject detail) {
		return List.of("ATX1", "ATX3", "ATX4").contains(detail.getString("ATXTYPE"));
	}

	private static JSONArray cards(String user, String type) {
		return account(user).getJSONArray("cards").stream().map(c -> (JSONObject) c)
				.filter(c -> c.getString("cardType").equals(type))
				.map(c -> new JSONObject().fluentPut("BANKID", c.getString("BANKID"))
						.fluentPut("BANKACCOUNTNO", c.getString("BANKACCOUNTNO")).fluentPut("PERSONNAME", c.getString("PERSONNAME")))
				.collect(Collectors.toCollection(JSONArray::new));
	}

	/** amount: cents as a float string ("2000.0"); once paid, the balance grows and a record is added. */
	private static Object topUp(Backend.Call call) {
		long amount = Math.round(Double.parseDouble(call.get("amount")));
		if (amount <= 0) {
			throw new Backend.Refused(400);
		}
		return PayHandlers.order(call.user, null, amount, "账户充值", order -> {
			JSONObject account = account(call.user);
			long balance = account.getLongValue("balance") + amount;
			account.put("balance", String.valueOf(balance));
			account.getJSONArray("details").add(0, new JSONObject().fluentPut("TRACENO", order.getString("traceno"))
					.fluentPut("PSNID", call.user).fluentPut("ATXTYPE", "ATX1").fluentPut("ATXDESC", "充值")
					.fluentPut("ATXAMOUNT", String.valueOf(amount)).fluentPut("ACCOUNTBALANCE", String.valueOf(balance))
					.fluentPut("PAYBANK", order.getString("bank")).fluentPut("PAYACCOUNT", order.getString("cardNo"))
					.fluentPut("TXTIME", new SimpleDateFormat("yyyyMMddHHmmss").format(new Date())));
		});
	}

	/** A recharge package bought: paying payAmount (by any gate) puts cardAmount in the wallet. */
	private static Object walletOrder(Backend.Call call) {
		JSONObject card = Backend.found(Backend.first(Backend.data("assets").getJSONArray("rechargeCards"), "cardId", call.get("cardId")));
		return PayHandlers.order(call.user, null, card.getLongValue("payAmount"), "钱包充值：" + card.getString("cardDesc"),
				order -> bill(call.user, "1", order.getString("desc"), card.getLongValue("cardAmount"), "",
						order.getString("traceno")));
	}
}
