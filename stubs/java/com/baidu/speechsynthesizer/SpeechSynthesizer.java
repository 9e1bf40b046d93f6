// Stand-in for the speech SDK's SpeechSynthesizer: sends a text to the speech server through a
// RequestDispatcher, plays the audio that comes back with an AudioFilePlayer, and reports to its listener.
package com.baidu.speechsynthesizer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.baidu.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.baidu.speechsynthesizer.data.SpeechDataOrganizer;
import com.baidu.speechsynthesizer.data.SpeechPackage;
import com.baidu.speechsynthesizer.network.RequestDispatcher;
import com.baidu.speechsynthesizer.player.AudioFilePlayer;
import com.baidu.speechsynthesizer.player.SpeechPlayer;
import com.baidu.speechsynthesizer.player.SpeechPlayerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.baidu.speechsynthesizer.utility.TokenManager;

public class SpeechSynthesizer implements SpeechPlayerListener {
	private static final int ERROR_TEXT_EMPTY = 1001;

	private Context context;
	private SpeechSynthesizerListener listener;
	private SpeechSynthesizerConfig config = new SpeechSynthesizerConfig();
	private SpeechDataOrganizer dataOrganizer = new SpeechDataOrganizer();
	private RequestDispatcher dispatcher;
	private AudioFilePlayer player;

	/**
	 * @param holder the caller's name for this synthesizer
	 */
	public SpeechSynthesizer(Context context, String holder, SpeechSynthesizerListener listener) {
		this.context = context;
		this.listener = listener;
		// packages (0) and errors (1) of the dispatcher, on the main thread
		Handler networkHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					player.reset();
					SpeechSynthesizer.this.listener.onError(SpeechSynthesizer.this, (SpeechError) msg.obj);
				} else {
					SpeechPackage pkg = (SpeechPackage) msg.obj;
					SpeechSynthesizer.this.listener.onNewDataArrive(SpeechSynthesizer.this, pkg.audioData, pkg.audioData.length);
					SpeechSynthesizer.this.listener.onBufferProgressChanged(SpeechSynthesizer.this, dataOrganizer.size());
				}
			}
		};
		dispatcher = new RequestDispatcher(context, config, dataOrganizer, networkHandler);
		player = new AudioFilePlayer(context, dataOrganizer, config, this);
	}

	/** The keys TokenManager asks its token with. */
	public void setApiKey(String apiKey, String secretKey) {
		TokenManager.getInstance(context).mApiKey = apiKey;
		TokenManager.getInstance(context).mSecretKey = secretKey;
	}

	public void setAudioStreamType(int streamtype) {
		player.setAudioStreamType(streamtype);
	}

	public void setParam(String key, String value) {
		config.getConfig().put(key, value);
	}

	/**
	 * Stops what is under way and starts on the text.
	 * @return 0 once the work has started, else an error code (SpeechError)
	 */
	public int speak(String text) {
		if (TextUtils.isEmpty(text)) {
			return ERROR_TEXT_EMPTY;
		}
		dispatcher.reset();
		dataOrganizer.reset();
		player.reset();
		dispatcher.setText(text);
		listener.onStartWorking(this);
		dispatcher.startDispatch();
		player.play();
		return 0;
	}

	@Override
	public void onStartPlaying(SpeechPlayer player) {
		listener.onSpeechStart(this);
	}

	@Override
	public void onPause(SpeechPlayer player) {
		listener.onSpeechPause(this);
	}

	@Override
	public void onResume(SpeechPlayer player) {
		listener.onSpeechResume(this);
	}

	@Override
	public void onFinish(SpeechPlayer player) {
		listener.onSpeechFinish(this);
	}

	@Override
	public void onError(SpeechPlayer player, int errorCode) {
		listener.onError(this, new SpeechError(errorCode));
	}
}
