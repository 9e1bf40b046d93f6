// Stand-in for the speech SDK's MediaPlayerThread: on message 1 plays the player's next chunk, waits
// while data lacks, and finishes the player when all is played.
package com.baidu.speechsynthesizer.player;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public class MediaPlayerThread extends HandlerThread {
	private AudioFilePlayer player;
	private Handler handler;

	public MediaPlayerThread(AudioFilePlayer player, String name) {
		super(name);
		this.player = player;
	}

	@Override
	protected void onLooperPrepared() {
		handler = new Handler(getLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if (msg.what == 1) {
					playNext();
				}
			}
		};
		player.mediaPlayerHandler = handler;
		handler.sendEmptyMessage(1);
	}

	private void playNext() {
		if (player.isUserPaused) {
			return;
		}
		// with no data yet the organizer sends message 1 again when a package comes
		byte[] data = player.dataOrganizer.nextAudio(handler);
		if (data != null) {
			player.isLackDataPaused = false;
			if (data.length > 4 && new String(data, 0, 4).equals("RIFF")) {
				player.playWavData(data);
			} else {
				player.playMp3Data(data);
			}
		} else if (player.dataOrganizer.isAllPlayed()) {
			player.finish(false, true);
		} else {
			player.isLackDataPaused = true;
		}
	}
}
