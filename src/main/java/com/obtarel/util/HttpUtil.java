/*
 * Sends HTTP requests with HttpURLConnection. A request with a JSON body becomes a POST; otherwise
 * it is a GET. Every call blocks, so it must run off the main thread.
 */
package com.obtarel.util;

import com.obtarel.constants.Data;
import com.google.gson.Gson;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 网络请求：每个方法返回响应的正文，请求失败（连接出错、超时、非200应答）时返回null。
 */
public class HttpUtil {
	/**
	 * One Gson instance is reused for every doPost body.
	 */
	private static Gson gson = new Gson();

	/**
	 * 以JSON格式（Gson）提交bean
	 */
	public static String doPost(Object bean, String url) {
		return request(url, gson.toJson(bean));
	}

	public static String doGet(String url) {
		return request(url, null);
	}

	/**
	 * The same GET as doGet; its callers load the parameter tables and the user.
	 */
	public static String doGet2(String url) {
		return doGet(url);
	}

	private static String request(String url, String json) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(Data.TIME_OUT);
			conn.setReadTimeout(Data.TIME_OUT);
			// A non-null body selects POST with a JSON content type; a null body leaves the
			// default GET.
			if (json != null) {
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
				OutputStream out = conn.getOutputStream();
				out.write(json.getBytes("UTF-8"));
				out.close();
			}
			// Any status other than 200 returns null without reading the body.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			byte[] body = StringUtil.InputStreamTOByte(in);
			in.close();
			// The body is always decoded as UTF-8, whatever charset the server declares.
			return new String(body, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			// Runs on every path, including the early null return and exceptions.
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}
