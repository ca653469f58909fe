/*
 * Shows the web page whose URL arrives in the starting intent in a WebView with JavaScript, app
 * cache and pinch zoom, and returns to MainActivity when no URL is given or the Up button is
 * pressed. When a page asks for full-screen content, the inner chrome client hides the WebView and
 * shows that view in customViewContainer until it is dismissed. The back key, onStop and the
 * WebView itself dismiss it, in that order of priority for back: custom view first, then web
 * history, then the default. Pause, resume and destroy are forwarded to the WebView.
 */
package com.evrerel.posttv.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.evrerel.posttv.R;

public class SimpleWebViewActivity extends ActionBarActivity {
    /**
     * Intent extra key for the page URL: the class's simple name followed by ".url".
     */
    public static final String URL_PARAM = SimpleWebViewActivity.class.getSimpleName() + ".url";
    /**
     * Non-null exactly while a full-screen view is shown; inCustomView and the back key read it,
     * and onHideCustomView clears it.
     */
    private View mCustomView;
    /**
     * Callback of the shown full-screen view, told when that view is taken down.
     */
    private WebChromeClient.CustomViewCallback customViewCallback;

    @Bind(R.id.webview) protected WebView webView;
    @Bind(R.id.customViewContainer) protected FrameLayout customViewContainer;
    private WapoWebChromeClient wapoChromeClient;


    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        String url = getIntent().getStringExtra(URL_PARAM);

        // Inflated before binding, because ButterKnife.bind looks the views up in this layout.
        setContentView(R.layout.activity_simplewebview);

        ButterKnife.bind(this);

        // A missing or empty URL leaves at once for MainActivity, so the chrome client is never
        // set up.
        if (TextUtils.isEmpty(url)) {
            startMainActivity();
            return;
        }

        wapoChromeClient = new WapoWebChromeClient();
        webView.setWebChromeClient(wapoChromeClient);

        webView.getSettings().setLoadsImagesAutomatically(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setBuiltInZoomControls(true);
        // Scrollbars are drawn over the content instead of taking width from it.
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.getSettings().setBuiltInZoomControls(true);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        webView.getSettings().setDisplayZoomControls(false);
        webView.loadUrl(url);
    }

    /**
     * Up goes back to MainActivity; other items go to the default handling.
     */
    @Override public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed;

        switch (item.getItemId()) {
            case android.R.id.home:
                startMainActivity();
                consumed = true;
                break;

            default:
                consumed = super.onOptionsItemSelected(item);
                break;
        }

        return consumed;
    }

    @Override public void onPause() {
        super.onPause();

        // The null check covers the field being cleared in onDestroy.
        if (webView != null) {
            webView.onPause();
        }
    }

    @Override public void onResume() {
        super.onResume();

        if (webView != null) {
            webView.onResume();
        }
    }

    @Override protected void onStop() {
        super.onStop();

        // A full-screen view still open when the activity leaves the screen is taken down and its
        // callback told.
        if (inCustomView()) {
            hideCustomView();
        }
    }

    /**
     * Back first closes a full-screen view, then steps back in web history; only when neither
     * applies, or for other keys, does the default handling run.
     */
    @Override public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = true;

        if (keyCode == KeyEvent.KEYCODE_BACK) {

            if (inCustomView()) {
                hideCustomView();
                return consumed;
            }

            if (mCustomView == null && webView.canGoBack()) {
                webView.goBack();
                return consumed;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * The WebView is destroyed before super and the field nulled, so the null checks in onPause
     * and onResume skip it.
     */
    @Override public void onDestroy() {
        if (webView != null) {
            webView.destroy();
            webView = null;
        }

        super.onDestroy();
    }

    private boolean inCustomView() {
        return (mCustomView != null);
    }

    private void hideCustomView()  {
        wapoChromeClient.onHideCustomView();
    }

    /**
     * With FLAG_ACTIVITY_CLEAR_TOP, an existing MainActivity in the task has the activities above
     * it cleared; finish then removes this one as well.
     */
    private void startMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);

        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);

        finish();
    }

     /**
      * Inner class, so it shares the activity's webView, container, mCustomView and
      * customViewCallback.
      */
     class WapoWebChromeClient extends WebChromeClient {
         private View mVideoProgressView;

         @Override public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback)
         {
             // The requested orientation is ignored; handling goes through the two-argument
             // variant.
             onShowCustomView(view, callback);
         }

        @Override public void onShowCustomView(View view, CustomViewCallback callback) {

            // A second request while one view is already shown is refused at once through its own
            // callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
            } else {
                mCustomView = view;
                webView.setVisibility(View.GONE);
                customViewContainer.setVisibility(View.VISIBLE);
                customViewContainer.addView(view);
                customViewCallback = callback;
            }
        }

         @SuppressLint("InflateParams")
         @Override public View getVideoLoadingProgressView() {

             // The progress view is inflated once with no parent and reused for later calls.
             if (mVideoProgressView == null) {
                 LayoutInflater inflater = LayoutInflater.from(SimpleWebViewActivity.this);
                 mVideoProgressView = inflater.inflate(R.layout.webview_progress_layout, null);
             }
             return mVideoProgressView;
         }

        /**
         * Returns early when nothing is shown, so calls from both onStop and the back key are
         * harmless.
         */
        @Override public void onHideCustomView() {
            super.onHideCustomView();
            if (mCustomView == null)
                return;

            webView.setVisibility(View.VISIBLE);
            customViewContainer.setVisibility(View.GONE);
            mCustomView.setVisibility(View.GONE);

            customViewContainer.removeView(mCustomView);
            // The WebView is told after the view is removed, then mCustomView is cleared so
            // inCustomView turns false.
            customViewCallback.onCustomViewHidden();

            mCustomView = null;
        }
    }
}
