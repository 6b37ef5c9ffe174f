/*
 * Tests MyActivity as reached from the side menu of ScanGameActivity. Once the profile load fills
 * the menu nickname, a tap on the menu head starts MyActivity. MyActivity must then show the saved
 * nickname and head picture, and each row must open its own screen. shows is also used by
 * PersonalInformationActivityTest to tell which loaded picture an ImageView displays.
 */
package com.zalvidor.mobile.tv.base;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.utils.MemoryCacheUtils;
import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.scan.ScanGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyActivityTest {

	@Test
	public void showsSavedHeadAndNicknameAndOpensItsRows() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		// any screen with the side menu loads the profile (US00004) and saves it; its head opens "my"
		ScanGameActivity menu = Robolectric.buildActivity(ScanGameActivity.class).setup().get();
		TextView menuName = menu.findViewById(R.id.left_ment_nickname);
		// The wait makes sure the profile has been loaded and saved, because MyActivity's nickname
		// is asserted straight after it opens.
		TestSupport.waitFor(() -> "小明".equals(menuName.getText().toString()));
		menu.findViewById(R.id.head_im).performClick();

		MyActivity my = TestSupport.next(MyActivity.class);
		assertEquals("小明", ((TextView) my.findViewById(R.id.nickname)).getText().toString());
		ImageView head = my.findViewById(R.id.home_page_head_im);
		TestSupport.waitFor(() -> shows(head, "http://app.example/img/head1.png"));

		my.findViewById(R.id.la1).performClick();
		assertEquals(MyJoinActivity.class.getName(), opened(my));
		my.findViewById(R.id.la2).performClick();
		assertEquals(MyPointActivity.class.getName(), opened(my));
		my.findViewById(R.id.la3).performClick();
		assertEquals(PersonalInformationActivity.class.getName(), opened(my));
	}

	private static String opened(Activity activity) {
		// This consumes the next started intent, so each row tap is checked before the next tap.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	/** Whether the view shows the picture the image loader fetched from that address. */
	static boolean shows(ImageView view, String url) {
		Drawable d = view.getDrawable();
		// Only a drawable from RoundedBitmapDisplayer counts; any other drawable means the load
		// hasn't finished, so shows returns false and waitFor keeps polling.
		if (!(d instanceof RoundedBitmapDisplayer.RoundedDrawable)) {
			return false;
		}
		// The shown bitmap is reached by reflection, through the drawable's "bitmapShader" field
		// and then the shader's "mBitmap" field.
		Bitmap shown = ReflectionHelpers.getField(ReflectionHelpers.getField(d, "bitmapShader"), "mBitmap");
		// Passes only if the shown bitmap is among those the memory cache holds for that exact
		// address, so a picture from another address doesn't count.
		return MemoryCacheUtils.findCachedBitmapsForImageUri(url, ImageLoader.getInstance().getMemoryCache()).contains(shown);
	}
}
