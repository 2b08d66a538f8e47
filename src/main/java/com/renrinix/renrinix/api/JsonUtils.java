/*
 * Holds one lazily created Jackson ObjectMapper, shared by request bodies and responses, and wraps
 * it in helpers for writing and reading JSON. The fromJson overloads pass IOException to the
 * caller, while toJson and the fromJsonSafe overloads log the error and return null.
 */
package com.renrinix.renrinix.api;

import com.renrinix.renrinix.utilities.StringFormatter;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.PropertyNamingStrategy;
import com.fasterxml.jackson.databind.type.MapType;

import java.io.IOException;
import java.util.HashMap;

public class JsonUtils {
    private static final String tag = JsonUtils.class.getSimpleName();
    /**
     * Created on the first getMapper call and reused after that.
     */
    private static ObjectMapper mapper;

    public static ObjectMapper getMapper() {
        if (mapper == null) {
            mapper = new ObjectMapper();
            // Unknown JSON fields are skipped instead of failing, so extra fields in server
            // replies don't break decoding.
            mapper.disable(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES);
            // Bean properties map camelCase to snake_case, so retailerId becomes retailer_id. Map
            // keys are not renamed, which is why ApiClient writes its parameter keys in snake_case
            // itself.
            mapper.setPropertyNamingStrategy(PropertyNamingStrategy.CAMEL_CASE_TO_LOWER_CASE_WITH_UNDERSCORES);
        }

        return mapper;
    }

    public static String toJson(Object object) {
        String json = null;
        try {
            json = getMapper().writeValueAsString(object);
        } catch (Exception e) {
            timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }

        return json;
    }

    public static <T> T fromJson(String json, Class<T> clazz) throws IOException {
        return getMapper().readValue(json, clazz);
    }

    public static <T> T fromJson(String json, TypeReference<T> typeReference) throws IOException {
        return getMapper().readValue(json, typeReference);
    }

    /**
     * Returns null on any failure, so callers must check for null instead of catching an
     * exception.
     */
    public static <T> T fromJsonSafe(String json, Class<T> clazz) {
        T parsed = null;

        try {
            parsed = JsonUtils.fromJson(json, clazz);
        } catch (Exception e) {
            timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }

        return parsed;
    }

    public static <T> T fromJsonSafe(String json, TypeReference<T> typeReference) {
        T parsed = null;

        try {
            parsed = JsonUtils.fromJson(json, typeReference);
        } catch (Exception e) {
            timber.log.Timber.e(e, StringFormatter.getStackTrace(e));
        }

        return parsed;
    }

    /**
     * Type for a HashMap with String keys and Object values, used for untyped decoding.
     */
    public static MapType getMapType() {
        return getMapper().getTypeFactory().constructMapType(HashMap.class, String.class, Object.class);
    }
}
