/*
 * Runs an audio watermark detection session. startRecognize launches a recorder thread, which
 * captures from the microphone or, in the Context overload, from an asset file, and a recognizer
 * thread that drives the shared native engine. It then blocks until the recorder reports it is
 * recording. Both workers are given mhandle, which stores the decoded watermark bytes, logs them
 * and forwards results, volume levels and stop notices to the registered listeners. stopRecognize
 * clears the workers' recording flags, waits for both to finish and resets the engine so a new
 * session can start; session state is static and so shared by all instances.
 */
package cn.zalravan.watermark;

import android.content.Context;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import cn.zalravan.libwmdec.WaterMarkJni;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.util.Calendar;

/**
 * 数字音频数字水印接口
 * 
 */
public class WaterMark {
	/**
	 * Values of Message.what that mhandle switches on.
	 */
	public static final int MSG_RESULT = 1;
	public static final int MSG_STOP = 2;
	public static final int MSG_VOLUME_NOTIFY = 3;

	private static final String TAG = "WaterMark";

	/**
	 * Latest decoded watermark: cleared at each start and set by mhandle on MSG_RESULT, so it
	 * stays null until a result arrives.
	 */
	private static byte[] mWarterMarkResult = null;
	private static Recorder recorderInstance = null;
	private static Recognize recognizeInstance = null;
	private static Thread recorderTh = null;
	private static Thread recognizeTh = null;
	private static boolean mFlag_engineIsStarted = false;
	private static boolean mFlag_engineIsStoped = true;
	private static boolean isDebug = false;
	/**
	 * Session counter: it is written into the log header and the debug voice file name, then
	 * incremented after each successful start.
	 */
	public static long m_idx = 0;

	private static String path = Environment.getExternalStorageDirectory()
			.getAbsolutePath();
	private static String mLogFile = null;
	private static String mSaveVoiceDir = null;

	private static WaterMarkJni mVREngine = new WaterMarkJni();

	long startTime = 0;
	long endTime = 0;

	Calendar cal;

	private OnResultListener mOnResultListener = null;
	private OnVolumeListener mOnVolumeListener = null;

	// / <summary>
	// / 获取数字音频数字水印SO库版本
	// / </summary>
	// / <returns>数字音频数字水印动态库版本</returns>
	public static String getSoVersion() {
		return mVREngine.wmGetVersion();
	}

	// / <summary>
	// / 获取数字音频数字水印JAR包版本
	// / </summary>
	// / <returns>数字音频数字水印JAR包版本</returns>
	public static String getJarVersion() {
		return "JAR VERSION: 1.3.0. Time: 2015-3-4";
	}

	// / <summary>
	// / 设置识别结果回调
	// / </summary>
	// / <returns>若返回参数event等于null则代表识别停止; 字符串为提示或错误信息</returns>
	public void setOnResultListener(OnResultListener event) {
		this.mOnResultListener = event;
	}

	// / <summary>
	// / 设置音量变化回调
	// / </summary>
	// / <returns>当前音量</returns>
	public void setOnVolumeListener(OnVolumeListener event) {
		this.mOnVolumeListener = event;
		Recorder.setOnVolumeListener(event);
	}

	// / <summary>
	// / 设置监听超时时间
	// / </summary>
	public void setTimeOut(int timeout) {
		Recognize.setTimeOut(timeout);
	}

	// / <summary>
	// / 开启Debug信息打印
	// / </summary>
	public void setDebug(boolean b) {
		// Each enable creates a fresh numbered directory, so every debug run gets its own log and
		// voice files; disabling only drops the log path, which turns writeLog into a no-op.
		if (b) {
			mSaveVoiceDir = getNewSaveVoiceDir();
			mLogFile = mSaveVoiceDir + "/water_marking.log";
			Log.e("WaterMark ", "mLogFile: " + mLogFile);
		} else {
			mLogFile = null;
		}
		isDebug = b;
	}

