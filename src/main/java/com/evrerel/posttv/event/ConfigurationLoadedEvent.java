package com.evrerel.posttv.event;

/**
 * The {@code ConfigurationLoadedEvent} class represents events thrown whenever the
 * application config is loaded up and ready to be used.
 *
 */
public class ConfigurationLoadedEvent {

}
