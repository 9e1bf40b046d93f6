package com.telrono.footprint.model;

import android.graphics.Bitmap;

/**
 * Plain holder of text, picture and thumbnail for sharing.
 */
public class ShareInfo {

	public String title;

	public String subtitle;

	public String imagePath;

	public Bitmap thumbnail;

	public String imageName;
}
