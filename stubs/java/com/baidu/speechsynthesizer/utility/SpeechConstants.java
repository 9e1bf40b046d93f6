// Stand-in for the speech SDK's SpeechConstants: the speech server's address (the stand-in server).
package com.baidu.speechsynthesizer.utility;

public class SpeechConstants {
	public static final String SERVER_URL = "http://127.0.0.1:18080/text2audio";
}