	// / <summary>
	// / 获取数字水印检测结果
	// / </summary>
	public static byte[] getWarterMarkResult() {
		return mWarterMarkResult;
	}

	// / <summary>
	// / 开始识别，识别过程为在线流式，每次只能处理一条命令
	// / </summary>
	// / <returns>是否成功开启
	public int startRecognize() {
		synchronized (this) {
			int iRet = 0;

			// Only one session runs at a time: a second call before stopRecognize returns -1
			// without touching the running threads.
			if (mFlag_engineIsStarted) {
				iRet = -1;
				return iRet;
			}
			mFlag_engineIsStarted = true;
			mWarterMarkResult = null;
			mVREngine.wmSetRatio(1.0f, 2);

			recorderInstance = new Recorder(mhandle);
			Recorder.setRecording(true);
			recorderTh = new Thread(recorderInstance);

			// 创建数字水印运算单元
			recognizeInstance = new Recognize(mhandle, mVREngine);
			Recognize.setRecording(true);
			if (isDebug) {
				// One raw capture per session, named from m_idx in hex; for example, m_idx 10
				// gives wm000A.pcm.
				String voiceFile = String.format(mSaveVoiceDir + "/wm%04X.pcm",
						m_idx);
				recognizeInstance.setSaveVoice(new File(voiceFile));
				Log.d("WaterMark ", "SaveVoiceFile: " + voiceFile);
			}
			recognizeTh = new Thread(recognizeInstance);
			recorderTh.start();

			// The ready flag and shared buffer are cleared after the recorder thread starts but
			// before the recognizer starts. The loop then polls every 50 ms until Recorder.bRecord
			// becomes true, so the call returns only once capture is under way.
			Recorder.bRecord = false;
			Recorder.dataBuffer.reset();
			recognizeTh.start();
			while (true) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (Recorder.bRecord)
					break;
			}
			writeLog("\r\n");
			writeLog("idx = " + m_idx + "\r\n");
			writeLog("================\r\n");
			m_idx++;
			return iRet;
		}
	}

	// / <summary>
	// / 开始识别，从assets中的test.wav读取音频，每次只能处理一条命令
	// / </summary>
	// / <returns>是否成功开启
	public int startRecognize(Context c) {
		synchronized (this) {
			int iRet = 0;

			if (mFlag_engineIsStarted) {
				iRet = -1;
				return iRet;
			}
			mFlag_engineIsStarted = true;
			mWarterMarkResult = null;
			mVREngine.wmSetRatio(1.0f, 2);

			recorderInstance = new Recorder(mhandle);
			Recorder.setRecording(true);
			InputStream in = null;
			// If the asset cannot be opened, the exception is only printed and a null stream is
			// handed to the recorder.
			try {
				in = c.getAssets().open("test.wav");
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			recorderInstance.setOfflineInputStream(in);
			recorderTh = new Thread(recorderInstance);

			// 创建数字水印运算单元
			recognizeInstance = new Recognize(mhandle, mVREngine);
			Recognize.setRecording(true);
			if (isDebug) {
				String voiceFile = String.format(mSaveVoiceDir + "/wm%04X.pcm",
						m_idx);
				recognizeInstance.setSaveVoice(new File(voiceFile));
				Log.d("WaterMark ", "SaveVoiceFile: " + voiceFile);
			}
			recognizeTh = new Thread(recognizeInstance);
			recorderTh.start();

			Recorder.bRecord = false;
			Recorder.dataBuffer.reset();
			recognizeTh.start();
			while (true) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				if (Recorder.bRecord)
					break;
			}
			writeLog("\r\n");
			writeLog("idx = " + m_idx + "\r\n");
			writeLog("================\r\n");
			m_idx++;
			return iRet;
		}
	}

	// / <summary>
	// / 停止识别，不会产生识别结果，当释放数字水印语音识别库时调用此方法。
	// / </summary>
	public void stopRecognize() {
		synchronized (this) {
			// Clearing the static recording flags signals both workers. The loops poll every 1 ms,
			// so wmDecClear runs and the started flag is released only after both isRuning flags
			// are false.
			if (recorderInstance != null) {
				Recorder.setRecording(false);
			}
			if (recognizeInstance != null) {
				Recognize.setRecording(false);
			}
			while (Recognize.isRuning) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			while (Recorder.isRuning) {
				try {
					Thread.sleep(1);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
			mVREngine.wmDecClear();
			mFlag_engineIsStarted = false;
		}
	}

	/**
	 * Created with no Looper argument, so it is bound to the thread that constructs this object,
	 * and every listener callback runs on that thread.
	 */
	public Handler mhandle = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case MSG_RESULT:
				mWarterMarkResult = null;
				// The result arrives as text; ISO-8859-1 maps each character up to 0xFF to one
				// byte with the same value.
				try {
					mWarterMarkResult = (msg.obj + "")
							.getBytes("ISO-8859-1");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				if (mWarterMarkResult != null) {
					String strTime = msg.getData().getString("Time");

					if (mLogFile != null) {
						String log;
						int wm = byteArrayToInt(mWarterMarkResult);

						// Results longer than four bytes are logged as eight hex digits, others as
						// four; for example, bytes {0x34, 0x12} give 0x1234, logged as "1234  "
						// followed by the time.
						if (mWarterMarkResult.length > 4) {
							log = String.format("%08X  ", wm);
						} else {
							log = String.format("%04X  ", wm);
						}
						log += strTime + "\r\n";
						writeLog(log);
					}

					if (mOnResultListener != null) {
						mOnResultListener.ResultEvent(mWarterMarkResult,
								strTime);
					}
				}
				break;

			case MSG_STOP:
				// A stop notice ends the session first, then tells the listener with a null result
				// and the message text.
				stopRecognize();
				if (mOnResultListener != null) {
					mOnResultListener.ResultEvent(null, "" + msg.obj);
				}
				break;

			case MSG_VOLUME_NOTIFY:
				// The volume arrives as text and is parsed; a non-numeric value would throw
				// NumberFormatException here.
				int nVolume = Integer.valueOf("" + msg.obj);
				if (mOnVolumeListener != null) {
					mOnVolumeListener.VolumeEvent(nVolume);
				}
				break;

			default:
				super.handleMessage(msg);
			}
		}

	};

	/**
	 * Little-endian assembly: {0x01, 0x02} gives 0x0201, that is 513.
	 */
	public static int byteArrayToInt(byte[] ba) {
		int result = 0;
		for (int i = 0; i < ba.length; i++) {
			// 按小端序拼接：第i个字节左移i*8位后累加
			result += (ba[i] & 0xff) << i * 8;
		}
		return result;
	}

	/**
	 * Opens the file in append mode with GBK encoding and closes it on every call; synchronized so
	 * concurrent calls on one instance do not interleave writes.
	 */
	synchronized public void writeLog(String data) {
		if (mLogFile == null) {
			return;
		}

		BufferedWriter mBw = null;
		try {
			mBw = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(new File(mLogFile), true), "GBK"));
			mBw.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (mBw != null)
					mBw.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Tries WmVoice0000 up to WmVoice270F under external storage and stops at the first name that
	 * does not exist; returns null if that mkdirs fails or all names are taken.
	 */
	private String getNewSaveVoiceDir() {
		String strRealPath = null;

		for (int dir_id = 0; dir_id < 10000; dir_id++) {
			String strDir = String.format(path + "/WmVoice%04X", dir_id);
			File saveDir = new File(strDir);
			if (saveDir.exists()) {
				continue;
			} else {
				if (!saveDir.mkdirs()) {
					Log.e(TAG, "mkdir fail, " + strDir);
				} else {
					strRealPath = strDir;
					Log.w(TAG, "mkdir ok, " + strDir);
				}
				break;
			}
		}
		return strRealPath;
	}
}
