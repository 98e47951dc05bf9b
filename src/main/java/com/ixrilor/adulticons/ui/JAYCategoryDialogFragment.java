/*
 * Purchase dialog for a locked category. show() packs both prices and the category name into
 * arguments, and build() reads them back into a custom layout with two tappable price rows and a
 * Cancel button. Each row sends a purchase kind string to the host activity through
 * OnPurchaseInitiated. The host is stored in onAttach but cast only when a row is tapped, so a
 * host that lacks the interface fails at click time. hide() dismisses the dialog found by tag, if
 * one exists.
 */
package com.ixrilor.adulticons.ui;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.interfaces.OnPurchaseInitiated;
import com.ixrilor.adulticons.managers.Manager;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class JAYCategoryDialogFragment extends SimpleDialogFragment {
    @NonNull
    public static final String ALL_PRICE = "all_price";

    @NonNull
    public static final String CAT_PRICE = "cat_price";

    @NonNull
    public static final String CAT_NAME = "name";

    /**
     * The same tag is used to add the dialog in show() and to find it again in hide().
     */
    static String TAG = "catDialog";

    public static void show(FragmentManager mngr, String allPrice, String catPrice, String categoryName) {
        JAYCategoryDialogFragment frag = new JAYCategoryDialogFragment();
        Bundle b = new Bundle();
        b.putString(ALL_PRICE, allPrice);
        b.putString(CAT_PRICE, catPrice);
        b.putString(CAT_NAME, categoryName);
        frag.setArguments(b);
        frag.show(mngr, TAG);
    }

    public static void hide(FragmentManager mngr) {
        JAYCategoryDialogFragment dialogFragment = (JAYCategoryDialogFragment) mngr.findFragmentByTag(TAG);
        if (dialogFragment != null) {
            // dismissAllowingStateLoss lets this run even after the host has saved its state.
            dialogFragment.dismissAllowingStateLoss();
        }
    }

    private Activity actInner;

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_purchases, null);
        TextView title = (TextView) v.findViewById(R.id.dialog_title);
        // A missing or empty name argument makes getTitleName throw here.
        title.setText(getTitleName(getArguments().getString(CAT_NAME)));
        TextView cat = (TextView) v.findViewById(R.id.dialog_unlock_this);
        String catPrice = getArguments().getString(CAT_PRICE);
        cat.setText(getString(R.string.dialog_unlock_this, catPrice));
        cat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The purchase kind depends on whether the manager's SKU map holds the discount
                // entry: present gives "this_try", absent gives "this_final".
                if (Manager.getInstance().getSkus().get("com.sampleco.uae.emoticons.alldisc") != null) {
                    Crashlytics.log("there is a discount value now :)");
                    getListener().onPurchaseInitiated("this_try");
                } else {
                    // The exception is thrown and caught at once so that Crashlytics records the
                    // missing discount as a non-fatal event before the purchase proceeds.
                    try {
                        throw new IllegalStateException("No discount for this user :(");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                        getListener().onPurchaseInitiated("this_final");
                    }
                }
            }
        });
        TextView all = (TextView) v.findViewById(R.id.dialog_unlock_all);
        String allPrice = getArguments().getString(ALL_PRICE);
        all.setText(getString(R.string.dialog_unlock_all, allPrice));
        all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onPurchaseInitiated("all");
            }
        });
        builder.setView(v);
        // The Cancel label is styled bold and blue through HTML, yet it is registered as the
        // positive button.
        CharSequence seq = Html.fromHtml(String.format("<b><font color='#0079fe'>%s</font></b>", "Cancel"));
        builder.setPositiveButton(seq, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    // The dialog listener receives request code 0, and the dialog closes whether
                    // or not a listener exists.
                    listener.onPositiveButtonClicked(0);
                }
                dismissAllowingStateLoss();
            }
        });
        return builder;
    }

    @NonNull
    public String getTitleName(String category) {
        return category.substring(0, 1).toUpperCase() + category.substring(1, category.length()) + " is Locked";
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        try {
            actInner = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString()
                    + " must implement OnArticleSelectedListener");
        }
    }

    public OnPurchaseInitiated getListener() {
        return (OnPurchaseInitiated) actInner;
    }
}
