/*
 * Checks how BaseNetExecuter turns an HTTP reply into a listener call, using an in-process
 * HttpServer on a free local port. The server takes the reply status from the request path and
 * echoes the posted form as the body. post runs one executer with a single form field, then waits
 * for the finish result or the fail status to land in a one-slot queue.
 */
package com.wellaza.android.framework.base.executer;

import static org.junit.Assert.assertEquals;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

public class NetExecuterTest {
	private HttpServer server;

	@Before
	public void startServer() throws Exception {
		// Port 0 takes any free port; post reads the real one back from getAddress.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// answers with the status that the path names and the posted form as the body
		server.createContext("/", exchange -> {
			byte[] body = exchange.getRequestBody().readAllBytes();
			// The path names the status, so "/401" replies 401.
			int status = Integer.parseInt(exchange.getRequestURI().getPath().substring(1));
			// 204 becomes an empty 200, to check how an empty successful reply is handled.
			if (status == 204) {
				status = 200;
				body = new byte[0];
			}
			// HttpServer takes -1 as "no body"; otherwise the length is fixed to the echoed bytes.
			exchange.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private Object post(String path) throws Exception {
		final BlockingQueue<Object> outcome = new ArrayBlockingQueue<Object>(1);
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("name", "大连"));
		String url = "http://127.0.0.1:" + server.getAddress().getPort() + path;
		new BaseNetExecuter(url, params, null, new ExecuterListener() {
			public void onExecuterFinish(Object result) {
				outcome.add(result);
			}

			public void onExecuterProgress(int progress) {
			}

			public void onExecuterFail(int status) {
				outcome.add(status);
			}
		}).start();
		// poll gives null after 30 seconds, so a missing callback fails the assertion instead of
		// hanging the test.
		return outcome.poll(30, TimeUnit.SECONDS);
	}

	@Test
	public void mapsTheResponseToAResultOrAStatus() throws Exception {
		// A 200 reply yields its body, which here is the posted form URL-encoded as UTF-8; each
		// failing status and the empty 200 yield a fail status instead.
		assertEquals("name=%E5%A4%A7%E8%BF%9E", post("/200"));
		assertEquals(9, post("/401"));
		assertEquals(3, post("/500"));
		assertEquals(2, post("/204"));
	}
}
