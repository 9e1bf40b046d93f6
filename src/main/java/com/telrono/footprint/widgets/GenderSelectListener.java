/*
 * Receives each wheel change from GenderPickerPopup as the item text and its index.
 */
package com.telrono.footprint.widgets;

public interface GenderSelectListener {

    public void onGenderSelected(String name, int index);

}
