/*
 * Checks for a newer app build and installs it in two background stages whose results come back to
 * the main thread through one Handler. A first thread reads the first line of the text at
 * versionUrl, compares it as an integer with the installed versionCode and posts NEUE_VERSION only
 * if it is larger, and the handler then shows the offer dialog. Its OK button opens a progress
 * dialog and starts a second thread that copies remoteApkUrl into the app's files directory,
 * posting DOWNLOAD_FERTIG or DOWNLOAD_FEHLER. The public text fields and localApkName are read
 * only when dialogs and downloads run, so they must be set before startUpdateChecker.
 */
package mensa.tubs.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.URL;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

/**
 * App-Update: liest im Hintergrund die neueste versionCode aus der Datei unter versionUrl und
 * bietet, wenn sie größer als die installierte ist, per Dialog den Download von remoteApkUrl an.
 * Die Datei wird als localApkName in den Dateien der App gespeichert und dem Installer übergeben.
 * Fehlt die Versionsdatei, ist sie nicht erreichbar oder keine Zahl, passiert nichts.
 */
public class UpdateChecker {

	/**
	 * File name under getFilesDir() used both for writing the download and for the installer's
	 * URI, so the two point at the same file.
	 */
	public String localApkName;
	public String alertTitle;
	public String alertMessage;
	public String alertTitleError;
	public String alertMessageError;
	public String progressMessage;

	/**
	 * Values of Message.what posted from the worker threads; handleMessage switches on them and
	 * ignores any other value.
	 */
	private static final int NEUE_VERSION = 0;
	private static final int DOWNLOAD_FERTIG = 1;
	private static final int DOWNLOAD_FEHLER = 2;

	private Context context;
	private String versionUrl;
	private String remoteApkUrl;
	private int alertIconResId;
	/**
	 * Created on the main thread in startDownload before the download thread starts, so it is
	 * non-null when the handler dismisses it on either result message.
	 */
	private ProgressDialog mDialog;

	public UpdateChecker(Context context, String versionUrl, String remoteApkUrl, int alertIconResId) {
		this.context = context;
		this.versionUrl = versionUrl;
		this.remoteApkUrl = remoteApkUrl;
		this.alertIconResId = alertIconResId;
	}

	public void startUpdateChecker() {
		new Thread() {
			@Override
			public void run() {
				// Any failure here ends in the catch and is only logged, so no dialog appears:
				// network errors, an empty response (readLine returns null, so trim throws), text
				// that is not an integer, or the package lookup.
				try {
					BufferedReader reader = new BufferedReader(new InputStreamReader(
							new URL(versionUrl).openStream(), "UTF-8"));
					String line;
					try {
						line = reader.readLine();
					} finally {
						reader.close();
					}
					// Example: a line of " 42 " parses to 42, so an installed versionCode of 41
					// posts the offer, while 42 or more does nothing.
					int remoteVersion = Integer.parseInt(line.trim());
					int localVersion = context.getPackageManager()
							.getPackageInfo(context.getPackageName(), 0).versionCode;
					if (remoteVersion > localVersion) {
						// The dialog has to be built on the main thread, so the worker only posts
						// the message.
						mHandler.sendEmptyMessage(NEUE_VERSION);
					}
				} catch (Exception e) {
					Log.d("UpdateChecker", "Keine Versionsprüfung möglich: " + e);
				}
			}
		}.start();
	}

	private void showUpdateDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(alertIconResId)
				.setTitle(alertTitle)
				.setMessage(alertMessage)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						startDownload();
					}
				})
				.setNegativeButton(android.R.string.cancel, null);
		builder.create().show();
	}

	/**
	 * Called from the OK button on the main thread; the user cannot cancel the progress dialog,
	 * which stays up until the handler gets one of the two result messages.
	 */
	private void startDownload() {
		mDialog = new ProgressDialog(context);
		mDialog.setMessage(progressMessage);
		mDialog.setIndeterminate(true);
		mDialog.setCancelable(false);
		mDialog.show();
		new Thread() {
			@Override
			public void run() {
				try {
					File apk = new File(context.getFilesDir(), localApkName);
					InputStream in = new URL(remoteApkUrl).openStream();
					try {
						// Opening the output overwrites any earlier download of the same name; the
						// nested finally blocks close the output first, then the input, even when
						// the copy throws.
						OutputStream out = new FileOutputStream(apk);
						try {
							byte[] buffer = new byte[8192];
							int n;
							// read returns -1 only at end of stream, and each round writes exactly
							// the n bytes read, which can be fewer than the buffer holds.
							while ((n = in.read(buffer)) != -1) {
								out.write(buffer, 0, n);
							}
						} finally {
							out.close();
						}
					} finally {
						in.close();
					}
					// der Installer läuft in einem anderen Prozess und muss die Datei lesen können
					apk.setReadable(true, false);
					mHandler.sendEmptyMessage(DOWNLOAD_FERTIG);
				} catch (Exception e) {
					Log.d("UpdateChecker", "Download fehlgeschlagen: " + e);
					mHandler.sendEmptyMessage(DOWNLOAD_FEHLER);
				}
			}
		}.start();
	}

	private void install() {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(new File(context.getFilesDir(), localApkName)),
				"application/vnd.android.package-archive");
		// NEW_TASK is required to start an Activity from a context that is not itself an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	private void showErrorDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setIcon(alertIconResId)
				.setTitle(alertTitleError)
				.setMessage(alertMessageError)
				.setPositiveButton(android.R.string.ok, null);
		builder.create().show();
	}

	/**
	 * Field initializers run before the constructor body, so the handler exists as soon as the
	 * object does; binding it to the main looper makes handleMessage run on the UI thread
	 * whichever thread built the checker.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NEUE_VERSION:
				showUpdateDialog();
				break;
			case DOWNLOAD_FERTIG:
				// The progress dialog is dismissed first so it does not stay over the installer.
				mDialog.dismiss();
				install();
				break;
			case DOWNLOAD_FEHLER:
				mDialog.dismiss();
				showErrorDialog();
				break;
			}
		}
	};
}
