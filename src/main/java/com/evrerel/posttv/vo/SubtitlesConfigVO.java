/*
 * Serializable subtitle settings: a list of subtitle URLs with a getter, and a confidence value
 * that only toString reads.
 */
package com.evrerel.posttv.vo;

import java.io.Serializable;
import java.util.List;

public class SubtitlesConfigVO implements Serializable {

    private double confidence;
    private List<SubtitleUrlVO> subtitlesUrls;

    public List<SubtitleUrlVO> getSubtitlesUrls() {
        return subtitlesUrls;
    }

    @Override
    public String toString() {
        return "SubtitlesConfigVO{" +
                "confidence='" + confidence + '\'' +
                '}';
    }

}
