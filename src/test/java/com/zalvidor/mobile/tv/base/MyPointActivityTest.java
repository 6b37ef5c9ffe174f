/*
 * Tests MyPointActivity. The coin total and the earned records show in one ListView, and a tap on
 * other2 swaps in the spent records through a CoinUseAdapter. The user of token1 has records,
 * while the user of token3 has none; in that case an empty text shows and the list is hidden.
 */
package com.zalvidor.mobile.tv.base;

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
import static org.junit.Assert.assertFalse;

@RunWith(RobolectricTestRunner.class)
public class MyPointActivityTest {

	@Test
	public void showsCoinsAndTheEarnedAndSpentRecords() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class).setup().get();
		TextView coins = activity.findViewById(R.id.mycoin);
		ListView list = activity.findViewById(R.id.listview);
		// The wait covers both the coin text and the three rows, so neither is read before it has
		// loaded.
		TestSupport.waitFor(() -> "我的金币：250".equals(coins.getText().toString()) && list.getAdapter().getCount() == 3);
		assertEquals("标记「星光手机」 30", row(list, 0));
		assertEquals("新手奖励 300", row(list, 2));
		assertFalse(activity.findViewById(R.id.other_dotted_empty).isShown());

		activity.findViewById(R.id.other2).performClick();
		// The switch is detected by the adapter class, since a row count alone could still belong
		// to the earned list.
		TestSupport.waitFor(() -> list.getAdapter() instanceof CoinUseAdapter);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("清风洗发水礼盒 100", row(list, 0));
	}

	@Test
	public void showsEachListsEmptyTextWithoutRecords() {
		TestSupport.backend();
		TestSupport.saveToken("token3");
		MyPointActivity activity = Robolectric.buildActivity(MyPointActivity.class).setup().get();
		TextView coins = activity.findViewById(R.id.mycoin);
		TextView empty = activity.findViewById(R.id.other_dotted_empty);
		TestSupport.waitFor(() -> empty.isShown());
		assertEquals("您还没有获取金币的记录", empty.getText().toString());
		assertEquals("我的金币：0", coins.getText().toString());
		assertFalse(activity.findViewById(R.id.listview).isShown());

		activity.findViewById(R.id.other2).performClick();
		// The empty text changes as soon as the tab is tapped, before the spent request answers,
		// and stays visible once an empty CoinUseAdapter arrives.
		assertEquals("您还没有消耗金币的记录", empty.getText().toString());
		TestSupport.waitFor(() -> ((ListView) activity.findViewById(R.id.listview)).getAdapter() instanceof CoinUseAdapter);
		assertEquals(View.VISIBLE, empty.getVisibility());
	}

	/** A record's content and coins as its row shows them. */
	private static String row(ListView list, int position) {
		// Builds a fresh row from the adapter instead of reading laid-out children, so any
		// position can be read whether or not it is on screen.
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.txt1)).getText() + " " + ((TextView) row.findViewById(R.id.txt2)).getText();
	}
}
