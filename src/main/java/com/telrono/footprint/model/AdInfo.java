/*
 * Holds the four fields JsonFileCache.parseAdInfo reads from an ad JSON object.
 */
package com.telrono.footprint.model;

public class AdInfo {

	public String title;

	public String imageUrl;

	public int type;

	public String content;

}
