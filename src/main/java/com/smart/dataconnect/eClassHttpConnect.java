package com.smart.dataconnect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

/**
 * HTTP client of the eClass server. Every call is a POST to eGlobal.GHostAddress + path (read at
 * call time) or to a full URL, and all of them share one session: the cookies the server sets
 * (at /Account/Login) go with every later call, from any thread.
 */
public class eClassHttpConnect {

	private static eClassHttpConnect instance = new eClassHttpConnect();
	/**
	 * One cookie jar (name to value) for the whole process. Every access locks on the map itself.
	 */
	private static Map<String, String> cookies = new LinkedHashMap<String, String>();

	public static eClassHttpConnect getinstance() {
		return instance;
	}

	/**
	 * Posts the form text params as given (callers encode what they need).
	 * 
	 * @return the response body, or null on any failure
	 */
	public String getHttpContent(String path, String params) {
		try {
			// Any exception, including a null params, ends in null. A non-200 answer also gives
			// null.
			return post(eGlobal.GHostAddress + path, "application/x-www-form-urlencoded; charset=UTF-8",
					params.getBytes("UTF-8"));
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * 同步笔迹: students=<ids>&locus=<URL-encoded locus JSON>
	 */
	public String getHttpContent2(String path, String students, String locus) {
		try {
			// Only locus is URL-encoded. students goes in as given, so it must hold no '&' or '='.
			return getHttpContent(path, "students=" + students + "&locus=" + URLEncoder.encode(locus, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			return null;
		}
	}

	/**
	 * 上传文件: multipart/form-data with the file under fileField, plus the fields "name" (fileName)
	 * and "students" (extra).
	 * 
	 * @return the response body, or null when the server does not answer 200
	 */
	public static String postFile(String filePath, String url, String fileField, String fileName, String extra)
			throws IOException, JSONException {
		// Parts are split by this boundary, so no value or file content may contain it.
		String boundary = "----eClass" + System.currentTimeMillis();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Part order is name, students, then the file. Values are written unescaped, so a quote or
		// line break in them corrupts the part headers.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"name\"\r\n\r\n" + fileName
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"students\"\r\n\r\n" + extra
				+ "\r\n--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fileField + "\"; filename=\""
				+ new File(filePath).getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
				.getBytes("UTF-8"));
		// The whole file is buffered in memory before sending, so its size is bounded by the heap.
		InputStream in = new FileInputStream(filePath);
		try {
			copy(in, body);
		} finally {
			in.close();
		}
		body.write(("\r\n--" + boundary + "--\r\n").getBytes("UTF-8"));
		// url is used as given; GHostAddress is not added here.
		return post(url, "multipart/form-data; boundary=" + boundary, body.toByteArray());
	}

	private static String post(String url, String contentType, byte[] body) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			// Connect waits 5 s and each read 15 s. A timeout throws, and getHttpContent turns
			// that into null.
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(15000);
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", contentType);
			// The header is built under the lock so that a Set-Cookie from another thread cannot
			// change the map during iteration.
			synchronized (cookies) {
				StringBuilder cookie = new StringBuilder();
				for (Map.Entry<String, String> c : cookies.entrySet()) {
					cookie.append(cookie.length() == 0 ? "" : "; ").append(c.getKey()).append('=').append(c.getValue());
				}
				if (cookie.length() > 0) {
					conn.setRequestProperty("Cookie", cookie.toString());
				}
			}
			OutputStream out = conn.getOutputStream();
			out.write(body);
			out.close();
			// Headers are read before the status check, so cookies set on a failed answer are
			// still kept.
			int code = conn.getResponseCode();
			for (Map.Entry<String, List<String>> header : conn.getHeaderFields().entrySet()) {
				if ("Set-Cookie".equalsIgnoreCase(header.getKey())) {
					for (String value : header.getValue()) {
						// Only name=value is kept; Path, Expires and other attributes are dropped.
						// A later cookie with the same name replaces the earlier one.
						String pair = value.split(";")[0];
						int eq = pair.indexOf('=');
						if (eq > 0) {
							synchronized (cookies) {
								cookies.put(pair.substring(0, eq).trim(), pair.substring(eq + 1).trim());
							}
						}
					}
				}
			}
			if (code != HttpURLConnection.HTTP_OK) {
				return null;
			}
			ByteArrayOutputStream result = new ByteArrayOutputStream();
			InputStream in = conn.getInputStream();
			try {
				copy(in, result);
			} finally {
				in.close();
			}
			// Decoded as UTF-8 whatever charset the server names.
			return result.toString("UTF-8");
		} finally {
			conn.disconnect();
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
	}
}
