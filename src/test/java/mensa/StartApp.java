/*
 * Smoke test that starts whichever Activity the package's launch intent names, waits for its
 * dialog to close, prints the texts on screen and saves a 480×800 PNG rendering. print walks the
 * content view: it recurses into view groups and prints TextViews directly. A ListView is expanded
 * row by row through its adapter instead, and texts gathers each row's strings into one line.
 */
package mensa;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The start: launches the manifest's MAIN/LAUNCHER Activity against the replacement server, prints
 * what the screen shows and writes target/start.png. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(StubRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Host.install();
		Application app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		final Activity activity = Robolectric.buildActivity(
				Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch)
				.setup().get();
		// Assumes the launched Activity has shown a dialog; waitUntil keeps the main looper
		// running so the background loading can finish and close it.
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());

		View root = activity.getWindow().getDecorView();
		print(root.findViewById(android.R.id.content));
		// The off-screen window has no size of its own, so it is measured and laid out at 480×800
		// before being drawn into a bitmap of the same size.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		// The path is relative to the working directory, so a target directory must exist there.
		try (FileOutputStream out = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void print(View view) {
		if (view instanceof ListView) {
			ListView list = (ListView) view;
			// Rows come from the adapter rather than from the ListView's children, so every row is
			// printed even if it would not fit on screen.
			for (int i = 0; i < list.getAdapter().getCount(); i++) {
				StringBuilder row = new StringBuilder("row:");
				texts(list.getAdapter().getView(i, null, list), row);
				System.out.println(row);
			}
		} else if (view instanceof TextView) {
			System.out.println(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/**
	 * Appends texts depth-first, so a row with a name and a price prints as "row: | name | price".
	 */
	private static void texts(View view, StringBuilder row) {
		if (view instanceof TextView) {
			row.append(" | ").append(((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), row);
			}
		}
	}
}
