/*
 * Shows an AlertDialog built around the fragment_ad_tag layout and, when the positive button is
 * pressed, sends the EditText's text to the registered AdTagDialogListener; the negative button
 * has no handler, so it only closes the dialog.
 */
package com.evrerel.posttv.fragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.evrerel.posttv.R;

/**
 * Asks for an ad tag that overrides the configured ads URL (reached by tapping the copyright in
 * the about dialog). The text entered goes to the listener when the user confirms.
 */
public class AdTagFragment extends DialogFragment {

    public interface AdTagDialogListener {
        void onFinishEditDialog(String inputText);
    }

    /**
     * Held only in this field, not in the arguments or saved state, so a fragment recreated by the
     * system has no listener until setListener is called again.
     */
    private AdTagDialogListener listener;

    public static AdTagFragment newInstance() {
        return new AdTagFragment();
    }

    public void setListener(AdTagDialogListener listener) {
        this.listener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with a null parent because the dialog, not a container, hosts this view.
        View view = getActivity().getLayoutInflater().inflate(R.layout.fragment_ad_tag, null);
        final EditText adTagText = (EditText) view.findViewById(R.id.adTagText);
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.ad_tag_title)
                .setView(view)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // With no listener set, confirming just closes the dialog; an empty field
                        // is passed on as an empty string.
                        if (listener != null) {
                            listener.onFinishEditDialog(adTagText.getText().toString());
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .create();
    }
}
