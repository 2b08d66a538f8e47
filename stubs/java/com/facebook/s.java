// Stand-in for the Facebook SDK's HttpMethod (com.facebook.HttpMethod, written s).
package com.facebook;

public enum s {
    GET
}
