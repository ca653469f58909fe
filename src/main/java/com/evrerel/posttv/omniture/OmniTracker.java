/*
 * Builds analytics payloads and sends them through the Adobe Analytics trackAction call. Every
 * payload starts in getMeasurementMap, which pre-fills app version, connection type and user
 * agent; the public track methods then add channel, page-name or content fields and pass the map
 * to trackEvent. configureAppMeasurement must run before any tracking, or defaultUserAgent stays
 * null in every payload. startActivity, resumeActivity and stopActivity forward lifecycle calls to
 * the Adobe Config class. Video events read the current channel from the shared QueueManager and
 * the global player mode to flag casting.
 */
package com.evrerel.posttv.omniture;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;

import com.adobe.mobile.Analytics;
import com.adobe.mobile.Config;
import com.crashlytics.android.Crashlytics;
import com.evrerel.mediaplayer.tracker.MetricsTrackingEvent;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.model.Video;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class OmniTracker {

    /**
     * Used with matches(), so the whole string must fit: word characters, a slash, a lowercase
     * slug (group 1), a slash, four digits; "video/senate-vote/2015" yields "senate-vote", while
     * any extra text before or after makes it fail.
     */
    private Pattern urlPattern = Pattern.compile("\\w+/([a-z0-9-]+)/\\d{4}");
    private QueueManager queueManager;
    private String defaultUserAgent;

    public OmniTracker(QueueManager queueManager) {
        this.queueManager = queueManager;
    }

    public void configureAppMeasurement(Context context) {
        String appName = getApplicationID(context);
        String acceptLanguage = getAcceptLanguage(context);

        // Example shape: "Mozilla/5.0 (Linux; U; Android 9; en-US; Model Build/ID) Label/1.0"; the
        // locale falls back to "en_US" only when empty, and the trailing app name with its space
        // is added only when non-empty.
        defaultUserAgent = "Mozilla/5.0 (Linux; U; Android " + Build.VERSION.RELEASE
                + "; " + (TextUtils.isEmpty(acceptLanguage) ? "en_US" : acceptLanguage) + "; " + Build.MODEL
                + " Build/" + Build.ID + ")" + (!TextUtils.isEmpty(appName) ? (" " + appName) : "");
    }

    public void startActivity(Context activity) {
        // Any Context is accepted here despite the parameter name; the SDK needs it before
        // lifecycle or tracking calls.
        Config.setContext(activity);
    }

    public void resumeActivity(Activity foregroundActivity) {
        Config.collectLifecycleData(foregroundActivity);
    }

    public void stopActivity() {
        Config.pauseCollectingLifecycleData();
    }

    public void trackSearch(String query) {
        MeasurementMap<String, Object> measurementMap = getMeasurementMap();
        // Search results are always filed under the fixed channel "video", whatever channel is
        // current.
        setChannel(measurementMap, "video");

        measurementMap.setProp(Props.SEARCH_KEYWORDS.getKey(), query);
        // The same query goes into both prop6 and eVar4.
        measurementMap.setEvar(Evars.SEARCH_KEYWORDS.getVariable(), query);

        trackClickOnScreen(measurementMap, "posttv - search - results");
    }

    public void trackClickChannelSelected(String channelName) {
        // A null channel becomes "UNKNOWN", then lowercased, so the page name is "posttv - unknown
        // - front".
        if (channelName == null) {
            channelName = "UNKNOWN";
        }
        MeasurementMap<String, Object> measurementMap = getMeasurementMap();
        setChannel(measurementMap, channelName.toLowerCase());
        trackClickOnScreen(measurementMap, String.format("posttv - %s - front", channelName.toLowerCase()));
    }

    public void trackInstallReferrer(String referrer) {
        MeasurementMap<String, Object> measurementMap = getMeasurementMap();
        measurementMap.setProp(Props.INSTALL_REFERRAL.getKey(), referrer);
        // Install events carry only the defaults plus prop1; no channel or page name is set.
        trackEvent(MetricsTrackingEvent.INSTALL.toString(), measurementMap);
    }

    public void trackSecondScreenStarted(Video currentVideo) {
        track(currentVideo, MetricsTrackingEvent.SECOND_SCREEN_LAUNCH);
    }

    public void trackAdStarted(Video currentVideo) {
        track(currentVideo, MetricsTrackingEvent.AD_STARTED);
    }

    public void trackAdCompleted(Video currentVideo) {
        track(currentVideo, MetricsTrackingEvent.AD_COMPLETED);
    }

    public void trackVideoStarted(Video currentVideo) {
        track(currentVideo, MetricsTrackingEvent.VIDEO_STARTED);
    }

    public void trackVideoCompleted(Video currentVideo) {
        track(currentVideo, MetricsTrackingEvent.VIDEO_COMPLETED);
    }

    /**
     * Package-private single exit point through which every payload leaves this class.
     */
    void trackEvent(String eventName, MeasurementMap<String, Object> measurementMap) {
        Analytics.trackAction(eventName, measurementMap);
    }


    private void track(Video currentVideo, MetricsTrackingEvent event) {
        // With no current video, no event is sent at all.
        if (currentVideo == null) {
            return;
        }

        // Yields "" when queueManager is null, or null when the queue reports no channel; a null
        // then appears as the text "null" in the page name below.
        String currentChannel = getChannel();
        /**
         * Page Name in TV:
         * Video Watched: video:<section/channel> - <video-id> - <video title-url>
         */
        String videoTitle = "video:" + currentChannel + " - " + getUniquePart(currentVideo.getUuid()) + " - " + getUniqueTitle(currentVideo);
        MeasurementMap<String, Object> measurementMap = getMeasurementMap();

        setChannel(measurementMap, currentChannel);

        setVideoTitle(measurementMap, videoTitle);
        setContentType(measurementMap, "video");
        setContentSource(measurementMap, toLower(currentVideo.getSource()));

        // Only while casting is eVar49 set; otherwise the player type is left out of the payload.
        if (isCasting()) {
            measurementMap.setEvar(Evars.VIDEO_PLAYER_TYPE.getVariable(), "second screen: chromecast");
        }
        trackEvent(event.toString(), measurementMap);
    }

    /**
     * The source goes to both eVar42 and prop4; a null source is stored as a null value.
     */
    private void setContentSource(MeasurementMap<String, Object> measurementMap, String source) {
        measurementMap.setEvar(Evars.VIDEO_SOURCE.getVariable(), source);
        measurementMap.setProp(Props.CONTENT_SOURCE.getKey(), source);
    }

    private void setContentType(MeasurementMap<String, Object> measurementMap, String contentType) {
        measurementMap.setEvar(Evars.CONTENT_TYPE.getVariable(), contentType);
        measurementMap.setProp(Props.CONTENT_TYPE.getKey(), contentType);
    }

    private void setVideoTitle(MeasurementMap<String, Object> measurementMap, String videoTitle) {
        measurementMap.setEvar(Evars.PAGE_NAME.getVariable(), videoTitle);
        // replace strips every occurrence of "video:", so the name becomes e.g. "politics -
        // c30aed2fe53e - senate-vote".
        measurementMap.setEvar(Evars.VIDEO_NAME.getVariable(), videoTitle.replace("video:", ""));
    }

    /**
     * One value is written to three slots: eVar2, eVar41 and prop2.
     */
    private static void setChannel(MeasurementMap<String, Object> measurementMap, String sectionOrChannel) {
        measurementMap.setEvar(Evars.SITE_SECTION.getVariable(), sectionOrChannel);
        measurementMap.setEvar(Evars.VIDEO_SECTION.getVariable(), sectionOrChannel);
        measurementMap.setProp(Props.CONTENT_SUBSECTION.getKey(), sectionOrChannel);
    }

    private void trackClickOnScreen(MeasurementMap<String, Object> measurementMap, String value) {
        // Overwrites any page name already in the map and lowercases it before sending a PAGE_VIEW
        // event.
        measurementMap.setEvar(Evars.PAGE_NAME.getVariable(), value.toLowerCase());
        trackEvent(MetricsTrackingEvent.PAGE_VIEW.toString(), measurementMap);
    }

    private String toLower(String source) {
        return source == null ? null : source.toLowerCase();
    }

    /**
     * Return a current channel name
     */
    private String getChannel() {
        // Empty default applies only when there is no queue manager; a null channel from the queue
        // is kept as null.
        String currentChannel = "";
        if (queueManager != null) {
            currentChannel = queueManager.getChannelName();
        }
        return currentChannel != null ? currentChannel.toLowerCase() : null;
    }

    /**
     * @return page title
     * <p/>
     * Get Video URL and retrieve a unique page title info.
     */
    private String getUniqueTitle(Video currentVideo) {
        String uniqueTitle = null;
        // The external URL wins when present; the short URL is used only as a fallback.
        String externalUrl = currentVideo.getExternalUrl() != null ? currentVideo.getExternalUrl() : currentVideo.getShortUrl();
        if (externalUrl != null) {
            Matcher matcher = urlPattern.matcher(externalUrl);
            if (matcher.matches()) {
                uniqueTitle = matcher.group(1);
            }
        }
        if (uniqueTitle == null && currentVideo.getTitle() != null) {
            // Fallback slug: lowercase, and each comma, period, !, ?, colon or whitespace becomes
            // a hyphen, so "Hello, World!" gives "hello--world-"; with no match and no title, null
            // is returned.
            uniqueTitle = currentVideo.getTitle().toLowerCase().replaceAll("[,\\.!\\?\\s:]", "-");
        }
        return uniqueTitle;
    }

    /**
     * @return the unique part of uuid
     * <p/>
     * e.g: uuid = 2c026e73-812f-4443-a347-c30aed2fe53e return c30aed2fe53e
     */
    private String getUniquePart(String uuid) {
        // Without any hyphen lastIndexOf returns -1, so the whole uuid is returned; null gives "".
        return uuid == null ? "" : uuid.substring(uuid.lastIndexOf('-') + 1);
    }

    private MeasurementMap<String, Object> getMeasurementMap() {
        // A fresh map per call keeps payloads from sharing values between events.
        MeasurementMap<String, Object> measurementMap = new MeasurementMap<>();

        setProps(measurementMap);

        return measurementMap;
    }

    // player mode 1 means casting
    boolean isCasting() {
        return PostTvApplication.app.getPlayerMode() == 1;
    }

    /**
     * Runs for every payload; subclasses can override to change the defaults added to each event.
     */
    protected void setProps(MeasurementMap<String, Object> measurement) {
        String appVersion = toLower(PostTvApplication.getAppVersion());
        measurement.setProp(Props.APP_VERSION_NUMBER.getKey(), appVersion);

        String connectionType = toLower(PostTvApplication.getCurrentNetworkName());
        measurement.setProp(Props.CONNECTION_TYPE.getKey(), connectionType);

        measurement.setProp(Props.USER_AGENT.getKey(), defaultUserAgent);
        // The user agent is sent as both prop36 and eVar19.
        measurement.setEvar(Evars.USER_AGENT.getVariable(), defaultUserAgent);
    }


    protected String getApplicationID(Context context) {
        String appName = "";
        try {
            final PackageManager packageManager = context.getPackageManager();
            // On NameNotFoundException the error is logged and "" is returned, so the user agent
            // gets no app suffix.
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);

            final String packageLabel = (String) packageManager.getApplicationLabel(applicationInfo);
            final String packageVersion = packageInfo.versionName;

            if (!TextUtils.isEmpty(packageLabel)) {
                // Gives "Label/1.0" with a version, or just the label when the version name is
                // empty.
                appName = packageLabel + (!TextUtils.isEmpty(packageVersion) ? ("/" + packageVersion) : "");
            }
        } catch (PackageManager.NameNotFoundException e) {
            Crashlytics.logException(e);
        }

        return appName;
    }

    protected String getAcceptLanguage(Context context) {
        // Converts the locale's underscore form to a hyphen, e.g. en_US becomes "en-US".
        return context.getResources().getConfiguration().locale.toString().replace('_', '-');
    }

}
