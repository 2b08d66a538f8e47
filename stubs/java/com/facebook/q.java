// Stand-in for the Facebook SDK's GraphResponse (com.facebook.GraphResponse, written q).
package com.facebook;

public class q {
    private final String raw;

    q(String raw) {
        this.raw = raw;
    }

    /** getRawResponse */
    public String c() {
        return raw;
    }
}
