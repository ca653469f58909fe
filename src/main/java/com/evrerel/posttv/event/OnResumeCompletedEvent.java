/*
 * Empty marker event: subscribers react to its type, since it carries no data.
 */
package com.evrerel.posttv.event;

public class OnResumeCompletedEvent {}
