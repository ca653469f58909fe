package com.evrerel.posttv.dao;

import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.NewChannelsEvent;
import com.evrerel.posttv.vo.AndroidSectionVO;
import com.evrerel.posttv.vo.PlaylistItemVO;
import com.evrerel.posttv.vo.PlaylistVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Section store keyed by section code. The map is static, so every CurrentData instance reads and
 * overwrites the same sections.
 */
public class CurrentData {
	private static final LinkedHashMap<String, AndroidSectionVO> CHANNEL_MAP = new LinkedHashMap<String, AndroidSectionVO>();
	private Events events;
	
	public CurrentData(Events events) {
		this.events = events;
	}

	/**
	 * Relies on LinkedHashMap insertion order, so "first" is the earliest entry still held.
	 * Returns null when the map is empty.
	 */
	public AndroidSectionVO getFirstSection() {
		return (hasChannelMapEntries() ? getAllChannels().entrySet().iterator().next().getValue() : null);
	}	
	
	public AndroidSectionVO getSectionByName(String sectionCode){
		return CHANNEL_MAP.get(sectionCode);
	}
	
	public boolean hasChannelMapEntries() {
		return !CHANNEL_MAP.isEmpty();
	}
	
	/**
	 * Read only LinkedHashMap representing AndroidSectionVO(s)
	 */
	public Map<String, AndroidSectionVO> getAllChannels() {
        // This is a read-only view, not a copy, so later changes to the map show through it.
        return Collections.unmodifiableMap(CHANNEL_MAP);
    }

	/**
	 * @return a list of all sections
	 */
	public List<AndroidSectionVO> getAllSections() {
        // Returns a snapshot list, so callers can loop over it while the map changes.
        return (hasChannelMapEntries() ? (Collections.unmodifiableList(new ArrayList<>(CHANNEL_MAP.values()))) : Collections.EMPTY_LIST);
    }
	
	public void setNewSections(List<AndroidSectionVO> sections){

		// A null or empty list keeps the current sections and posts no event.
		if (sections != null && !sections.isEmpty()) {

			LinkedHashMap<String, AndroidSectionVO> newChannels = new LinkedHashMap<String, AndroidSectionVO>(sections.size());

			for (int i = 0, size = sections.size(); i < size; i++) {
				AndroidSectionVO section = sections.get(i);
				// If two sections share a code, the later one replaces the value but keeps the
				// first one's position.
				newChannels.put(section.getSectionCode(), section);
			}

			// The new map is fully built before the old entries are dropped.
			CHANNEL_MAP.clear();
			CHANNEL_MAP.putAll(newChannels);
			
			// The event carries newChannels, not CHANNEL_MAP, so later addSection calls do not
			// show up in it.
			events.postSticky(new NewChannelsEvent(newChannels));
		}
	}
	
	
	/**
	 * Adds the first video of the incoming section to a section with the same
	 * headline that does not hold it yet; otherwise puts the section into the map.
	 * @param sectionCode
	 * @param sectionToAdd
	 */
	public void addSection(String sectionCode, AndroidSectionVO sectionToAdd){
		
		boolean duplicate = false;

		List<AndroidSectionVO> sections = getAllSections();

		for(int i=0, size=sections.size(); i<size; i++){

			AndroidSectionVO section = sections.get(i);

			// This assumes both headlines are non-null.
			if (section.getSectionHeadline().equalsIgnoreCase(sectionToAdd.getSectionHeadline())){

				// This assumes the incoming section has at least one playlist holding at least one
				// item. Only that first item is ever merged.
				String videoUuid = sectionToAdd.getPlaylist().get(0).getPlaylistItems().get(0).getUuid(); 

				if (section.indexOf(videoUuid) == -1){
					section.add(sectionToAdd.getPlaylist().get(0).getPlaylistItems().get(0));
				}
				// The flag means a section with that headline holds the video now.
				duplicate = true;
				break;
			}
		}

		// Reached when no section has the headline. A put under an existing code replaces that
		// entry.
		if (!duplicate) CHANNEL_MAP.put(sectionCode, sectionToAdd);
	}

}
