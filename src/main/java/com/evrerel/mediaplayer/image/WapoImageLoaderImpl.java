/*
 * Loads images with Picasso through one shared instance that is created lazily under a lock. Only
 * the first getInstance call captures the context, and it holds it weakly; later contexts are
 * ignored. Once that context is collected, every load method returns without doing anything.
 */
package com.evrerel.mediaplayer.image;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.lang.ref.WeakReference;

public class WapoImageLoaderImpl implements WapoImageLoader {

    private static WapoImageLoaderImpl instance = null;
    private static final Object mutex = new Object();
    private static WeakReference<Context> context;

    private WapoImageLoaderImpl() {}

    /**
     * Double-checked, so the lock is taken only while no instance exists yet.
     */
    public static WapoImageLoaderImpl getInstance(Context _context) {
        if(instance == null) {
            synchronized(mutex) {
                if(instance == null) {
                    context = new WeakReference<>(_context);
                    instance = new WapoImageLoaderImpl();
                }
            }
        }

        return instance;
    }

    private boolean isContextValid() {
        return context != null && context.get() != null;
    }

    @Override
    public void loadImage(final String url, final ImageView imageView) {

        if (!isContextValid()) return;

        Picasso.with(context.get()).load(url).into(imageView);

    }

    @Override
    public void fetchImageWithResourceDimens(final String url, final int widthResourceId, final int heightResourceId) {

        if (!isContextValid()) return;

        // fetch downloads into Picasso's cache without a target, resized to the given dimension
        // resources.
        Picasso.with(context.get())
               .load(url)
               .resizeDimen(widthResourceId, heightResourceId)
               .fetch();


    }

    @Override
    public void loadCenteredImageWithResourceDimens(final String url, final ImageView imageView, int widthResourceId, int heightResourceId) {


        if (!isContextValid()) return;

        // centerCrop fills the resized box and trims the overflow.
        Picasso.with(context.get())
               .load(url)
               .resizeDimen(widthResourceId, heightResourceId)
               .centerCrop()
               .into(imageView);

    }
}
