/*
 * A blocking HTTP GET that turns a JSON-object response into a JSONObject. Any failure gives null
 * rather than an exception, so callers must check for null before use.
 */
package net.sysafen.util;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedList;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class HttpUtil {

	/**
	 * GET请求，参数拼接到地址后，返回的内容解析为JSONObject，失败时返回null
	 */
	public static JSONObject get(String url, LinkedList<BasicNameValuePair> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder query = new StringBuilder();
			// Each name and value is URL-encoded as UTF-8 and the pairs are joined with "&". A
			// null params list or a null value throws inside the try and ends as null.
			for (BasicNameValuePair pair : params) {
				query.append(query.length() == 0 ? "" : "&")
						.append(URLEncoder.encode(pair.getName(), "UTF-8")).append("=")
						.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
			}
			if (query.length() > 0) {
				url += (url.contains("?") ? "&" : "?") + query;
			}
			conn = (HttpURLConnection) new URL(url).openConnection();
			// The connect timeout is 10 s and the read timeout 30 s; either one ends in the catch
			// and a null result.
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(30000);
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			in.close();
			// The body must be a JSON object; an array or plain text throws JSONException and
			// yields null.
			return new JSONObject(out.toString("UTF-8"));
		} catch (Exception e) {
			Log.e("HttpUtil", "get " + url + " failed", e);
			return null;
		} finally {
			// The connection is closed on every path, the early non-200 return included.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
