package backend;

import com.alibaba.fastjson.JSONObject;

/**
 * Stand-in for the backend's profile and feedback methods (the More tab): the name, sex,
 * signature and picture (psnpic, a Base64 JPEG that auth/login and auth/getPerson give back)
 * change the user's record in data/auth.json; feedback messages are kept in
 * data/more.json ("feedback", each with the sender's user id).
 */
final class MoreHandlers {
	static void register(Backend backend) {
		backend.on("auth/updatePSNName", Backend.SESSION, call -> {
			JSONObject user = AuthHandlers.users().getJSONObject(call.user);
			// the name screen sends no sex, the sex screen the name as it stands
			boolean changed = false;
			for (String[] field : new String[][] { { "name", "uname" }, { "sex", "sex" } }) {
				if (!call.get(field[0]).isEmpty()) {
					user.put(field[1], call.get(field[0]));
					changed = true;
				}
			}
			return status(changed);
		});
		backend.on("auth/updatePsnSign", Backend.SESSION, call -> {
			AuthHandlers.users().getJSONObject(call.user).put("psnSign", call.get("psnSign"));
			return status(true);
		});
		backend.on("auth/updatePsnPic", Backend.SESSION, call -> {
			AuthHandlers.users().getJSONObject(call.user).put("psnpic", call.get("psnpic"));
			return status(true);
		});
		backend.on("upgrade/feedBack", Backend.SESSION, call -> {
			if (call.get("context").trim().isEmpty()) {
				return status(false);
			}
			Backend.data("more").getJSONArray("feedback").add(new JSONObject()
					.fluentPut("uid", call.user).fluentPut("context", call.get("context")));
			return status(true);
		});
	}

	private static JSONObject status(boolean done) {
		return new JSONObject().fluentPut("status", done ? "1" : "0");
	}
}
