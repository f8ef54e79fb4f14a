package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's account methods (auth/*) on data/auth.json: "users" by user id (mobile,
 * login and payment passwords, name, sex, signature, ID-card number...) and "sms", the last code
 * sent to each mobile (what the user reads on the phone; also printed on the console).
 */
final class AuthHandlers {
	static void register(Backend backend) {
		backend.on("auth/login", 0, AuthHandlers::login);
		backend.on("auth/hasMobile", 0, call -> new JSONObject().fluentPut("status",
				byMobile(call.get("mobile")) == null ? "0" : "1"));
		backend.on("auth/sendSMS", Backend.OUTPUT, AuthHandlers::sendSMS);
		backend.on("auth/reg", 0, AuthHandlers::reg);
		backend.on("auth/changePwd", 0, call -> state(call, "password", call.get("password")));
		backend.on("auth/updatePaymentPwd", 0, call -> state(call, "paymentPwd", call.get("paymentPwd")));
		backend.on("auth/updateGesturePwd", Backend.SESSION, call -> {
			users().getJSONObject(call.user).put("gesturepwd", call.get("gesturePwd"));
			return new JSONObject().fluentPut("state", "1");
		});
		backend.on("auth/verifyPaymentPwd", 0, call -> {
			JSONObject user = byMobile(call.get("mobile"));
			boolean ok = user != null && !call.get("paymentPwd").isEmpty()
					&& call.get("paymentPwd").equals(user.getString("paymentPwd"));
			return new JSONObject().fluentPut("state", ok ? "1" : "0");
		});
		backend.on("auth/getPerson", 0, call -> {
			JSONObject user = Backend.found(users().getJSONObject(call.get("uid")));
			String[] session = Backend.sessionsOf(user.getString("uid")).stream().findFirst().orElse(null);
			return person(user, session);
		});
		backend.on("auth/logout", 0, call -> {
			Backend.sessionsOf(call.get("psnId")).forEach(s -> Backend.logout(s[0]));
			return new JSONObject().fluentPut("status", users().containsKey(call.get("psnId")) ? "1" : "0");
		});
	}

	/** Every user by id; other areas read and change a user's fields here. */
	static JSONObject users() {
		return Backend.data("auth").getJSONObject("users");
	}

	static JSONObject byMobile(String mobile) {
		for (String uid : users().keySet()) {
			JSONObject user = users().getJSONObject(uid);
			if (user.getString("mobile").equals(mobile)) {
				return user;
			}
		}
		return null;
	}

	/** Sends the text to the mobile: kept as the last one under the area's "sms" (what the user
	 * reads on the phone) and printed on the console. */
	static void sms(String area, String mobile, String text) {
		Backend.data(area).getJSONObject("sms").put(mobile, text);
		System.err.println("SMS to " + mobile + ": " + text);
	}

	/** A wrong mobile or password is a non-2xx answer: the app takes any 2xx as a login. */
	private static Object login(Backend.Call call) {
		JSONObject user = byMobile(call.get("uname"));
		if (user == null || !user.getString("password").equals(call.get("password"))) {
			throw new Backend.Refused(403);
		}
		return person(user, Backend.login(user.getString("uid")));
	}

	/** The user as LoginData, with the session's sid and token. */
	private static JSONObject person(JSONObject user, String[] session) {
		JSONObject data = new JSONObject();
		for (String key : new String[] { "uid", "uname", "mobile", "sex", "psnSign", "gesturepwd",
				"isAuthenticate", "psnpic" }) {
			data.put(key, user.getString(key));
		}
		data.put("hasPaymentPwd", user.getString("paymentPwd").isEmpty() ? "0" : "1");
		if (session != null) {
			data.put("sessionId", session[0]);
			data.put("token", session[1]);
		}
		return data;
	}

	/** Sends a new code to the mobile; answers it with whether the mobile is registered and its
	 * ID-card number, as plain k=v pairs (encrypted by the core). */
	private static Object sendSMS(Backend.Call call) {
		String code = Backend.digits(6);
		sms("auth", call.get("mobile"), code);
		JSONObject user = byMobile(call.get("mobile"));
		return "code=" + code + "&has=" + (user == null ? "0" : "1")
				+ "&id=" + (user == null ? "" : user.getString("idCard"));
	}

	private static Object reg(Backend.Call call) {
		String mobile = call.get("mobile");
		if (mobile.isEmpty() || byMobile(mobile) != null) {
			return new JSONObject().fluentPut("mobile", "-1");
		}
		String uid = "u" + (users().size() + 1);
		JSONObject user = new JSONObject();
		user.put("uid", uid);
		user.put("mobile", mobile);
		user.put("password", call.get("password"));
		user.put("paymentPwd", call.get("paymentPwd"));
		user.put("gesturepwd", call.get("gesturePwd"));
		user.put("inviteMobile", call.get("invite_mobile"));
		for (String key : new String[] { "uname", "sex", "psnSign", "idCard", "psnpic", "deviceId" }) {
			user.put(key, "");
		}
		user.put("isAuthenticate", "0");
		user.put("cityCode", "2102");
		users().put(uid, user);
		String[] session = Backend.login(uid);
		return new JSONObject().fluentPut("mobile", mobile).fluentPut("uid", uid)
				.fluentPut("sid", session[0]).fluentPut("token", session[1]);
	}

	/** Sets the field of the mobile's user: state "1", or "0" for an unknown mobile or empty value. */
	private static Object state(Backend.Call call, String field, String value) {
		JSONObject user = byMobile(call.get("mobile"));
		if (user == null || value.isEmpty()) {
			return new JSONObject().fluentPut("state", "0");
		}
		user.put(field, value);
		return new JSONObject().fluentPut("state", "1");
	}
}
