/*
 * One no-argument callback per menu entry; the implementer decides what each one opens or runs.
 */
package com.telrono.footprint.widgets;

/**
 * Actions of the menu entries.
 */
public interface MenuActionListener {

	public void openSettings();

	public void openRecords();

	public void openOfflineMap();

	public void onReservedMenuAction();

	public void checkVersion();

	public void showMoreMenu();
}
