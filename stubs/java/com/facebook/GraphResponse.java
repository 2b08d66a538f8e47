// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse).
package com.facebook;

public class GraphResponse {
    private final String raw;

    GraphResponse(String raw) {
        this.raw = raw;
    }

    public String getRawResponse() {
        return raw;
    }
}
