/*
 * Base list activity whose onCreate clears the window background, applies the subclass layout,
 * asks the subclass to reload its list and then sets a blue HTML-styled action bar title.
 * setActionBarTitle and isManufacturer are static, so other activities can reuse them.
 */
package com.ixrilor.adulticons.ui;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.Spanned;

public abstract class JAYBaseListActivity extends JAYBaseActivity {
    protected abstract int getLayout();

    protected abstract String getActionBarTitle();

    protected abstract void reloadList();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With the background removed, no window background is drawn beneath the content layout.
        getWindow().setBackgroundDrawable(null);
        setContentView(getLayout());
        reloadList();
        setActionBarTitle(this, getActionBarTitle());
    }


    public static void setActionBarTitle(AppCompatActivity appCompatActivity, String title) {
        Spanned text =
                Html.fromHtml(String.format("<font color='#0079fe'>%s</font>", title));
        final ActionBar ab = appCompatActivity.getSupportActionBar();
        ab.setDisplayShowTitleEnabled(true);
        // Devices whose manufacturer or model contains the given text get the plain title; all
        // others get the colored span.
        ab.setTitle(isManufacturer("LG") ? title : text);
    }

    public static boolean isManufacturer(String company) {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        // This is a case-sensitive substring test on both fields, so any model string containing
        // the letters also matches.
        return manufacturer.contains(company) || model.contains(company);
    }
}
