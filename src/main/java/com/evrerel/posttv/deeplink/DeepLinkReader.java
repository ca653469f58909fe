package com.evrerel.posttv.deeplink;

import android.net.Uri;

import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.DeepLinkEvent;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.List;

import timber.log.Timber;

/**
 * Reads a deep link to a video, looks the video up in the current sections
 * and posts the result to the bus.
 */
public class DeepLinkReader {

    private final CurrentData currentData;
    private final Events events;

    public DeepLinkReader(CurrentData currentData, Events events) {
        this.currentData = currentData;
        this.events = events;
    }

    /**
     * Parses the deep link information and posts it to the bus.
     * @param data the data contained in the link.
     */
    public void readDeepLink(Uri data) {
        String uuid = null;
        String sectionCode = null;
        // getLastPathSegment gives null when the link has no path.
        String path = data.getLastPathSegment();
        Timber.i("the last path segment: " + path);

        if (path != null){
            // For example, "abc123_video.html" gives "abc123". A segment without that suffix is
            // used unchanged.
            uuid = path.replace("_video.html","");

            int position = -1;

            List<AndroidSectionVO> sections = currentData.getAllSections();
            for (int i = 0, size = sections.size(); i < size; i++) {
                AndroidSectionVO sectionVO = sections.get(i);
                position = sectionVO.indexOf(uuid);
                if (position != -1){//we found it
                    sectionCode = sectionVO.getSectionCode();
                    // When found, the posted uuid comes from the stored video, not from the link.
                    uuid = sectionVO.getVideo(position).getUuid();
                    break;
                }
            }
        }

        // The event is always posted. If nothing matched, sectionCode is null and uuid is the raw
        // segment, or both are null when there is no path.
        events.post(new DeepLinkEvent(sectionCode, uuid));
    }

}
