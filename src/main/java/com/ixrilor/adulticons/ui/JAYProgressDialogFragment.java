/*
 * Shows and hides an indeterminate progress dialog. It is found by a fixed tag, so hide needs no
 * reference to the instance that was shown.
 */
package com.ixrilor.adulticons.ui;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

public class JAYProgressDialogFragment extends DialogFragment {
    static String TAG = "progressDialog";

    public static void show(FragmentManager mngr) {
        new JAYProgressDialogFragment().show(mngr, TAG);
    }

    public static void hide(FragmentManager mngr) {
        JAYProgressDialogFragment frag = (JAYProgressDialogFragment) mngr.findFragmentByTag(TAG);
        if (frag != null) {
            // Dismissing with state loss allowed lets hide run after the activity has saved its
            // state, where a plain dismiss would throw.
            frag.dismissAllowingStateLoss();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setIndeterminate(true);
        return dialog;
    }
}
