/*
 * Wraps a Baidu SpeechSynthesizer built on the application context, routing audio to the music
 * stream and binding the activity's volume keys to that stream. speak hands each text to a new
 * thread running SpeakTask, which sets parameters and starts synthesis. The listener callbacks
 * only log progress and errors.
 */
package com.telrono.footprint.util;

import android.app.Activity;
import android.media.AudioManager;

import com.baidu.speechsynthesizer.SpeechSynthesizer;
import com.baidu.speechsynthesizer.SpeechSynthesizerListener;
import com.baidu.speechsynthesizer.publicutility.SpeechError;
import com.alrinor.library.download.Logger;
import com.telrono.foorpriny.e.R;
import com.telrono.footprint.app.FPApplication;

/**
 * 语音朗读器
 * 
 */
public class SpeechPlayer implements SpeechSynthesizerListener {

	// 语音合成客户端
	SpeechSynthesizer synthesizer;

	/**
	 * The API key and secret come from string resources; the Activity is used only for those
	 * resources and its volume control stream.
	 */
	public SpeechPlayer(Activity context) {
		synthesizer = new SpeechSynthesizer(FPApplication.getInstance().getApplicationContext(), "holder", this);
		synthesizer.setApiKey(context.getResources().getString(R.string.apikey_baidu), context.getResources().getString(R.string.secretkey_baidu));
		synthesizer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		context.setVolumeControlStream(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void onSpeechStart(SpeechSynthesizer synthesizer) {
		Logger.log("朗读开始");
	}

	@Override
	public void onSpeechProgressChanged(SpeechSynthesizer synthesizer, int charPosition) {

	}

	@Override
	public void onSpeechFinish(SpeechSynthesizer synthesizer) {
		Logger.log("朗读已停止");
	}

	@Override
	public void onSpeechPause(SpeechSynthesizer synthesizer) {
		Logger.log("朗读已暂停");

	}

	@Override
	public void onSpeechResume(SpeechSynthesizer synthesizer) {
		Logger.log("朗读继续");
	}

	@Override
	public void onNewDataArrive(SpeechSynthesizer synthesizer, byte[] audioData, int dataLength) {
		// Logs only the size of each arriving audio chunk; the bytes are not used.
		Logger.log("新的音频数据：" + dataLength);
	}

	@Override
	public void onBufferProgressChanged(SpeechSynthesizer synthesizer, int dataQueueSize) {

	}

	@Override
	public void onCancel(SpeechSynthesizer synthesizer) {
		Logger.log("已取消");
	}

	@Override
	public void onError(SpeechSynthesizer synthesizer, SpeechError error) {
		Logger.log("发生错误：" + error.errorDescription + "(" + error.errorCode + ")");
	}

	@Override
	public void onStartWorking(SpeechSynthesizer synthesizer) {
		Logger.log("开始工作，请等待数据...");
	}

	/**
	 * 描述错误
	 */
	String describeError(int code) {
		// Joins the library's text for the code with the code in parentheses.
		String errorDescription = SpeechError.errorDescription(code);
		return errorDescription + "(" + code + ")";
	}

	/**
	 * 配置参数
	 */
	final void configureParams() {
		// 发音人
		synthesizer.setParam("per", "0");
		// 音量
		synthesizer.setParam("vol", "5");

		// 语速
		synthesizer.setParam("spd", "5");

		// 语调
		synthesizer.setParam("pit", "5");

		// 音频格式
		synthesizer.setParam("aue", "1");

		// 音频格式采样率
		synthesizer.setParam("rate", "4");
	}

	public void speak(String str) {
		// Each call starts a separate thread, so overlapping calls may reach the synthesizer
		// concurrently; parameters are reapplied before every utterance.
		new Thread(new SpeakTask(this, str)).start();
	}

}
