/*
 * Tracks which section's video list is playing and the position within it. setNewData swaps the
 * section and index and posts a QueueManagerUpdatedEvent, while getNextVideo, setCurrentIndex and
 * iterator walk or search that section. performDefaultQueueManagerSetup picks the first section
 * from CurrentData, but only while no section has been chosen yet. hasNextVideo, getNextVideo,
 * setCurrentIndex and iterator read currentSection directly, so setNewData must run before they
 * are called.
 */
package com.evrerel.posttv.model;

import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.event.Events;
import com.evrerel.posttv.event.QueueManagerUpdatedEvent;
import com.evrerel.posttv.event.SectionSelectedEvent;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.Iterator;

import timber.log.Timber;

public class QueueManager implements Iterable<Video> {
  private CurrentData currentData;
  private AndroidSectionVO currentSection;
  private int currIndex = 0;
  private long currPlayheadTime = 0;
  private Events events;

  public QueueManager(Events events, CurrentData currentData) {
    this.events = events;
    this.currentData = currentData;
  }

  public void performDefaultQueueManagerSetup() {
    // Does nothing once a section is set or when CurrentData has no channel map entries, so
    // calling it again is harmless.
    if(currentSection == null && currentData.hasChannelMapEntries()){
      Timber.i("setting up the default channel section");
      AndroidSectionVO sectionVO = currentData.getFirstSection();
      assert sectionVO != null;
      setNewData(sectionVO, 0);
      // The selection is posted through postSticky after setNewData has already posted its own
      // update event.
      events.postSticky( new SectionSelectedEvent(currentSection));
    }
  }

  public String getChannelName() {
    return currentSection == null ? null : currentSection.getSectionCode();
  }

  public void setCurrIndex(int currIndex) {
    Timber.d("Setting current index to: " + currIndex);
    this.currIndex = currIndex;
  }

  public int getCurrIndex() {
    return currIndex;
  }

  public Video getCurrentVideo() {
    return currentSection == null ? null : currentSection.getVideo(currIndex);
  }

  public Video getNextVideo() {
    // Stops at the last index: with a section of size 3 and index 2, hasNextVideo is false, so the
    // same video is returned again.
    if (hasNextVideo()) currIndex++;
    return getCurrentVideo();
  }

  public boolean hasNextVideo() {
    return currIndex < (currentSection.size() - 1);
  }

  public boolean hasVideos() {
    return currentSection != null && !currentSection.isEmpty();
  }

  public void setCurrentIndex(String uuid) {
    Timber.d("Setting current index for uuid: " + uuid);
    if (uuid == null) {
      return;
    }
    // A uuid that is not in the section leaves currIndex unchanged.
    int index = currentSection.indexOf(uuid);
    if (index != -1) {
      currIndex = index;
    } else {
      Timber.d("Can't find currentIndex.");
    }
  }

  public AndroidSectionVO getCurrentSection() {
    return this.currentSection;
  }


  /**
   * currentIndex is stored without a range check; getCurrentVideo later passes it straight to
   * getVideo.
   */
  public void setNewData(AndroidSectionVO section, int currentIndex) {
    this.currentSection = section;
    this.currIndex = currentIndex;
    events.post(new QueueManagerUpdatedEvent(section.getSectionCode(), section, currentIndex));
  }

  @Override public Iterator<Video> iterator() {
    return currentSection.getVideoList().iterator();
  }
}
