// Stand-in for the map SDK's AMapException: an error code and message (unchecked here, so callers may catch it or not).
package com.amap.api.maps;

public class AMapException extends RuntimeException {
	private final int errorCode;

	public AMapException(int errorCode, String message) {
		super(message);
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorMessage() {
		return getMessage();
	}
}
