/*
 * Splash screen that waits for two separate readiness signals, the sticker database and the in-app
 * billing inventory, then opens the category list and finishes itself. onCreate starts the
 * inventory load, shows a spinning loader image and starts a cursor loader over the "free" sticker
 * rows. onLoadFinished either marks the database ready at once or asks ServerCheckService to query
 * the server, whose answer comes back as a "load_complete" broadcast handled by
 * EntranceBroadcastReceiver. The isDBReady and isSkusReady flags are shared by both paths, and
 * goToMainScreen moves on only when both are true, so the two callbacks may finish in either
 * order. A server error broadcast shows MyDialogFragment: its retry queries the server again, and
 * any other dismissal finishes the activity.
 */
package com.ixrilor.adulticons.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.crashlytics.android.Crashlytics;
import com.ixrilor.adulticons.JAYApplication;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.managers.Manager;
import com.ixrilor.adulticons.model.JAYStickerHelper;
import com.ixrilor.adulticons.provider.JAYContract;
import com.ixrilor.adulticons.provider.JAYDatabase;
import com.ixrilor.adulticons.services.DirectoryCleanerService;
import com.ixrilor.adulticons.services.ServerCheckService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

import org.solovyev.android.checkout.Inventory;
import org.solovyev.android.checkout.ProductTypes;
import org.solovyev.android.checkout.Purchase;
import org.solovyev.android.checkout.Sku;

