package com.evrerel.posttv.event;

import com.evrerel.posttv.vo.PlaylistItemVO;

import java.util.List;

/**
 * The {@code LookUpResultEvent} class represents the Android lookup service response.
 */
public class LookUpResultEvent {

    /**
     * The list is kept by reference, with no copy and no null check.
     */
    private final List<PlaylistItemVO> playlist;

    public LookUpResultEvent(List<PlaylistItemVO> playlist) {
        this.playlist = playlist;
    }

    public List<PlaylistItemVO> getPlaylist() {
        return playlist;
    }
}
