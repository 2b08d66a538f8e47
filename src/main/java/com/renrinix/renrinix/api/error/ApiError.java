package com.renrinix.renrinix.api.error;

import com.a.a.s;

/**
 * Adds no fields or behaviour to s; it serves only as a named type.
 */
public class ApiError extends s {}
