package com.evrerel.posttv.event;

/**
 * The {@code NetworkUnavailableEvent} class represents the event thrown when there is no
 * network connection available.
 *
 */
public class NetworkUnavailableEvent {

}
