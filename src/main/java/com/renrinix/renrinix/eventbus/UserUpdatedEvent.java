package com.renrinix.renrinix.eventbus;

/**
 * Signals that the cached user has changed
 */

public class UserUpdatedEvent {
}
