/*
 * Lets any holder expose a dependency component of type C to callers.
 */
package com.evrerel.posttv.di;

public interface HasComponent<C> {
    C getComponent();
}
