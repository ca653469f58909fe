/*
 * Serializable credit entry. The one-argument constructor sets only the name and leaves
 * organization null.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;

public class CreditsVO implements Serializable {
    private String name;
    private String organization;

    public CreditsVO() {

    }

    public CreditsVO(String name) {
        this.name = name;
    }

    public String getOrganization() {
        return organization;
    }

}
