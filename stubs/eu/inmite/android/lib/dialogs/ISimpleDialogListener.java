package eu.inmite.android.lib.dialogs;

/**
 * Stand-in for the styled dialogs library's listener, which is not served here.
 */
public interface ISimpleDialogListener {
    void onPositiveButtonClicked(int requestCode);
}
