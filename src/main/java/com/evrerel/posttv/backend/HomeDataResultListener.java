package com.evrerel.posttv.backend;

import com.android.volley.Response;
import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.List;

import timber.log.Timber;

/**
 * Class used as a callback for the call to fetch data at load time. Will verify it's not empty, and update the app
 * accordingly.
 */
public class HomeDataResultListener implements Response.Listener<List<AndroidSectionVO>> {

  private final CurrentData currentData;

  public HomeDataResultListener(CurrentData currentData) {
    this.currentData = currentData;
  }

  @Override
  public void onResponse(List<AndroidSectionVO> sections) {
    processResponse(sections);
  }

  private void processResponse(List<AndroidSectionVO> sections) {
    // A null or empty list leaves currentData and the last-retrieved date unchanged, so the cache
    // age is not reset.
    if (sections != null && !sections.isEmpty()) {
      Settings.updateLastRetrievedDate();
      currentData.setNewSections(sections);
      AndroidSectionVO sectionVO = currentData.getFirstSection();
      // min caps the sublist end. With a maximum of 5 and 3 videos, all 3 download; with 8 videos,
      // only the first 5 do.
      if (sectionVO != null) {
        // download the videos of the first section, up to the configured maximum of top news videos
        PostTvApplication.app
            .downloadVideos(sectionVO.getVideoList().subList(0,
                Math.min(PostTvApplication.app.getAppComponent().getConfiguration().getMaxTopNewsVideos(),
                    sectionVO.getVideoList().size())));
      }
      Timber.i("setting the new sections");
    } else {
      Timber.e("Received empty sections from the server.");
    }
  }
}
