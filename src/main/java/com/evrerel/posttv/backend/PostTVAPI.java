/*
 * Declares the Retrofit endpoints for home sections with live items included, text search with a
 * result limit, lookup by uuid, and related videos.
 */
package com.evrerel.posttv.backend;

import com.evrerel.posttv.model.SearchResults;
import com.evrerel.posttv.vo.AndroidSectionVO;
import com.evrerel.posttv.vo.LookUpResultVO;

import java.util.List;

import retrofit.Call;
import retrofit.http.GET;
import retrofit.http.Query;
import retrofit.http.Url;

import rx.Observable;

public interface PostTVAPI {

    @GET("/posttv-api/api/v1/android/home?includeLive=true")
    Call<List<AndroidSectionVO>> getSections();

    /**
     * Sends the same request as getSections but returns an RxJava Observable instead of a Call.
     */
    @GET("/posttv-api/api/v1/android/home?includeLive=true")
    Observable<List<AndroidSectionVO>> getSectionsObservable();

    @GET("/posttv-api/api/v1/android/search/")
    Call<SearchResults> searchByQuery(@Query("q") String query, @Query("limit") int limit);

    @GET("/posttv-api/api/v2/videos/findByUuid")
    Call<List<LookUpResultVO>> searchByUuid(@Query("uuid") String uuid);

    @GET
    Observable<List<Object>> getRelatedVideos(@Url String relatedVideosUrl);

}
