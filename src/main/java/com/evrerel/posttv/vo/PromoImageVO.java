/*
 * Wraps one ImageVO; LookUpResultVO reads the image URL through it.
 */
package com.evrerel.posttv.vo;

public class PromoImageVO {
    ImageVO image;

    public ImageVO getImage() {
        return image;
    }
}
