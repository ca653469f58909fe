/*
 * Holds a single boolean, enableOnSetTopBoxes, which only toString exposes.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;

public class LiveEventConfig implements Serializable {
    boolean enableOnSetTopBoxes;


    @Override
    public String toString() {
        return "LiveEventConfig{" +
                "enableOnSetTopBoxes=" + enableOnSetTopBoxes +
                '}';
    }
}
