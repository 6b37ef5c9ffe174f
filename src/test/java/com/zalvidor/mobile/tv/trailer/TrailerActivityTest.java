/*
 * Opens the trailer list against the test backend and checks each row's title, first show time,
 * follow state, and expandable list of further show times. The test follows the first trailer and
 * unfollows the second, then opens a fresh screen, which must show the backend's updated state for
 * all three rows. open(), view() and text() read rows by child index. That matches the row only
 * while all three rows are on screen and the list has not scrolled.
 */
package com.zalvidor.mobile.tv.trailer;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

/** Trailers GG0005 with their show times, follow GG0006 and unfollow GG0007. */
@RunWith(RobolectricTestRunner.class)
public class TrailerActivityTest {

	@Test
	public void showTimesAndFollowingThatTheStandInKeeps() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		ListView list = open();
		assertEquals("星光手机", text(list, 0, R.id.trailer_title));
		assertEquals("2024-06-01 20:00 播出", text(list, 0, R.id.trailer_start_time));
		// The first trailer has no further times, so its expand control stays laid out but hidden.
		assertEquals(View.INVISIBLE, view(list, 0, R.id.trailer_time_show).getVisibility());
		assertEquals("关注", text(list, 0, R.id.trailer_time_attention));
		assertEquals("极速跑鞋", text(list, 1, R.id.trailer_title));
		assertEquals("2024-06-01 19:30 播出", text(list, 1, R.id.trailer_start_time));
		assertEquals("已关注", text(list, 1, R.id.trailer_time_attention));
		assertEquals("暖心牛奶", text(list, 2, R.id.trailer_title));
		assertEquals("2024-06-02 08:00 播出", text(list, 2, R.id.trailer_start_time));

		// the extra times of 极速跑鞋, shown and hidden again
		assertEquals(View.GONE, view(list, 1, R.id.second_trailer_start_time).getVisibility());
		view(list, 1, R.id.trailer_time_show).performClick();
		TestSupport.waitFor(() -> view(list, 1, R.id.second_trailer_start_time).isShown());
		// Each further time is on its own line, with a trailing newline after the last.
		assertEquals("2024-06-01 21:00 播出\n2024-06-01 22:30 播出\n", text(list, 1, R.id.second_trailer_start_time));
		view(list, 1, R.id.trailer_time_show).performClick();
		// A second click collapses the extra times back to GONE.
		TestSupport.waitFor(() -> view(list, 1, R.id.second_trailer_start_time).getVisibility() == View.GONE);

		view(list, 0, R.id.trailer_time_attention).performClick();
		// The label flips only after the backend answers, hence the waits.
		TestSupport.waitFor(() -> "已关注".equals(text(list, 0, R.id.trailer_time_attention)));
		view(list, 1, R.id.trailer_time_attention).performClick();
		TestSupport.waitFor(() -> "关注".equals(text(list, 1, R.id.trailer_time_attention)));

		// A new activity reloads from the backend, so these rows show what the backend stored and
		// not the first screen's view state.
		ListView again = open();
		assertEquals("已关注", text(again, 0, R.id.trailer_time_attention));
		assertEquals("关注", text(again, 1, R.id.trailer_time_attention));
		assertEquals("关注", text(again, 2, R.id.trailer_time_attention));
	}

	/** A new trailer screen's list, once it shows the three trailers. */
	private static ListView open() {
		TrailerActivity activity = Robolectric.buildActivity(TrailerActivity.class).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.trailer_list);
		// Three children means the list has loaded and laid out every row.
		TestSupport.waitFor(() -> list.getChildCount() == 3);
		return list;
	}

	private static View view(ListView list, int row, int id) {
		return list.getChildAt(row).findViewById(id);
	}

	private static String text(ListView list, int row, int id) {
		return ((TextView) view(list, row, id)).getText().toString();
	}
}
