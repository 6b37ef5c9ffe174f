/*
 * Common base for the app's screens. On create, each screen registers itself with
 * ZalvidorActivityManager and stores itself in the static Constants.activity. On destroy, it
 * unregisters, so the manager keeps only live screens.
 */
package com.zalvidor.mobile.tv.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;

import com.zalvidor.mobile.tv.utils.Constants;
import com.zalvidor.mobile.tv.utils.ZalvidorActivityManager;

public class BaseActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.activity = this;
		ZalvidorActivityManager.getInstance().addActivity(this);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean flag = false;
		switch (item.getItemId()) {
		// The home/up action only closes this screen and reports the event as handled.
		case android.R.id.home:
			flag = true;
			finish();
			break;

		default:
			flag = super.onOptionsItemSelected(item);
			break;
		}
		return flag;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		ZalvidorActivityManager.getInstance().removeActivity(this);
	}

}
