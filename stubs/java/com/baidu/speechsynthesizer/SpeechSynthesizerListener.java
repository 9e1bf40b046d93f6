// Stand-in for the speech SDK's SpeechSynthesizerListener: what a SpeechSynthesizer reports to its user.
package com.baidu.speechsynthesizer;

import com.baidu.speechsynthesizer.publicutility.SpeechError;

public interface SpeechSynthesizerListener {
	void onStartWorking(SpeechSynthesizer synthesizer);

	void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData, int dataLength);

	void onBufferProgressChanged(SpeechSynthesizer synthesizer, int dataQueueSize);

	void onSpeechStart(SpeechSynthesizer synthesizer);

	/**
	 * The stub synthesizer never calls this or onCancel, whereas the SDK reports speech progress
	 * and cancelling.
	 */
	void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int charPosition);

	void onSpeechPause(SpeechSynthesizer synthesizer);

	void onSpeechResume(SpeechSynthesizer synthesizer);

	void onSpeechFinish(SpeechSynthesizer synthesizer);

	void onCancel(SpeechSynthesizer synthesizer);

	void onError(SpeechSynthesizer synthesizer, SpeechError error);
}
