/*
 * Turns an uncaught exception into a plain-text report holding the full stack trace plus the app
 * version, OS release, SDK level, device and model. It starts a send intent from the stored
 * activity with that report as its body, then ends the process.
 */
package com.selnetor.android.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

import com.selnetor.framework.util.CommonUtil;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ScodeExceptionHandler implements Thread.UncaughtExceptionHandler {
	/**
	 * Used both as the context for reading the app version and as the component that starts the
	 * send activity.
	 */
	private Activity activity;

	public ScodeExceptionHandler(Activity a) {
		activity = a;
	}

	@Override
	public void uncaughtException(Thread t, Throwable th) {
		StringWriter stringWriter = new StringWriter();
		PrintWriter printWriter = new PrintWriter(stringWriter);
		// Printing through a PrintWriter over a StringWriter captures the whole trace, causes
		// included, as one string for the report.
		th.printStackTrace(printWriter);
		String error = stringWriter.toString();

		String report = "### Brightleaf Error Report ###\n" + "### Error ###\n" + error + "\n### Information ###\n" + "App Ver: " + CommonUtil.getAppVersion(activity) + "\nOS Ver: " + Build.VERSION.RELEASE + "\nSDK: " + Build.VERSION.SDK_INT + "\nDevice: " + Build.DEVICE + "\nModel: " + Build.MODEL;

		sendErrorReport(report);
	}

	private void sendErrorReport(String report) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("plain/text");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "app.pub@brightleaf.example" });
		intent.putExtra(Intent.EXTRA_SUBJECT, "Brightleaf App Error Report");
		intent.putExtra(Intent.EXTRA_TEXT, report);
		activity.startActivity(intent);

		// Terminate the app once the report has been handed to the mail client.
		int pid = android.os.Process.myPid();
		android.os.Process.killProcess(pid);
		System.exit(10);
	}
}
