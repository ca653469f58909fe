package com.evrerel.mediaplayer.model;

/**
 * Contains a list of properties that can turn the following features of the player controls
 * on the {@link com.evrerel.mediaplayer.views.WapoVideoView} on or off.  The setters return this
 * {@link PlayerControlConfig} so they can be chained, starting from the initial default settings,
 * which do not show enhanced features.
 */
public class PlayerControlConfig {

    /**
     * Defaults: only the title and the controls are shown, and every extra control is off until
     * its setter is called. No value is checked, and the config stays mutable after it is handed
     * to a view.
     */
    private boolean showCustomTimes = false;
    private boolean showClosedCaptionsButton = false;
    private boolean showShareButton = false;
    private boolean showRotateButton = false;
    private boolean showTitle = true;
    /**
     * Independent of the other flags; turning the controls off leaves the other flags' stored
     * values unchanged.
     */
    private boolean showControls = true;
    private boolean showMute = false;

    /**
     * Set flag to show custom times for playing video
     *
     * @param showCustomTimes True to show times for playing video
     * @return The {@link PlayerControlConfig}
     */
    public PlayerControlConfig setShowCustomTimes(boolean showCustomTimes) {
        // Every setter returns this, so calls chain; when a setter is called twice, the last value
        // wins.
        this.showCustomTimes = showCustomTimes;
        return this;
    }

    /**
     * Gets whether custom display times will be shown
     *
     * @return True to show custom times, false otherwise
     */
    public boolean isShowCustomTimes() {
        return showCustomTimes;
    }

    /**
     * Sets whether the Closed Captions button is shown in the video controls, if available
     *
     * @param showClosedCaptionsButton True to show Closed Captions button in the controls UI, false to hide
     * @return This {@link PlayerControlConfig} with new option set
     */
    public PlayerControlConfig setShowClosedCaptionsButton(boolean showClosedCaptionsButton) {
        this.showClosedCaptionsButton = showClosedCaptionsButton;
        return this;
    }

    /**
     * Checks whether the Closed Caption button is displayed in the embedded controls
     *
     * @return True to indicate Closed Caption button is shown, false otherwise
     */
    public boolean isShowClosedCaptionsButton() {
        return showClosedCaptionsButton;
    }

    /**
     * Sets whether the share button is shown in the video controls
     *
     * @param showShareButton True to show the share button
     * @return This {@link PlayerControlConfig}
     */
    public PlayerControlConfig setShowShareButton(boolean showShareButton) {
        this.showShareButton = showShareButton;
        return this;
    }

    /**
     * Checks to see if the share button is shown
     *
     * @return True if control button for sharing video is present
     */
    public boolean isShowShareButton() {
        return showShareButton;
    }

    /**
     * Sets whether the rotate screen button is shown in the video controls
     *
     * @param showRotateButton True to show the rotate screen button
     * @return This {@link PlayerControlConfig}
     */
    public PlayerControlConfig setShowRotateButton(boolean showRotateButton) {
        this.showRotateButton = showRotateButton;
        return this;
    }

    /**
     * Detects if screen rotation button will be shown with video
     *
     * @return True to show the screen rotation button, false otherwise
     */
    public boolean isShowRotateButton() {
        return showRotateButton;
    }

    /**
     * Set whether the default player controls will show for a video
     *
     * @param showControls True to show the player controls, false otherwise
     * @return This {@link PlayerControlConfig}
     */
    public PlayerControlConfig setShowControls(boolean showControls) {
        this.showControls = showControls;
        return this;
    }

    /**
     * Checks if the default player controls will be shown for a video screen view
     *
     * @return True to show the default video controls, false if they will be suppressed
     */
    public boolean isShowControls() {
        return showControls;
    }

    /**
     * Sets whether the title of the video is to be shown with the controls
     *
     * @param showTitle True to show the video title, false otherwise to hide
     * @return This {@link PlayerControlConfig} with the new title visibility setting
     */
    public PlayerControlConfig setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        return  this;
    }

    /**
     * Checks if the video title is shown in the controls
     *
     * @return True if title will be displayed, false if its going to be hidden
     */
    public boolean isShowTitle() {
        return showTitle;
    }


    /**
     * Sets whether the muting the video button will be shown in the embedded controls
     *
     * @param showMute True to show the mute button, False otherwise to hide
     * @return This {@link PlayerControlConfig}
     */
    public PlayerControlConfig setShowMute(boolean showMute) {
        this.showMute = showMute;
        return this;
    }

    /**
     * Checks whether the mute button is displayed in the embedded controls
     *
     * @return True to indicate mute button is shown, false otherwise
     */
    public boolean isShowMute() {
        return showMute;
    }

}
