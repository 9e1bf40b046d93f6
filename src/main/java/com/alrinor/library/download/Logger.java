/*
 * Static hooks that accept a text or integer log value and discard it.
 */
package com.alrinor.library.download;

public class Logger {

	public static void log(String msg) {
	}

	public static void log(int value) {
	}
}
