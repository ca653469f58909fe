/*
 * Handles the reply to the sections request. A successful, non-empty body replaces the stored
 * sections, stamps the retrieval time and starts downloads for the leading videos of the first
 * section.
 */
package com.evrerel.posttv.backend;

import com.evrerel.posttv.PostTvApplication;
import com.evrerel.posttv.config.CustomizableConfiguration;
import com.evrerel.posttv.config.Settings;
import com.evrerel.posttv.dao.CurrentData;
import com.evrerel.posttv.vo.AndroidSectionVO;

import java.util.List;

import retrofit.Callback;
import retrofit.Response;
import retrofit.Retrofit;

import timber.log.Timber;

public class GetSectionsCallback implements Callback<List<AndroidSectionVO>> {
    private final CurrentData currentData;
    private final CustomizableConfiguration configuration;

    public GetSectionsCallback(CurrentData currentData, CustomizableConfiguration configuration) {
        this.currentData = currentData;
        this.configuration = configuration;
    }

    @Override
    public void onResponse(Response<List<AndroidSectionVO>> response, Retrofit retrofit) {
        // An unsuccessful HTTP response falls through with no log and no change.
        if (response.isSuccess()) {
            List<AndroidSectionVO> results = response.body();
            if (results != null && !results.isEmpty()) {
                Settings.updateLastRetrievedDate();
                currentData.setNewSections(results);
                // Read after setNewSections, so the first section comes from the list just stored.
                final AndroidSectionVO sectionVO = currentData.getFirstSection();
                if (sectionVO != null) {
                    // Caps the batch at the configured maximum. With a limit of 10, a section of
                    // 25 videos sends its first 10, and a section of 4 sends all 4.
                    PostTvApplication.app.downloadVideos(sectionVO.getVideoList().subList(
                        0, Math.min(configuration.getMaxTopNewsVideos(), sectionVO.getVideoList().size())));
                }
                Timber.i("setting the new sections");
            } else {
                Timber.e("Received empty sections from the server.");
            }
        }
    }

    @Override
    public void onFailure(Throwable t) {
        // Network or conversion failures are only logged, and the stored sections and retrieval
        // time stay as they were.
        Timber.e(t, "unable to process the getSections response");
    }
}
