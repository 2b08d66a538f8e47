/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.renrinix.renrinix.exceptions;

public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
