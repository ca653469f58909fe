/*
 * Event that carries channel sections keyed by name in a LinkedHashMap, so subscribers iterate
 * them in insertion order. The no-argument constructor leaves the map null, so callers of
 * getNewChannels must handle null.
 */
package com.evrerel.posttv.event;

import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.LinkedHashMap;

public class NewChannelsEvent {

    private final LinkedHashMap<String, AndroidSectionVO> newChannels;

    public NewChannelsEvent() {
        newChannels = null;
    }

    public NewChannelsEvent(LinkedHashMap<String, AndroidSectionVO> newChannels) {
        this.newChannels = newChannels;
    }

    public LinkedHashMap<String, AndroidSectionVO> getNewChannels() {
        return newChannels;
    }

    @Override public String toString() {
        return "NewChannelsEvent{" +
                "newChannels=" +
                newChannels +
                '}';
    }
}
