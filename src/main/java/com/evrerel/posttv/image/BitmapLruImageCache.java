/*
 * In-memory bitmap cache for Volley's ImageLoader, keyed by URL. Each entry is weighed in
 * kilobytes of pixel data, so the LRU evicts the least recently used bitmaps once their total
 * passes the budget given to the constructor.
 */
package com.evrerel.posttv.image;

import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

import timber.log.Timber;

public class BitmapLruImageCache implements ImageLoader.ImageCache {


  private LruCache<String, Bitmap> cache;
  private final String TAG = getClass().getSimpleName();

  /**
   * size is the budget in kilobytes, the same unit sizeOf returns.
   */
  public BitmapLruImageCache(int size) {
    cache = new LruCache<String, Bitmap>(size) {
      @Override
      protected int sizeOf(String key, Bitmap value) {
        // Row bytes times height is the pixel buffer size: a 1920x1080 ARGB_8888 bitmap has 7680 x
        // 1080 = 8,294,400 bytes and weighs 8100.
        return value.getRowBytes() * value.getHeight() / 1024;
      }

      @Override
      public void trimToSize(int maxSize) {
        super.trimToSize(maxSize);
        Timber.d("New size: %d", maxSize);
      }

      @Override
      protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
        super.entryRemoved(evicted, key, oldValue, newValue);
        Timber.d("Entry Removed: %s, %s", evicted, key);
      }

      @Override
      protected Bitmap create(String key) {
        Timber.d("Entry created: %s", key);
        return super.create(key);
      }
    };
  }

  public Bitmap getBitmap(String url) {
    Bitmap result = cache.get(url);
    Timber.tag(TAG).v("Retrieve item from Mem Cache: %s", result != null);
    return result;
  }

  public void putBitmap(String url, Bitmap bitmap) {
    Timber.tag(TAG).v("Added item to Mem Cache: %s", url);
    cache.put(url, bitmap);
  }
}
