/*
 * Empty marker event: its class alone is what subscribers match on.
 */
package com.evrerel.posttv.event;

public class LiveEventEndedEvent {}
