package com.evrerel.posttv.di;

import java.lang.annotation.Retention;

import javax.inject.Scope;

import static java.lang.annotation.RetentionPolicy.RUNTIME;

/**
 * One instance for the life of an activity.
 */
@Scope
@Retention(RUNTIME)
public @interface PerActivity {
}
