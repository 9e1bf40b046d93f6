// Stand-in for the speech SDK's SpeechPlayerListener: what a player reports to its synthesizer.
package com.baidu.speechsynthesizer.player;

public interface SpeechPlayerListener {
	void onStartPlaying(SpeechPlayer player);

	void onPause(SpeechPlayer player);

	void onResume(SpeechPlayer player);

	void onFinish(SpeechPlayer player);

	void onError(SpeechPlayer player, int errorCode);
}
