package com.evrerel.posttv.fragments;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.evrerel.posttv.R;

/**
 * Tells the user what changed in this version (the new_changes text), once after an upgrade.
 */
public class WhatsNewFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.whats_new_title)
                .setMessage(R.string.new_changes)
                .setPositiveButton(R.string.ok, null)
                .create();
    }
}
