package backend;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host of the app's install package, on data/upgrade.json: download/package (the
 * packageLink that start/start gives, fetched with GET) sends the package, from the start of a
 * "Range: bytes=N-" on (206) when a broken download is resumed. With "dropAfter" above 0 the
 * connection breaks once after that many bytes, as a failing network's does.
 */
final class UpgradeHandlers {
	static void register(Backend backend) {
		backend.on("download/package", Backend.PAGE, call -> (Backend.Raw) UpgradeHandlers::send);
	}

	private static int send(HttpExchange ex) throws IOException {
		JSONObject data = Backend.data("upgrade");
		byte[] file = data.getString("package").getBytes(StandardCharsets.UTF_8);
		String range = ex.getRequestHeaders().getFirst("Range");
		int from = range == null ? 0 : Integer.parseInt(range.replaceAll("bytes=(\\d+)-.*", "$1"));
		if (from >= file.length) {
			ex.sendResponseHeaders(416, -1);
			ex.close();
			return 416;
		}
		int status = from > 0 ? 206 : 200, drop = data.getIntValue("dropAfter");
		data.put("dropAfter", 0);
		if (from > 0) {
			ex.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (file.length - 1) + "/" + file.length);
		}
		ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
		ex.sendResponseHeaders(status, file.length - from);
		ex.getResponseBody().write(file, from, drop > 0 ? Math.min(drop, file.length - from) : file.length - from);
		ex.getResponseBody().flush();
		ex.close(); // with bytes left unsent, this cuts the connection
		return status;
	}
}
