/*
 * Volley JSON request whose body and reply both pass through the shared Jackson mapper in
 * JsonUtils. The constructors serialise the body object into the JSON body string and log, without
 * failing, when that string isn't a JSON object. parseNetworkResponse decodes the reply with
 * either a TypeReference or a Class. parseCacheHeaders builds the cache entry with fixed lifetimes
 * instead of the server's caching headers.
 */
package com.renrinix.renrinix.api;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonRequest;
import com.renrinix.renrinix.utilities.StringFormatter;
import com.fasterxml.jackson.core.type.TypeReference;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JacksonRequest<T> extends JsonRequest<T> {
    private Response.Listener<T> listener;
    private Class<T> responseClass;
    private TypeReference<T> typeReference;

    public JacksonRequest(int method, String url, Object requestBody, Class<T> responseClass, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, JsonUtils.toJson(requestBody), listener, errorListener);
        this.responseClass = responseClass;

        try {
            // Parsed only to check that the body is a JSON object. The result is discarded and a
            // failure is only logged, so the request still goes out with the body unchanged.
            new JSONObject(JsonUtils.toJson(requestBody));
        } catch (JSONException e) {
            timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }
    }

    public JacksonRequest(int method, String url, Object requestBody, TypeReference<T> typeReference, Response.Listener<T> listener, Response.ErrorListener errorListener) {
        super(method, url, JsonUtils.toJson(requestBody), listener, errorListener);
        this.listener = listener;
        this.typeReference = typeReference;

        try {
            new JSONObject(JsonUtils.toJson(requestBody));
        } catch (JSONException e) {
            timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }
    }

    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        Response<T> result;
        try {
            // Decodes the raw bytes with the charset named in the response headers.
            String json = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
            T body;
            // The TypeReference, which only the second constructor sets, takes precedence;
            // otherwise the Class from the first constructor is used.
            if (typeReference != null) {
                body = JsonUtils.fromJson(json, typeReference);
            } else {
                body = JsonUtils.fromJson(json, responseClass);
            }
            result = Response.success(body, parseCacheHeaders(response));
        } catch (UnsupportedEncodingException e) {
            result = Response.error(new ParseError(e));
        } catch (IOException e) {
            result = Response.error(new ParseError(e));
        }
        return result;
    }

    /**
     * Ignores Cache-Control and Expires, keeping only the body, headers, Date and ETag, and sets
     * both expiry times relative to the current clock.
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        long now = System.currentTimeMillis();

        Map<String, String> headers = response.headers;
        String headerValue = headers.get("Date");
        // When the Date header is missing, serverDate is set to 0.
        long serverDate = headerValue != null ? HttpHeaderParser.parseDateAsEpoch(headerValue) : 0;

        String serverEtag = headers.get("ETag");

        // These are 86,400,000 ms and 180,000 ms.
        final long DAY = 24 * 60 * 60 * 1000;
        final long THREE_MINS = 3 * 60 * 1000;

        // Under Volley's rules, a cached reply is used as is for 3 minutes. Until 24 hours it is
        // returned and refreshed in the background. After that, the network is asked first.
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        // Volley sends the stored ETag as If-None-Match when it revalidates this entry.
        entry.etag = serverEtag;
        // Cache is always fresh for 3 minutes.
        entry.softTtl = now + THREE_MINS;
        entry.ttl = now + DAY; // cache is always available for a DAY
        entry.serverDate = serverDate;
        entry.responseHeaders = headers;
        return entry;
    }
}
