/*
 * Builds fixed sample Video objects from hard-coded strings for running the player: one primary
 * clip and two end-screen clips. Each Video goes through Video.Builder with six values in one
 * order (title, preview image URL, display date, id, short URL, content URL) and then build().
 */
package com.evrerel.mediaplayer.util;

import com.evrerel.mediaplayer.model.Video;

/**
 * Util methods used for testing.
 */
public class TestData {

    /**
     * The six arrays are parallel, so index i in every array describes one video. Adding a video
     * means adding an entry at the same index in all six arrays, or the builds below mix fields or
     * throw ArrayIndexOutOfBoundsException.
     */
    public static Video[] getEndScreenVideos() {

        String[] videoTitle = {"Mexican president calls for probe into jailbreak",
                "Obama condmens \u2018outrageous attacks\u2019 from Trump, others"};
        String[] videoPreviewImageUrl = {"https://images.media.example/rf/image_1024w/2010-2019/Media/2015/07/13/Production/Media/Images/2015-07-12T231302Z_01_CDG39_RTRIDSP_3_MEXICO-GUZMAN.jpg",
                "https://images.media.example/rf/image_1024w/2010-2019/Media/2015/07/27/Production/Media/Images/Par8237556.jpg"};
        String[] videoDisplayDate = {"Mon. Jul 07, 2015",
                "Mon. Jul 26, 2015"};
        String[] videoId = {"1a732508-28f9-11e5-960f-22c4ba982ed4",
                "01d989d6-345e-11e5-b835-61ddaa99c73e"};
        String[] videoShortUrl = {"http://short.media.example/1UU9GIQ",
                "http://short.media.example/1InbxMA"};
        String[] videoContentUrl = {"https://videos.media.example/media-production/Reuters/26080720/1a732508-28f9-11e5-960f-22c4ba982ed4/55a30b5be4b0b134cab4e8d9_1413918388651-bhdhw9_t_1436748643195_320_180_160.mp4",
                "https://videos.media.example/media-production/Reuters/26080721/01d989d6-345e-11e5-b835-61ddaa99c73e/55b6291ce4b0b134cab51b38_1413918388651-bhdhw9_t_1438001445074_320_180_160.mp4"};

        Video video1 = new Video.Builder(videoTitle[0], videoPreviewImageUrl[0], videoDisplayDate[0], videoId[0], videoShortUrl[0], videoContentUrl[0]).build();
        Video video2 = new Video.Builder(videoTitle[1], videoPreviewImageUrl[1], videoDisplayDate[1], videoId[1], videoShortUrl[1], videoContentUrl[1]).build();

        // A new array is made on each call, so a caller can replace or trim it without changing
        // what later calls return.
        return new Video[]{video1, video2};
    }

    /**
     * Returns a newly built Video on each call, using single strings in the same six-argument
     * builder order as the end-screen videos.
     */
    public static Video getPrimaryVideo() {
        String videoTitle = "American accused of killing famous African lion";
        String videoPreviewImageUrl = "https://images.media.example/rf/image_1024w/2010-2019/Media/2015/07/29/Production/Media/Images/04864234.jpg";
        String videoDisplayDate = "Wen. July 29, 2015";
        String videoId = "5dc55d30-35e2-11e5-ab7b-6416d97c73c2";
        String videoShortUrl = "http://short.media.example/1VMMInj";
        String videoContentUrl = "https://videos.media.example/media-production/Reuters/26080721/5dc55d30-35e2-11e5-ab7b-6416d97c73c2/55b8b4a6e4b0b134cab5231f_1413918388651-bhdhw9_t_1438168238167_320_180_160.mp4";

        return new Video.Builder(videoTitle, videoPreviewImageUrl, videoDisplayDate, videoId, videoShortUrl, videoContentUrl).build();
    }
}