public class JAYEntranceActivity extends JAYBaseActivity
        implements LoaderManager.LoaderCallbacks<Cursor> {

    public static final String IS_UPGRADE = "is_upgrade";
    public static final String CURRENT_VERSION = "current_version";


    /**
     * Both permissions must be granted before onLoadFinished starts the directory cleaner.
     */
    private static final String MY_PERMISSIONS[] = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * isDBReady is set by dbIsReady and isSkusReady by the inventory listener.
     * isReceiverRegistered keeps onPause from unregistering a receiver that is not registered.
     */
    private boolean isDBReady, isSkusReady, isReceiverRegistered;
    /**
     * True when either all-categories SKU is found in the PURCHASED state. It is passed on as the
     * "all_is_purchased" extra.
     */
    private boolean isAllPurchased;
    /**
     * Once true, isDatabaseNeedUpdate returns false, so the stored-value check runs at most once.
     * startQuery also sets it.
     */
    boolean isCheckedForUpdate = false;

    BroadcastReceiver broadcastReceiver;

    @NonNull
    private Inventory inventory;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The image loader's disk cache is wiped each time this screen is created.
        ImageLoader.getInstance().clearDiskCache();

        JAYApplication.timeFrom = System.currentTimeMillis();

        getCheckoutWrapper().loadInventory();

        // The listener sets isSkusReady and may launch the main screen, so the inventory is one of
        // the two conditions goToMainScreen waits for.
        getCheckoutWrapper().getInventory().whenLoaded(
                new InventoryLoadedListener()
        );

        getSupportActionBar().hide();

        new JAYDatabase(JAYApplication.applicationContext);


        // The receiver is created here but only registered in onResume.
        broadcastReceiver = new EntranceBroadcastReceiver();

        setContentView(R.layout.jay_entrance_layout);

        // RGB_565 stores 2 bytes per pixel instead of 4, and it has no alpha channel.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .build();

        ImageLoader.getInstance().displayImage("drawable://" + R.drawable.loader_circle, (ImageView) findViewById(R.id.imageView), options,
                new SimpleImageLoadingListener());

        View view = findViewById(R.id.imageView);
        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.tween_helf);
        view.startAnimation(anim);

        // Loader id 0 with no arguments; the rows arrive in onLoadFinished.
        getSupportLoaderManager().restartLoader(0, null, this);
    }


    @Override
    protected boolean isCheckoutActivity() {
        return true;
    }

    private void dbIsReady() {
        isDBReady = true;
        // Storing 21400083 under CURRENT_VERSION makes the "currentVersion < 21400083" test in
        // isDatabaseNeedUpdate false on later launches.
        Manager.getInstance().putInt(CURRENT_VERSION, 21400083);
        goToMainScreen();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Registered only while resumed, so "load_complete" broadcasts sent while paused are not
        // received here.
        registerReceiver(broadcastReceiver, new IntentFilter("load_complete"));
        isReceiverRegistered = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (isReceiverRegistered) {
            unregisterReceiver(broadcastReceiver);
            isReceiverRegistered = false;
        }
    }

    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // Returns a new CursorLoader
        StringBuilder selection = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<>();

        String category = "free";
        // The selection is always "name = ?" with the single argument "free", so the query matches
        // only rows whose name column equals "free".
        selection.append("name");
        selection.append(" = ?");
        selectionArgs.add(category);

        String selectionClause = null;
        String[] selectionArgsArray = null;
        if (selection.length() > 0) {
            selectionClause = selection.toString();
            selectionArgsArray = selectionArgs.toArray(new String[selectionArgs.size()]);
        }

        return new CursorLoader(
                this,   // Parent activity context
                JAYContract.Stickers.CONTENT_URI,
                JAYStickerHelper.StickersQuery.PROJECTION,
                selectionClause,
                selectionArgsArray,
                "-url"
        );
    }

    @Override
    public void onLoadFinished(Loader<Cursor> cursorLoader, Cursor cursor) {
        // If at least one row matched, the update check decides what happens next. If none
        // matched, the server is always queried.
        if (cursor.getCount() > 0) {

            // flag stays true only if every permission in MY_PERMISSIONS is granted.
            boolean flag = true;
            for (String permission : MY_PERMISSIONS) {
                if (ActivityCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                    flag = false;
                    break;
                }
            }
            if (flag)
                DirectoryCleanerService.startActionClean(getApplicationContext());
            // If an update is needed, readiness waits for a type 1 broadcast. Otherwise the
            // database counts as ready right away.
            if (isDatabaseNeedUpdate())
                startQuery();
            else dbIsReady();

        } else {


            startQuery();

        }
    }

    /**
     * Setting the flag here also stops any later isDatabaseNeedUpdate call from returning true.
     * The result comes back as broadcast type 1 or 2.
     */
    private void startQuery() {
        isCheckedForUpdate = true;
        ServerCheckService.startActionQueryServer();
    }

    @Override
    public void onLoaderReset(Loader<Cursor> cursorLoader) {

    }


    private class InventoryLoadedListener implements Inventory.Listener {
        @Override
        public void onLoaded(@NonNull Inventory.Products products) {
            // Only in-app products are read. Each SKU is stored in Manager's SKU map, with the
            // purchase token when it is in the PURCHASED state.
            final Inventory.Product product = products.get(ProductTypes.IN_APP);


            boolean numOfProductsFlag = false;
            if (product.supported) {

                final List<Sku> skus = product.getSkus();
                if (skus.size() > 0) {
                    numOfProductsFlag = true;
                    for (Sku sku : skus) {

                        final Purchase purchase = product.getPurchaseInState(sku, Purchase.State.PURCHASED);

                        SkuDetails skuDetails = SkuDetails.create(sku, purchase != null ? purchase.token : null);
                        Manager.getInstance().getSkus().put(sku.id, skuDetails);
                        // The loop stops at the first owned all-categories SKU, so SKUs after it
                        // in the list are not put into the map.
                        if ((skuDetails.sku.id.equals("com.sampleco.uae.emoticons.all") || skuDetails.sku.id.equals("com.sampleco.uae.emoticons.alldisc")) && skuDetails.isPurchased()) {
                            isAllPurchased = true;
                            break;
                        }
                    }
                }
            }
            // Logged when billing is unsupported or no SKUs came back.
            if(!numOfProductsFlag)
                Crashlytics.log(" numOfProductsFlag="+numOfProductsFlag);


            // Set in every case, so a billing failure does not keep goToMainScreen from running
            // once the database is ready.
            isSkusReady = true;
            goToMainScreen();
        }
    }


    /**
     * Called from both readiness paths, and whichever arrives second launches the next screen.
     * finish() removes this splash from the back stack.
     */
    private void goToMainScreen() {
        if (isDBReady && isSkusReady) {
            Intent newIntent = new Intent(getApplicationContext(), JAYCategoryListActivity.class);
            newIntent.putExtra("all_is_purchased", isAllPurchased);
            startActivity(newIntent);
            finish();
        }
    }

    /**
     * Worked case: nothing stored yet gives 0, which is less than 21400083. If the IS_UPGRADE
     * metadata is -1, the method returns true. Any other metadata value, a stored value at or
     * above 21400083, or a second call returns false.
     */
    private boolean isDatabaseNeedUpdate() {
        boolean retVal = false;
        int currentVersion;

        if (!isCheckedForUpdate) {
            isCheckedForUpdate = true;

            currentVersion = Manager.getInstance().getInt(CURRENT_VERSION, 0);

            if (currentVersion < 21400083)
                if (Manager.getMetadata(getApplicationContext(), IS_UPGRADE).intValue() == -1) {
                    retVal = true;

                }
        }
        return retVal;
    }


    public static class MyDialogFragment extends DialogFragment {

        Context mContext;
        /**
         * Tells a retry dismissal apart from any other dismissal (back key, tap outside).
         */
        private boolean isDismissForAction;

        public static final MyDialogFragment newInstance() {
            return new MyDialogFragment();

        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            isDismissForAction = false;
        }

        @Override
        public void onAttach(Activity activity) {
            super.onAttach(activity);
            // The activity is kept for the AlertDialog builder, which runs later in
            // onCreateDialog.
            mContext = activity;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
            // set title
            alertDialogBuilder.setTitle("Oh no!");
            // set dialog message
            alertDialogBuilder
                    .setMessage("Something went wrong..")
                    .setNeutralButton("Try again", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // This must be set before dismiss(), because dismiss triggers
                            // onDismiss, which would otherwise finish the activity.
                            isDismissForAction = true;
                            ServerCheckService.startActionQueryServer();
                            dialog.dismiss();

                        }
                    });

            // create alert dialog
            return alertDialogBuilder.create();
        }

        @Override
        public void onDismiss(DialogInterface dialog) {
            super.onDismiss(dialog);
            // Any dismissal other than retry closes the host activity.
            if (!isDismissForAction)
                getActivity().finish();
        }
    }

    class EntranceBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // A missing extra gives -1, which matches neither case and is ignored.
            int type = intent.getIntExtra("type", -1);
            switch (type) {
                // database load complete
                case 1:
                    dbIsReady();
                    break;
                // server connection error
                case 2:
                    DialogFragment frag = MyDialogFragment.newInstance();
                    frag.show(getSupportFragmentManager(), "MyDialog");
                    break;
            }
        }
    }

}
