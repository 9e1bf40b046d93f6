// Stand-in for the map SDK's MapsInitializer: only the folder for offline map packages.
package com.amap.api.maps;

public final class MapsInitializer {
	/** Folder (with a trailing slash) where offline map packages are kept. */
	public static String sdcardDir = "";
}
