/*
 * Rule outcomes; when merged, INVALID outranks UNVALIDATED, which outranks VALID.
 */
package com.renrinix.renrinix.utilities.validation;

public enum ValidationState {
    UNVALIDATED,
    INVALID,
    VALID
}
