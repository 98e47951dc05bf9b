/*
 * Hosts the SkusFragment store screen and reports a full-pack purchase back to its caller. The
 * fragment is added only on first creation and is looked up by container id after recreation.
 * Purchase initiations are forwarded to it, and an all or alldisc purchase sets a flag that makes
 * back navigation return RESULT_OK.
 */
package com.ixrilor.adulticons.ui;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;

import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.interfaces.OnPurchaseInitiated;

public class JAYStoreActivity extends JAYBaseActivity implements SkusFragment.OnPurchaseSuccessful, OnPurchaseInitiated {
	SkusFragment fragment;
	@Nullable
	private AlertDialog infoDialog;
	private boolean isBoughtAll;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_store_main);
		if (savedInstanceState == null) {
			fragment = new SkusFragment();
			addFragment(fragment, R.id.fragment_skus, false);
		}

        if (fragment == null) {
            fragment = (SkusFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_skus);
        }
	}

    private final void addFragment(@NonNull Fragment fragment, int viewId, boolean retain) {
        fragment.setRetainInstance(retain);
        // commitAllowingStateLoss lets the add go ahead even after state has been saved.
        getSupportFragmentManager().beginTransaction().add(viewId, fragment).commitAllowingStateLoss();
    }
	
	@Override
	protected boolean isCheckoutActivity() {
		return true;
	}
	
	@Override
	protected void onDestroy() {
		if (infoDialog != null) {
			infoDialog.dismiss();
			infoDialog = null;
		}
		super.onDestroy();
	}

    @Override
    public void onBackPressed() {
        if (isBoughtAll){
            setResult(RESULT_OK);
        }
        super.onBackPressed();
    }

    @Override
	public void onPurchaseSuccessful(SkuUi sku) {
		// Only the two full-pack SKUs close the store; other purchases leave it open.
		if (sku.sku.id.equals("com.sampleco.uae.emoticons.all") || sku.sku.id.equals("com.sampleco.uae.emoticons.alldisc")){
            isBoughtAll = true;
            onBackPressed();
		}
	}

	@Override
	public void onPurchaseInitiated(String text) {
		fragment.onPurchaseInitiated(text);
		
	}
}
