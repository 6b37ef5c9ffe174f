/*
 * Tests PersonalInformationActivity. loaded builds the screen and waits until the profile has
 * filled in the nickname. The tests then change fields, pick a birthday through the
 * DatePickerDialog and submit, checking the toast and a second, fresh load. The head test walks
 * the camera and gallery choices through the crop intent, feeding each result back with
 * ShadowActivity.receiveResult. Submit is then expected to upload the cropped picture and save its
 * new address.
 */
package com.zalvidor.mobile.tv.base;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;
import com.zalvidor.mobile.tv.utils.Tools;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PersonalInformationActivityTest {

	@Test
	public void loadsProfileAndSubmitsChanges() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		PersonalInformationActivity activity = loaded();
		// birthday joins the three date fields with slashes.
		assertEquals("1995/3/12", birthday(activity));
		assertTrue(((RadioButton) activity.findViewById(R.id.rdo1)).isChecked());
		TestSupport.waitFor(() -> MyActivityTest.shows(activity.findViewById(R.id.imghead), "http://app.example/img/head1.png"));

		((EditText) activity.findViewById(R.id.txtnick)).setText("明明");
		activity.findViewById(R.id.rdo2).performClick();
		// The dialog's month is zero based, so JANUARY shows as 1 in the expected "2000/1/2".
		pickBirthday(activity, 2000, Calendar.JANUARY, 2);
		activity.findViewById(R.id.submit).performClick();
		assertEquals("提交成功", TestSupport.waitForToast());

		// A new activity loads again from the Backend, so these assertions prove the changes were
		// stored, not just left on screen.
		PersonalInformationActivity again = loaded();
		assertEquals("明明", ((EditText) again.findViewById(R.id.txtnick)).getText().toString());
		assertEquals("2000/1/2", birthday(again));
		assertTrue(((RadioButton) again.findViewById(R.id.rdo2)).isChecked());
		assertFalse(((RadioButton) again.findViewById(R.id.rdo1)).isChecked());
	}

	@Test
	public void headFromCameraOrGalleryIsCroppedUploadedAndShown() {
		TestSupport.backend();
		TestSupport.saveToken("token2");
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		PersonalInformationActivity activity = loaded();
		ImageView head = activity.findViewById(R.id.imghead);

		// camera: the crop gets the photo the camera wrote
		Intent camera = choose(activity, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// The camera returns no data: it writes to the EXTRA_OUTPUT address, and the crop must
		// take that same address as its data.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = started(activity);
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		// A cancelled crop leaves the head alone, so the gallery path starts from the unchanged
		// screen.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_CANCELED, null);

		// gallery: the picked picture is cropped, shown, and uploaded on submit
		Intent gallery = choose(activity, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.getAction());
		Uri picked = Uri.parse("content://media/external/images/media/7");
		shadowOf(activity).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
		crop = started(activity);
		assertEquals(picked, crop.getData());
		Bitmap cropped = Bitmap.createBitmap(360, 360, Bitmap.Config.ARGB_8888);
		cropped.eraseColor(Color.RED);
		// The crop returns the picture as the "data" extra, and that very bitmap must become the
		// head drawable.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertEquals(cropped, ((BitmapDrawable) head.getDrawable()).getBitmap());

		activity.findViewById(R.id.submit).performClick();
		assertEquals("提交成功", TestSupport.waitForToast());
		// Each upload gets its own saved address (up, then digits, then .png), so the wait matches
		// a pattern and the exact value is read afterwards.
		TestSupport.waitFor(() -> Tools.getStringFromFile("headPic", "userinfo").matches("http://app.example/img/up\\d+\\.png"));
		String uploaded = Tools.getStringFromFile("headPic", "userinfo");
		// After the upload, the head must show the picture loaded from the new address in place of
		// the local bitmap.
		TestSupport.waitFor(() -> MyActivityTest.shows(head, uploaded));
	}

	@Test
	public void emptyNicknameAndFutureBirthdayAreRefused() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		PersonalInformationActivity activity = loaded();
		((EditText) activity.findViewById(R.id.txtnick)).setText(" ");
		activity.findViewById(R.id.submit).performClick();
		assertEquals("用户昵称不能为空", ShadowToast.getTextOfLatestToast());

		Calendar next = Calendar.getInstance();
		next.add(Calendar.DATE, 1);
		// Calendar.MONTH is zero based like the dialog, so tomorrow's fields are passed straight
		// through.
		pickBirthday(activity, next.get(Calendar.YEAR), next.get(Calendar.MONTH), next.get(Calendar.DATE));
		assertEquals("请设置正确年龄", ShadowToast.getTextOfLatestToast());
		// A refused date leaves the fields as they were loaded.
		assertEquals("1995/3/12", birthday(activity));
	}

	/** The screen with the profile (US00004) filled in. */
	private static PersonalInformationActivity loaded() {
		PersonalInformationActivity activity = Robolectric.buildActivity(PersonalInformationActivity.class).setup().get();
		EditText nick = activity.findViewById(R.id.txtnick);
		TestSupport.waitFor(() -> nick.getText().length() > 0);
		return activity;
	}

	private static String birthday(Activity activity) {
		return ((TextView) activity.findViewById(R.id.ety)).getText() + "/" + ((TextView) activity.findViewById(R.id.etm)).getText()
				+ "/" + ((TextView) activity.findViewById(R.id.etd)).getText();
	}

	private static void pickBirthday(Activity activity, int year, int month, int day) {
		activity.findViewById(R.id.ety).performClick();
		// The cast assumes the tap on the year opened a DatePickerDialog as the latest dialog; it
		// fails otherwise.
		DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateDate(year, month, day);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Waits until the dialog has closed, so whatever the date choice triggers has run before
		// the caller checks it.
		TestSupport.waitFor(() -> !dialog.isShowing());
	}

	/** Taps the head and picks "选择本地图片" (0) or "拍照" (1); returns what that started. */
	private static Intent choose(Activity activity, int item) {
		activity.findViewById(R.id.imghead).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return started(activity);
	}

	private static Intent started(Activity activity) {
		// getNextStartedActivityForResult consumes the request, so each started intent is read
		// once, in the order it was started.
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}
}
