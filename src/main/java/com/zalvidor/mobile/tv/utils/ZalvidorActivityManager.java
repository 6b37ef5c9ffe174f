/*
 * Keeps one process-wide list of activities registered through addActivity and removeActivity;
 * exit() clears the saved token and login flag, finishes every listed activity and starts
 * JointLoginActivity in a fresh task.
 */
package com.zalvidor.mobile.tv.utils;

import android.app.Activity;
import android.content.Intent;

import com.zalvidor.mobile.tv.login.JointLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 记录打开的界面, exit() 退出登录并回到登录界面
 */
public class ZalvidorActivityManager {
	private static ZalvidorActivityManager instance;
	private List<Activity> activityList = new ArrayList<Activity>();

	private ZalvidorActivityManager() {
	}

	/**
	 * synchronized so that concurrent first calls still create a single instance.
	 */
	public static synchronized ZalvidorActivityManager getInstance() {
		if (instance == null) {
			instance = new ZalvidorActivityManager();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	public void exit() {
		Tools.SaveStringToFile("", "usertoken", "userinfo");
		Constants.UserTokenValue = "";
		Tools.SaveBooleanToFile(false, Constants.UserLoginType, "userinfo");
		// Iterating over a copy keeps the loop unaffected if activityList changes while activities
		// are finishing.
		for (Activity activity : new ArrayList<Activity>(activityList)) {
			activity.finish();
		}
		activityList.clear();
		Intent intent = new Intent(Constants.context, JointLoginActivity.class);
		// CLEAR_TASK together with NEW_TASK drops the task's remaining activities before the login
		// screen starts.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_CLEAR_TASK);
		Constants.context.startActivity(intent);
	}
}
