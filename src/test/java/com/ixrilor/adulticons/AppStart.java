/*
 * Each launch starts at the launcher's entrance screen and then loops. It waits until the current
 * screen is finishing or shows a loaded list fragment, prints its title, grid rows, dialog texts
 * and latest toast, and then opens whatever activity that screen started. Both launches share one
 * AppHost, which serves every sku, so its list of services run carries across screens until print
 * clears it.
 */
package com.ixrilor.adulticons;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixrilor.adulticons.ui.JAYBaseListFragment;
import com.ixrilor.adulticons.ui.JAYEntranceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: `mvn -q test -Dtest=AppStart`. Launches the app twice, first with no data and then on
 * the data the first launch left, following every screen it opens and printing what each shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    private final AppHost host = new AppHost();

    @Test
    public void start() throws Exception {
        // Granted up front, because the app creates folders on external storage.
        shadowOf(host.app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int launch = 1; launch <= 2; launch++) {
            System.out.println("=== launch " + launch);
            // Uses the same action and category as a launcher tap.
            Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity activity = host.launch(JAYEntranceActivity.class, intent);
            while (activity != null) {
                final Activity current = activity;
                // The lambda captures a final copy, since activity is reassigned in the loop.
                host.waitFor(() -> current.isFinishing() || isLoaded(current));
                print(current);
                // Null ends the chain once a screen has started no activity.
                activity = host.follow();
            }
            // Destroys this launch's screens, so the second launch has fresh activities but keeps
            // the data stored before.
            host.destroyAll();
        }
    }

    /**
     * True once any JAYBaseListFragment has an adapter; other screens end the wait only by
     * finishing.
     */
    private static boolean isLoaded(Activity activity) {
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JAYBaseListFragment && ((JAYBaseListFragment) fragment).getAdapter() != null) {
                return true;
            }
        }
        return false;
    }

    private void print(Activity activity) {
        System.out.println("--- " + activity.getClass().getSimpleName() + (activity.isFinishing() ? " (finished)" : ""));
        System.out.println("services run: " + host.servicesRun);
        // Cleared so that each screen lists only the services run while it was current.
        host.servicesRun.clear();
        ActionBar actionBar = ((AppCompatActivity) activity).getSupportActionBar();
        if (actionBar != null && actionBar.isShowing()) {
            System.out.println("title: " + actionBar.getTitle());
        }
        for (Fragment fragment : ((AppCompatActivity) activity).getSupportFragmentManager().getFragments()) {
            if (fragment instanceof JAYBaseListFragment) {
                List<String> items = new ArrayList<String>();
                // Columns 1 and 2 are joined with a space, and trim removes that space when the
                // second column is empty.
                Cursor cursor = ((JAYBaseListFragment) fragment).getAdapter().getCursor();
                // Moving to -1 first makes the loop read every row, even if a tap left the cursor
                // elsewhere.
                for (cursor.moveToPosition(-1); cursor.moveToNext(); ) {
                    items.add((cursor.getString(1) + " " + cursor.getString(2)).trim());
                }
                System.out.println("grid: " + items);
            } else if (fragment instanceof DialogFragment && ((DialogFragment) fragment).getDialog() != null) {
                System.out.println("dialog: " + texts(((DialogFragment) fragment).getDialog().getWindow().getDecorView()));
            }
        }
        if (ShadowToast.getTextOfLatestToast() != null) {
            System.out.println("toast: " + ShadowToast.getTextOfLatestToast());
            // Reset so that the same toast is not printed again for the next screen.
            ShadowToast.reset();
        }
    }

    /**
     * A depth-first walk that collects each non-empty TextView's text in view order.
     */
    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<String>();
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
