package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.Key;
import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Base64;
import java.util.HashMap;
import java.util.HexFormat;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.StringJoiner;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Consumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.crypto.Cipher;

/**
 * Stand-in for the app's backend, http://HOST/AppService/METHOD (BaseTask.getAbsoluteUrl), on
 * 127.0.0.1. It reads the app's key (src/main/assets/jaldalin.res), decrypts "input" or verifies
 * "signature", answers 401 to a session method whose sid/token it does not know, and hands the
 * parameters to the method's handler. State lives in memory, seeded from data/*.json. Run it from
 * the project root: mvn -B -q test-compile exec:java -Dexec.mainClass=backend.Backend
 * -Dexec.classpathScope=test -Dexec.args=8080
 */
public class Backend {
	/** The handler classes, one per area: each registers its methods. */
	static final List<Consumer<Backend>> AREAS = List.of(
			StartHandlers::register,
			AddressHandlers::register,
			AuthHandlers::register,
			TraderHandlers::register,
			AssetsHandlers::register,
			MoreHandlers::register,
			CollectionHandlers::register,
			CenterHandlers::register,
			ConvenienceHandlers::register,
			CommunityHandlers::register,
			CartHandlers::register,
			CashierHandlers::register,
			MallOrderHandlers::register,
			ECardHandlers::register,
			MallHandlers::register,
			PayHandlers::register,
			ProductHandlers::register,
			OrderHandlers::register,
			UpgradeHandlers::register);

	/** Flags of a method: it needs a session; its result is sent encrypted as "output"; it is a web
	 * page (plain form fields in, the handler's HTML out). */
	public static final int SESSION = 1, OUTPUT = 2, PAGE = 4;

	/** One method's work: the JSON body to send (for OUTPUT, the plain text to encrypt; null: no body). */
	public interface Handler {
		Object handle(Call call);
	}

	/** A request's parameters and, for a SESSION method, the logged-in user. */
	public static class Call {
		private final Map<String, String> params;
		public final String user;

		Call(Map<String, String> params, String user) {
			this.params = params;
			this.user = user;
		}

		/** The parameter's value, "" when absent. */
		public String get(String key) {
			return params.getOrDefault(key, "");
		}

		/** Page pageNum (from 0) of pageSize rows. */
		public <T> List<T> page(List<T> rows) {
			int size = Integer.parseInt(get("pageSize")), from = Integer.parseInt(get("pageNum")) * size;
			return rows.subList(Math.min(from, rows.size()), Math.min(from + size, rows.size()));
		}
	}

	/** A handler's result that answers the request itself (a file download); gives its status. */
	public interface Raw {
		int send(HttpExchange ex) throws IOException;
	}

	/** Thrown by a handler (or the core) to answer with an HTTP error status. */
	public static class Refused extends RuntimeException {
		final int status;

		public Refused(int status) {
			this.status = status;
		}
	}

	/** The backend's time format. */
	public static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

	private static final String PATH = "/AppService/";
	private static final Random random = new Random();
	private static final Map<String, JSONObject> data = new ConcurrentHashMap<>();
	private static final Map<String, String[]> sessions = new ConcurrentHashMap<>();
	private static String baseUrl;
	private static RSAPrivateCrtKey privateKey;
	private static PublicKey publicKey;

	private final Map<String, Object[]> methods = new HashMap<>();

	public static void main(String[] args) throws Exception {
		System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
	}

	/** Starts the server once per JVM (port 0: a free port) and returns its base URL; a later
	 * call seeds the state again. */
	public static synchronized String start(int port) throws Exception {
		if (baseUrl != null) {
			reset();
			return baseUrl;
		}
		String pem = Files.readString(Path.of("src/main/assets/jaldalin.res"));
		KeyFactory rsa = KeyFactory.getInstance("RSA");
		privateKey = (RSAPrivateCrtKey) rsa.generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", ""))));
		publicKey = rsa.generatePublic(new RSAPublicKeySpec(privateKey.getModulus(),
				privateKey.getPublicExponent()));
		reset();
		Backend backend = new Backend();
		AREAS.forEach(area -> area.accept(backend));
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		server.createContext(PATH, backend::serve);
		server.start();
		baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + PATH;
		return baseUrl;
	}

	/** Seeds every area's state again from data/*.json and ends all sessions. */
	static void reset() throws IOException {
		sessions.clear();
		try (Stream<Path> files = Files.list(Path.of("stubs/server/backend/data"))) {
			for (Path f : (Iterable<Path>) files::iterator) {
				data.put(f.getFileName().toString().replace(".json", ""),
						JSON.parseObject(Files.readString(f)));
			}
		}
	}

	/** The area's state, seeded from data/AREA.json; handlers read and change it. */
	public static JSONObject data(String area) {
		return data.get(area);
	}

	/** The record of the list whose key holds value, or null (also for a null value). */
	public static JSONObject first(JSONArray list, String key, String value) {
		return list.stream().map(o -> (JSONObject) o).filter(o -> value != null && value.equals(o.getString(key)))
				.findFirst().orElse(null);
	}

	/** The record, or 404 when there is none. */
	public static JSONObject found(JSONObject record) {
		if (record == null) {
			throw new Refused(404);
		}
		return record;
	}

	/** Whether the record's key holds wanted; every record matches an empty wanted. */
	public static boolean matches(JSONObject record, String key, String wanted) {
		return wanted.isEmpty() || wanted.equals(record.getString(key));
	}

