/*
 * Network Failed event describing one failed HTTP call. It has no constructor arguments, so every
 * field is filled through setters, and any field not set is sent as its default, 0 or null.
 */
package com.renrinix.renrinix.scout.events;

import java.util.Map;

public class NetworkFailureEvent extends Event {

    /**
     * Whole milliseconds, as passed in by the caller.
     */
    private long responseTimeMs;
    private int statusCode;
    /**
     * Start and End are plain strings whose format is left to the caller.
     */
    private String start;
    private String end;
    private String httpVerb;
    private String url;

    @Override
    protected void addProperties(Map<String, Object> properties) {
        properties.put("Response Time (ms)", responseTimeMs);
        properties.put("Status Code", statusCode);
        properties.put("Start", start);
        properties.put("End", end);
        properties.put("HTTP Verb", httpVerb);
        properties.put("URL", url);
    }

    @Override
    public String getCollectionName() {
        return "Network Failed";
    }

    public void setResponseTimeMs(long responseTimeMs) {
        this.responseTimeMs = responseTimeMs;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStart(String start) {
        this.start = start;
    }

    public void setEnd(String end) {
        this.end = end;
    }

    public void setHttpVerb(String method) {
        this.httpVerb = method;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
