/*
 * Shows one category's stickers in a three-column grid of asset images and lets the user share a
 * sticker or, if the category is locked, buy it through in-app billing. Unlock state lives in
 * isAvailable: the "free" category starts unlocked, and others are settled when the billing
 * inventory loads, falling back to flags stored through Manager. Purchase offers travel as Otto
 * events posted to the bus and handled by this fragment's @Subscribe methods. Text passed to
 * onPurchaseInitiated selects one of the Runnables held by the initiator. Successful purchases and
 * consumes reload the inventory, so the unlock check runs again.
 */
package com.ixrilor.adulticons.ui;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.FileProvider;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.ixrilor.adulticons.CheckoutApplication;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.bus.BusProvider;
import com.ixrilor.adulticons.interfaces.OnPurchaseInitiated;
import com.ixrilor.adulticons.managers.CategoryManager;
import com.ixrilor.adulticons.managers.Manager;
import com.ixrilor.adulticons.model.JAYStickerHelper;
import com.ixrilor.adulticons.provider.JAYContract;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;
import com.squareup.otto.Subscribe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

import org.solovyev.android.checkout.BillingRequests;
import org.solovyev.android.checkout.Checkout;
import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.RequestListener;
import org.solovyev.android.checkout.ResponseCodes;
import org.solovyev.android.checkout.Sku;

public class JAYStickerListFragment extends JAYBaseListFragment implements OnPurchaseInitiated {

    public static final String Sticker_ID = "num";
    /**
     * Bundle key under which onSaveInstanceState stores the grid's first visible position;
     * onCreate reads it back.
     */
    public static final String FIRST_VISIBLE_POSITION = "first_visible_position";
    public static final int LOADER_ID = 222;
    private static final int NUMBER_OF_COLUMNS = 3;
    /**
     * Width to which getAssetsFilePath left-pads the row position with zeros.
     */
    private static final int MAX_SIZE = 3;
    /**
     * Cursor currently held by the adapter; onLoadFinished closes it when a different cursor
     * replaces it.
     */
    private Cursor mCursor;
    private String category;
    private FragmentActivity act;
    /**
     * Billing details cached lazily by the getters and overwritten by the inventory listener; null
     * until either finds the SKU.
     */
    private SkuDetails allSku;
    private SkuDetails catSku;
    private SkuDetails discSku;
    /**
     * Null until known; only true lets item clicks share images, while false or null makes them
     * open the purchase dialog.
     */
    private Boolean isAvailable;
    /**
     * Created with no looper argument, so delayed steps run on the thread that built the fragment.
     */
    Handler h = new Handler();
    /**
     * First visible grid position restored from saved state, applied once when the adapter is
     * first created.
     */
    int listPosition = 0;
    private OnPurchaseSuccessful mListener;
    /**
     * Maps text received by onPurchaseInitiated to a Runnable; created only for non-free
     * categories.
     */
    private PurchaseInitiatior initiator;

    /**
     * Caches the first non-null lookup; later calls don't read Manager's map again.
     */
    public SkuDetails getAllSku() {
        if (allSku == null) {
            allSku = Manager.getInstance().getSkus().get("com.sampleco.uae.emoticons.all");
        }
        return allSku;
    }

    public SkuDetails getCatSku() {
        if (catSku == null) {
            // Key is the common prefix plus the category field, e.g. category "x" gives
            // "com.sampleco.uae.emoticons.x".
            catSku = Manager.getInstance().getSkus().get("com.sampleco.uae.emoticons." + category);
        }
        return catSku;
    }

    public SkuDetails getDiscSku() {
        if (discSku == null) {
            discSku = Manager.getInstance().getSkus().get("com.sampleco.uae.emoticons.alldisc");
        }
        return discSku;
    }

    public void setAllSku(SkuDetails allSku) {
        this.allSku = allSku;
    }

