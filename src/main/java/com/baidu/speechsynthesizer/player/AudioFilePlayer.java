package com.baidu.speechsynthesizer.player;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;

import com.baidu.speechsynthesizer.config.SpeechSynthesizerConfig;
import com.baidu.speechsynthesizer.data.SpeechDataOrganizer;
import com.baidu.speechsynthesizer.publicutility.SpeechLogger;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class AudioFilePlayer extends SpeechPlayer {

	private MediaPlayerThread mediaPlayerThread;
	private Context context;
	MediaPlayer mediaPlayer;
	Handler mediaPlayerHandler;
	private int streamtype = AudioManager.STREAM_MUSIC;
	/**
	 * temp file store the cached data from the server
	 */
	File audioTempFile;
	boolean isMediaPlayerAlive = false;
	private byte[] stopLock;
	
	public AudioFilePlayer(Context context, SpeechDataOrganizer dataOrganizer, SpeechSynthesizerConfig config, SpeechPlayerListener listener)
	{
		super(dataOrganizer, config, listener);
		this.context = context;
		initMediaPlayer();
		// A zero-length array used only as the monitor for stop and playback state.
		stopLock = new byte[0];
	}
	
	final void finish(boolean isStopByUser, boolean isToNotifyListener)
	{
		synchronized(stopLock)
		{
			// The flags are cleared under stopLock so that playAudioData, which checks isStopped
			// under the same lock, cannot start a new chunk during teardown.
			this.isStopped = true;
			this.isAllDataBuffered = false;
			isMediaPlayerAlive = false;
			this.isUserPaused = false;
			this.isLackDataPaused = false;
			// A player that never began playback, stopped by something other than the user,
			// reports 3001 before finishing.
			if (this.isStartedPlay) {
				this.isStartedPlay = false;
				mediaPlayer.stop();
			}else if (isToNotifyListener && (!isStopByUser) && this.isStarted) {
				//the stop is not called by user and it is not finished playing data yet
				listener.onError(this, 3001);
			}
		}
		
		// Releasing nulls mediaPlayer, so after finish the player must be rebuilt with
		// initMediaPlayer (as reset does) before playing again.
		releaseMediaPlayer();
		
		//handle quit action
		if (this.isStarted) {
			this.isStarted = false;
			if (isToNotifyListener) {
				listener.onFinish(this);
			}
		}
		// Both references are cleared so that the next play() creates a fresh thread.
		if (mediaPlayerThread != null && mediaPlayerHandler != null) {
			mediaPlayerThread.quit();
			mediaPlayerHandler = null;
			mediaPlayerThread = null;
		}
	}

	private void initMediaPlayer(){
		releaseMediaPlayer();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				//current chunk is done, ask the player thread for the next one
				isMediaPlayerAlive = false;
				if (mediaPlayerHandler != null) {
					mediaPlayerHandler.sendEmptyMessage(1);
				}
			}
		});
		mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				SpeechLogger.logE("media player error: " + what + ", " + extra);
				isMediaPlayerAlive = false;
				// Returning false lets MediaPlayer also fire the completion callback, which
				// requests the next chunk.
				return false;
			}
		});
	}

	private void playAudioData(byte[] data, String extension) {
		try {
			// Each chunk goes into its own temp file in the cache dir; the previous chunk's file,
			// already handed to the player, is deleted first.
			if (audioTempFile != null) {
				audioTempFile.delete();
			}
			audioTempFile = File.createTempFile("baidu_speech", extension, context.getCacheDir());
			audioTempFile.deleteOnExit();
			FileOutputStream tempFileOutputStream = new FileOutputStream(audioTempFile);
			try {
				tempFileOutputStream.write(data);
			} finally {
				tempFileOutputStream.close();
			}
			
			synchronized(stopLock){
				// A stop that arrives while the file is being written wins: this chunk is dropped
				// instead of being played.
				if (isStopped) {
					SpeechLogger.logD("player has stopped by user");
					return;
				}
				mediaPlayer.reset();
				FileInputStream tempFileInputStream = new FileInputStream(audioTempFile);
				try {
					mediaPlayer.setDataSource(tempFileInputStream.getFD());
				} finally {
					tempFileInputStream.close();
				}
				mediaPlayer.setAudioStreamType(streamtype);
				mediaPlayer.prepare();
				isMediaPlayerAlive = true;
				mediaPlayer.start();
				// onStartPlaying fires only once, for the first chunk, until finish clears
				// isStartedPlay.
				if (!isStartedPlay) {
					isStartedPlay = true;
					listener.onStartPlaying(this);
				}
			}
			
        } catch (IOException e) {
            e.printStackTrace();
            // A chunk that can't be played is skipped, as a media player error is: the player
            // thread is asked for the next one, and finishes when none is left.
            isMediaPlayerAlive = false;
            if (mediaPlayerHandler != null) {
                mediaPlayerHandler.sendEmptyMessage(1);
            }
        }
	}
	
	final void playMp3Data(byte[] data)
	{
		playAudioData(data, "mp3");
	}
	
	final void playWavData(byte[] data)
	{
		playAudioData(data, "wav");
	}
	
	private void releaseMediaPlayer(){
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}

	@Override
	public void pause() {
		isUserPaused = true;
		if(isMediaPlayerAlive)
		{
			mediaPlayer.pause();
		}
		listener.onPause(this);
	}

	@Override
	public void play() {
		if (!isStarted) {
			//create player thread
			if (mediaPlayerThread != null && mediaPlayerHandler != null) {
				mediaPlayerThread.quit();
				mediaPlayerHandler = null;
				mediaPlayerThread = null;
			}
			mediaPlayerThread = new MediaPlayerThread(this, "MediaPlayerThread");
			mediaPlayerThread.start();
			this.isStopped = false;
			this.isStarted = true;
		}else {
			// Resuming wakes the player thread with message 1, the same request the completion
			// callback sends.
			this.isUserPaused = false;
			listener.onResume(this);

			mediaPlayerHandler.sendEmptyMessage(1);
		}
	}

	@Override
	/**
	 * stop without notify the listener, prepared for further playing
	 */
	public void reset() {
		finish(true, false);
		initMediaPlayer();
	}

	@Override
	public void setAudioStreamType(int streamtype) {
		this.streamtype = streamtype;
	}

	@Override
	/**
	 * stop the playing, call the listener's onFinish function
	 */
	public void stop() {
		finish(true, true);
	}
}
