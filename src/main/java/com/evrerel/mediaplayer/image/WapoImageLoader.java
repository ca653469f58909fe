/*
 * Declares loading an image into a view, prefetching at resource-defined sizes, and a
 * center-cropped variant.
 */
package com.evrerel.mediaplayer.image;

import android.widget.ImageView;

public interface WapoImageLoader {

    void loadImage(String url, ImageView imageView);
    void fetchImageWithResourceDimens(String url, int widthResourceId, int heightResourceId);
    void loadCenteredImageWithResourceDimens(String url, ImageView imageView, int widthResourceId, int heightResourceId);

}
