/*
 * Category list screen that hides its store menu item once a full purchase is known. That fact can
 * come from the launching intent, from saved state, or from any RESULT_OK reaching
 * onActivityResult, and the menu is rebuilt when it changes. The menu shares the app, opens the
 * store for a result, or composes a feedback email with device details. Category taps arrive from
 * the list fragment through goToStickerActivity. From Android M on, that path requests storage
 * permissions through the dispatcher, then creates directories and opens the sticker list for the
 * stored category.
 */
package com.ixrilor.adulticons.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import com.ixrilor.adulticons.JAYApplication;
import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.managers.Manager;

public class JAYCategoryListActivity extends JAYBaseListActivity implements OnCategoryClicked {
    @NonNull
    public static final String IS_HIDE_STORE = "is_hide_store";

    /**
     * Set once everything is bought; onCreateOptionsMenu reads it to hide the store item.
     */
    private boolean isHideStore;

    public static final int STORE_ACTIVITY = 1000;
    private static final int STICKER_ACTIVITY = 1001;
    private String categoryName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The launcher marks a full purchase with the "all_is_purchased" extra, which defaults
            // to false when absent.
            if (getIntent().getBooleanExtra("all_is_purchased", false))
                isHideStore = true;
        }
    }

    @Override
    protected boolean isCheckoutActivity() {
        return false;
    }

    @Override
    protected String getActionBarTitle() {
        return getString(R.string.categories_title);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The flag is saved so a recreated activity keeps the store item hidden.
        outState.putBoolean(IS_HIDE_STORE, isHideStore);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            isHideStore = savedInstanceState.getBoolean(IS_HIDE_STORE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.jay_category_menu, menu);
        if (isHideStore) {
            MenuItem itemStore = menu.findItem(R.id.menu_action_store);
            itemStore.setVisible(false);
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retVal = false;
        switch (item.getItemId()) {
            case R.id.menu_action_share:
                Manager.share(getString(R.string.share_string, "com.ixrilor.uae.emoticons"), this);
                retVal = true;
                break;
            case R.id.menu_action_store: {
                Intent intent = new Intent(getApplicationContext(), JAYStoreActivity.class);
                // The store opens for a result, so a successful purchase there can hide the store
                // item here.
                startActivityForResult(intent, STORE_ACTIVITY);
                retVal = true;
                break;
            }
            case R.id.menu_action_contact:
                sendFeedback();
                retVal = true;
                break;
            default:
                break;
        }
        return retVal;
    }

    @Override
    protected int getLayout() {
        return R.layout.activity_category_list;
    }

    @Override
    protected void reloadList() {
        JAYCategoryListFragment fragment = (JAYCategoryListFragment) getSupportFragmentManager().findFragmentById(R.id.category_list_frag);
        if (fragment != null) {
            fragment.reload(new Bundle());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any request code that returns RESULT_OK hides the store item, including
        // STICKER_ACTIVITY.
        if (resultCode == Activity.RESULT_OK) {
            isHideStore = true;
            // This makes onCreateOptionsMenu run again with the new flag.
            supportInvalidateOptionsMenu();
        }
    }


    private void sendFeedback() {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The single recipient comes from string resources.
        String aEmailList[] = {getBaseContext().getResources().getString(R.string.contact_email)};
        emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, aEmailList);
        emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.feedback_title));

        String phoneModel = Build.MODEL;
        String androidVersion = Build.VERSION.RELEASE;
        String appVersion = "1.8.3";
        StringBuilder builder = new StringBuilder();
        builder.append("App version = ").append(appVersion);
        builder.append("\n");
        builder.append("Phone type = ").append(phoneModel);
        builder.append("\n");
        builder.append("Android OS version = ").append(androidVersion);
        builder.append("\n\n");
        builder.append(getString(R.string.text_head));
        builder.append("\n\n");
        emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, builder.toString());
        emailIntent.setType("plain/text");
        // If no app handles this ACTION_SEND, a short toast is shown instead of an uncaught
        // exception.
        try {
            startActivity(emailIntent);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, R.string.there_are_no_email_applications_installed, Toast.LENGTH_SHORT).show();
        }
    }

    private void goToPlay() {
        Uri uri = Uri.parse("market://details?id=com.ixrilor.uae.emoticons");
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (android.content.ActivityNotFoundException ex) {
            Toast.makeText(this, "Couldn't launch play store :(", Toast.LENGTH_LONG).show();
        }
    }

    protected void goToStickerOnPermission() {
        // The dispatcher calls this once both storage permissions are granted.
        innerGoToStickers();
    }

    private void innerGoToStickers() {
        // categoryName must already be set by goToStickerActivity, because the intent reads it
        // here.
        Manager.createDirectories();
        Intent intent = new Intent(JAYApplication.applicationContext, JAYStickerListActivity.class);
        intent.putExtra("name", categoryName);
        startActivityForResult(intent, STICKER_ACTIVITY);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Every result is forwarded; the dispatcher ignores request codes other than its own.
        JAYCategoryListActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    void showRationaleForStorage() {
        Toast.makeText(this, R.string.permission_storage_rationale, Toast.LENGTH_SHORT).show();
    }


    void deniedActionForStorage() {
        Toast.makeText(this, R.string.permission_storage_denied, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void goToStickerActivity(String categoryName) {
        // The name is stored first because the permission path may finish later, in
        // onRequestPermissionsResult, and innerGoToStickers reads this field.
        this.categoryName = categoryName;
        // Below M, permissions are granted at install time, so the sticker list opens directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M)
            JAYCategoryListActivityPermissionsDispatcher.goToStickerOnPermissionWithCheck(this);
        else
            innerGoToStickers();
    }
}
