/*
 * Builds a Volley JacksonRequest for one endpoint and handles its errors. The constructor converts
 * the body into a params map, adds device and session params, and for GET writes them into the URL
 * query. buildRequest wraps the URL, params, response type, the listener from setListener and an
 * error listener into a tagged request with a retry policy; addToQueue first cancels requests
 * tagged with the endpoint. On a 401 the error listener refreshes the session through
 * SessionManager, then rewrites the query and re-adds a rebuilt request to the queue remembered by
 * addToQueue. Other errors reach the callback as a map holding only error entries.
 */
package com.renrinix.renrinix.api;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.renrinix.renrinix.AppInfo;
import com.renrinix.renrinix.R;
import com.renrinix.renrinix.application.ApplicationHolder;
import com.renrinix.renrinix.eventbus.BusProvider;
import com.renrinix.renrinix.eventbus.LocalizedStrings;
import com.renrinix.renrinix.query.SessionManager;
import com.renrinix.renrinix.utilities.DeviceIdHelper;
import com.renrinix.renrinix.utilities.LanguageUtils;
import com.renrinix.renrinix.utilities.Preferences;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Builds a JSON request for one endpoint. For GET the params also go into the URL query; the same
 * params map is passed to JacksonRequest for every method.
 */
public class ApiRequest<T> {
	protected Response.ErrorListener errorListener;
	protected int method;
	protected Object body;
	protected boolean shouldCache;
	protected ApiClient.Callback callback;
	protected StringBuilder url;
	protected String tag;
	protected String endpoint;
	/**
	 * When true, buildRequest returns null instead of a request.
	 */
	protected boolean skipRequest = false;
	protected Class<T> responseClass;
	/**
	 * Takes precedence over responseClass in buildRequest; the Class-based constructor leaves it
	 * null.
	 */
	protected TypeReference<T> responseType;
	/**
	 * Starts empty, is replaced by the body's converted map when a body is given, and gets the
	 * default params added; this same map is handed to JacksonRequest.
	 */
	protected Map<String, Object> params = new HashMap<String, Object>();
	private Response.Listener<T> listener;
	/**
	 * Stored by addToQueue and addToQueueUntagged so the 401 retry can add the rebuilt request; it
	 * stays null if only buildRequest is called.
	 */
	private RequestQueue queue;

	public ApiRequest(int method, String endpoint, Object body, Class<T> responseClass, ApiClient.Callback callback) {
		this(method, ApiClient.getCustomerUrl(), endpoint, body, null, callback);
		// Set after delegation, which passed a null responseType, so buildRequest takes the Class
		// branch.
		this.responseClass = responseClass;
	}

	public ApiRequest(int method, String endpoint, Object body, TypeReference<T> responseType, ApiClient.Callback callback) {
		this(method, ApiClient.getCustomerUrl(), endpoint, body, responseType, callback);
	}

	public ApiRequest(int method, String url, String endpoint, Object body, TypeReference<T> responseType, ApiClient.Callback callback) {
		this.method = method;
		this.body = body;
		this.callback = callback;
		this.endpoint = endpoint;
		this.responseType = responseType;
		// Kept mutable so the query can be appended now and cut off and rewritten on a retry.
		this.url = new StringBuilder(url).append(endpoint);
		MapType mapType = JsonUtils.getMapType();
		if (body != null) {
			// Body fields become top-level params; addDefaultParams runs next and overwrites any
			// same-named key, such as "locale".
			params = JsonUtils.getMapper().convertValue(body, mapType);
		}
		addDefaultParams();
		// Runs after addDefaultParams so the defaults appear in a GET query.
		appendQueryParams();
	}
	
	public void setListener(Response.Listener<T> listener) {
		this.listener = listener;
	}
	
	protected void appendQueryParams() {
		if (method == Request.Method.GET) {
			appendParams(params, "?");
		}
	}
	
	/**
	 * Example: {a=1, b="x y"} with "?" appends "?a=1&b=x+y", since URLEncoder turns a space into
	 * "+". A null value leaves just "key=", an empty map leaves a bare "?", and key order follows
	 * HashMap iteration.
	 */
	protected void appendParams(Map<String, Object> params, String initialClause) {
		url.append(initialClause);
		boolean isFirst = true;
		for (String key : params.keySet()) {
			if (!isFirst) {
				url.append("&");
			}
			url.append(key).append("=");
			try {
				if (params.get(key) != null) {
					url.append(URLEncoder.encode(params.get(key).toString(), "UTF-8"));
				}
			} catch (UnsupportedEncodingException e) {
				//Should not reach here
			}
			isFirst = false;
		}
	}
	
