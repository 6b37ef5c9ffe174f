/*
 * Process-wide singleton installed by init. For each uncaught exception it appends the time and
 * stack trace to crash.log in the app's files directory, then passes the exception on to the
 * handler it replaced.
 */
package com.zalvidor.mobile.tv.base;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Date;

/**
 * 未捕获的异常写入 files/crash.log, 再交给原来的处理器
 */
class CrashHandler implements Thread.UncaughtExceptionHandler {
	private static final CrashHandler INSTANCE = new CrashHandler();
	private Thread.UncaughtExceptionHandler mDefaultHandler;
	private Context mContext;

	private CrashHandler() {
	}

	static CrashHandler getInstance() {
		return INSTANCE;
	}

	void init(Context context) {
		mContext = context;
		// The check keeps a second init from saving this object as its own previous handler, which
		// would make uncaughtException call itself.
		if (Thread.getDefaultUncaughtExceptionHandler() != this) {
			mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
			Thread.setDefaultUncaughtExceptionHandler(this);
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			PrintWriter writer = new PrintWriter(new FileWriter(new File(
					mContext.getFilesDir(), "crash.log"), true));
			writer.println(new Date());
			ex.printStackTrace(writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The previous handler runs only after the log is written and closed.
		if (mDefaultHandler != null) {
			mDefaultHandler.uncaughtException(thread, ex);
		}
	}
}
