/*
 * onCreateDialog passes a new Builder to the subclass's build, then shows createView's layout: the
 * view, and the button only when text was set.
 */
package eu.inmite.android.lib.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

/**
 * Stand-in for the styled dialogs library's base fragment, which is not served here: a plain
 * dialog holding the view that build gives and, below it, the positive button.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected abstract Builder build(Builder builder);

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(getActivity());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(build(new Builder(getActivity())).createView());
        return dialog;
    }

    public static class Builder {
        private final Context context;
        private View view;
        private CharSequence positiveButtonText;
        private View.OnClickListener positiveButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public Builder setPositiveButton(CharSequence text, View.OnClickListener listener) {
            positiveButtonText = text;
            positiveButtonListener = listener;
            return this;
        }

        View createView() {
            LinearLayout layout = new LinearLayout(context);
            layout.setOrientation(LinearLayout.VERTICAL);
            if (view != null) {
                layout.addView(view);
            }
            if (positiveButtonText != null) {
                Button button = new Button(context);
                button.setText(positiveButtonText);
                button.setOnClickListener(positiveButtonListener);
                layout.addView(button);
            }
            return layout;
        }
    }
}
