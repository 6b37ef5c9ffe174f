/*
 * Tests the listening screen by feeding its microphone through Robolectric's ShadowAudioRecord
 * from a Room. A Room returns any queued audio first and a tone or silence after it. The first
 * test plays audio built by marked(), so recognition succeeds and LabelActivity opens. The second
 * uses an unpaced loud tone, so recognition fails fast, and then checks the failure dialog's
 * buttons. listenersShown() advances the main looper long enough for the radar to place all four
 * listeners, and the paced flag decides whether reads take real time.
 */
package com.zalvidor.mobile.tv.scan;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.rank.RankActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RadarActivityTest {

	@Test
	public void listenersAppearAroundRadarAndMarkedAudioOpensLabel() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		// Paced silence: each read takes real time and returns zeros until play() queues audio.
		Room room = new Room(true, 0);
		// Every AudioRecord the screen creates reads from this same room.
		ShadowAudioRecord.setSourceProvider(record -> room);
		ActivityController<RadarActivity> screen = Robolectric.buildActivity(RadarActivity.class).setup();
		RadarActivity radar = screen.get();

		TestSupport.waitFor(() -> radar.findViewById(R.id.recognize_count) != null);
		assertEquals("本集已有5人参与识别",
				((TextView) radar.findViewById(R.id.recognize_count)).getText().toString());
		// The count and the listeners come from the backend before any audio is recognised.
		assertEquals(LISTENERS, listenersShown(radar));
		assertFalse(radar.isFinishing());

		// left and come back to, the screen listens again
		screen.pause().stop().restart().start().resume();
		// The marked audio is played only after stop and restart, so it is recognised only if the
		// screen listens again. Sound 0x1001 opens the label screen with picture 101, which the
		// end of the test waits for.
		room.play(marked(0x1001));
		TestSupport.waitFor(radar::isFinishing);
		LabelActivity label = TestSupport.next(LabelActivity.class);
		// The sound id arrives padded with two spaces.
		assertEquals("0x1001  ", label.getIntent().getStringExtra("sound_id"));
		ImageView picture = label.findViewById(R.id.advertisment_iv);
		TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& MemoryCacheUtils.findCachedBitmapsForImageUri("http://app.example/img/p101.png",
						ImageLoader.getInstance().getMemoryCache())
						.contains(((BitmapDrawable) picture.getDrawable()).getBitmap()));
	}

	@Test
	public void unmarkedAudioEndsInFailureDialogWhoseButtonsRetryRankAndPlay() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		// Unpaced reads return at once with a loud tone, so recognition runs through its audio
		// quickly and fails without real waiting.
		Room room = new Room(false, 8000);
		ShadowAudioRecord.setSourceProvider(record -> room);
		RadarActivity radar = Robolectric.buildActivity(RadarActivity.class).setup().get();

		// Half a second of looper time lets the failure be posted; the wait then covers any work
		// done on other threads.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
		TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
		Dialog fail = ShadowDialog.getLatestDialog();
		// The rank button opens RankActivity. The test keeps pressing other buttons of this same
		// dialog object afterwards.
		fail.findViewById(R.id.rank_btn).performClick();
		TestSupport.next(RankActivity.class);

		// the retry listens in real time long enough for the radar to place the listeners it asks for again
		room.paced = true;
		fail.findViewById(R.id.again_try_tv).performClick();
		assertFalse(fail.isShowing());
		TestSupport.waitFor(() -> radar.findViewById(R.id.recognize_count) != null);
		assertEquals(LISTENERS, listenersShown(radar));
		// With pacing off, the remaining audio returns instantly, so the retry fails and the same
		// dialog object shows again.
		room.paced = false;
		TestSupport.waitFor(fail::isShowing);

		fail.findViewById(R.id.game_btn).performClick();
		GameActivity game = TestSupport.next(GameActivity.class);
		// The URL carries the saved token. The WebView must have loaded exactly that URL, and the
		// radar finishes once the game opens.
		assertEquals("https://api.tvapp.example/app-api/game/game.html?token=token1",
				game.getIntent().getStringExtra("GameUrl"));
		assertEquals(game.getIntent().getStringExtra("GameUrl"),
				shadowOf((WebView) game.findViewById(R.id.mygame_webview)).getLastLoadedUrl());
		assertTrue(radar.isFinishing());
	}

	private static final List<String> LISTENERS = Arrays.asList("小丽", "小刚", "小华", "小红");

	/**
	 * The names of the listeners around the radar, sorted. One joins per sweep of 1.6 s; the
	 * recognition's start holds the sweep back for a moment, so this waits a few sweeps more than
	 * four listeners need.
	 */
	private static List<String> listenersShown(RadarActivity radar) {
		// 8 × 1600 ms = 12.8 s of looper time, which is eight sweeps for four listeners joining
		// one per sweep.
		shadowOf(getMainLooper()).idleFor(Duration.ofMillis(8 * 1600));
		List<String> names = new ArrayList<String>();
		ViewGroup group = radar.findViewById(R.id.group_lay);
		for (int i = 0; i < group.getChildCount(); i++) {
			TextView name = group.getChildAt(i).findViewById(R.id.distance_tv);
			// Children of group_lay without a distance_tv are not listeners and are skipped.
			if (name != null) {
				names.add(name.getText().toString());
			}
		}
		// Natural String order makes the result independent of which listener joined first, so it
		// can be compared with LISTENERS.
		names.sort(null);
		return names;
	}

	/** Audio that carries the mark, by the rule in WaterMarkJni's header (mark bytes low first). */
	private static short[] marked(int mark) {
		int b0 = mark & 0xff, b1 = mark >> 8 & 0xff;
		// The 24 bits are the mark's low byte, its high byte, and the XOR of both with 0xA5, low
		// bit first. For 0x1001 those bytes are 0x01, 0x10 and 0xB4, so bits = 0xB41001.
		int bits = b0 | b1 << 8 | (b0 ^ b1 ^ 0xA5) << 16;
		// Room for the longest signal: four 32-sample runs, 24 runs of at most 16 samples, and one
		// trailing sample.
		short[] out = new short[4 * 32 + 24 * 16 + 1];
		int n = 0;
		for (int i = 0, sign = 1; i < 28; i++, sign = -sign) {
			// Runs alternate between +8000 and -8000. The first four are 32 samples long; after
			// them each bit gives a 16-sample run for 1 and an 8-sample run for 0. For 0x1001, bit
			// 0 is 1, so the fifth run has 16 samples.
			int len = i < 4 ? 32 : (bits >> (i - 4) & 1) == 1 ? 16 : 8;
			for (int k = 0; k < len; k++) {
				out[n++] = (short) (8000 * sign);
			}
		}
		// Keeps the n samples written plus one zero sample after the last run. This always fits,
		// because out has one slot beyond the longest signal.
		return Arrays.copyOf(out, n + 1);
	}

	/**
	 * What the microphone hears: the audio played to it, else a 440 Hz tone of the given level
	 * (0 is silence). Paced, each read takes as long as its audio, as a real microphone's does.
	 */
	private static class Room implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * A concurrent queue, because play() adds from the test thread while reads may poll from
		 * the screen's recording thread.
		 */
		private final Queue<Short> played = new ConcurrentLinkedQueue<Short>();
		/**
		 * volatile because the test flips pacing while the screen's reads are running.
		 */
		volatile boolean paced;
		private final int level;
		/**
		 * Sample counter of the tone, kept across reads so the sine continues without a phase
		 * jump.
		 */
		private long t;

		Room(boolean paced, int level) {
			this.paced = paced;
			this.level = level;
		}

		void play(short[] audio) {
			for (short s : audio) {
				played.add(s);
			}
		}

		@Override
		public int readInShortArray(short[] data, int off, int size, boolean blocking) {
			if (paced) {
				try {
					// At 16 000 samples per second, size × 1000 / 16 000 ms is the audio's
					// duration; for example, 1600 shorts sleep 100 ms.
					Thread.sleep(size * 1000L / 16000);
				} catch (InterruptedException e) {
					// An interrupted read returns 0 samples and fills nothing.
					return 0;
				}
			}
			for (int i = 0; i < size; i++) {
				Short s = played.poll();
				// Played samples are used first, one by one. Once the queue is empty the tone
				// fills the rest: level 8000 gives a 440 Hz sine of amplitude 8000, and 0 gives
				// silence.
				data[off + i] = s != null ? s : (short) (level * Math.sin(2 * Math.PI * 440 * t++ / 16000));
			}
			// Every read reports the full size, so the reader never sees a short or failed read.
			return size;
		}
	}
}
