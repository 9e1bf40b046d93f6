/*
 * Exercises SpeechPlayer against the stub server's /text2audio endpoint and Robolectric's media
 * player. setUp builds a player on a fresh activity, and its callbacks record start, finish and
 * error codes, in order, in heard. Each test speaks, waits with awaitEnd, and checks what the
 * server received and the order of events. The error cases make the returned audio unreadable,
 * pass empty text, or stop the server.
 */
package com.telrono.footprint.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.telrono.footprint.testing.DeviceHost;

import java.io.IOException;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class SpeechPlayerTest {
	/**
	 * A copy-on-write list, so it can be read while callbacks add to it from another thread.
	 */
	private final List<String> heard = new CopyOnWriteArrayList<>();
	private SpeechPlayer player;

	@Before
	public void setUp() {
		DeviceHost.prepare();
		StubServer.start();
		// Clears requests from earlier tests so that received holds only this test's requests.
		StubServer.clearReceived();
		player = new SpeechPlayer(Robolectric.buildActivity(Activity.class).setup().get()) {
			@Override
			public void onSpeechStart(SpeechSynthesizer synthesizer) {
				heard.add("start");
			}

			@Override
			public void onSpeechFinish(SpeechSynthesizer synthesizer) {
				heard.add("finish");
			}

			@Override
			public void onError(SpeechSynthesizer synthesizer, SpeechError error) {
				heard.add("error " + error.errorCode);
			}
		};
	}

	/** Runs the main looper, its clock too (the media plays 200 ms), until something was heard to end. */
	private void awaitEnd() {
		assertTrue(DeviceHost.await(() -> {
			// Advances the looper clock in 100 ms steps so the 200 ms media set up by DeviceHost
			// can play out.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// Any error counts as an end, because error 3001 is followed by finish and error 2001
			// is not.
			return heard.contains("finish") || heard.toString().contains("error");
		}, 15000));
	}

	@Test
	public void speakSendsTheTextAndPlaysTheAnswer() {
		player.speak("您已行走1000米");
		awaitEnd();
		// The text reaches the server as the tex parameter.
		assertEquals("您已行走1000米", StubServer.received("/text2audio").get(0).get("tex"));
		assertEquals(Arrays.asList("start", "finish"), heard);
	}

	@Test
	public void answerThePlayerCannotOpenEndsWithError3001() {
		// Every file-descriptor source maps to the key chunk, and opening chunk throws, so the
		// player can't read the audio it got back.
		DataSource.setFileDescriptorTransform((fd, offset) -> "chunk");
		ShadowMediaPlayer.addException(DataSource.toDataSource("chunk"), new IOException("unreadable chunk"));
		player.speak("您已行走1000米");
		awaitEnd();
		assertEquals(Arrays.asList("error 3001", "finish"), heard);
	}

	@Test
	public void emptyTextGivesItsErrorCodeAndSendsNothing() {
		// Calls the synthesizer directly: empty text is refused with code 1001 before any request
		// is sent, so no callback runs.
		assertEquals("text is empty(1001)", player.describeError(player.synthesizer.speak("")));
		DeviceHost.idle();
		assertTrue(StubServer.received("/text2audio").isEmpty());
		assertTrue(heard.isEmpty());
	}

	@Test
	public void serverThatDoesNotAnswerGivesError2001() {
		// With the server stopped only error 2001 is reported, with no finish; the finally block
		// restarts the server even if an assertion fails.
		StubServer.stop();
		try {
			player.speak("您已行走2000米");
			awaitEnd();
			assertEquals(Arrays.asList("error 2001"), heard);
		} finally {
			StubServer.start();
		}
	}
}
