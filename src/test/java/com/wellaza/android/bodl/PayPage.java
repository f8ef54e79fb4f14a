package com.wellaza.android.bodl;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.StringJoiner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stands in for the WebView on the stand-in's web payment page (Robolectric's WebView loads
 * nothing): open the page the app posts to, send its form as a user fills it in, and hand one of
 * its links (close:, jaldalin:, chinapay:) to the screen's WebViewClient.
 */
public class PayPage {
	/** The page that postUrl(url, body) shows. */
	public static String open(String url, String body) throws IOException {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.getBytes(StandardCharsets.UTF_8));
		}
		return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** The page that the pay screen posts to, as its intent gives it (REQMSG, or reqMSG on the e-card's). */
	public static String open(Activity screen) throws IOException {
		Intent intent = screen.getIntent();
		String reqMsg = intent.hasExtra("REQMSG") ? intent.getStringExtra("REQMSG") : intent.getStringExtra("reqMSG");
		return open(intent.getStringExtra("webURL"), "REQMSG=" + reqMsg);
	}

	/** Sends the page's form: its hidden fields, each list's first choice, then the given name/value pairs. */
	public static String submit(String page, String... fields) throws IOException {
		Map<String, String> form = new LinkedHashMap<>();
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"(\\w+)\" value=\"([^\"]*)\"|<select name=\"(\\w+)\"><option value=\"([^\"]*)\"").matcher(page);
		while (m.find()) {
			form.put(m.group(1) != null ? m.group(1) : m.group(3), m.group(1) != null ? m.group(2) : m.group(4));
		}
		for (int i = 0; i < fields.length; i += 2) {
			form.put(fields[i], fields[i + 1]);
		}
		StringJoiner body = new StringJoiner("&");
		form.forEach((k, v) -> body.add(k + "=" + URLEncoder.encode(v, StandardCharsets.UTF_8)));
		Matcher action = Pattern.compile("<form method=\"post\" action=\"([^\"]+)\"").matcher(page);
		if (!action.find()) {
			throw new AssertionError("no form: " + page);
		}
		return open(action.group(1), body.toString());
	}

	/** The address of the page's link with this text. */
	public static String link(String page, String text) {
		Matcher m = Pattern.compile("<a href=\"([^\"]+)\">" + text + "</a>").matcher(page);
		if (!m.find()) {
			throw new AssertionError("no link " + text + ": " + page);
		}
		return m.group(1);
	}

	/** Taps the page's link with this text in the screen's WebView. */
	public static void tap(WebView view, String page, String text) {
		String url = link(page, text);
		if (!shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, url)) {
			throw new AssertionError("the screen left " + url + " to the WebView");
		}
	}
}
