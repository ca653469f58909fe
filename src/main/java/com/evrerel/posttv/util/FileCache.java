/*
 * Locates and prunes the folder where downloaded videos are stored. The constructor picks the
 * app's external files folder, falls back to the internal cache, and creates the folder if it is
 * missing. getVideoFile maps a URL to a file in that folder. deleteOldVideos removes stale or
 * empty files, and getSizeOfVideoCacheDir reports the folder's total size.
 */
package com.evrerel.posttv.util;

import android.content.Context;
import android.os.Environment;

import com.evrerel.posttv.R;

import java.io.File;

import timber.log.Timber;

public class FileCache {
    
    
    private Context context;
    private File mVideosCacheDir;

    public FileCache(Context context) {
        this.context = context;
        // The folder is named after the mounted state whatever the storage's state now, so the
        // videos kept there stay found.
        mVideosCacheDir = context.getExternalFilesDir(Environment.MEDIA_MOUNTED);

       // getExternalFilesDir returns null when external storage is unavailable.
       if(mVideosCacheDir == null) {
            // use internal storage
            mVideosCacheDir = context.getCacheDir();
       }

       Timber.d("videos directory: " + mVideosCacheDir);

        if(mVideosCacheDir != null) {
            if (!mVideosCacheDir.exists()) {
                if (!mVideosCacheDir.mkdirs()) {
                    Timber.e("Unable to create the video cache directory");
                }
            }
        }
    }
    
    public File getVideoFile(String url){
        // videos are identified by the hashcode of their url
        String filename = String.valueOf(url.hashCode());
        
        // Equal URLs always map to the same file name, and the returned file need not exist yet.
        return new File(mVideosCacheDir, filename);
    }
    



    public void deleteOldVideos() {
        Timber.i( "deleting old and empty videos");
        int olderThanNHours = context.getResources().getInteger(R.integer.delete_videos_after_n_hours);
        File[] files=mVideosCacheDir.listFiles();
        if(files!=null) {
            long now = System.currentTimeMillis();
            // Example: 48 hours gives now minus 172,800,000 ms. The trailing 1000l makes the final
            // product long.
            long purgeTime = now - (olderThanNHours * 60 * 60 * 1000l);
            for (File f : files) {
                // Zero-length files are deleted whatever their age. A failed delete is skipped
                // silently.
                if ((f.lastModified() < purgeTime) || (f.length() == 0)) {
                    String filePath = f.getAbsolutePath();
                    if (f.delete()) {
                        Timber.i("the file has been deleted: %s", filePath);
                    }
                }
            }
        }
    }

    public long getSizeOfVideoCacheDir() {
      return Utils.folderSize(this.mVideosCacheDir);
    }

}
