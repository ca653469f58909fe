package com.evrerel.posttv.event;

import com.evrerel.posttv.vo.AndroidSectionVO;

/**
 * The {@code SectionSelectedEvent} class represents the Android section requested
 * to be playing
 */
public class SectionSelectedEvent {

    private final AndroidSectionVO sectionVO;

    public SectionSelectedEvent(AndroidSectionVO sectionVO) {
        this.sectionVO = sectionVO;
    }

    public AndroidSectionVO getSection() {
        return sectionVO;
    }

    @Override public String toString() {
        return "SectionSelectedEvent{" +
                "sectionVO=" +
                sectionVO +
                '}';
    }
}
