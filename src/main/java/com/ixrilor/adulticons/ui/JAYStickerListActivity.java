/*
 * Shows the stickers of one category through JAYStickerListFragment. The category comes from the
 * "name" extra, is saved in CategoryManager before the base setup runs, and is later read back
 * lazily by getCategory. A successful all-categories purchase sets RESULT_OK on back, and purchase
 * choices from the discount dialog are sent on to the fragment.
 */
package com.ixrilor.adulticons.ui;

import android.graphics.Color;
import android.os.Bundle;

import com.ixrilor.adulticons.R;
import com.ixrilor.adulticons.interfaces.OnPurchaseInitiated;
import com.ixrilor.adulticons.managers.CategoryManager;

public class JAYStickerListActivity extends JAYBaseListActivity implements JAYStickerListFragment.OnPurchaseSuccessful, OnPurchaseInitiated {


    JAYStickerListFragment fragment;
    private boolean isBoughtAll;
    private String category;


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        String category = getIntent().getStringExtra("name");
        // This is stored before super.onCreate, so the category is already saved when the base
        // class setup runs.
        CategoryManager.setCategory(category,getApplicationContext());


        super.onCreate(savedInstanceState);
        getWindow()
                .getDecorView()
        .setBackgroundColor(Color.WHITE);

    }

    @Override
    protected boolean isCheckoutActivity() {
        return true;
    }

    @Override
    protected String getActionBarTitle() {

        String category = getCategory().replace("_"," ");
        // Underscores become spaces and the first character is upper-cased, so "my_pack" becomes
        // "My pack".
        return category.toUpperCase().charAt(0) + category.substring(1, category.length());

    }


    @Override
    protected int getLayout() {
        return R.layout.activity_sticker_list;
    }

    @Override
    protected void reloadList() {
        fragment = (JAYStickerListFragment)
                getSupportFragmentManager().findFragmentById(R.id.sticker_list_frag);
        if (fragment != null) {
            Bundle bundle = new Bundle();
            bundle.putString("name", getCategory());
            // The fragment reloads with the category under the same "name" key the intent used.
            fragment.reload(bundle);
        }
    }

    @Override
    public void onBackPressed() {
        // RESULT_OK is set only after an all-categories purchase; otherwise the result stays
        // unset.
        if (isBoughtAll)
            setResult(RESULT_OK);
        super.onBackPressed();
    }

    @Override
    public void onPurchaseSuccessful(boolean isAll) {
        if (isAll)
            isBoughtAll = true;
    }

    public String getCategory()
    {
        // The value is read from CategoryManager on the first call and cached in the field after
        // that.
        if(category==null)
            category=CategoryManager.getCategory(getApplicationContext());
        return category;
    }

    @Override
    public void onPurchaseInitiated(String text) {

        // The code goes to the fragment that reloadList last looked up.
        fragment.onPurchaseInitiated(text);

    }
}
