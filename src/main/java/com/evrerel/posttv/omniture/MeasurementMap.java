/*
 * Hash map of analytics values; setProp and setEvar both just put, so later writes overwrite.
 */
package com.evrerel.posttv.omniture;

import java.util.HashMap;

public class MeasurementMap<K, V> extends HashMap<K, V> {

    public void setProp(K key, V value) {
        put(key, value);
    }

    public void setEvar(K key, V value) {
        put(key, value);
    }
}
