/*
 * Runs on its own thread and pulls PCM blocks that Recorder queues in the shared dataBuffer. Each
 * block is optionally written to a raw file, then fed to the native wmDecode. The loop ends when a
 * mark comes back, when the audio time reaches timeOut seconds, when the recording has ended and
 * the buffer is empty, or when bRecording is cleared. Outcomes reach the Handler as MSG_RESULT or
 * MSG_STOP. isRuning stays raised for the whole run, and Recorder waits on it before opening its
 * source.
 */
package cn.zalravan.watermark;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.zalravan.libwmdec.WaterMarkJni;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 数字水印运算单元：从Recorder.dataBuffer取音频送入解码器，识别到水印或超时后结束
 */
public class Recognize implements Runnable {
	private static final String TAG = "Recognize";

	// 超时时间，单位为秒（按音频时长计）
	private static int timeOut = 10;
	/**
	 * Loop condition. Clearing it stops recognition after the current block, and no message is
	 * sent to the Handler.
	 */
	private static volatile boolean bRecording = false;
	/**
	 * Set for the whole of run(), and cleared only in the finally. Recorder polls it before it
	 * starts reading.
	 */
	public static volatile boolean isRuning = false;

	private Handler mHandler;
	private WaterMarkJni mVREngine;
	private File mSaveVoice = null;

	public Recognize(Handler handler, WaterMarkJni engine) {
		mHandler = handler;
		mVREngine = engine;
	}

	public static void setTimeOut(int seconds) {
		timeOut = seconds;
	}

	public static void setRecording(boolean b) {
		bRecording = b;
	}

	/**
	 * 把识别用到的全部音频以原始PCM（16位小端序）写入该文件
	 */
	public void setSaveVoice(File file) {
		mSaveVoice = file;
	}

	@Override
	public void run() {
		isRuning = true;
		FileOutputStream out = null;
		long samples = 0;
		try {
			if (mSaveVoice != null) {
				try {
					out = new FileOutputStream(mSaveVoice);
				} catch (IOException e) {
					Log.e(TAG, "save voice fail", e);
				}
			}
			while (bRecording) {
				// 先看录音是否已结束再取数据，取空时才能确定缓冲已读完
				boolean ended = !Recorder.isRuning;
				short[] pcm = Recorder.dataBuffer.take();
				if (pcm == null) {
					if (ended) {
						mHandler.obtainMessage(WaterMark.MSG_STOP, "录音结束，未识别到水印").sendToTarget();
						break;
					}
					Thread.sleep(10);
					continue;
				}
				if (out != null) {
					// Each sample is written low byte first, so 0x1234 becomes 0x34 then 0x12.
					byte[] raw = new byte[pcm.length * 2];
					for (int i = 0; i < pcm.length; i++) {
						raw[2 * i] = (byte) pcm[i];
						raw[2 * i + 1] = (byte) (pcm[i] >> 8);
					}
					out.write(raw);
				}
				samples += pcm.length;
				byte[] mark = mVREngine.wmDecode(pcm, pcm.length);
				if (mark != null) {
					// The mark bytes travel as an ISO-8859-1 string, which maps every byte to
					// exactly one char, so the receiver can recover them unchanged.
					Message msg = mHandler.obtainMessage(WaterMark.MSG_RESULT,
							new String(mark, "ISO-8859-1"));
					// The time is samples*1000/SAMPLE_RATE. For example, 24000 samples give
					// "1500ms".
					Bundle data = new Bundle();
					// 识别到水印时的音频时长
					data.putString("Time", samples * 1000 / Recorder.SAMPLE_RATE + "ms");
					msg.setData(data);
					mHandler.sendMessage(msg);
					break;
				}
				// With the default 10 s this ends after 160000 samples. The check comes after the
				// decode, so the last block is still tried.
				if (samples >= (long) timeOut * Recorder.SAMPLE_RATE) {
					mHandler.obtainMessage(WaterMark.MSG_STOP, "识别超时，未识别到水印").sendToTarget();
					break;
				}
			}
		} catch (Exception e) {
			// Any failure, including a decoder or file write error, ends the loop without sending
			// a message to the Handler.
			Log.e(TAG, "recognize fail", e);
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			isRuning = false;
		}
	}
}
