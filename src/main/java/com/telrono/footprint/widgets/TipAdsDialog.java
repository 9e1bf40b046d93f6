/*
 * Borderless ad dialog that appears only after its image has loaded. loadAd hands the URL and the
 * icon view to the shared ImageLoader with this dialog as the callback, and onLoaded then shows
 * the dialog. The back key and outside touches can't close it. A tap on the image or on the close
 * button dismisses it and tells the AdClickListener, which hears of a click only for the image.
 */
package com.telrono.footprint.widgets;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.alrinor.library.imageloader.cache.ImageLoadCallback;
import com.alrinor.library.imageloader.cache.ImageLoader;
import com.alrinor.library.imageloader.cache.ImageTask;
import com.telrono.foorpriny.e.R;

public class TipAdsDialog extends Dialog implements View.OnClickListener, ImageLoadCallback {

    private AdClickListener listener;
    private ImageView icon;

    public TipAdsDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        // Must run before setContentView, because window features cannot be requested once content
        // has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawableResource(R.color.transparent);
        setContentView(R.layout.layout_tip_ads);
        setCanceledOnTouchOutside(false);
        icon = (ImageView) findViewById(R.id.iv_icon);
        icon.setOnClickListener(this);
        findViewById(R.id.ibtn_close).setOnClickListener(this);
    }

    public void setListener(AdClickListener l) {
        listener = l;
    }

    /* (non-Javadoc)
     * @see com.alrinor.library.imageloader.cache.ImageLoadCallback#onLoaded(java.lang.String)
     */
    @Override
    public void onLoaded(String url) {
        if (isShowing()) {
            // hide() dismisses the dialog, so a load finishing while it is visible closes it and
            // opens it again.
            hide();
        }
        show();
    }

    public void loadAd(String url) {
        ImageTask task = new ImageTask();
        task.url = url;
        task.imageView = icon;
        task.placeholderResId = 0;
        task.setCallback(this);
        ImageLoader.getInstance().load(task);
    }

    /**
     * 关闭对话框
     */
    public void dismiss() {
        super.dismiss();
    }

    public void hide() {
        // Unlike Dialog.hide, this dismisses the window, exactly as dismiss() does.
        super.dismiss();
    }

    // the back key does not close the dialog
    @Override
    public void onBackPressed() {

    }

    @Override
    public void onClick(View v) {
        hide();
        if (listener != null) {
            listener.onHidden();
            // onHidden fires for both registered views; only a tap on the icon, the one other
            // view, also counts as an ad click.
            if (v.getId() != R.id.ibtn_close) {
                listener.onAdClicked(v);
            }
        }
    }

    /**
     * 显示对话框
     */
    public void show() {
        super.show();
    }

    /* (non-Javadoc)
     * @see com.alrinor.library.imageloader.cache.ImageLoadCallback#onProgress(int)
     */
    @Override
    public void onProgress(int percent) {

    }
}
