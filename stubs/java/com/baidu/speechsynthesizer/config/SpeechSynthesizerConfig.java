// Stand-in for the speech SDK's SpeechSynthesizerConfig: the request parameters sent with a text.
package com.baidu.speechsynthesizer.config;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizerConfig {
	private Map config = new HashMap();

	public SpeechSynthesizerConfig() {
		// text encoding: "0" gb18030, "1" big5, "2" utf-8
		config.put("cod", "2");
	}

	public Map getConfig() {
		return config;
	}
}
