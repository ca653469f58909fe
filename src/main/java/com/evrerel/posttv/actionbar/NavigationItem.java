/*
 * Wraps one section so the navigation list can show it: at construction it copies the section's
 * code and headline, and the preview image of the section's first video if there is one. The
 * wrapped section stays reachable for the code that reacts to a pick.
 */
package com.evrerel.posttv.actionbar;

import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.vo.AndroidSectionVO;

/**
 * Lightweight wrapper for {@link com.evrerel.posttv.vo.AndroidSectionVO}.
 */
public class NavigationItem {

    private final AndroidSectionVO section;
    private final String name;
    private final String label;
    private final String thumbnailUrl;

    /**
     * A null section throws a NullPointerException on the first getter call. When getVideo(0)
     * returns null, the thumbnail URL stays null for the item's whole life.
     */
    public NavigationItem(AndroidSectionVO section) {
        this.section = section;
        this.name = section.getSectionCode();
        this.label = section.getSectionHeadline();

        Video video0 = section.getVideo(0);
        if (video0 != null) {
           this.thumbnailUrl = video0.getPreviewImageUrl();
        } else {
            this.thumbnailUrl = null;
        }
    }

    public String getLabel() {
        return label;
    }

    /**
     * Returns the headline, so anything that shows the item as a string shows the same text as
     * getLabel.
     */
    @Override
    public String toString() {
        return label;
    }

    public AndroidSectionVO getSection() {
        return section;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }
}
