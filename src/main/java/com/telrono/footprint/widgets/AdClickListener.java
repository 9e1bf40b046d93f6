/*
 * Callbacks from TipAdsDialog: onHidden fires on every handled tap, and onAdClicked fires only for
 * the ad image.
 */
package com.telrono.footprint.widgets;

import android.view.View;

public interface AdClickListener {

    public void onAdClicked(View v);

    public void onHidden();

}
