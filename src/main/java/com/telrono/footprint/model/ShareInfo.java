package com.telrono.footprint.model;

import android.graphics.Bitmap;

/**
 * Plain holder of text, thumbnail and link for sharing.
 */
public class ShareInfo {

	public String title;

	public String subtitle;

	public String text;

	public Bitmap thumbnail;

	public String link;
}
