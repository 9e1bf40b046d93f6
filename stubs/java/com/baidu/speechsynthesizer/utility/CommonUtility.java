// Stand-in for the speech SDK's CommonUtility: byte array search and copy.
package com.baidu.speechsynthesizer.utility;

import java.util.Arrays;

public class CommonUtility {
	/** Position of pattern in data at or after from, or -1. */
	public static int indexOf(byte[] data, byte[] pattern, int from) {
		for (int i = from; i <= data.length - pattern.length; i++) {
			int j = 0;
			while (j < pattern.length && data[i + j] == pattern[j]) {
				j++;
			}
			if (j == pattern.length) {
				return i;
			}
		}
		return -1;
	}

	/** The bytes from start up to end (exclusive). */
	public static byte[] copyBytesOfRange(byte[] data, int start, int end) {
		return Arrays.copyOfRange(data, start, end);
	}
}
