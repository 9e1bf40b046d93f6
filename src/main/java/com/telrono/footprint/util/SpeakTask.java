/*
 * Runnable that applies the owner's synthesis parameters and speaks one text, logging a described
 * error when speak returns non-zero.
 */
package com.telrono.footprint.util;

import com.alrinor.library.download.Logger;

class SpeakTask implements Runnable {

	final SpeechPlayer owner;
	private final String text;

	SpeakTask(SpeechPlayer owner, String text) {
		this.owner = owner;
		this.text = text;
	}

	@Override
	public void run() {
		// 配置参数
		owner.configureParams();
		// 开始合成并朗读
		int result = owner.synthesizer.speak(text);
		if (result != 0) {
			Logger.log("开始合成器失败：" + owner.describeError(result));
		}
	}
}
