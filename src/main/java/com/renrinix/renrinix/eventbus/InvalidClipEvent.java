/*
 * Field-less event; its type alone is what subscribers receive.
 */
package com.renrinix.renrinix.eventbus;

public class InvalidClipEvent {
}
