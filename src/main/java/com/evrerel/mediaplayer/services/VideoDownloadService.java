/*
 * Downloads a list of remote files to local paths, one intent at a time, and broadcasts the
 * result. onHandleIntent resets the counters, reads the file list and the partialDownload flag
 * from the extras, then fetches each file in order. A failing file is logged and skipped, so the
 * rest still run. Every request carries a byte Range chosen by the flag. When the list is present,
 * a tracking event and a VIDEOS_DOWNLOADED broadcast report the success count and the byte total.
 */
package com.evrerel.mediaplayer.services;

import android.app.IntentService;
import android.content.Intent;

import com.evrerel.mediaplayer.tracker.MetricsTrackingEvent;
import com.evrerel.mediaplayer.tracker.WapoEventLogger;
import com.evrerel.mediaplayer.util.Logger;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public class VideoDownloadService extends IntentService {

    /**
     * Must be assigned before downloadsComplete runs, since that method calls track on it.
     */
    WapoEventLogger wapoEventLogger;

    // Results
    protected int successCount = 0;

    /**
     * These counters are reset at the start of each intent (see onHandleIntent).
     */
    protected long totalFileSize = 0;

    // input
    protected boolean partialDownload = false;

    /**
     * Each entry pairs a remote URL with a local path. It is null when the intent has no "videos"
     * extra; then nothing is downloaded and no broadcast is sent.
     */
    protected ArrayList<VideoDownloadFile> targetFiles;

    public VideoDownloadService() {
        super("VideoDownloadService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        Logger.i("received an intent");
        // a second batch handled by the same instance reports its own totals, not cumulative ones
        successCount = 0;
        totalFileSize = 0;
        extractExtras(intent);
        downloadVideos();
    }

    private void downloadVideos() {
        if (targetFiles != null) {
            int size = targetFiles.size();
            for (int i = 0; i < size; i++) {
                VideoDownloadFile entry = targetFiles.get(i);
                String remoteFilepath = entry.getRemoteFilePath();
                String localFilepath = entry.getLocalFilePath();
                Logger.i("downloading video: %s", remoteFilepath);
                try {
                    downloadVideoFile(remoteFilepath, localFilepath);
                    successCount++;
                } catch (Exception e) {
                    // Any exception, runtime ones included, is caught so one bad file does not
                    // abort the batch; successCount is not incremented for it.
                    Logger.e(e.fillInStackTrace(), "error with the downloads: %s", e.toString());
                }
            }
            // Runs even for an empty list, reporting zero files and zero bytes.
            downloadsComplete();
        }
    }

    /**
     * Each stream is closed in its own try, so a failure closing the file still lets the network
     * stream close. Nulls are skipped, which covers a failure before either stream was opened.
     */
    private void closeStreams(final BufferedInputStream bis, final RandomAccessFile raf) {
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException e) {
                Logger.e(e, "exception occurred");
            }
        }
        if (bis != null) {
            try {
                bis.close();
            } catch (IOException e) {
                Logger.e(e, "exception occurred");
            }
        }
    }

    private void writeFile(final BufferedInputStream bis, final RandomAccessFile raf)
            throws IOException {
        // The buffer is 0x8000 = 32768 bytes.
        byte bytes[] = new byte[0x8000];
        while (true) {
            int bytesRead = bis.read(bytes);
            if (bytesRead == -1) {
                break;
            }
            // Counts bytes received across the whole batch, including bytes of a file that later
            // fails mid-stream.
            totalFileSize += bytesRead;
            raf.write(bytes, 0, bytesRead);
        }
    }

    private URLConnection getUrlConnection(String remoteFilepath) throws IOException {
        URL url = new URL(remoteFilepath);
        URLConnection connection = url.openConnection();
        // Both timeouts are one second, so a slow server makes that file fail and be skipped.
        connection.setConnectTimeout(1000);
        connection.setReadTimeout(1000);

        // With partialDownload set, the request asks for bytes 0 through 1699840 inclusive, which
        // is 1699841 bytes. Otherwise it asks for everything from byte 1699841 to the end.
        if (partialDownload) {
            Logger.i("this is a partial download");
            connection.setRequestProperty("Range", "bytes=0-1699840");
        } else {
            Logger.i("this is a remaining partial download");
            connection.setRequestProperty("Range", "bytes=1699841-");
        }
        return connection;
    }

    protected void downloadsComplete() {
        Logger.i("download task finished, success: %d", successCount);
        // Reports the batch as file count and byte total, with a null Wi-Fi setting and 0 for
        // current storage.
        wapoEventLogger.track(null, MetricsTrackingEvent.ACTUAL_DOWNLOAD, successCount, totalFileSize,
                0L);
        Intent i = new Intent("com.evrerel.mediaplayer.VIDEOS_DOWNLOADED");
        i.putExtra("TOTAL_DOWNLOADED", successCount);
        i.putExtra("BYTES_DOWNLOADED", totalFileSize);
        // The original list goes back with the counts so receivers know which files they describe.
        i.putExtra("videos", targetFiles);
        sendBroadcast(i);
    }

    protected void extractExtras(Intent intent) {
        partialDownload = intent.getBooleanExtra("partialDownload", false);
        // The extra must be a serializable ArrayList; the element type is not checked here.
        targetFiles = (ArrayList<VideoDownloadFile>) intent.getSerializableExtra("videos");
    }

    protected void downloadVideoFile(String remoteFilepath, String localFilepath)
            throws IOException {
        BufferedInputStream bis = null;
        RandomAccessFile raf = null;
        try {
            URLConnection connection = getUrlConnection(remoteFilepath);
            bis = new BufferedInputStream(connection.getInputStream());
            File file = new File(localFilepath);
            long fileLength = file.length();
            raf = new RandomAccessFile(file, "rw");
            // Example: a local file already 1699840 bytes or longer is extended by seeking to its
            // end, so new bytes are appended. A shorter file is written from offset 0, and "rw"
            // mode does not truncate it first.
            if (fileLength >= 1699840) {
                raf.seek(fileLength);
            }
            writeFile(bis, raf);
        } finally {
            closeStreams(bis, raf);
        }
    }

}
