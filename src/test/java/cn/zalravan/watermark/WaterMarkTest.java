/*
 * Runs WaterMark under Robolectric, once on the bundled test.wav and once on a scripted
 * microphone, checking what it reports through its listeners, what it logs under the "WaterMark "
 * tag and the files those logs name. logged() reads file paths back from the log, and Mic feeds
 * ShadowAudioRecord a square wave.
 */
package cn.zalravan.watermark;

import com.zalvidor.mobile.tv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import cn.zalravan.libwmdec.WaterMarkJni;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WaterMarkTest {

	@Test
	public void versionsDebugLogAndSavedAudioOfBundledWav() throws Exception {
		// The library's reported version must equal what the native binding reports directly.
		assertEquals(new WaterMarkJni().wmGetVersion(), WaterMark.getSoVersion());
		assertEquals("JAR VERSION: 1.3.0. Time: 2015-3-4", WaterMark.getJarVersion());
		WaterMark mark = new WaterMark();
		mark.setDebug(true);
		List<String> results = new ArrayList<String>();
		// Each result is recorded as four upper-case hex digits of byteArrayToInt, a space and the
		// time text.
		mark.setOnResultListener((result, time) -> results.add(String.format("%04X %s",
				WaterMark.byteArrayToInt(result), time)));

		assertEquals(0, mark.startRecognize(RuntimeEnvironment.getApplication()));
		// Recognition finishes asynchronously, so the test polls until the listener has fired.
		TestSupport.waitFor(() -> !results.isEmpty());
		mark.stopRecognize();
		// The bundled audio must yield mark 1001 followed by a millisecond time.
		assertTrue(results.get(0), results.get(0).matches("1001 \\d+ms"));

		File log = new File(logged("mLogFile: "));
		assertTrue(log.getParentFile().getName().matches("WmVoice[0-9A-F]{4}"));
		// The log is GBK text with CRLF line ends, holding the result with its single space
		// doubled.
		String text = new String(Files.readAllBytes(log.toPath()), Charset.forName("GBK"));
		assertTrue(text, text.contains("================\r\n" + results.get(0).replace(" ", "  ") + "\r\n"));
		// the saved audio is the WAV's samples, up to where the mark was read
		File saved = new File(logged("SaveVoiceFile: "));
		assertEquals(log.getParentFile(), saved.getParentFile());
		byte[] pcm = Files.readAllBytes(saved.toPath());
		byte[] wav;
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open("test.wav")) {
			wav = in.readAllBytes();
		}
		assertTrue(pcm.length > 0);
		// A canonical WAV header is 44 bytes, so the saved file must equal the samples right after
		// it, byte for byte, up to its own length.
		assertArrayEquals(Arrays.copyOfRange(wav, 44, 44 + pcm.length), pcm);
	}

	@Test
	public void liveSessionReportsVolumeAndStopsOnTimeoutOrAtStreamEnd() throws Exception {
		WaterMark mark = new WaterMark();
		mark.setDebug(true);
		List<String> stops = new ArrayList<String>();
		// A null result is a stop without a mark, and the text then carries the reason.
		mark.setOnResultListener((result, text) -> stops.add(result == null ? text : "mark"));
		// Synchronized, as volumes are added while recognition runs and read afterwards by the
		// test thread.
		List<Integer> volumes = Collections.synchronizedList(new ArrayList<Integer>());
		mark.setOnVolumeListener(volumes::add);

		// endless unmarked audio at half of full scale: stopped after exactly the timeout's audio
		ShadowAudioRecord.setSource(new Mic(-1));
		mark.setTimeOut(1);
		assertEquals(0, mark.startRecognize());
		TestSupport.waitFor(() -> !stops.isEmpty());
		assertEquals("识别超时，未识别到水印", stops.get(0));
		// 32000 bytes: 16000 two-byte samples for the one-second timeout.
		assertEquals(16000 * 2, new File(logged("SaveVoiceFile: ")).length());
		assertFalse(volumes.isEmpty());
		// Every reported level is 50, since the wave never leaves +-16384, half of 32768.
		assertEquals(Collections.singleton(50), new HashSet<Integer>(volumes));

		// a microphone that stops after 0.2 s ends the session before the timeout, saying so
		ShadowAudioRecord.setSource(new Mic(3200));
		mark.setTimeOut(10);
		assertEquals(0, mark.startRecognize());
		TestSupport.waitFor(() -> stops.size() == 2);
		assertEquals("录音结束，未识别到水印", stops.get(1));
		// 3200 two-byte samples; logged() returns the newest path, the one from this session.
		assertEquals(3200 * 2, new File(logged("SaveVoiceFile: ")).length());
	}

	/** The last message WaterMark logged with that start, without the start. */
	private static String logged(String start) {
		String found = null;
		// Every entry is scanned so the last match wins; the result is null when nothing matched.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("WaterMark ")) {
			if (item.msg.startsWith(start)) {
				found = item.msg.substring(start.length());
			}
		}
		return found;
	}

	/** A microphone hearing a square wave of +-16384 (no mark), for that many samples (-1: endless). */
	private static class Mic implements ShadowAudioRecord.AudioRecordSource {
		private int left;
		private long t;

		Mic(int samples) {
			left = samples;
		}

		@Override
		public int readInShortArray(short[] data, int off, int size, boolean blocking) {
			// Returning 0 once a finite source is used up is how the end of the stream shows.
			int n = left < 0 ? size : Math.min(size, left);
			for (int i = 0; i < n; i++) {
				// t keeps counting across reads, so the 100-sample halves of the wave continue
				// unbroken between buffers.
				data[off + i] = (short) (t++ / 100 % 2 == 0 ? 16384 : -16384);
			}
			// The guard leaves -1 untouched, keeping an endless source endless.
			if (left > 0) {
				left -= n;
			}
			return n;
		}
	}
}
