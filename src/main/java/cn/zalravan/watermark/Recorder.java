/*
 * Reads 16 kHz mono 16-bit PCM in blocks of up to 1600 samples, from the microphone through
 * AudioRecord or from a WAV stream. Each block is copied into the shared dataBuffer, and a 0 to
 * 100 volume is posted when a listener is set. Reading starts only after Recognize.isRuning is
 * seen. It pauses while more than five seconds of samples are queued, and stops when bRecording is
 * cleared or the source returns nothing. Other threads read the static flags: bRecord turns true
 * after the first block or on exit, and isRuning turns false only after the source is released.
 */
package cn.zalravan.watermark;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.Handler;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.LinkedList;

/**
 * 录音单元：从麦克风或离线WAV流读取16kHz单声道16位PCM，放入dataBuffer供Recognize识别
 */
public class Recorder implements Runnable {
	private static final String TAG = "Recorder";
	/**
	 * The sizes below follow from this rate: 1600 samples per block and a cap of 80000 queued
	 * samples.
	 */
	public static final int SAMPLE_RATE = 16000;
	// 每次读取100ms
	private static final int BLOCK = SAMPLE_RATE / 10;
	// 缓冲超过5秒时等待识别跟上
	private static final int MAX_BUFFER = SAMPLE_RATE * 5;

	/**
	 * Turns true once audio has been queued. The finally also sets it if no audio ever arrives.
	 */
	public static volatile boolean bRecord = false;
	public static volatile boolean isRuning = false;
	/**
	 * Static, so one queue is shared by every Recorder and Recognize instance.
	 */
	public static final PcmBuffer dataBuffer = new PcmBuffer();

	private static volatile boolean bRecording = false;
	/**
	 * Static. Only its presence is checked here, and volumes go out through mHandler as
	 * MSG_VOLUME_NOTIFY.
	 */
	private static OnVolumeListener mOnVolumeListener = null;

	private Handler mHandler;
	private InputStream mOfflineIn = null;

	public Recorder(Handler handler) {
		mHandler = handler;
		// 线程启动前就算作运行中，Recognize不会把尚未开始的录音当成已结束
		isRuning = true;
	}

	/**
	 * 未设置音量回调时不发送音量消息
	 */
	public static void setOnVolumeListener(OnVolumeListener event) {
		mOnVolumeListener = event;
	}

	public static void setRecording(boolean b) {
		bRecording = b;
	}

	/**
	 * 设置后从该WAV流（跳过44字节文件头）读取，不再使用麦克风
	 */
	public void setOfflineInputStream(InputStream in) {
		mOfflineIn = in;
	}

	@Override
	public void run() {
		InputStream in = mOfflineIn;
		AudioRecord audio = null;
		// pcm and raw are reused for every block. put copies pcm, so later reads never alter data
		// already queued.
		short[] pcm = new short[BLOCK];
		byte[] raw = new byte[BLOCK * 2];
		try {
			// startRecognize先清空bRecord和dataBuffer，再启动Recognize，所以等Recognize运行后才开始
			while (bRecording && !Recognize.isRuning) {
				Thread.sleep(5);
			}
			if (in != null) {
				// The 44-byte header is discarded without parsing, so the stream must already be
				// 16 kHz mono 16-bit little-endian.
				readFully(in, new byte[44]);
			} else {
				int minSize = AudioRecord.getMinBufferSize(SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
				audio = new AudioRecord(MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
						AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT,
						Math.max(minSize, BLOCK * 4));
				audio.startRecording();
			}
			while (bRecording) {
				int n;
				if (in != null) {
					// A short final read gives n = bytes/2, and an odd trailing byte is dropped.
					n = readFully(in, raw) / 2;
					for (int i = 0; i < n; i++) {
						// Little-endian samples are rebuilt by masking the low byte to 0 to 255
						// and shifting the signed high byte. For example, 0x34 then 0xF2 gives
						// -3584 | 52 = -3532.
						pcm[i] = (short) (raw[2 * i] & 0xff | raw[2 * i + 1] << 8);
					}
				} else {
					n = audio.read(pcm, 0, BLOCK);
				}
				// 流结束或麦克风出错
				if (n <= 0) {
					break;
				}
				// Only the first n samples are copied, so a short last block is queued at its true
				// length.
				dataBuffer.put(pcm, n);
				bRecord = true;
				if (mOnVolumeListener != null) {
					long sum = 0;
					for (int i = 0; i < n; i++) {
						sum += pcm[i] * pcm[i];
					}
					// The volume is the block's RMS scaled to 0 to 100, and sum/n uses integer
					// division. For example, every sample at ±16384 gives sqrt(16384²) = 16384,
					// and 16384*100/32768 = 50.
					int volume = (int) (Math.sqrt(sum / n) * 100 / 32768);
					mHandler.obtainMessage(WaterMark.MSG_VOLUME_NOTIFY, volume).sendToTarget();
				}
				// Back-pressure: while more than 80000 samples (5 s) are queued, reading waits for
				// Recognize to drain the queue.
				while (bRecording && dataBuffer.size() > MAX_BUFFER) {
					Thread.sleep(5);
				}
			}
		} catch (Exception e) {
			Log.e(TAG, "record fail", e);
		} finally {
			// 没有读到声音也要放行在startRecognize中等待的调用者
			bRecord = true;
			if (audio != null) {
				audio.release();
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Cleared last, after the source is released, so Recognize sees the end only when no
			// more blocks can arrive.
			isRuning = false;
		}
	}

	/**
	 * 读满buf或读到流尾，返回读到的字节数
	 */
	private static int readFully(InputStream in, byte[] buf) throws IOException {
		int off = 0;
		// Loops because read may return fewer bytes than asked. The result is shorter than buf
		// only at end of stream, and is 0 if the stream was already at its end.
		while (off < buf.length) {
			int n = in.read(buf, off, buf.length - off);
			if (n < 0) {
				break;
			}
			off += n;
		}
		return off;
	}

	/**
	 * 录音与识别之间的PCM队列
	 */
	public static class PcmBuffer {
		/**
		 * Blocks are exact-length copies. size keeps their total sample count, so size() never
		 * walks the list.
		 */
		private final LinkedList<short[]> blocks = new LinkedList<short[]>();
		private int size = 0;

		public synchronized void reset() {
			blocks.clear();
			size = 0;
		}

		public synchronized void put(short[] pcm, int len) {
			blocks.add(Arrays.copyOf(pcm, len));
			size += len;
		}

		/**
		 * 取出最早的一块，队列为空时返回null
		 */
		public synchronized short[] take() {
			// poll returns null on an empty list instead of throwing, and Recognize treats that as
			// no data yet.
			short[] pcm = blocks.poll();
			if (pcm != null) {
				size -= pcm.length;
			}
			return pcm;
		}

		/**
		 * 队列中的样本数
		 */
		public synchronized int size() {
			return size;
		}
	}
}
