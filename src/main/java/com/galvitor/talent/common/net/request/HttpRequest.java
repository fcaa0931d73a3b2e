/*
 * Sends one HTTP request with HttpURLConnection and records the outcome in a BaseResponse. A
 * non-null params map is form-encoded into the request body. A 200 body is decoded as UTF-8 and,
 * for the "JSON" data type, copied into the response's @JsonField fields by JsonUtils.fill.
 * setDataType must be called before execute for the body to be parsed.
 */
package com.galvitor.talent.common.net.request;

import com.galvitor.talent.base.util.json.JsonUtils;
import com.galvitor.talent.common.net.response.BaseResponse;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

/**
 * Runs one HTTP request on the calling thread; call it off the UI thread.
 */
public class HttpRequest {
	
	/**
	 * Applied to both the connect and the read timeout.
	 */
	private static final int TIMEOUT_MILLIS = 15000;
	
	private final String url;
	
	private final String method;
	
	private final Map<String, String> params;
	
	private String dataType;
	
	public HttpRequest(String url, String method, Map<String, String> params) {
		this.url = url;
		this.method = method;
		this.params = params;
	}
	
	public void setDataType(String dataType) {
		this.dataType = dataType;
	}
	
	/**
	 * The response is a success only when the server answers 200 and, for the "JSON" data type,
	 * its body fills the response. The URL is sent as given, so callers encode its query values;
	 * params go in a form body.
	 */
	public void execute(BaseResponse response) {
		// Clearing the flag first leaves it false on every early return and every exception.
		response.setSuccess(false);
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod(method);
			// Even an empty map turns on output and sends an empty body.
			if (params != null) {
				StringBuilder form = new StringBuilder();
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Keys and values are URL-encoded as UTF-8, with spaces as "+". For example,
					// {q: "a b"} becomes "q=a+b".
					form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=').append(URLEncoder.encode(entry.getValue(), "UTF-8"));
				}
				// Output must be enabled before getOutputStream is requested.
				connection.setDoOutput(true);
				OutputStream out = connection.getOutputStream();
				out.write(form.toString().getBytes("UTF-8"));
				out.close();
			}
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				// For any status other than 200, the body is left unread and success stays false.
				return;
			}
			String body;
			try (InputStream in = connection.getInputStream()) {
				body = new String(in.readAllBytes(), "UTF-8");
			}
			// For any other data type the body is read but not parsed, and the response still
			// counts as a success.
			if ("JSON".equals(dataType)) {
				JsonUtils.fill(response, new JSONObject(body));
			}
			response.setSuccess(true);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (connection != null) {
				// Runs on every path, including the early return for a non-200 status.
				connection.disconnect();
			}
		}
	}
}
