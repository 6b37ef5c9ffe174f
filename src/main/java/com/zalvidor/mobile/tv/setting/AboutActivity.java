/*
 * Shows the app version and a title bar with a back arrow; tapping the arrow closes the screen.
 */
package com.zalvidor.mobile.tv.setting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zalvidor.mobile.tv.R;
import com.zalvidor.mobile.tv.base.BaseActivity;
import com.zalvidor.mobile.tv.utils.VERSION;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView about_tv;

	private ImageView back_title;
	private RelativeLayout title_head;
	private TextView login_title;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);

		initViews();
	}

	private void initViews() {
		about_tv = (TextView) findViewById(R.id.about_tv);
		// The version constant is formatted into the about_version_code resource string.
		about_tv.setText(getString(R.string.about_version_code,
				VERSION.TQ_VERSION_STRING));

		back_title=(ImageView) findViewById(R.id.back_title);
		// The shared title views are given this screen's arrow, background and title text here.
		back_title.setVisibility(View.VISIBLE);
		back_title.setOnClickListener(this);
		title_head=(RelativeLayout) findViewById(R.id.title_head);
		title_head.setBackgroundResource(R.drawable.about_title_bg);
		login_title=(TextView) findViewById(R.id.login_title);
		login_title.setText(R.string.about);
	}

	@Override
	public void onClick(View v) {
		// Only the back arrow is handled; clicks from any other view fall through and do nothing.
		switch(v.getId()){
		case R.id.back_title:
			finish();
			break;
		}
	}
}