	/** The time now as the backend writes it, yyyy-MM-dd HH:mm:ss (TIME). */
	public static String now() {
		return LocalDateTime.now().format(TIME);
	}

	/** n random decimal digits (a code, a password). */
	public static String digits(int n) {
		return random.ints(n, 0, 10).mapToObj(Integer::toString).collect(Collectors.joining());
	}

	/** The address of a method (or PAGE) on this server. */
	public static String url(String method) {
		return baseUrl + method;
	}

	/** Opens a session for the user; returns its sid and token. */
	public static String[] login(String user) {
		String sid = UUID.randomUUID().toString(), token = UUID.randomUUID().toString();
		sessions.put(sid, new String[] { token, user });
		return new String[] { sid, token };
	}

	/** The user of a session, or null when sid and token don't match one. */
	public static String user(String sid, String token) {
		String[] s = sid == null ? null : sessions.get(sid);
		return s != null && s[0].equals(token) ? s[1] : null;
	}

	public static void logout(String sid) {
		sessions.remove(sid);
	}

	/** The open sessions of the user, each as {sid, token}. */
	public static List<String[]> sessionsOf(String user) {
		return sessions.entrySet().stream().filter(e -> e.getValue()[1].equals(user))
				.map(e -> new String[] { e.getKey(), e.getValue()[0] }).toList();
	}

	/** Registers a method's handler with its flags (SESSION, OUTPUT). */
	public void on(String method, int flags, Handler handler) {
		methods.put(method, new Object[] { flags, handler });
	}

	private void serve(HttpExchange ex) throws IOException {
		String method = ex.getRequestURI().getPath().substring(PATH.length());
		int status = 200, flags = 0;
		String body;
		try {
			Object[] m = methods.get(method);
			if (m == null) {
				throw new Refused(404);
			}
			flags = (Integer) m[0];
			Map<String, String> form = split(new String(ex.getRequestBody().readAllBytes(),
					StandardCharsets.UTF_8), true);
			Map<String, String> params = (flags & PAGE) != 0 ? form : decode(form);
			String user = user(form.get("sid"), form.get("token"));
			if ((flags & SESSION) != 0 && user == null) {
				throw new Refused(401);
			}
			Object result = ((Handler) m[1]).handle(new Call(params, user));
			if (result instanceof Raw raw) {
				System.err.println(raw.send(ex) + " " + method);
				return;
			}
			if ((flags & OUTPUT) != 0) {
				byte[] plain = result.toString().getBytes(StandardCharsets.UTF_8);
				result = new JSONObject().fluentPut("output",
						HexFormat.of().formatHex(crypt(Cipher.ENCRYPT_MODE, publicKey, plain)));
			}
			body = result == null ? "" : (flags & PAGE) != 0 ? result.toString() : JSON.toJSONString(result);
		} catch (Refused e) {
			status = e.status;
			body = "";
		} catch (GeneralSecurityException | IllegalArgumentException e) {
			status = 400;
			body = "";
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			body = "";
		}
		System.err.println(status + " " + method);
		byte[] out = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", ((flags & PAGE) != 0 ? "text/html" : "application/json") + "; charset=UTF-8");
		ex.sendResponseHeaders(status, out.length == 0 ? -1 : out.length);
		ex.getResponseBody().write(out);
		ex.close();
	}

	/** The parameters: decrypted from "input", or the plain fields once "signature" matches. */
	private static Map<String, String> decode(Map<String, String> form) throws GeneralSecurityException {
		if (form.containsKey("input")) {
			byte[] plain = crypt(Cipher.DECRYPT_MODE, privateKey, HexFormat.of().parseHex(form.get("input")));
			return split(new String(plain, StandardCharsets.UTF_8), false);
		}
		Map<String, String> params = new TreeMap<>(form);
		String signature = params.remove("signature");
		params.remove("sid");
		params.remove("token");
		StringJoiner sorted = new StringJoiner("&");
		params.forEach((k, v) -> sorted.add(k + "=" + v));
		Signature verifier = Signature.getInstance("SHA256withRSA");
		verifier.initVerify(publicKey);
		verifier.update(sorted.toString().getBytes(StandardCharsets.UTF_8));
		if (signature == null || !verifier.verify(HexFormat.of().parseHex(signature))) {
			throw new Refused(403);
		}
		return params;
	}

	/** Splits k=v&k=v at the first '=' of each pair, URL-decoding for a form body. */
	private static Map<String, String> split(String text, boolean urlEncoded) {
		Map<String, String> map = new HashMap<>();
		for (String pair : text.split("&")) {
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
			if (!k.isEmpty()) {
				map.put(urlEncoded ? URLDecoder.decode(k, StandardCharsets.UTF_8) : k,
						urlEncoded ? URLDecoder.decode(v, StandardCharsets.UTF_8) : v);
			}
		}
		return map;
	}

	/** RSA/PKCS#1 v1.5 in blocks, as libjaldalin does: key size - 11 bytes in, key size out. */
	private static byte[] crypt(int mode, Key key, byte[] in) throws GeneralSecurityException {
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(mode, key);
		int size = (privateKey.getModulus().bitLength() + 7) / 8;
		int block = mode == Cipher.ENCRYPT_MODE ? size - 11 : size;
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int i = 0; i < in.length; i += block) {
			out.writeBytes(cipher.doFinal(in, i, Math.min(block, in.length - i)));
		}
		return out.toByteArray();
	}
}