	public Request buildRequest() {
		// Created once and reused, so requests rebuilt after a refresh keep the same error
		// listener.
		if (errorListener == null) {
			errorListener = createErrorListener();
		}
		JacksonRequest<T> request;
		if (responseType != null) {
			request = new JacksonRequest<>(method, url.toString(), params, responseType, listener, errorListener);
		}
		else {
			request = new JacksonRequest<>(method, url.toString(), params, responseClass, listener, errorListener);
		}
		// The request is built even when skipRequest is set, then dropped.
		request.setShouldCache(shouldCache);
		if (skipRequest) {
			request = null;
		} else {
			if (tag == null) {
				// Defaulting the tag to the endpoint is what lets addToQueue's cancelAll(endpoint)
				// find earlier requests; a custom tag isn't matched by it.
				tag = endpoint;
			}
			request.setTag(tag);
			// 6000 ms initial timeout, one retry, backoff 1.5: Volley grows the timeout by 6000 *
			// 1.5, so the retry waits up to 15000 ms.
			request.setRetryPolicy(new DefaultRetryPolicy(6000, 1, 1.5f));
		}
		return request;
	}
	
	protected Response.ErrorListener createErrorListener() {
		return new Response.ErrorListener() {
			@SuppressWarnings("rawtypes")
			@Override
			public void onErrorResponse(VolleyError apiError) {
				// A 401 reaches the caller's callback only if the session refresh fails. The
				// request is rebuilt and queued again after the refresh succeeds.
				if (apiError != null && apiError.networkResponse != null && apiError.networkResponse.statusCode == 401) {
					// Unauthorized: refresh the session and retry the request
					ApiClient.Callback<Map> refreshCallback = new ApiClient.Callback<Map>() {
						@Override
						public void onSuccess(Map data) {
							// put overwrites, so each default param is recomputed in place for the
							// retry.
							addDefaultParams();
							// The query is written anew, with the new access token, after the endpoint.
							url.setLength(url.indexOf("?") < 0 ? url.length() : url.indexOf("?"));
							appendQueryParams();
							Request request = buildRequest();
							if (queue != null) {
								queue.add(request);
							}
						}

						// A failed refresh goes to the original callback's onError; a 403 logs out
						// first.
						@Override
						public void onError(VolleyError error, Map data) {
							// Refresh was refused, log out
							if (error != null && error.networkResponse != null && error.networkResponse.statusCode == 403) {
								SessionManager.logout();
							}
							callback.onError(error, data);
						}
					};
					SessionManager.refreshAccessToken(refreshCallback);
				}
				else if (apiError != null && apiError.networkResponse != null) {
					Map data = null;
					if (apiError.networkResponse.data != null) {
						// If this yields null, the branch below builds a map from the error's
						// message instead.
						data = JsonUtils.fromJsonSafe(new String(apiError.networkResponse.data), Map.class);
					}
					if (data == null) {
						data = new HashMap();
						String message = apiError.getMessage();
						if (message == null) {
							message = apiError.toString();
						}
						data.put("error", message);
					}
					else {
						// Keep only the error keys
						for (String key : new HashSet<String>(data.keySet())) {
							// Example: {"error":"x","errors":{...},"status":500} keeps "error" and
							// "errors" and drops "status"; the loop walks a copy of the keys so
							// removing entries doesn't disturb it.
							if (!key.contains("error")) {
								data.remove(key);
							}
						}
					}
					// The callback runs before the 503 maintenance event is posted.
					callback.onError(apiError, data);
					switch (apiError.networkResponse.statusCode) {
						case 503: 
							// App maintenance
							BusProvider.post(new LocalizedStrings(R.string.generalOops, R.string.errorMaintenance));
							break;
					}
				}
				else {
					Map data = new HashMap();
					Map errors = new HashMap();
					// Reached when apiError or apiError.networkResponse is null. Only NoConnectionError and
					// TimeoutError get the "base" connection message; every other case sends an empty errors map.
					if (apiError instanceof NoConnectionError || apiError instanceof TimeoutError) {
						errors.put("base", ApplicationHolder.getApplication().getString(R.string.errorEnsureConnection));
					}
					data.put("errors", errors);
					callback.onError(apiError, data);
				}
			}
		};
	}
	
	/**
	 * Called by the constructor and again before each retry; keys are the same every time, so
	 * values are refreshed rather than duplicated.
	 */
	protected void addDefaultParams() {
		params.put("time_zone", StringFormatter.getTimezoneOffset());
		params.put("device", AppInfo.getPlatform() + " - " + StringFormatter.getDeviceName());
		params.put("app_version", AppInfo.getVersion());
		params.put("device_uuid", DeviceIdHelper.getDeviceId());
		params.put("locale", LanguageUtils.getLanguageCode());
		params.put("device_type", AppInfo.getPlatform());
		String token = Preferences.getString(Preferences.PreferenceKey.PUSH_TOKEN);
		if (token != null) {
			// Added only when a push token is stored.
			params.put("device_token", token);
		}
	}

	public void setShouldCache(boolean shouldCache) {
		this.shouldCache = shouldCache;
	}
	
	public void addToQueue(RequestQueue queue) {
		this.queue = queue;
		// Drops any pending request tagged with this endpoint, so only the newest request for it
		// stays queued.
		queue.cancelAll(endpoint);
		Request request = buildRequest();
		queue.add(request);
	}
	
	/**
	 * Same as addToQueue but keeps earlier requests for the endpoint running.
	 */
	public void addToQueueUntagged(RequestQueue queue) {
		this.queue = queue;
		Request request = buildRequest();
		queue.add(request);
	}
}
