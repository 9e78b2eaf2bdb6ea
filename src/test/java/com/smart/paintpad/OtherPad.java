package com.smart.paintpad;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import classroom.stub.ClassroomServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * The other pad of a classroom flow: the calls its CoreData makes, in the same form, straight to the
 * stand-in server with a session of its own (the app under test holds the shared one).
 */
class OtherPad {
	private final String host;
	/**
	 * Stays empty until the log-in reply sets it. It is kept per instance, so this pad's session
	 * is separate from the app's.
	 */
	private String cookie = "";

	OtherPad(ClassroomServer server, String id, String password) throws Exception {
		host = "http://127.0.0.1:" + server.getPort();
		// Id and password are sent unencoded, so they must hold no & = + or %.
		post("/Account/Login", "userid=" + id + "&password=" + password);
	}

	static String enc(String s) throws Exception {
		return URLEncoder.encode(s, "UTF-8");
	}

	/** As eClassHttpConnect.getHttpContent: the form text as given. */
	JSONObject post(String path, String params) throws Exception {
		return send(path, "application/x-www-form-urlencoded; charset=UTF-8", params.getBytes("UTF-8"));
	}

	/** As eClassHttpConnect.postFile: the file part and the fields name and students; gives resultData. */
	String upload(String path, String field, String name, byte[] data, String students) throws Exception {
		// The boundary must not occur inside the file bytes or the fields.
		String b = "----otherpad";
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		body.write(("--" + b + "\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n" + name + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"students\"\r\n\r\n" + students + "\r\n--" + b
				+ "\r\nContent-Disposition: form-data; name=\"" + field + "\"; filename=\"" + name + "\"\r\n\r\n")
				.getBytes("UTF-8"));
		body.write(data);
		body.write(("\r\n--" + b + "--\r\n").getBytes("UTF-8"));
		return send(path, "multipart/form-data; boundary=" + b, body.toByteArray()).getString("resultData");
	}

	/**
	 * The next command of this type for this pad, fetched as eService does and completed as Main.runauto
	 * does (commands of other types are completed and passed over); null if none comes within millis.
	 * The app's main thread runs meanwhile.
	 */
	JSONObject next(String type, long millis) throws Exception {
		long deadline = System.currentTimeMillis() + millis;
		while (System.currentTimeMillis() < deadline) {
			// Idling each pass lets the app's posted work run while this pad waits.
			shadowOf(Looper.getMainLooper()).idle();
			JSONArray got = new JSONArray(post("/Pad/GetOrderList", "examtype=0").getString("resultData"));
			if (got.length() > 0) {
				// Completed before the type check, so a command of another type is not served
				// again on the next fetch.
				post("/Pad/OrderComplete", "orderid=" + got.getJSONObject(0).getString("FID"));
				if (got.getJSONObject(0).getString("FOrderType").equals(type)) {
					return got.getJSONObject(0);
				}
			} else {
				// Sleeps only when the queue is empty. After a passed-over command, the next one
				// is fetched at once.
				Thread.sleep(40);
			}
		}
		return null;
	}

	JSONObject next(String type) throws Exception {
		return next(type, 10000);
	}

	private JSONObject send(String path, String type, byte[] body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(host + path).openConnection();
		c.setDoOutput(true);
		c.setRequestProperty("Content-Type", type);
		c.setRequestProperty("Cookie", cookie);
		c.getOutputStream().write(body);
		// Only the log-in reply sets a cookie. Just the name=value before the first ';' is kept.
		if (c.getHeaderField("Set-Cookie") != null) {
			cookie = c.getHeaderField("Set-Cookie").split(";")[0];
		}
		// HttpURLConnection throws here for a status of 400 or more, so an unknown path fails the
		// call.
		InputStream in = c.getInputStream();
		ByteArrayOutputStream text = new ByteArrayOutputStream();
		for (int n = in.read(); n != -1; n = in.read()) {
			text.write(n);
		}
		in.close();
		return new JSONObject(text.toString("UTF-8"));
	}
}
