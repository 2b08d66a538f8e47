/*
 * Field-less event; subscribers react to its type alone.
 */
package com.renrinix.renrinix.eventbus;

public class TokenRefreshedEvent {
}