    public void setCatSku(SkuDetails catSku) {
        this.catSku = catSku;
    }

    public void setDiscSku(SkuDetails discSku) {
        // Only logs when a known discount SKU is replaced by null; the assignment still happens.
        if (this.discSku != null && discSku == null) {
            Crashlytics.log("why are you nullifying?");
        }
        this.discSku = discSku;
    }

    public JAYStickerListFragment.OnPurchaseSuccessful getListener() {
        // Casts the host activity, so that activity must implement OnPurchaseSuccessful.
        return (OnPurchaseSuccessful) act;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        act = (FragmentActivity) activity;
    }

    @Override
    protected boolean isCheckoutFragment() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            listPosition = savedInstanceState.getInt(FIRST_VISIBLE_POSITION);
        }

        // The free category needs no billing check, so it is unlocked at once and gets no
        // initiator.
        if (getCategory().equals("free")) {
            isAvailable = true;
        } else {
            declareInitiator();
        }

    }

    private void declareInitiator() {
        Crashlytics.log("initator declared :)");
        initiator = new PurchaseInitiatior();

        // Buys the category SKU, or consumes it if it is already owned.
        initiator.add("this_final", new Runnable() {
            @Override
            public void run() {
                purchase(getCatSku());
            }
        });
        initiator.add("this_try", new Runnable() {
            @Override
            public void run() {
                //simulate a try
                hideCategoryDialog();
                showProgressDialog();
                // After a fixed 2000 ms delay, swaps the progress dialog for the discount offer.
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hideProgressDialog();
                        showDiscountDialog();
                    }
                }, 2000);
            }
        });
        initiator.add("disc", new Runnable() {
            @Override
            public void run() {
                // Does nothing when the discount SKU wasn't found in the inventory or in Manager's
                // map.
                if (getDiscSku() != null) {
                    purchase(getDiscSku());
                }
            }
        });
        initiator.add("all", new Runnable() {
            @Override
            public void run() {
                if (getAllSku() != null) {
                    purchase(getAllSku());
                }
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Queries the inventory only while the category isn't known to be unlocked; the listener
        // may set isAvailable after the view is built.
        if (isAvailable == null || !isAvailable) {
            getCheck().getInventory().whenLoaded(new InventoryLoadedListener());
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected RequestListener<Purchase> getPurchaseListener() {
        return new PurchaseListener();
    }

    String getCategory() {
        if (category == null) {
            // Resolved once from the activity and then cached.
            category = CategoryManager.getCategory(act);
        }
        return category;
    }

    @Override
    protected Loader<Cursor> getCursorLoader(Bundle args) {

        StringBuilder selection = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<>();
        // With args, rows are limited to the value under "name"; with null args the query has no
        // selection and returns every row.
        if (args != null) {
            String category = args.getString("name");
            selection.append("name");
            selection.append(" = ?");
            selectionArgs.add(category);

        }

        String selectionClause = null;
        String[] selectionArgsClause = null;
        // Passes null selection and args, rather than empty ones, when no filter was added.
        if (selection.length() > 0) {
            selectionClause = selection.toString();
            selectionArgsClause = selectionArgs.toArray(new String[selectionArgs.size()]);
        }

        return new CursorLoader(act, JAYContract.Stickers.CONTENT_URI, JAYStickerHelper.StickersQuery.PROJECTION, selectionClause, selectionArgsClause, "-url");
    }

    @Override
    protected int getVerticalNumberOfColumns() {
        return NUMBER_OF_COLUMNS;
    }

    @Override
    protected int getReloadId() {
        return LOADER_ID;
    }

    @Override
    public void onLoadFinished(Loader<Cursor> loader, Cursor cursor) {
        if (getAdapter() != null) {
            // A repeat delivery of the same cursor is ignored; a new cursor replaces the old one,
            // which is closed first.
            if (mCursor != null && mCursor != cursor) {
                mCursor.close();
                mCursor = cursor;
                // swapCursor is used where the API level provides it, changeCursor otherwise.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    getAdapter().swapCursor(mCursor);
                } else {
                    getAdapter().changeCursor(mCursor);
                }
            }
        } else {
            mCursor = cursor;
            CursorAdapter adapter = new JAYCursorAdapter(cursor, act) {

                @Override
                public View newView(Context context, Cursor cursor, ViewGroup parent) {
                    final View view = super.newView(context, cursor, parent);

                    ViewGroup.LayoutParams lp = view.getLayoutParams();
                    // Shrinks each tile to two thirds of its inflated size with integer division,
                    // e.g. 300 px becomes 200 px and 301 px also becomes 200 px.
                    lp.width = lp.width * 2 / 3;
                    lp.height = lp.height * 2 / 3;

                    view.setLayoutParams(lp);
                    return view;
                }

                @Override
                public void bindView(View view, Context context, Cursor cursor) {
                    JAYBaseCursorAdapter.ViewHolder holder = (JAYBaseCursorAdapter.ViewHolder) view.getTag();

                    String finalString = getAssetsFilePath(cursor);
                    ImageLoader.getInstance().displayImage(finalString, holder.image, getOptions(), new SimpleImageLoadingListener());
                }
            };

            setAdapter(adapter);
            // Restores the scroll only when the adapter is first created and only when a positive
            // position was saved.
            if (listPosition > 0) {
                getGridView().setSelection(listPosition);
            }
        }
    }

    private String getAssetsFilePath(Cursor cursor) {
        String num = cursor.getString(1);
        String positionString = String.valueOf(cursor.getPosition());
        int length = MAX_SIZE - positionString.length();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append("0");
        }
        sb.append(positionString);
        positionString = sb.toString();
        return "assets://" + num + "_" + positionString + ".jpg";
    }

    @Override
    protected void onListItemClick(Cursor cursor) {
        String finalString = getAssetsFilePath(cursor);
        // Sharing needs the image already in ImageLoader's disk cache; if it isn't cached, the
        // click does nothing.
        if (isAvailable != null && isAvailable) {
            File f = DiskCacheUtils.findInCache(finalString, ImageLoader.getInstance().getDiskCache());
            if (f != null) {
                shareImage(f);
            }
        } else {
            showPurchaseDialog();
        }
    }

    @Override
    protected void addThingsToBuilder(DisplayImageOptions.Builder builder) {
        builder.showImageOnLoading(R.drawable.ic_loading)
                .showImageOnFail(R.drawable.ic_error)
                .displayer(new FadeInBitmapDisplayer(250, true, false, false));
        // Also stores false under the category name in Manager each time display options are
        // built.
        Manager.getInstance().putBoolean(getCategory(), false);
    }

    void shareImage(File f) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("image/jpeg");
        // Tries a temp-file copy first; only if that yields null is a MediaStore entry created.
        Uri uri = getUriFromFile(f);

        if (uri == null) {
            uri = getUriFromFileUsingContentReslover(f, act.getApplicationContext());
        }

        // Lollipop and later use FLAG_ACTIVITY_NEW_DOCUMENT; earlier levels use the older
        // FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            share.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        } else {
            share.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        // The URI may still be null if both copy paths failed.
        share.putExtra(Intent.EXTRA_STREAM, uri);
        getCheckoutActivity().startActivity(Intent.createChooser(share, "Share Image"));
    }

    private Uri getUriFromFile(File f) {
        Uri retVal = null;
        // The name comes from the current time in milliseconds, so each share normally gets a
        // fresh file in a hidden folder on external storage.
        File temp = new File(Environment.getExternalStorageDirectory() + "/JAYIcons/.temp", System.currentTimeMillis() + ".jpg");
        try {
            if (temp.exists()) {
                temp.delete();
            }

            copy(f, temp);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                Context context = getCheckoutActivity().getApplicationContext();
                String appName = context.getApplicationContext().getPackageName();
                retVal = FileProvider.getUriForFile(context, appName + ".fileprovider", temp);
            } else {
                retVal = Uri.fromFile(temp);
            }

        } catch (IOException e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        return retVal;
    }

    public Uri getUriFromFileUsingContentReslover(File f, Context context) {
        Uri retVal = null;
        String fullFileName = System.currentTimeMillis() + ".jpg";
        // Returns null without touching MediaStore when external storage isn't mounted.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, fullFileName);
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            try {
                // Creates an empty image row first, then fills it with the file's bytes through
                // the returned URI.
                retVal = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                copyToMediaStore(f, retVal);
            } catch (IllegalStateException e) {
                Crashlytics.logException(e);
            }

        }
        return retVal;
    }

    public void copyToMediaStore(File src, Uri uri) {
        // Both streams close on exit; any failure is only logged, and the MediaStore row keeps
        // whatever bytes were written.
        try (InputStream in = new FileInputStream(src);
             OutputStream outstream = act.getContentResolver().openOutputStream(uri)) {

            byte[] buf = new byte[1024];
            int len;
            // Copies in 1024-byte chunks until read reports the end of the stream.
            while ((len = in.read(buf)) > 0) {
                outstream.write(buf, 0, len);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
    }

    /**
     * Unlike copyToMediaStore, this lets I/O failures reach the caller.
     */
    public void copy(File src, File dst) throws IOException {
        try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }
        }
    }

    @Override
    public void onPurchaseInitiated(String text) {
        // Dispatches by text key: "this_final", "this_try", "disc" or "all".
        initiator.onPurchaseInitiated(text);

    }

    private void purchase(@NonNull final SkuDetails skuUi) {
        // An owned SKU is consumed instead of bought; ConsumeListener then reloads the inventory.
        if (!skuUi.isPurchased()) {
            purchase(skuUi.sku);
        } else {
            consume(skuUi.token, new ConsumeListener());
        }
    }

    private void consume(@NonNull final String token, @NonNull final RequestListener<Object> onConsumed) {
        // Waits until billing is ready before issuing the request.
        getCheck().getCheckout().whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(@NonNull BillingRequests requests) {
                requests.consume(token, onConsumed);
            }
        });
    }

    private void purchase(@NonNull final Sku sku) {
        getCheck().getCheckout().whenReady(new Checkout.ListenerAdapter() {
            @Override
            public void onReady(@NonNull BillingRequests requests) {
                // No developer payload is passed with the purchase.
                requests.purchase(sku, null, getCheck().getCheckout().getPurchaseFlow());
            }
        });
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so that onCreate can restore the scroll after recreation.
        outState.putInt(FIRST_VISIBLE_POSITION, getGridView().getFirstVisiblePosition());
    }

    public interface OnPurchaseSuccessful {
        void onPurchaseSuccessful(boolean i);
    }

    private class InventoryLoadedListener implements Inventory.Listener {
        @Override
        public void onLoaded(@NonNull Inventory.Products products) {
            // Only in-app products are examined.
            final Inventory.Product product = products.get(ProductTypes.IN_APP);
            boolean supportedFlag = false;
            boolean numOfProductsFlag = false;
            if (product.supported) {
                supportedFlag = true;
                if (product.getSkus().size() > 0) {
                    numOfProductsFlag = true;
                    boolean isAll = false;
                    boolean isDisc = false;
                    boolean isCat = false;
                    for (Sku sku : product.getSkus()) {
                        // A token is passed only when a purchase in the PURCHASED state exists for
                        // this SKU.
                        final Purchase purchase = product.getPurchaseInState(sku, Purchase.State.PURCHASED);
                        SkuDetails skuUi = SkuDetails.create(sku, purchase != null ? purchase.token : null);
                        isAll = skuUi.sku.id.equals("com.sampleco.uae.emoticons.all");
                        isDisc = skuUi.sku.id.equals("com.sampleco.uae.emoticons.alldisc");
                        // Category matching is by suffix, e.g. category "x" matches any id ending
                        // in "x".
                        isCat = skuUi.sku.id.endsWith(getCategory());
                        if (isAll || isDisc || isCat) {
                            // The first owned match unlocks the category and ends the loop; the
                            // boolean tells the activity whether it was a full-pack SKU.
                            if (skuUi.isPurchased() && purchase.state.equals(Purchase.State.PURCHASED)) {
                                getListener().onPurchaseSuccessful(isAll || isDisc);
                                isAvailable = true;
                                break;
                            } else if (isCat) {
                                setCatSku(skuUi);
                            } else if (isAll) {
                                setAllSku(skuUi);
                            } else {
                                setDiscSku(skuUi);
                            }
                        }
                    }
                }
            }

            // From here on isAvailable is never null.
            if (isAvailable == null) {
                isAvailable = false;
            }

            if (!isAvailable) {
                // When billing is unsupported or returned no SKUs, logs a diagnostic line listing
                // whatever SKUs were reported.
                if (!supportedFlag || !numOfProductsFlag) {
                    StringBuilder sb = new StringBuilder();
                    for (Sku sku : product.getSkus()) {
                        sb.append(sku.description + " " + sku.id + " " + sku.title + " " + sku.price + " " + sku.product);
                        sb.append("\n");
                    }
                    String s = "supportedFlag=" + supportedFlag + " numOfProductsFlag=" + numOfProductsFlag + " builder says " + sb.toString();

                    Crashlytics.log(s);
                }
                // Falls back to flags stored in Manager, checking the full pack, then the
                // discounted pack, then the category key mapped by getCatForRepresentation; if
                // none is set the category stays locked.
                boolean isAll = Manager.getInstance().getBoolean("com.sampleco.uae.emoticons.all", false);
                if (isAll) {
                    isAvailable = true;
                } else {
                    boolean isDisc = Manager.getInstance().getBoolean("com.sampleco.uae.emoticons.alldisc", false);
                    if (isDisc) {
                        isAvailable = true;
                    } else {
                        String catToAsk = CheckoutApplication.get().getCatForRepresentation().get(getCategory());
                        boolean isCat = Manager.getInstance().getBoolean(catToAsk, false);
                        if (isCat) {
                            isAvailable = true;
                        }
                    }
                }
            }
        }
    }

    /**
     * Shared base whose onError ignores failures.
     */
    private abstract class BaseRequestListener<R> implements RequestListener<R> {

        @Override
        public void onError(int response, @NonNull Exception e) {
        }
    }

    private class PurchaseListener extends BaseRequestListener<Purchase> {
        @Override
        public void onSuccess(@NonNull final Purchase purchase) {
            // Records ownership under the purchased SKU name, so the Manager fallback in
            // InventoryLoadedListener can unlock later.
            Manager.getInstance().putBoolean(purchase.sku, true);
            onPurchased();
        }

        private void onPurchased() {
            JAYCategoryDialogFragment.hide(getFragmentManager());
            JAYSpecialDiscountDialogFragment.hide(getFragmentManager());
            // Reloads the inventory so the new purchase sets isAvailable and notifies the
            // activity.
            getCheck().getInventory().load().whenLoaded(new InventoryLoadedListener());
            Toast.makeText(act, R.string.msg_thank_you_for_purchase, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int response, @NonNull Exception e) {
            // Already owned is treated as success, but without storing the Manager flag.
            if (response == ResponseCodes.ITEM_ALREADY_OWNED) {
                onPurchased();
            } else {
                super.onError(response, e);
                JAYCategoryDialogFragment.hide(getFragmentManager());
            }
        }
    }

    private class ConsumeListener extends BaseRequestListener<Object> {
        @Override
        public void onSuccess(@NonNull Object result) {
            onConsumed();
        }

        private void onConsumed() {
            getCheck().getInventory().load().whenLoaded(new InventoryLoadedListener());
            Toast.makeText(act, R.string.msg_item_consumed, Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(int response, @NonNull Exception e) {
            if (response == ResponseCodes.ITEM_NOT_OWNED) {
                // item is no longer owned, so it counts as consumed
                onConsumed();
            } else {
                super.onError(response, e);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registered only between onResume and onPause, so the posted dialog events are handled
        // only while the fragment is resumed.
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BusProvider.getInstance().unregister(this);
    }

    private void showPurchaseDialog() {
        // Offers nothing until both the full-pack and the category SKU details, each with its Sku,
        // are known.
        if (getAllSku() != null && getCatSku() != null) {
            if (getAllSku().sku != null && getCatSku().sku != null) {
                showCatagoryPurchaseDialog();
            }
        }
    }

    private void showCatagoryPurchaseDialog() {
        // Price arguments follow the constructor's order: category price first, then full-pack
        // price.
        BusProvider.getInstance().post(new ShowCategoryPurcaseEvent(getCatSku().sku.price, getAllSku().sku.price, getCategory()));
    }

    @Subscribe
    public void onHideCategoryDialog(JAYHideCategoryDialogEvent event) {
        JAYCategoryDialogFragment.hide(getFragmentManager());
    }

    @Subscribe
    public void onHideProgressDialog(JAYHideProgressDialogEvent event) {
        JAYProgressDialogFragment.hide(getFragmentManager());
    }

    @Subscribe
    public void onShowProgressDialog(JAYShowProgressDialogEvent event) {
        JAYProgressDialogFragment.show(getFragmentManager());
    }

    @Subscribe
    public void onShowDiscoutPurchaseDialog(JAYShowDiscountPurchaseDialog event) {
        JAYSpecialDiscountDialogFragment.show(getFragmentManager(), event.discPrice, event.catPrice, event.description);
    }

    @Subscribe
    public void onShowPurchaseDialog(ShowCategoryPurcaseEvent event) {
        JAYCategoryDialogFragment.show(getFragmentManager(), event.allPrice, event.catPrice, event.catName);
    }

    private void showDiscountDialog() {
        // Requires the discount and category SKU details to be loaded already.
        String discountPrice = getDiscSku().sku.price;
        String catPrice = getCatSku().sku.price;
        String description = getCatSku().sku.description;
        BusProvider.getInstance().post(new JAYShowDiscountPurchaseDialog(discountPrice, catPrice, description));
    }

    private void hideProgressDialog() {
        BusProvider.getInstance().post(new JAYHideProgressDialogEvent());
    }

    private void showProgressDialog() {
        BusProvider.getInstance().post(new JAYShowProgressDialogEvent());
    }

    private void hideCategoryDialog() {
        BusProvider.getInstance().post(new JAYHideCategoryDialogEvent());
    }

    /**
     * Carries the prices that onShowPurchaseDialog passes to JAYCategoryDialogFragment.
     */
    private class ShowCategoryPurcaseEvent {
        public ShowCategoryPurcaseEvent(String catPrice, String allPrice, String catName) {
            this.catPrice = catPrice;
            this.allPrice = allPrice;
            this.catName = catName;
        }

        public final String catPrice;
        public final String allPrice;
        public final String catName;
    }

    private class JAYHideCategoryDialogEvent {

    }

    private class JAYShowProgressDialogEvent {

    }

    private class JAYHideProgressDialogEvent {

    }

    private class JAYShowDiscountPurchaseDialog {
        public final String discPrice;
        public final String catPrice;
        public final String description;

        public JAYShowDiscountPurchaseDialog(String discPrice, String catPrice, String description) {
            this.discPrice = discPrice;
            this.catPrice = catPrice;
            this.description = description;
        }
    }
}
