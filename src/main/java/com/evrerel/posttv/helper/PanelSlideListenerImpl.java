/*
 * Reacts to the sliding-up panel: while it slides, the action bar area is shifted by the panel's
 * parallax offset, and when it fully expands or collapses the mini-controller wrapper is animated
 * out or in. The two animations are loaded once and reused; each expand or collapse attaches a
 * fresh ViewAnimationListener, which tells them apart by identity to set the wrapper GONE after
 * fading out and VISIBLE before fading in. Anchored and hidden states only log.
 */
package com.evrerel.posttv.helper;

import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.nineoldandroids.view.animation.AnimatorProxy;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.evrerel.posttv.R;

import timber.log.Timber;

public class PanelSlideListenerImpl implements SlidingUpPanelLayout.PanelSlideListener {

    private AppCompatActivity activity;
    private final FrameLayout miniControllerWrapper;
    private final SlidingUpPanelLayout slidingPanelLayout;

    private final Animation slidePanelDownAndFadeIn;
    private final Animation slidePanelUpAndFadeOut;

    public PanelSlideListenerImpl(AppCompatActivity activity, FrameLayout miniControllerWrapper, SlidingUpPanelLayout slidingPanelLayout) {
        this.activity = activity;
        this.miniControllerWrapper = miniControllerWrapper;
        this.slidingPanelLayout = slidingPanelLayout;
        slidePanelDownAndFadeIn = AnimationUtils.loadAnimation(activity, R.anim.slide_panel_down_fade_in);
        slidePanelUpAndFadeOut = AnimationUtils.loadAnimation(activity, R.anim.slide_panel_up_fade_out);
    }

    @Override
    public void onPanelSlide(View view, float slideOffset) {
        // The slideOffset argument is ignored; the layout's own parallax offset drives the
        // translation.
        setActionBarTranslation(slidingPanelLayout.getCurrentParalaxOffset());
    }

    @Override
    public void onPanelExpanded(View view) {
        Timber.d("onPanelExpanded");
        // Reattached on each expand so the wrapper is set GONE once the fade-out ends.
        slidePanelUpAndFadeOut.setAnimationListener(new ViewAnimationListener());
        miniControllerWrapper.startAnimation(slidePanelUpAndFadeOut);
    }

    @Override
    public void onPanelCollapsed(View view) {
        Timber.d("onPanelCollapsed");
        slidePanelDownAndFadeIn.setAnimationListener(new ViewAnimationListener());
        miniControllerWrapper.startAnimation(slidePanelDownAndFadeIn);
    }

    @Override
    public void onPanelAnchored(View view) {
        Timber.d("onPanelAnchored");
    }

    @Override
    public void onPanelHidden(View view) {
        Timber.d("onPanelHidden");
    }

    /**
     * Resolves the theme's actionBarSize to pixels; returns 0 when the theme does not define it.
     */
    private int getActionBarHeight() {
        int actionBarHeight = 0;
        TypedValue tv = new TypedValue();
        if (activity.getTheme().resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            actionBarHeight = TypedValue.complexToDimensionPixelSize(
                    tv.data, activity.getResources().getDisplayMetrics());
        }
        return actionBarHeight;
    }

    public void setActionBarTranslation(float y) {
        // Figure out the action bar height
        int actionBarHeight = getActionBarHeight();

        // The parent of android.R.id.content holds the content frame and its siblings; only the
        // siblings are hidden or moved, while the content itself stays in place.
        ViewGroup contentView = (ViewGroup) activity.findViewById(android.R.id.content).getParent();
        final int childCount = contentView.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = contentView.getChildAt(i);
            if (child.getId() != android.R.id.content) {
                // Once the offset covers the whole bar, the siblings are hidden rather than moved.
                // With a 56 px bar, y = -30 shifts them up 30 px, while y = -56 or lower sets them
                // GONE; if the height resolves to 0, y = 0 already hides them.
                if (y <= -actionBarHeight) {
                    child.setVisibility(View.GONE);
                } else {
                    child.setVisibility(View.VISIBLE);
                    // View.setTranslationY needs API 11, so older devices go through the
                    // NineOldAndroids AnimatorProxy.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        child.setTranslationY(y);
                    } else {
                        AnimatorProxy.wrap(child).setTranslationY(y);
                    }
                }
            }
        }
    }

    private final class ViewAnimationListener implements Animation.AnimationListener {

        @Override
        public void onAnimationStart(Animation animation) {
            // Made visible at the start so the fade-in can be seen; the fade-out keeps the wrapper
            // visible until it ends.
            if (animation == slidePanelDownAndFadeIn) {
                miniControllerWrapper.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onAnimationEnd(Animation animation) {
            if (animation == slidePanelUpAndFadeOut) {
                miniControllerWrapper.setVisibility(View.GONE);
            }
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

}
