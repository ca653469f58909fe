/*
 * Holds one image URL in a package-private field with only a getter.
 */
package com.evrerel.posttv.vo;

public class ImageVO {
    String url;
    public String getUrl() {
        return url;
    }
}
