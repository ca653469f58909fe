/*
 * Empty marker event whose type alone is the signal to subscribers; it holds no state.
 */
package com.evrerel.posttv.event;

public class VideoPlayCompletedEvent {}
