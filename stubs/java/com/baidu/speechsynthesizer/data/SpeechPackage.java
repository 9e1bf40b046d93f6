// Stand-in for the speech SDK's SpeechPackage: one answer of the speech server.
package com.baidu.speechsynthesizer.data;

public class SpeechPackage {
	public Integer errorNumber;
	public String errorMessage;
	public String serialNumber;
	/** the package's index; negative for the last one */
	public int index;
	public byte[] audioData;
}
