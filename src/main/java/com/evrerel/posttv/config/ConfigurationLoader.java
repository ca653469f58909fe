/*
 * Fetches a JSON document over HTTP and copies its config object into the shared
 * CustomizableConfiguration. loadAsync runs loadConfiguration on an AsyncTask, then posts a sticky
 * ConfigurationLoadedEvent back on the main thread. loadConfiguration reads the whole response
 * through readIt and passes the text to processConfig. processConfig fills the ad settings from
 * the chosen adConfig block, and the remaining limits and addresses from config itself.
 */
package com.evrerel.posttv.config;

import android.os.AsyncTask;

import com.crashlytics.android.Crashlytics;
import com.evrerel.posttv.event.ConfigurationLoadedEvent;
import com.evrerel.posttv.event.Events;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

/**
 * This is responsible for loading the configuration for the PostTV engine from the server.<br>
 */
public class ConfigurationLoader {
    private Events events;
    private String configUrl;
    private CustomizableConfiguration configuration;

    public ConfigurationLoader(Events events, CustomizableConfiguration configuration) {
        this.events = events;
        this.configuration = configuration;
        // The address comes from the posttv.configUrl system property when that is set, and from
        // the built-in default otherwise.
        configUrl = System.getProperty("posttv.configUrl", "https://s3.amazonaws.com/example-config-bucket/prod/app_config.json");
    }

    public void loadAsync() {
        new AsyncTask<Void, Void, Void>() {

            @Override
            protected Void doInBackground(Void... params) {
                try {
                    // Only IOException is caught here, and the event below is posted either way,
                    // so listeners learn that loading ended, not that it succeeded.
                    loadConfiguration();
                } catch (IOException e) {
                    Timber.e(e, "exception occurred reading the config file");
                }
                return null;
            }

            @Override
            protected void onPostExecute(Void aVoid) {
                events.postSticky(new ConfigurationLoadedEvent());
            }
        }.execute();
    }

    /**
     * Does network I/O on the calling thread, so on Android it must run off the main thread, as
     * loadAsync does. IOExceptions other than a malformed URL propagate after the finally block
     * releases the connection.
     */
    public void loadConfiguration() throws IOException {
        InputStream in = null;
        HttpURLConnection urlConnection = null;
        try {
            URL url = new URL(configUrl);
            urlConnection = (HttpURLConnection) url.openConnection();
            in = new BufferedInputStream(urlConnection.getInputStream());
            String json = readIt(in);
            processConfig(json);
        } catch (MalformedURLException e) {
            Timber.e(e, "exception occurred");
        } finally {
            if (urlConnection != null) urlConnection.disconnect();
            if (in != null) in.close();
        }
    }

    private void processConfig(String json) {
        Timber.d("the file contents: %s", json);
        try {
            // A document that fails to parse, or one with no config object, throws JSONException
            // before any setter runs, so the configuration is left untouched.
            JSONObject jsonObject = new JSONObject(json);
            JSONObject config = jsonObject.getJSONObject("config");
            if (config != null) {
                JSONObject adConfig = config.optJSONObject("adConfig");
                // optJSONObject returns null when the chosen type key is absent; the ad settings
                // keep their values then.
                JSONObject adByType = adConfig != null ? getAdConfigType(adConfig) : null;
                if (adByType != null) {
                    configuration.setAdsUrl(adByType.optString("adsUrl", "<![CDATA[http://pubads.g.doubleclick.net/gampad/ads?sz=640x480&iu=AD_UNIT_ID_PLACEHOLDER&ciu_szs=300x250&impl=s&gdfp_req=1&env=vp&output=xml_vast2&unviewed_position_start=1&url=[referrer_url]&correlator=[timestamp]&scp=vid=15,30]]>"));
                    configuration.setAdsDelay(adByType.optInt("adsDelay", 0));
                    configuration.setAdsFrequency(adByType.optInt("adsFrequency", -1));
                    configuration.setMinSDKForAds(adByType.optInt("minSDK", 18));
                }
                // Unlike the ad block, these keys fall back to the defaults
                // CustomizableConfiguration starts with, so a key absent from the document resets
                // its value. For example, without maxTopNewsVideos the limit becomes 10 even if an
                // earlier load set 20.
                configuration.setMaxTopNewsVideos(config.optInt("maxTopNewsVideos", 10));
                configuration.setMaxDownloadFileSize(config.optInt("maxDownloadFileSize", -1));
                configuration.setMaxFileStorage(config.optInt("maxFileStorage", -1));
                configuration.setNumDaysForceCancelDownloads(config.optInt("numDaysForceCancelDownloads", 5));
                configuration.setMinSupportedVersionCode(config.optInt("minSupportedVersionCode", 460));
                configuration.setApiBaseUrl(config.optString("apiBaseUrl", "http://api.newsvideo.example"));
                configuration.setRelatedVideosUrl(
                    config.optString("relatedVideosUrl", "https://www.newsvideo.example/video/endscreen?permaLinkUrl="));
            }
        } catch (JSONException e) {
            Timber.w(e, "Unable to parse json=%s", json);
            // Besides the log, parse failures are reported to Crashlytics.
            Crashlytics.logException(e);
        }
    }

    /**
     * Returns the googleTV or the default block of adConfig, either of which may be absent and
     * give null.
     */
    private JSONObject getAdConfigType(JSONObject adConfig) {
        // The build flavor is compared against the Android TV flavor
        if ("playStore".equalsIgnoreCase("androidTV")) {
            return adConfig.optJSONObject("googleTV");
        } else {
            return adConfig.optJSONObject("default");
        }
    }

    /**
     * Joins the lines without their line breaks, which leaves the JSON's meaning unchanged. It
     * then closes the reader, which also closes the stream it wraps.
     */
    private String readIt(InputStream stream) throws IOException {
        BufferedReader br = new BufferedReader(new InputStreamReader(stream));
        StringBuilder sb = new StringBuilder();

        String line;
        while ((line = br.readLine()) != null)
            sb.append(line);

        br.close();
        return sb.toString();
    }
}
