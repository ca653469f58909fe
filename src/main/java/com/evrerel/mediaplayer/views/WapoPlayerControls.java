/*
 * Declares WapoPlayerControls, an interface with no methods.
 */
package com.evrerel.mediaplayer.views;

public interface WapoPlayerControls {}
