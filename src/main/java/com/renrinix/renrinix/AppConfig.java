package com.renrinix.renrinix;

import com.renrinix.renrinix.api.ApiClient;

/**
 * Application constants used for configuration.
 */
public final class AppConfig {
    /**
     * The one place that selects the ApiClient environment.
     */
    public static final ApiClient.Environment environment = ApiClient.Environment.PROD;
}
