/*
 * Starts Heute against the replacement server and checks the app-update prompt. One test serves a
 * copy of the stub web root with appupdate/update_version.txt set to 2 plus a small APK file. It
 * expects the "Update now" dialog, confirms it, and checks that an ACTION_VIEW install intent
 * points at the downloaded file.apk holding exactly the served bytes. The other test keeps the
 * served files unchanged and expects no such dialog. Both wait until no thread of a mensa class is
 * left, and the @After method serves the unchanged root again.
 */
package mensa.tubs.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.stream.Stream;

import mensa.Host;
import mensa.StubRunner;
import mensa.stub.ReplacementServer;
import mensa.tubs.days.Heute;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Job 6: the app-update check at Heute's start, against the replacement server's appupdate files. */
@RunWith(StubRunner.class)
public class UpdateCheckerTest {

	/**
	 * Both values come from system properties set for the test run. Integer.getInteger gives null
	 * when the port property is missing, so unboxing it would throw when the class loads.
	 */
	static final int PORT = Integer.getInteger("http.proxyPort");
	static final File WWW = new File(System.getProperty("stub.www"));

	@After
	public void serveStubsAgain() throws Exception {
		// Runs after every test, even a failing one, so the changed copy from the first test is
		// never served to later tests.
		ReplacementServer.start(PORT, WWW);
	}

	@Test
	public void newerVersionDownloadsAndStartsInstaller() throws Exception {
		Path www = Files.createTempDirectory("www");
		// Files.walk visits a directory before its contents, so each subfolder exists before its
		// files are copied into it. REPLACE_EXISTING lets the root itself be copied onto the temp
		// directory that already exists.
		try (Stream<Path> files = Files.walk(WWW.toPath())) {
			for (Path p : (Iterable<Path>) files::iterator) {
				Files.copy(p, www.resolve(WWW.toPath().relativize(p).toString()), StandardCopyOption.REPLACE_EXISTING);
			}
		}
		// The test expects version 2 to count as newer than the running app. The other test relies
		// on the unchanged file not doing so.
		Files.write(www.resolve("appupdate/update_version.txt"), "2\n".getBytes(StandardCharsets.UTF_8));
		// Any bytes will do, because the saved file is only compared with them byte for byte.
		byte[] apk = "PK apk 2".getBytes(StandardCharsets.UTF_8);
		Files.write(www.resolve("appupdate/MensaApp2.apk"), apk);
		ReplacementServer.start(PORT, www.toFile());

		Host.install();
		final Heute heute = Robolectric.buildActivity(Heute.class).setup().get();
		// The check runs off the main thread, so the dialog is polled for instead of being
		// expected right after setup.
		Host.waitUntil(() -> isUpdateDialog(ShadowAlertDialog.getLatestAlertDialog()));
		AlertDialog update = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Download file and install", shadowOf(update).getMessage().toString());
		update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

		// A one-element array lets the lambda store the intent, since lambdas may only capture
		// effectively final locals.
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the first non-null result has
		// to be kept here.
		Host.waitUntil(() -> (started[0] = shadowOf(heute).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, started[0].getAction());
		assertEquals("application/vnd.android.package-archive", started[0].getType());
		File file = new File(heute.getFilesDir(), "file.apk");
		assertEquals(file.getAbsolutePath(), started[0].getData().getPath());
		assertArrayEquals(apk, Files.readAllBytes(file.toPath()));
		// Waiting for the download thread to end keeps it from running into the next test.
		Host.waitUntil(UpdateCheckerTest::appThreadsEnded);
	}

	@Test
	public void currentVersionShowsNothing() throws Exception {
		Host.install();
		Robolectric.buildActivity(Heute.class).setup();
		// The threads are awaited first, and then the main looper is idled so that any dialog
		// posted by a finished check is already shown before the scan.
		Host.waitUntil(UpdateCheckerTest::appThreadsEnded);
		shadowOf(Looper.getMainLooper()).idle();
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse("no update dialog", isUpdateDialog(d));
		}
	}

	/** The update check's and the feed download's threads have ended. */
	private static boolean appThreadsEnded() {
		// Only threads whose own class lies in a mensa package count, which means Thread
		// subclasses declared there.
		return Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t.getClass().getName().startsWith("mensa."));
	}

	private static boolean isUpdateDialog(Dialog d) {
		// String.valueOf turns a missing title into "null", so a dialog without a title is simply
		// no match instead of throwing.
		return d instanceof AlertDialog && "Update now".equals(String.valueOf(shadowOf((AlertDialog) d).getTitle()));
	}
}
