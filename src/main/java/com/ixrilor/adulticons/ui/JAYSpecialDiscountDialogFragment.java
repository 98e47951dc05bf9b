/*
 * Dialog offering two purchases, a discounted unlock of everything and an unlock of the current
 * category, with prices and the category name passed in the arguments bundle by show(). build
 * inflates a custom layout, fills its texts, and sends taps to the hosting activity as
 * OnPurchaseInitiated calls with the codes "disc" or "this_final". The Cancel button tells the
 * ISimpleDialogListener with code 0 and then dismisses. The host stored in onAttach is cast to
 * OnPurchaseInitiated on each tap, so the host must implement that interface.
 */
package com.ixrilor.adulticons.ui;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.interfaces.OnPurchaseInitiated;

import eu.inmite.android.lib.dialogs.BaseDialogFragment;
import eu.inmite.android.lib.dialogs.ISimpleDialogListener;
import eu.inmite.android.lib.dialogs.SimpleDialogFragment;

public class JAYSpecialDiscountDialogFragment extends SimpleDialogFragment {


    public static final String DISC_PRICE = "disc_price";
    public static final String CAT_PRICE = "cat_price";

    public static final String CAT_NAME = "name";
    /**
     * show and hide both use this tag to find the same fragment instance.
     */
    static String TAG = "specialDiscountDialog";
    private Activity actInner;

    public JAYSpecialDiscountDialogFragment() {
        super();
    }

    /**
     * Show this specific dialog.
     *
     * @param discountPrice
     * @param catPrice
     * @param categoryName
     */
    public static void show(FragmentManager mngr, String discountPrice, String catPrice, String categoryName) {
        final JAYSpecialDiscountDialogFragment frag = new JAYSpecialDiscountDialogFragment();
        Bundle b = new Bundle();
        b.putString(DISC_PRICE,discountPrice);
        b.putString(CAT_PRICE,catPrice);
        b.putString(CAT_NAME,categoryName);
        frag.setArguments(b);
        frag.show(mngr, TAG);
    }

    public static void hide(FragmentManager mngr) {
        final JAYSpecialDiscountDialogFragment frag = (JAYSpecialDiscountDialogFragment) mngr.findFragmentByTag(TAG);
        if (frag != null) {
            // dismissAllowingStateLoss does not throw when called after the activity has saved its
            // state.
            frag.dismissAllowingStateLoss();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return super.onCreateDialog(savedInstanceState);
    }

    private OnClickListener discSkuClick;
    private OnClickListener catSkuClick;

    @Override
    public BaseDialogFragment.Builder build(BaseDialogFragment.Builder builder) {

        View v = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_discount, null);

        final TextView title = (TextView) v.findViewById(R.id.dialog_sale);

        title.setText(getString(R.string.dialog_sale));

        final TextView all = (TextView) v.findViewById(R.id.dialog_unlock_discount);

        String discPrice = getArguments().getString(DISC_PRICE);
        // The discounted price is put into the dialog_disc_unlock_all format string.
        all.setText(getString(R.string.dialog_disc_unlock_all, discPrice));


        all.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                getListener().onPurchaseInitiated("disc");

            }


        });


        final TextView cat = (TextView) v.findViewById(R.id.dialog_unlock_this);

        String catPrice = getArguments().getString(CAT_PRICE);
        String catName = getArguments().getString(CAT_NAME);

        try {
            // The second space-separated word of the category name is used, so "Category Two"
            // shows "Two". A name with no space throws ArrayIndexOutOfBoundsException; it is
            // caught and the text keeps its layout default.
            cat.setText(getString(R.string.dialog_disc_unlock_this, catName.split(" ")[1], catPrice));
        }catch (ArrayIndexOutOfBoundsException e){
            try {
                // Throwing and catching right away gives Crashlytics a logged exception that
                // carries the bad name.
                throw new IllegalArgumentException("catName is "+catName);
            }
            catch(Exception ex)
            {
                Crashlytics.logException(ex);
            }

        }


        cat.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                getListener().onPurchaseInitiated("this_final");

            }
        });

        builder.setView(v);

        // Cancel is shown as a bold blue HTML label in the positive-button slot.
        CharSequence seq = Html.fromHtml(String.format("<b><font color='#0079fe'>%s</font></b>", "Cancel"));

        builder.setPositiveButton(seq, new OnClickListener() {
            @Override
            public void onClick(View v) {
                final ISimpleDialogListener listener = getDialogListener();
                if (listener != null) {
                    // The dialog listener is optional; when present it gets request code 0.
                    listener.onPositiveButtonClicked(0);
                }
                dismissAllowingStateLoss();
            }
        });

        return builder;
    }


    /**
     * Capitalises the first letter and adds " is Locked", so "animals" becomes "Animals is
     * Locked". An empty string throws in substring(0, 1).
     */
    public String getTitleName(String category) {
        return (category.substring(0, 1).toUpperCase() + category.substring(1, category.length()) + " is Locked");

    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            this.actInner = activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnArticleSelectedListener");
        }
    }


    public OnPurchaseInitiated getListener() {
        return (OnPurchaseInitiated) actInner;

    }


}
