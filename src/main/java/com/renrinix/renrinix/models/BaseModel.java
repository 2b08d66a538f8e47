/*
 * Base class that gives models an errors map from string keys to lists of strings, with plain
 * accessors.
 */
package com.renrinix.renrinix.models;

import java.util.List;
import java.util.Map;

public class BaseModel {
    protected Map<String, List<String>> errors;

    public Map<String, List<String>> getErrors() {
        return errors;
    }

    public void setErrors(Map<String, List<String>> errors) {
        this.errors = errors;
    }
}
