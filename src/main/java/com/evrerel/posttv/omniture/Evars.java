/*
 * Maps each named analytics variable to its numeric slot and renders it as an "eVar" key for a
 * measurement map; slot numbers are not contiguous.
 */
package com.evrerel.posttv.omniture;

public enum Evars {
    /**
     * PRODUCTS carries -1, so its getVariable result is "eVar-1" rather than a numbered slot.
     */
    PRODUCTS(-1), PAGE_NAME(1), SITE_SECTION(2), SEARCH_KEYWORDS(4),
    CONTENT_TYPE(5), SOCIAL_SHARE(6), APP_VERSION_NUMBER(7), PUSH_NOTIFICATION_NAME(8),
    VISIT_NUMBER(9), EXTERNAL_LINK(10), BLOG_NAME(11), CONTENT_URL(12), VIDEO_NAME(13),
    APP_INSTALL_DATE(14), ENGAGED_DAYS_LIFETIME(15), DAYS_SINCE_LAST_USE(16),
    APP_LAUNCH_NUMBER(17), PAGINATION(18), USER_AGENT(19), USER_LOGIN_STATUS(20),
    GEO_LOCATION(22), MENU_NAME(23), ANDROID_VERSION(24), ORIENTATION(25), NIGHT_MODE(27),
    COLLECTION(29), LOGIN_TYPE(33), VIDEO_GRID_TYPE(36), PATH_TO_VIEW(39),
    CONTENT_SOURCE(40), VIDEO_SECTION(41), VIDEO_SOURCE(42), VIDEO_SHOW(43),
    VIDEO_BROWSER(44), VIDEO_DOMAIN(45), VIDEO_PREV_NAME(46), VIDEO_SUBSECTION(47),
    VIDEO_AD_DETAILS(48), VIDEO_PLAYER_TYPE(49), SCREEN_LAUNCH(51),
    CONTENT_SUBSECTION(54), CONTENT_INTERFACE(55), UUID(59);

    private final int number;

    Evars(int number) {
        this.number = number;
    }

    /**
     * Key is built by plain concatenation, e.g. SITE_SECTION (2) gives "eVar2" and UUID gives
     * "eVar59".
     */
    public String getVariable() {
        return "eVar" + number;
    }
}
