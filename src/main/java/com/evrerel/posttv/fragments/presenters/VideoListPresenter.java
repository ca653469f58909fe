/*
 * Keeps a VideoListView in step with the selected channel section. It shows the section's headline
 * and videos, marks the video that is playing, and forwards video taps as VideoSelectedEvents
 * tagged with the section. Sections arrive through SectionSelectedEvent, through the sticky
 * SectionSelectedEvent replayed when a NewChannelsEvent comes, or from QueueManager at setup.
 * currentSection is written only by updateList, and QueueManagerUpdatedEvent and onVideoSelected
 * read it. setView must come before setup or any event, since the handlers use the view directly.
 */
package com.evrerel.posttv.fragments.presenters;

import com.crashlytics.android.Crashlytics;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.NewChannelsEvent;
import com.evrerel.posttv.event.QueueManagerUpdatedEvent;
import com.evrerel.posttv.event.SectionSelectedEvent;
import com.evrerel.posttv.event.VideoPlayStartedEvent;
import com.evrerel.posttv.event.VideoSelectedEvent;
import com.evrerel.posttv.fragments.views.VideoListView;
import com.evrerel.posttv.model.QueueManager;
import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.vo.AndroidSectionVO;

/**
 * Presenter responsible for querying the channels and setting the data on the view.
 */
public class VideoListPresenter {

    private final Events events;
    private final QueueManager queueManager;

    private VideoListView videoListView;
    /**
     * The section that updateList last showed. It is null until then, and while it is null, queue
     * updates and video taps are ignored. It can differ from QueueManager's section, which
     * getCurrentSection returns.
     */
    private AndroidSectionVO currentSection;

    public VideoListPresenter(Events events, QueueManager queueManager) {
        this.events = events;
        this.queueManager = queueManager;
    }

    public void setView(VideoListView videoListView) {
        this.videoListView = videoListView;
    }

    public void registerForEvents() {
        events.register(this);
    }

    public void unregisterFromEvents() {
        events.unregister(this);
    }

    /**
     * Prefers a sticky NewChannelsEvent, which reloads from the sticky SectionSelectedEvent. Only
     * when there is none does it fall back to QueueManager's section: it shows that section and
     * posts a SectionSelectedEvent for other listeners.
     */
    public void setup() {
        final NewChannelsEvent newChannelsEvent = events.getStickyEvent(NewChannelsEvent.class);
        if (newChannelsEvent != null) {
            onEvent(newChannelsEvent);
        } else if (queueManager.getCurrentSection() != null) {
            updateList(queueManager.getCurrentSection());
            events.post(new SectionSelectedEvent(queueManager.getCurrentSection()));
        }
    }

    public void checkForNewChannels() {
        final NewChannelsEvent newChannelsEvent = events.getStickyEvent(NewChannelsEvent.class);
        if (newChannelsEvent != null) {
            onEvent(newChannelsEvent);
        }
    }

    public AndroidSectionVO getCurrentSection() {
        return queueManager.getCurrentSection();
    }

    private void updateList(AndroidSectionVO section) {
        // Any exception here, including one from a null section, is logged to Crashlytics and not
        // rethrown. currentSection is already replaced by then, even if the view update fails
        // partway.
        try {
            currentSection = section;
            videoListView.setActionBarTitle(section.getSectionHeadline());
            videoListView.refreshAdapter(section);
            // Marks the video from the last sticky VideoPlayStartedEvent, if any, on the refreshed
            // list.
            final VideoPlayStartedEvent videoPlayStartedEvent = events.getStickyEvent(VideoPlayStartedEvent.class);
            if (videoPlayStartedEvent != null) {
                videoListView.setSelectedItem(videoPlayStartedEvent.getVideo());
            }
        } catch (final Exception e) {
            Crashlytics.logException(e);
        }
    }

    public void onEvent(VideoPlayStartedEvent event) {
        videoListView.setSelectedItem(event.getVideo());
    }

    public void onEventMainThread(SectionSelectedEvent event) {
        updateList(event.getSection());
    }

    public void onEvent(final QueueManagerUpdatedEvent event) {
        if (currentSection != null) {
            final String sectionHeadline = currentSection.getSectionHeadline();
            // Refreshes only when the updated channel name equals the headline being shown. A null
            // headline would throw here, because equals is called on it.
            if (sectionHeadline.equals(event.getNewChannelName())) {
                videoListView.refreshAdapter(event.getNewVideos());
            }
        }
    }

    /**
     * The event's own contents are unused. It only triggers a reload from the last sticky
     * SectionSelectedEvent, and nothing happens when there is none.
     */
    public void onEvent(NewChannelsEvent event) {
        final SectionSelectedEvent stickyData = events.getStickyEvent(SectionSelectedEvent.class);
        if (stickyData != null) {
            updateList(stickyData.getSection());
        }
    }

    public void onVideoSelected(Video video) {
        // Taps before any section has been shown post nothing.
        if (currentSection != null) {
            events.post(new VideoSelectedEvent(video, currentSection.getSectionHeadline(), currentSection
                    .getSectionCode()));
        }
    }
}
