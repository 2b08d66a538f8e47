/*
 * Carries one message string, stored exactly as given, to subscribers.
 */
package com.renrinix.renrinix.eventbus;

public class MessageEvent {

    private String message;

    public MessageEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

}
