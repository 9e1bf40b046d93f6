// Stand-in for the speech SDK's SpeechError: an error code and its description.
package com.baidu.speechsynthesizer.publicutility;

public class SpeechError {
	public int errorCode;
	public String errorDescription;

	public SpeechError(int errorCode) {
		this.errorCode = errorCode;
		this.errorDescription = errorDescription(errorCode);
	}

	public static String errorDescription(int errorCode) {
		switch (errorCode) {
		case 1001:
			return "text is empty";
		case 2001:
			return "network request failed";
		case 2002:
			return "bad server response";
		case 3001:
			return "playing stopped before all data was played";
		case 4502:
			return "text can not be encoded";
		default:
			return "unknown error";
		}
	}
}
