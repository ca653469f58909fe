package com.evrerel.posttv.event;

/**
 * The {@code BackendServerErrorEvent} class represents events thrown whenever a backend request
 * has issues with the server.
 *
 */
public class BackendServerErrorEvent {

}
