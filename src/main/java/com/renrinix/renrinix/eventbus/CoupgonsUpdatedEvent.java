package com.renrinix.renrinix.eventbus;

/**
 * An event that carries no data
 */

public class CoupgonsUpdatedEvent {

}
