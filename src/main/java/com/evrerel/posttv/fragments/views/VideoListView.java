/*
 * View contract for a video list: refresh its adapter from an AndroidSectionVO, mark a selected
 * Video, and set the action bar title.
 */
package com.evrerel.posttv.fragments.views;

import com.evrerel.posttv.model.Video;
import com.evrerel.posttv.vo.AndroidSectionVO;

public interface VideoListView {

    public void refreshAdapter(AndroidSectionVO androidSectionVO);

    public void setSelectedItem(Video video);

    public void setActionBarTitle(String title);

}
