/*
 * Tests of the delivery address screens. The list screen DeliveAddListActivity opens the add form
 * DeliveryAddressActivity or the edit form DeliveryAddrModifyActivity. The list controller is
 * paused while a form is in front and resumed afterwards, and the test then waits for the list to
 * show the change. Form checks are read from the toast each submit leaves, dialogs are driven
 * through ShadowAlertDialog, and rows are read by populating the ListView. As the assertions show,
 * token2 starts with no address and token1 with one.
 */
package com.zalvidor.mobile.tv.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.TestSupport;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The address list (SH0005) and its add (US00014), edit (US00015), default (US00016) and delete (US00021). */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {

	@Test
	public void firstAddressAddedThroughTheFormIsTheDefault() {
		TestSupport.backend();
		TestSupport.saveToken("token2");
		ActivityController<DeliveAddListActivity> list = Robolectric.buildActivity(DeliveAddListActivity.class).setup();
		View none = list.get().findViewById(R.id.laadd);
		// The empty-state view shows only after the list request has answered, so the test waits
		// before tapping it.
		TestSupport.waitFor(none::isShown);
		none.performClick();
		// The list is paused for as long as the form is in front, matching what happens on a
		// device, and resumed once the form has finished.
		list.pause();
		DeliveryAddressActivity form = TestSupport.next(DeliveryAddressActivity.class);

		type(form, R.id.etname, "A");
		// submit returns the latest toast, so each refused field must raise a new toast; a
		// one-letter name is refused before the phone is checked.
		assertEquals("请输入正确姓名", submit(form));
		type(form, R.id.etname, "李雷");
		type(form, R.id.etphone, "139-1234");
		assertEquals("请输入正确电话", submit(form));
		type(form, R.id.etphone, "13912345678");
		// Province 2 and city 1 are the entries asserted just below; the city list depends on the
		// chosen province, so the province has to be picked first.
		pick(form.findViewById(R.id.etprovince), 2);
		pick(form.findViewById(R.id.etcity), 1);
		assertEquals("广东", TestSupport.text(form, R.id.etprovince));
		assertEquals("深圳市", TestSupport.text(form, R.id.etcity));
		type(form, R.id.etadd, "科技园#1");
		// A "#" in the detail address is refused.
		assertEquals("请输入正确地址", submit(form));
		type(form, R.id.etadd, "科技园1号");
		form.findViewById(R.id.submit).performClick();
		// The success toast comes only after the Backend answers, so it is waited for instead of
		// read at once as submit does.
		toast("添加成功");
		assertTrue(form.isFinishing());

		list.resume();
		TestSupport.waitFor(() -> count(list.get()) == 1);
		assertEquals("广东深圳市科技园1号 (李雷   收)   13912345678", address(list.get(), 0));
		// The only address of the user is marked as the default, although the form never asked for
		// it.
		assertTrue(isDefault(list.get(), 0));
	}

	@Test
	public void setsDefaultEditsAndDeletes() {
		TestSupport.backend();
		TestSupport.saveToken("token1");
		ActivityController<DeliveAddListActivity> list = Robolectric.buildActivity(DeliveAddListActivity.class).setup();
		DeliveAddListActivity screen = list.get();
		TestSupport.waitFor(() -> count(screen) == 1);

		// a second address, not the default
		screen.findViewById(R.id.la32).performClick();
		list.pause();
		DeliveryAddressActivity form = TestSupport.next(DeliveryAddressActivity.class);
		type(form, R.id.etname, "李四");
		type(form, R.id.etphone, "13700000000");
		pick(form.findViewById(R.id.etprovince), 1);
		pick(form.findViewById(R.id.etcity), 0);
		type(form, R.id.etadd, "南京路2号");
		form.findViewById(R.id.submit).performClick();
		toast("添加成功");
		list.resume();
		TestSupport.waitFor(() -> count(screen) == 2);
		// The new address goes second and the earlier default stays first.
		assertEquals("北京北京市朝阳路1号 (小明   收)   13800000001", address(screen, 0));
		assertTrue(isDefault(screen, 0));
		assertEquals("上海上海市南京路2号 (李四   收)   13700000000", address(screen, 1));

		// a tap makes it the default, and it moves first
		row(screen, 1).findViewById(R.id.layall).performClick();
		confirm();
		TestSupport.waitFor(() -> address(screen, 0).startsWith("上海"));
		assertTrue(isDefault(screen, 0));
		assertTrue(!isDefault(screen, 1));

		// edit mode: edit the other one
		screen.findViewById(R.id.edtfsh).performClick();
		row(screen, 1).findViewById(R.id.btnedit).performClick();
		list.pause();
		DeliveryAddrModifyActivity edit = TestSupport.next(DeliveryAddrModifyActivity.class);
		// The edit form opens filled in with the address of the tapped row.
		assertEquals("小明", TestSupport.text(edit, R.id.etname));
		assertEquals("北京", TestSupport.text(edit, R.id.etprovince));
		pick(edit.findViewById(R.id.etcity), 0);
		type(edit, R.id.etadd, "朝阳路9号");
		edit.findViewById(R.id.submit).performClick();
		toast("修改成功");
		list.resume();
		// The edited address stays at row 1, because the default now sits at row 0.
		TestSupport.waitFor(() -> address(screen, 1).startsWith("北京北京市朝阳路9号"));

		// and delete it
		row(screen, 1).findViewById(R.id.btndel).performClick();
		// Deleting also asks for confirmation, and the row goes only after the success toast and
		// the reload.
		confirm();
		toast("删除成功");
		TestSupport.waitFor(() -> count(screen) == 1);
		assertTrue(address(screen, 0).startsWith("上海上海市南京路2号"));
	}

	@Test
	public void formAsksForEachMissingFieldAndAProvinceChangeClearsTheCity() {
		TestSupport.backend();
		TestSupport.saveToken("token2");
		// The form is built on its own, without the list, and each submit below supplies one more
		// missing field.
		DeliveryAddressActivity form = Robolectric.buildActivity(DeliveryAddressActivity.class).setup().get();
		assertEquals("请输入姓名", submit(form));
		type(form, R.id.etname, "李雷");
		assertEquals("请输入电话", submit(form));
		type(form, R.id.etphone, "13912345678");
		assertEquals("请选择省/州", submit(form));
		// Tapping the city before a province shows a toast instead of a dialog; no request is
		// involved, so the toast is read at once.
		form.findViewById(R.id.etcity).performClick();
		assertEquals("请选择省", ShadowToast.getTextOfLatestToast());
		pick(form.findViewById(R.id.etprovince), 2);
		assertEquals("请选择城市", submit(form));
		pick(form.findViewById(R.id.etcity), 1);
		assertEquals("请输入详细地址", submit(form));
		type(form, R.id.etadd, "科技园1号");
		// Changing the province empties the chosen city, so submit complains about the city again.
		pick(form.findViewById(R.id.etprovince), 0);
		assertEquals("", TestSupport.text(form, R.id.etcity));
		assertEquals("请选择城市", submit(form));
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static String submit(Activity form) {
		form.findViewById(R.id.submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/** Taps the field and picks that entry of the list dialog it opens (SH0007 / SH0008). */
	private static void pick(View field, int item) {
		// The previous latest dialog is kept so that the wait ends only on a new dialog this tap
		// opened, not on one left from an earlier pick.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		field.performClick();
		TestSupport.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	private static void toast(String text) {
		// Waits for this exact text, since the previous latest toast is already non-null.
		TestSupport.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static int count(DeliveAddListActivity screen) {
		ListView list = screen.findViewById(R.id.listview);
		// -1 while no adapter is set keeps "not loaded yet" apart from a list with no rows, so a
		// wait for a given count can't pass early.
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private static View row(DeliveAddListActivity screen, int position) {
		ListView list = screen.findViewById(R.id.listview);
		// populateItems makes the ListView build its child views, so getChildAt works without a
		// layout pass.
		shadowOf(list).populateItems();
		return list.getChildAt(position);
	}

	private static String address(DeliveAddListActivity screen, int position) {
		View row = row(screen, position);
		return ((TextView) row.findViewById(R.id.txtadd1)).getText() + " " + ((TextView) row.findViewById(R.id.txtadd2)).getText();
	}

	private static boolean isDefault(DeliveAddListActivity screen, int position) {
		// A row counts as the default when its left image is visible.
		return row(screen, position).findViewById(R.id.imgleft).getVisibility() == View.VISIBLE;
	}
}
