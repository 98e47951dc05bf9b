package eu.inmite.android.lib.dialogs;

import android.support.v4.app.Fragment;

/**
 * Stand-in for the styled dialogs library's simple dialog, which is not served here. Its listener
 * is the target fragment or else the host activity, whichever implements ISimpleDialogListener.
 */
public abstract class SimpleDialogFragment extends BaseDialogFragment {

    protected ISimpleDialogListener getDialogListener() {
        Fragment target = getTargetFragment();
        if (target instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) target;
        }
        if (getActivity() instanceof ISimpleDialogListener) {
            return (ISimpleDialogListener) getActivity();
        }
        return null;
    }
}
