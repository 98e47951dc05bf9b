/*
 * Single-method callback interface that takes a category name string.
 */
package com.ixrilor.adulticons.ui;

public interface OnCategoryClicked {
    void goToStickerActivity(String cat);
}
