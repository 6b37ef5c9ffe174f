/*
 * Exercises the screen that a recognised sound opens: its picture, the hot-points view of other
 * users' dots, and the tag the user writes on the picture, whose result dialog depends on the
 * sound. open() starts the screen for a token and sound id against the test backend.
 * waitForPicture() then holds until that sound's picture is really shown. touchPicture() and
 * send() write a tag, and waitForDialog() finds the reward, buy or game dialog that follows. Sound
 * 0x1001 maps to picture 101, 0x1002 to 201 and 0x1003 to 301; 302 is the picture that change
 * switches to.
 */
package com.zalvidor.mobile.tv.scan;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.base.MyPointActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LabelActivityTest {

	@Test
	public void showsOwnDotThenHotPointsCycleOtherUsersDots() throws Exception {
		// The sound id keeps its two trailing spaces, exactly as the radar screen passes it on.
		ActivityController<LabelActivity> screen = open("token1", "0x1001  ");
		LabelActivity label = screen.get();
		for (String token : new String[] {"token4", "token5"}) {
			// GG0013 posts a dot on picture 101 for token4 and then token5, so token5's comment is
			// the newest when the hot points open.
			TestSupport.call("GG0013", "{\"token\":\"" + token + "\",\"pic_id\":101,\"pos_x\":0.7,\"pos_y\":0.7,\"comment\":\"好香\"}");
		}
		waitForPicture(label, 101);
		TestSupport.waitFor(() -> myTag(label) != null);
		// token1 already has a tag on picture 101, and it shows before any hot point is toggled.
		assertEquals("颜色真好看", myTag(label).getText().toString());

		label.findViewById(R.id.check_hot_point).performClick();
		ViewGroup dots = label.findViewById(R.id.dots_lay);
		Gallery heads = label.findViewById(R.id.label_other_heads);
		TestSupport.waitFor(() -> heads.getAdapter() != null);
		assertEquals(View.VISIBLE, dots.getVisibility());
		// In hot-point mode the dots layer replaces the user's own tag, which stays laid out but
		// invisible.
		assertEquals(View.INVISIBLE, myTag(label).getVisibility());
		// five users dotted picture 101, newest first, four to a page; the heads move on every 3 s
		assertEquals(4, heads.getAdapter().getCount());
		assertEquals(5, dots.getChildCount());
		TextView comment = dots.findViewById(R.id.tag_tv);
		assertEquals("好香", comment.getText().toString());
		// The heads advance by themselves, and waiting for position 1 proves the timer runs.
		// setSelection then picks a head directly, and its dot's comment replaces the shown one.
		TestSupport.waitFor(() -> heads.getSelectedItemPosition() == 1);
		heads.setSelection(2);
		TestSupport.waitFor(() -> "想买".equals(comment.getText().toString()));
		// the page's last head brings the next page, whose head shows its own dot's comment
		heads.setSelection(3);
		// Head 3 is the last of the four-head page; selecting it appends the next page, so the
		// adapter grows from 4 heads to 5.
		TestSupport.waitFor(() -> heads.getAdapter().getCount() == 5);
		heads.setSelection(4);
		TestSupport.waitFor(() -> "颜色真好看".equals(comment.getText().toString()));

		// the closed screen moves the heads no more
		heads.setSelection(0);
		// pause, stop and destroy run in the order a real close would. The idle runs anything the
		// close posted before the selection is recorded.
		screen.pause().stop().destroy();
		shadowOf(getMainLooper()).idle();
		int shown = heads.getSelectedItemPosition();
		// 3.2 s of real time is longer than one 3 s step, and the second idle runs any step posted
		// meanwhile. An unchanged selection therefore shows the stepping stopped with the screen.
		Thread.sleep(3200);
		shadowOf(getMainLooper()).idle();
		assertEquals(shown, heads.getSelectedItemPosition());
	}

	@Test
	public void tagWithRewardClaimsCoins() {
		LabelActivity label = open("token5", "0x1001  ").get();
		waitForPicture(label, 101);
		touchPicture(label);
		send(label, "");
		assertEquals("请输入标签内容", TestSupport.waitForToast());
		send(label, "味道清新");

		// A tag on sound 0x1001 ends in the reward dialog. The tag is already placed on the
		// picture before the reward is claimed.
		Dialog reward = waitForDialog(R.id.get_btn);
		assertEquals("恭喜您获得20个金币", ((TextView) reward.findViewById(R.id.label_money_num_tv)).getText().toString());
		assertEquals("味道清新", myTag(label).getText().toString());
		reward.findViewById(R.id.get_btn).performClick();
		// The backend answers the claim, so its toast arrives later and must be waited for rather
		// than read at once.
		TestSupport.waitFor(() -> "金币领取成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(reward.isShowing());

		// A fresh MyPointActivity reads the balance from the backend, so seeing 20 there proves
		// the claim was stored and not only shown.
		MyPointActivity coins = Robolectric.buildActivity(MyPointActivity.class).setup().get();
		TextView mine = coins.findViewById(R.id.mycoin);
		TestSupport.waitFor(() -> "我的金币：20".equals(mine.getText().toString()));
	}

	@Test
	public void tagWithBuyOpensProductInBrowser() {
		LabelActivity label = open("token5", "0x1002  ").get();
		waitForPicture(label, 201);
		touchPicture(label);
		send(label, "想要一双");

		// A tag on sound 0x1002 leads to the buy dialog, with the product's name and discounted
		// price.
		Dialog buy = waitForDialog(R.id.buy_btn);
		assertEquals("极速跑鞋", ((TextView) buy.findViewById(R.id.product_name)).getText().toString());
		assertEquals("折扣价：299.00元", ((TextView) buy.findViewById(R.id.now_price)).getText().toString());
		buy.findViewById(R.id.buy_btn).performClick();
		// The buy tap starts the browser later, so this waits until the application has recorded a
		// started intent before taking it.
		TestSupport.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent browser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browser.getAction());
		assertEquals("http://app.example/kanwo-api/product.html?id=2", browser.getDataString());
		assertFalse(buy.isShowing());
	}

	@Test
	public void tagWithGameStartsGameAndChangeSwitchesPicture() {
		LabelActivity label = open("token5", "0x1003  ").get();
		waitForPicture(label, 301);
		// one user dotted picture 301: its dot and comment
		CheckBox hot = label.findViewById(R.id.check_hot_point);
		ViewGroup dots = label.findViewById(R.id.dots_lay);
		// The hot-point toggle is a CheckBox: one click shows the dots layer, and the next hides
		// it again before the picture is touched.
		hot.performClick();
		TestSupport.waitFor(() -> dots.getChildCount() == 2);
		hot.performClick();
		touchPicture(label);
		send(label, "好脆");

		Dialog game = waitForDialog(R.id.start_btn);
		game.findViewById(R.id.start_btn).performClick();
		// The start button opens GameActivity with a URL built from the saved token and the ad and
		// game ids of this sound's result.
		GameActivity play = TestSupport.next(GameActivity.class);
		assertEquals("http://api.tvapp.example/app-api/game/game.html?token=token5&advertise_id=3&game_id=1",
				play.getIntent().getStringExtra("GameUrl"));

		// change shows another picture of the same sound (302) and closes the dialog.
		game.findViewById(R.id.change_btn).performClick();
		waitForPicture(label, 302);
		assertFalse(game.isShowing());
		// nobody dotted picture 302, and none of 301's dots stay
		hot.performClick();
		assertEquals(0, dots.getChildCount());
		hot.performClick();
	}

	private static ActivityController<LabelActivity> open(String token, String soundId) {
		// The backend is restarted and the token saved before the activity is created, so the
		// screen starts with that user logged in.
		TestSupport.backend();
		TestSupport.saveToken(token);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), LabelActivity.class)
				.putExtra("sound_id", soundId);
		// setup() runs create, start, resume and visible. The controller is returned so a test can
		// drive the later lifecycle itself.
		return Robolectric.buildActivity(LabelActivity.class, intent).setup();
	}

	/** Waits until the picture shows the bitmap loaded from that picture's URL. */
	private static void waitForPicture(LabelActivity label, long pic) {
		ImageView picture = label.findViewById(R.id.advertisment_iv);
		// A BitmapDrawable alone could still be a placeholder or the previous picture. Requiring
		// the very bitmap that Universal Image Loader's memory cache holds for this picture's URL
		// ties the wait to picture pic, e.g. 101 for sound 0x1001.
		TestSupport.waitFor(() -> picture.getDrawable() instanceof BitmapDrawable
				&& MemoryCacheUtils.findCachedBitmapsForImageUri("http://app.example/img/p" + pic + ".png",
						ImageLoader.getInstance().getMemoryCache())
						.contains(((BitmapDrawable) picture.getDrawable()).getBitmap()));
	}

	/** Touches the upper left of the picture until the comment box opens (GG0012 must answer first). */
	private static void touchPicture(LabelActivity label) {
		ImageView picture = label.findViewById(R.id.advertisment_iv);
		TestSupport.waitFor(() -> {
			// Each poll sends a fresh ACTION_DOWN at a quarter of the view's width and height, so
			// a touch sent too early is simply repeated.
			picture.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN,
					picture.getWidth() / 4f, picture.getHeight() / 4f, 0));
			// The comment box is looked up again on every poll, because it exists only once it has
			// opened.
			return label.findViewById(R.id.label_content_et) != null;
		});
	}

	private static void send(LabelActivity label, String comment) {
		((EditText) label.findViewById(R.id.label_content_et)).setText(comment);
		// Assumes touchPicture() has opened the comment box. It presses confirm whatever the text
		// holds, so empty text is refused by the screen itself.
		label.findViewById(R.id.sure_btn).performClick();
	}

	/** The result dialog showing the given button (a progress dialog may show too). */
	private static Dialog waitForDialog(int button) {
		// A one-element array lets the lambda keep the dialog it found, since a lambda cannot
		// assign a local variable.
		Dialog[] shown = new Dialog[1];
		TestSupport.waitFor(() -> {
			for (Dialog d : ShadowDialog.getShownDialogs()) {
				// A dialog must both be showing and contain the button, so a progress dialog or a
				// hidden earlier dialog is skipped. When several match, the last one listed wins.
				if (d.isShowing() && d.findViewById(button) != null) {
					shown[0] = d;
				}
			}
			return shown[0] != null;
		});
		return shown[0];
	}

	/** The user's own tag shown on the picture, or null. */
	private static TextView myTag(LabelActivity label) {
		ViewGroup group = label.findViewById(R.id.group_lay);
		for (int i = 0; i < group.getChildCount(); i++) {
			// Only direct children of group_lay are searched, and the first with id tag_tv is
			// taken. null means the user has no tag on this picture yet.
			if (group.getChildAt(i).getId() == R.id.tag_tv) {
				return (TextView) group.getChildAt(i);
			}
		}
		return null;
	}
}
