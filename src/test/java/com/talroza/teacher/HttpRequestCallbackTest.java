/*
 * Checks the callback behind HttpUtil against a loopback JDK HttpServer that hands out one queued
 * reply per request. Each test queues replies, then calls send, which issues a GET to the same URL
 * with memory caching off and disc caching as asked. It pumps the main looper until the listener
 * has added one line to heard. Lines read "success …" or "failure …", so assertions check both the
 * path taken and the body handed on, in request order.
 */
package com.talroza.teacher;

import static org.junit.Assert.assertEquals;

import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpServer;
import com.talroza.teacher.app.AppContext;
import com.talroza.teacher.utils.BKZRequestParams;
import com.talroza.teacher.utils.HttpUtil;
import com.talroza.teacher.utils.OnHttpLoadListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The rules of HttpRequestCallback, under every request of the app: a good reply is kept on disc
 * only while caching is on, a failure hands on the body kept for that URL, a flower award counts.
 */
@RunWith(AppRunner.class)
public class HttpRequestCallbackTest {

	/**
	 * Bound to port 0, so the system picks a free port; send reads the real port back from the
	 * server.
	 */
	private HttpServer server;
	/**
	 * Reply bodies in FIFO order. A request arriving with the list empty makes remove(0) throw
	 * inside the handler.
	 */
	private final List<String> replies = new ArrayList<String>();
	private final List<String> heard = new ArrayList<String>();

	@Before
	public void setUp() throws Exception {
		// A logged-in teacher gives the flower test a stored user whose award count can change.
		Jobs.loginAs(Jobs.backend(), "teacher");
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String reply = replies.remove(0);
			byte[] body = reply.getBytes(StandardCharsets.UTF_8);
			// A body starting with "{" gets status 200; anything else, such as "down", gets 500
			// and so drives the failure path.
			exchange.sendResponseHeaders(reply.startsWith("{") ? 200 : 500, body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		});
		server.start();
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	private void send(boolean cacheOnDisc) throws Exception {
		HttpUtil httpUtil = new HttpUtil();
		httpUtil.cacheInMemory(false);
		httpUtil.cacheOnDisc(cacheOnDisc);
		// The count is taken before sending, so the wait ends on this request's callback and not
		// on an earlier one.
		final int before = heard.size();
		httpUtil.send(HttpRequest.HttpMethod.GET, "http://127.0.0.1:" + server.getAddress().getPort() + "/x",
				new BKZRequestParams(), new OnHttpLoadListener() {
					@Override
					public void onSuccess(String result) {
						heard.add("success " + result);
					}

					@Override
					public void onFailure(String cached) {
						heard.add("failure " + cached);
					}
				});
		Jobs.waitFor(() -> heard.size() > before);
	}

	@Test
	public void failureGetsTheBodyCachedOnlyWhileCachingIsOn() throws Exception {
		replies.add("{\"success\":true,\"data\":1}");
		replies.add("down");
		// The first reply succeeds with disc caching off, so nothing is kept. The failing second
		// request therefore hands on null.
		send(false);
		send(true);
		assertEquals("failure null", heard.get(1));

		replies.add("{\"success\":true,\"data\":2}");
		replies.add("{\"success\":false,\"data\":3}");
		replies.add("down");
		// Trace: data 2 succeeds with caching on and is kept. Data 3 comes back with 200 but
		// success false. Then "down" fails, and the listener must get the data 2 body, so the
		// success-false reply did not replace it.
		send(true);
		send(true);
		send(true);
		assertEquals("failure {\"success\":true,\"data\":2}", heard.get(4));
	}

	@Test
	public void flowerIsAddedToTheUser() throws Exception {
		int before = AppContext.getUserInfo().getCountAward();
		replies.add("{\"success\":true,\"flower\":3}");
		// Success true with flower 3 raises the count by 3. The later success false with flower 5
		// must leave it unchanged.
		send(false);
		assertEquals(before + 3, AppContext.getUserInfo().getCountAward());
		replies.add("{\"success\":false,\"flower\":5}");
		send(false);
		assertEquals(before + 3, AppContext.getUserInfo().getCountAward());
	}
}
