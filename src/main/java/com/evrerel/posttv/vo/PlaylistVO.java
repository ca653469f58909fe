/*
 * A named list of playlist items that can also present them as Video objects. add puts items at
 * the front. getVideos builds its Video list once, giving each Video an id from a counter shared
 * on Video and then advancing that counter.
 */
package com.evrerel.posttv.vo;

import com.evrerel.posttv.model.Video;

import java.io.Serializable;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

public class PlaylistVO implements Serializable{
	private String playlistTitle;
	/**
	 * SkipThis is kept at runtime and allowed only on fields, so code can read it by reflection.
	 */
	@SkipThis
	private List<PlaylistItemVO> playlistItems;
	private List<Video> videos;

	@Target(ElementType.FIELD)
	@Retention(RetentionPolicy.RUNTIME)
	public @interface SkipThis {
    }
	
	
	public PlaylistVO() {
		//empty constructor
	}

	public PlaylistVO(String playlistTitle, List<PlaylistItemVO> playlistItems) {
		this.playlistTitle = playlistTitle;
		this.playlistItems = playlistItems;
	}

	public List<PlaylistItemVO> getPlaylistItems() {
		return playlistItems;
	}

	public void setPlaylistItems(List<PlaylistItemVO> playlistItems) {
		this.playlistItems = playlistItems;
	}
	
	
	@Override
	public String toString() {
		return "PlaylistVO{" +
                "playlistTitle='" + playlistTitle + '\'' +
                '}';
	}
	
	public List<Video> getVideos() {
        // Cached after the first call, so items added later do not appear here. A null item list
        // throws at this point.
        if(videos == null) {
            List<Video> result = new ArrayList<Video>();
            for (PlaylistItemVO playlistItem : playlistItems) {
                Video video = new Video(playlistItem, playlistTitle);
                // The id is read before the counter is advanced, so ids run on across all
                // playlists: if the counter is 5, the first video gets 5 and the next gets 6.
                video.setId(Video.getCount());
                result.add(video);
                
                Video.incCount();
            }
            videos = result;
        }
        return videos;

    }


    public void add(PlaylistItemVO playlistItemVO) {
        if(playlistItems == null){
            playlistItems = new ArrayList<>();
        }
        playlistItems.add(0, playlistItemVO);
    }
}
