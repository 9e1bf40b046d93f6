// Stand-in for the speech SDK's SpeechPlayer: the base of AudioFilePlayer, with the playing state it
// keeps and the calls a synthesizer makes on it.
package com.baidu.speechsynthesizer.player;

import com.baidu.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.baidu.speechsynthesizer.data.SpeechDataOrganizer;

public abstract class SpeechPlayer {
	protected SpeechDataOrganizer dataOrganizer;
	protected SpeechSynthesizerConfig config;
	protected SpeechPlayerListener listener;
	/** play() was called and the player has not finished since */
	protected volatile boolean isStarted;
	/** the first chunk has started playing */
	protected volatile boolean isStartedPlay;
	protected volatile boolean isStopped;
	protected volatile boolean isAllDataBuffered;
	protected volatile boolean isUserPaused;
	protected volatile boolean isLackDataPaused;

	public SpeechPlayer(SpeechDataOrganizer dataOrganizer, SpeechSynthesizerConfig config, SpeechPlayerListener listener) {
		this.dataOrganizer = dataOrganizer;
		this.config = config;
		this.listener = listener;
	}

	public abstract void play();

	public abstract void pause();

	public abstract void stop();

	public abstract void reset();

	public abstract void setAudioStreamType(int streamtype);
}
