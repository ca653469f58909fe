/*
 * Maps each named report property to its numeric slot and renders it as a "prop" key for a
 * measurement map.
 */
package com.evrerel.posttv.omniture;

public enum Props {
    INSTALL_REFERRAL(1), CONTENT_SUBSECTION(2), CONTENT_TYPE(3),
    CONTENT_SOURCE(4), SEARCH_KEYWORDS(6), BUILD_TYPE(8),
    APP_LAUNCH_NUMBER(9), APP_VERSION_NUMBER(10), CONNECTION_TYPE(11),
    PAGE_FORMAT(14), ANDROID_VERSION(16), ORIENTATION(19), USER_AGENT(36),
    USER_NEWSPAPER_SUBSCRIPTION_STATUS(38), USER_LOGIN_STATUS(39),
    USER_SUBSCRIBER_STATUS(40), USER_LOGIN_ID(41), USER_DETAILED_TYPE(42),
    REGISTRATION_BIRTH_YEAR(44), REGISTRATION_ZIP_CODE(45), REGISTRATION_COUNTRY(46),
    CONTENT_INTERFACE(55), PARTNER_PROG_ID(60), SUBSCRIBER_TYPE(65),
    EDITION(71),
    /**
     * Declared out of numeric order; keys depend only on the number passed in, not on the
     * declaration position.
     */
    PATH_TO_VIEW(29),
    CONTENT_URL(12);

    private int number;

    Props(int number) {
        this.number = number;
    }

    /**
     * Key is built by concatenation, e.g. USER_AGENT (36) gives "prop36".
     */
    public String getKey() {
        return "prop" + number;
    }
}
