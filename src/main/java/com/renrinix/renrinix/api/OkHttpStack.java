/*
 * Runs Volley requests through OkHttp. performRequest builds an OkHttp request from the Volley one
 * and executes it synchronously on a per-call copy of the client. It then wraps the reply as an
 * Apache HttpResponse, which is the type Volley reads. Timeouts come fresh from the request on
 * every attempt, and the request's headers are merged with the extra ones. Only POST and PUT get a
 * body, through createBody. The response body stream is handed over unread, so whoever consumes
 * the entity reads and closes it.
 */
package com.renrinix.renrinix.api;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.toolbox.HttpStack;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;
import com.squareup.okhttp.ResponseBody;

import org.apache.http.HttpResponse;
import org.apache.http.ProtocolVersion;
import org.apache.http.entity.BasicHttpEntity;
import org.apache.http.message.BasicHeader;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.message.BasicStatusLine;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * Volley stack that sends every request as a call of the given client, so the client's network
 * interceptors see each one. The body goes out as the request gives it.
 */
public class OkHttpStack implements HttpStack {
    /**
     * Template client that is never changed here; each call works on a clone.
     */
    private final OkHttpClient client;

    public OkHttpStack(OkHttpClient client) {
        this.client = client;
    }

    @Override
    public HttpResponse performRequest(Request<?> request, Map<String, String> additionalHeaders) throws IOException, AuthFailureError {
        // A copy of the client keeps its interceptors and takes the request's current timeout, which
        // the retry policy grows on each attempt.
        OkHttpClient callClient = client.clone();
        // One value covers connect, read and write separately: 2500 ms allows up to 2500 ms for
        // each phase, not 2500 ms in total.
        int timeoutMs = request.getTimeoutMs();
        callClient.setConnectTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        callClient.setReadTimeout(timeoutMs, TimeUnit.MILLISECONDS);
        callClient.setWriteTimeout(timeoutMs, TimeUnit.MILLISECONDS);

        com.squareup.okhttp.Request.Builder builder = new com.squareup.okhttp.Request.Builder().url(request.getUrl());
        // The copy leaves the request's own map untouched; on a name clash, putAll makes the
        // additionalHeaders value win.
        Map<String, String> headers = new HashMap<String, String>(request.getHeaders());
        headers.putAll(additionalHeaders);
        for (String name : headers.keySet()) {
            // header() replaces any earlier value under the same name, so each name is sent once.
            builder.header(name, headers.get(name));
        }
        // Only GET, POST and PUT are mapped; any other Volley method, such as DELETE, throws
        // IllegalStateException before any network call.
        switch (request.getMethod()) {
            case Request.Method.GET:
                builder.get();
                break;
            case Request.Method.POST:
                builder.post(createBody(request));
                break;
            case Request.Method.PUT:
                builder.put(createBody(request));
                break;
            default:
                throw new IllegalStateException("Unknown method type.");
        }

        // execute() blocks the calling thread, and connection failures reach Volley as
        // IOException.
        Response response = callClient.newCall(builder.build()).execute();
        // The status line always says HTTP/1.1, whatever protocol was used; only the code and
        // reason phrase are copied.
        BasicHttpResponse httpResponse = new BasicHttpResponse(new BasicStatusLine(new ProtocolVersion("HTTP", 1, 1), response.code(), response.message()));
        ResponseBody body = response.body();
        BasicHttpEntity entity = new BasicHttpEntity();
        // Passed on unread; reading and closing it is left to the consumer of the entity.
        entity.setContent(body.byteStream());
        // contentLength() is -1 when the length is unknown, as with a chunked reply.
        entity.setContentLength(body.contentLength());
        // Null when the response has no such header.
        entity.setContentEncoding(response.header("Content-Encoding"));
        if (body.contentType() != null) {
            entity.setContentType(body.contentType().toString());
        }
        httpResponse.setEntity(entity);
        Headers responseHeaders = response.headers();
        // Copied by index, so a repeated name such as several Set-Cookie lines yields one header
        // per value.
        for (int i = 0; i < responseHeaders.size(); i++) {
            httpResponse.addHeader(new BasicHeader(responseHeaders.name(i), responseHeaders.value(i)));
        }
        return httpResponse;
    }

    private static RequestBody createBody(Request<?> request) throws AuthFailureError {
        // A request without a body still sends an empty one, which OkHttp requires for POST and PUT.
        byte[] body = request.getBody();
        return RequestBody.create(MediaType.parse(request.getBodyContentType()), body != null ? body : new byte[0]);
    }
}
