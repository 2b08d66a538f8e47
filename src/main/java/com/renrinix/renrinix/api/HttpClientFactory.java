/*
 * Supplies the OkHttp client, with library defaults, on which ApiClient builds its network stack.
 */
package com.renrinix.renrinix.api;

import com.squareup.okhttp.OkHttpClient;

public class HttpClientFactory {
    public OkHttpClient createClient() {
        return new OkHttpClient();
    }
}
