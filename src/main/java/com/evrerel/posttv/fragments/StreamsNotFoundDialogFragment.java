/*
 * Builds an alert that asks whether to open the given page and, on its positive button, opens that
 * URL in SimpleWebViewActivity. The URL travels in the fragment's argument Bundle: newInstance
 * stores it under "permalinkURL" and onCreateDialog reads it back under the same key. A fragment
 * must therefore be made through newInstance before it is shown.
 */
package com.evrerel.posttv.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.evrerel.posttv.R;
import com.evrerel.posttv.activity.SimpleWebViewActivity;

/**
 * Shown when a linked video has no streams the app can play but has a page on the web: offers to
 * open that page in SimpleWebViewActivity.
 */
public class StreamsNotFoundDialogFragment extends DialogFragment {

    /**
     * The URL goes into the arguments rather than a field because arguments are kept when the
     * system recreates the fragment, so the dialog still has it after a rotation.
     */
    public static StreamsNotFoundDialogFragment newInstance(String permalinkURL) {
        StreamsNotFoundDialogFragment fragment = new StreamsNotFoundDialogFragment();
        Bundle args = new Bundle();
        args.putString("permalinkURL", permalinkURL);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Read once when the dialog is built and captured as final so the anonymous click listener
        // below can use it.
        final String permalinkURL = getArguments().getString("permalinkURL");
        return new AlertDialog.Builder(getActivity())
                .setMessage(R.string.streams_not_found_message)
                .setPositiveButton(R.string.streams_not_found_open_page, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Runs only for the positive button. The negative button has no listener
                        // and just dismisses the dialog.
                        Intent intent = new Intent(getActivity(), SimpleWebViewActivity.class);
                        intent.putExtra(SimpleWebViewActivity.URL_PARAM, permalinkURL);
                        startActivity(intent);
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
