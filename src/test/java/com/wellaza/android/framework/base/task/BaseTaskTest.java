/*
 * Runs real tasks through TaskManager against the local backend and captures the message each one
 * posts. An anonymous BaseActivity records copies of the messages its LifeHandler delivers, and
 * run waits until one arrives. signed sets the method path, turns signing on and the session off,
 * as start-up calls run before login. The tests cover parsing of two start-up replies, refusal of
 * a request changed after signing, and a session call refused before any request is sent. The base
 * URL is swapped through the bodl.baseUrl property and restored in finally.
 */
package com.wellaza.android.framework.base.task;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Message;

import com.wellaza.android.bodl.AppTestRunner;
import com.wellaza.android.bodl.BackendHelper;
import com.wellaza.android.bodl.data.Area;
import com.wellaza.android.bodl.data.StartResult;
import com.wellaza.android.bodl.task.QuerySupportCityListTask;
import com.wellaza.android.bodl.task.StartTask;
import com.wellaza.android.bodl.task.UpdatePSNCityCodeTask;
import com.wellaza.android.framework.base.BaseActivity;
import com.wellaza.android.framework.base.massage.LifeHandler;
import com.wellaza.android.framework.base.massage.StatusCode;
import com.sun.net.httpserver.HttpServer;

import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class BaseTaskTest {
	private final List<Message> messages = new ArrayList<Message>();
	private final BaseActivity activity = new BaseActivity() {
		@Override
		public boolean process(Message msg) {
			// The Looper recycles a message once it is handled, so a copy is kept.
			messages.add(Message.obtain(msg));
			return true;
		}
	};
	private final LifeHandler handler = new LifeHandler(activity);
	private String baseUrl;

	@Before
	public void startBackend() throws Exception {
		// The backend's base URL is kept so tests that redirect calls can put it back.
		baseUrl = BackendHelper.start();
	}

	/** Runs the task through TaskManager and returns the message it posts to its handler. */
	private Bundle run(BaseTask task, int what) throws Exception {
		task.setMessageWhat(what);
		TaskManager.getInstance().addTask(task);
		// The message is removed after its what is checked, so a second run in the same test waits
		// for a new one.
		BackendHelper.waitFor(() -> !messages.isEmpty());
		assertEquals(what, messages.get(0).what);
		return messages.remove(0).getData();
	}

	private static <T extends BaseTask> T signed(T task, String mothed) {
		task.setMothed(mothed);
		task.setSign(true);
		task.setHasSession(false);
		return task;
	}

	@Test
	public void startUpCallsReachTheBackendAndPostTheParsedResult() throws Exception {
		Bundle cities = run(signed(new QuerySupportCityListTask(handler, activity), "area/city"), 6);
		assertEquals(0, cities.getInt("status"));
		ArrayList<Area> list = cities.getParcelableArrayList("data");
		assertEquals("大连", list.get(0).getAreaName());
		assertEquals("2102", list.get(0).getAreaCode());

		StartTask start = signed(new StartTask(handler, activity), "start/start");
		start.addParam("city_code", "2102");
		start.addParam("version", "2.30");
		Bundle started = run(start, 120);
		assertEquals(0, started.getInt("status"));
		StartResult result = started.getParcelable("data");
		assertEquals(4, result.getAreaList().size());
		assertEquals("210202", result.getBusList().get(0).getParentCode());
		assertEquals(0, result.getVersionCheckVO().getIfNewVersion());
	}

	@Test
	public void aRequestWhoseSignatureDoesNotMatchIsRefused() throws Exception {
		// a relay that changes the city after the app has signed the request
		HttpServer relay = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		relay.createContext("/", exchange -> {
			String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			// The relay forwards the signed body to start/start with the city changed and passes
			// back only the backend's status; a refusal there reaches the task as NETWORK_ERROR.
			HttpURLConnection backend = (HttpURLConnection) new URL(baseUrl + "start/start").openConnection();
			backend.setDoOutput(true);
			backend.getOutputStream().write(body.replace("city_code=2102", "city_code=2101").getBytes());
			exchange.sendResponseHeaders(backend.getResponseCode(), -1);
			exchange.close();
		});
		relay.start();
		System.setProperty("bodl.baseUrl", "http://127.0.0.1:" + relay.getAddress().getPort() + "/");
		try {
			StartTask start = signed(new StartTask(handler, activity), "start/start");
			start.addParam("city_code", "2102");
			assertEquals(StatusCode.NETWORK_ERROR, run(start, 120).getInt("status"));
		} finally {
			relay.stop(0);
			System.setProperty("bodl.baseUrl", baseUrl);
		}
	}

	@Test
	public void aSessionCallWithoutLoginFailsBeforeTheNetwork() throws Exception {
		// nothing listens here: a request would fail with NETWORK_ERROR, not UNAUHORIZED
		System.setProperty("bodl.baseUrl", "http://127.0.0.1:1/");
		try {
			UpdatePSNCityCodeTask task = signed(new UpdatePSNCityCodeTask(handler, activity, false),
					"auth/updatePSNCityCode");
			// This overrides the false set by signed, so the task needs a session, which nobody
			// has logged in to provide.
			task.setHasSession(true);
			assertEquals(StatusCode.UNAUHORIZED, run(task, 72).getInt("status"));
		} finally {
			System.setProperty("bodl.baseUrl", baseUrl);
		}
	}
}
