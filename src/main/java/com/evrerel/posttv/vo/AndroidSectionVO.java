/*
 * Holds one section of playlists and offers a flat view of all their items. getPlainVideoList
 * concatenates every playlist's items. getVideoList wraps those items once in Video objects and
 * caches them. add inserts a new item at the front of the first playlist and keeps both views in
 * step.
 */
package com.evrerel.posttv.vo;

import com.evrerel.posttv.model.Video;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class AndroidSectionVO implements Serializable, Iterable<PlaylistVO> {

    private List<PlaylistVO> playlist;
    private String sectionCode;
    private String sectionHeadline;
    private List<Video> videoList;
    private List<PlaylistItemVO> plainVideoList;

    public AndroidSectionVO() {
    }


    public AndroidSectionVO(List<PlaylistVO> playlist, String sectionCode, String sectionHeadline) {
        this.playlist = playlist;
        this.sectionCode = sectionCode;
        this.sectionHeadline = sectionHeadline;
    }

    public String getSectionCode() {
        return sectionCode;
    }

    public String getSectionHeadline() {
        return sectionHeadline;
    }

    public List<PlaylistVO> getPlaylist() {
        return playlist;
    }

    @Override
    public Iterator<PlaylistVO> iterator() {
        return playlist.iterator();
    }

    public Video getVideo(int index) {
        List<Video> videos = getVideoList();
        // An index past the end gives null instead of throwing, but a negative index still throws.
        return videos != null && index < videos.size() ? videos.get(index) : null;
    }

    public List<Video> getVideoList() {
        // Built once and cached; later changes to the playlists reach it only through add.
        if(videoList == null && getPlainVideoList() != null){
            List<PlaylistItemVO> plainItems = getPlainVideoList();
            videoList = new ArrayList<>(plainItems.size());
            for(PlaylistItemVO p : plainItems){
                videoList.add(new Video(p));
            }
        }
        return videoList;
    }

    public List<PlaylistItemVO> getPlainVideoList() {
        // The list is rebuilt when first needed or when its item count differs from the number of
        // playlists. Example: two playlists of three items give six items, which is not two, so
        // every call rebuilds.
        if(plainVideoListNotInitialized() || shouldUpdatePlainVideoList()){
            plainVideoList = new ArrayList<>();
            for(PlaylistVO p : playlist){
                if(p.getPlaylistItems() != null) {
                    plainVideoList.addAll(p.getPlaylistItems());
                }
            }
        }
        return plainVideoList;
    }

    private boolean shouldUpdatePlainVideoList() {
        return plainVideoList != null && playlist != null && plainVideoList.size() != playlist.size();
    }

    private boolean plainVideoListNotInitialized() {
        return plainVideoList == null && playlist != null;
    }

    public int indexOf(String uuid) {
        List<PlaylistItemVO> videos = getPlainVideoList();
        // A linear scan in flat-list order; an item with a null uuid makes the comparison throw.
        for (int i = 0; i < videos.size(); i++) {
            PlaylistItemVO video = videos.get(i);
            if(video.getUuid().equals(uuid)){
                return i;
            }
        }
        return -1;
    }

    public boolean uuidExists(String uuid) {
        // A null uuid answers false without scanning.
        return uuid != null && indexOf(uuid) != -1;
    }

    public int size() {
        List<PlaylistItemVO> playlistItems = getPlainVideoList();
        return playlistItems != null ? playlistItems.size() : 0;
    }

    public void add(PlaylistItemVO playlistItemVO) {
        if(playlist == null){
            playlist = new ArrayList<>(1);
            playlist.add(new PlaylistVO());
        }

        // videoList is built from the items already there (never null once playlist exists); the
        // flat list is rebuilt with the new item
        getVideoList();
        playlist.get(0).add(playlistItemVO);
        plainVideoList = null;

        // The new item goes to position 0 in both the playlist and the Video list, so their
        // indices stay aligned.
        videoList.add(0, new Video(playlistItemVO));
    }

    public boolean isEmpty() {
        // Only the first playlist's items are checked.
        return playlist == null || playlist.isEmpty() || playlist.get(0).getPlaylistItems().isEmpty();
    }

    @Override
    public String toString() {
        return sectionHeadline;
    }
}
