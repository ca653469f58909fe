/*
 * Holds the display date; the boxed Long may be null.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;

public class DateConfigVO implements Serializable {

    private Long displayDate;

    public Long getDisplayDate() {
        return displayDate;
    }
}
