package com.renrinix.renrinix.api.error;

import com.android.volley.VolleyError;

/**
 * Adds no fields or behaviour to VolleyError; it serves only as a named type.
 */
public class ResponseError extends VolleyError {}
