package com.zennorix.shopapp.helper;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Plain HTTP calls to the town's server; any failure gives an empty string.
 */
public class HttpHelper {

	private static final String TAG = "HttpHelper";
	private static final String ENCODING = "UTF-8";
	private static final int TIMEOUT = 15000;

	public static String fetchServer(String url) {
		return request(url, null);
	}

	public static String postServer(String url, List<NameValuePair> params) {
		StringBuilder body = new StringBuilder();
		try {
			if (params != null) {
				for (NameValuePair p : params) {
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(p.getName(), ENCODING)).append('=');
					if (p.getValue() != null) {
						body.append(URLEncoder.encode(p.getValue(), ENCODING));
					}
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "Could not encode " + url, e);
			return "";
		}
		return request(url, body.toString());
	}

	/**
	 * GET when postBody is null, otherwise a form POST.
	 */
	private static String request(String url, String postBody) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT);
			connection.setReadTimeout(TIMEOUT);
			if (postBody != null) {
				byte[] data = postBody.getBytes(ENCODING);
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + ENCODING);
				connection.setFixedLengthStreamingMode(data.length);
				OutputStream out = connection.getOutputStream();
				out.write(data);
				out.close();
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream bytes = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int n;
			while ((n = in.read(buffer)) != -1) {
				bytes.write(buffer, 0, n);
			}
			in.close();
			return bytes.toString(ENCODING);
		} catch (Exception e) {
			Log.e(TAG, "Request failed: " + url, e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
