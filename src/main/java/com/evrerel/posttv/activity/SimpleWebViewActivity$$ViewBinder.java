/*
 * Binds the two views of SimpleWebViewActivity's inflated layout into its webView and
 * customViewContainer fields, and clears both fields again on unbind.
 */
package com.evrerel.posttv.activity;

import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class SimpleWebViewActivity$$ViewBinder<T extends SimpleWebViewActivity> implements ButterKnife.ViewBinder<T> {

    /**
     * findRequiredView fails when the id is not in the layout; the quoted field name only labels
     * that error.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view = finder.findRequiredView(source, R.id.webview, "field 'webView'");
        target.webView = finder.castView(view, R.id.webview, "field 'webView'");

        view = finder.findRequiredView(source, R.id.customViewContainer, "field 'customViewContainer'");
        target.customViewContainer = finder.castView(view, R.id.customViewContainer, "field 'customViewContainer'");
    }

    @Override public void unbind(final T target) {
        target.webView = null;
        target.customViewContainer = null;
    }
}
