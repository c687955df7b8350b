/*
 * Drives the weekday list screens (Montag to Samstag and Heute), reached from MensaApp2Activity
 * and from one another. Each test builds activities with Robolectric and idles the main looper so
 * posted work can fill the lists. It then compares the shown rows with COUNT queries on the meat
 * table. rows() flattens a list into header captions and "date|name" strings for dish rows, which
 * is the form the assertions compare with stored data. tap and fling send real MotionEvent
 * sequences, so the screens' own touch and gesture handling runs, not just their click listeners.
 */
package mensa.tubs.days;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.DbHelper;
import mensa.main.pakage.MensaApp2Activity;
import mensa.main.pakage.R;
import mensa.main.pakage.SingleMenuItemActivity;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;
import mensa.tubs.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 2-5 and 8: the launcher's day buttons, the day lists, the mensa spinner (a mensa without allowed dishes
 * shows none), switching day, opening a dish.
 */
@RunWith(StubRunner.class)
public class DayScreenTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own helper on the
	 * same "mensa.db" database.
	 */
	private final DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null);

	@Before
	public void install() throws Exception {
		Host.install();
	}

	@Test
	public void launcherButtonsOpenDayScreensListingTheirDatesDishesInSections() throws Exception {
		Activity launcher = Robolectric.buildActivity(MensaApp2Activity.class).setup().get();
		// Waits for the launcher's dialog to close before any click; the check assumes the
		// launcher has shown a dialog, since getLatestDialog would otherwise be null.
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		// buttons and screens are parallel arrays: index b pairs a launcher button with the
		// activity class it must start, so both arrays must keep the same order.
		int[] buttons = {R.id.sf_montag, R.id.sf_dienstag, R.id.sf_mittwoch, R.id.sf_donnerstag, R.id.sf_freitag,
				R.id.sf_samstag, R.id.sf_heute};
		Class<?>[] screens = {Montag.class, Dienstag.class, Mittwoch.class, Donnerstag.class, Freitag.class,
				Samstag.class, Heute.class};
		// WeekDates holds each screen's date; the matching getter is found by name, so Montag
		// reads getMontag and Heute reads getHeute.
		WeekDates wkd = new Utils().getDaten(helper);
		for (int b = 0; b < buttons.length; b++) {
			launcher.findViewById(buttons[b]).performClick();
			Intent intent = shadowOf(launcher).getNextStartedActivity();
			assertEquals(screens[b].getName(), intent.getComponent().getClassName());
			ListActivity day = (ListActivity) Robolectric.buildActivity(screens[b].asSubclass(Activity.class), intent)
					.setup().get();
			// Heute may reload a stale feed in the background; wait for its dialog to close
			Host.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// The date is formatted as dd.MM.yyyy, which is the form stored in the meat date
			// column and shown in each row's hidden_value.
			String date = new Utils().formatDate((Long) WeekDates.class.getMethod("get" + screens[b].getSimpleName())
					.invoke(wkd), "dd.MM.yyyy");
			List<String> rows = rows(day);
			// When Mensa 1 has no dish on that date, the screen must list nothing at all, not even
			// headers.
			if (count("date=? AND mensa_name='Mensa 1'", date) == 0) {
				assertTrue(rows.isEmpty()); // Heute on a Sunday
				continue;
			}
			// Otherwise the list opens with the "Mittag" header, and an "Abend" header appears
			// somewhere after it.
			assertEquals("Mittag", rows.get(0));
			assertTrue(rows.contains("Abend"));
			String section = null;
			// section remembers the last header seen. Each dish row below it must match exactly
			// one meat row whose weekday column equals that caption, so the weekday column holds
			// the daytime here.
			for (String row : rows) {
				if (!row.contains("|")) {
					section = row;
					continue;
				}
				String[] f = row.split("\\|");
				assertEquals(date, f[0]);
				assertEquals(row, 1, count("date=? AND mensa_name='Mensa 1' AND weekday=? AND name=?", date, section, f[1]));
			}
			// The header at position 0 must not be clickable.
			assertFalse(day.getListAdapter().isEnabled(0));
		}
	}

	@Test
	public void headerTapOpensNothingAndDishTapOpensTheDish() throws Exception {
		// startUpdate fills the database directly, because this test opens Dienstag without going
		// through the launcher.
		new DbHelper().startUpdate(helper, RuntimeEnvironment.getApplication());
		ListActivity day = Robolectric.buildActivity(Dienstag.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		ListView list = day.getListView();
		// Position 0 is the header, and tapping it must start nothing. Position 1 is the first
		// dish under it.
		tap(list, 0);
		assertNull(shadowOf(day).getNextStartedActivity());
		tap(list, 1);
		Intent dish = shadowOf(day).getNextStartedActivity();
		assertEquals(SingleMenuItemActivity.class.getName(), dish.getComponent().getClassName());
		// getChildAt(1) reads the same on-screen row that was tapped, so the extras can be checked
		// against what the user saw.
		View row = list.getChildAt(1);
		assertEquals(text(row, R.id.name_label), dish.getStringExtra("name"));
		assertEquals(text(row, R.id.hidden_value), dish.getStringExtra("date"));
		assertEquals(text(row, R.id.cost_gast_label), dish.getStringExtra("gast"));
		// The type and stud extras must pick out exactly one Mittag row of Mensa 1, so the intent
		// carries enough to identify the dish.
		assertEquals(1, count("date=? AND mensa_name='Mensa 1' AND weekday='Mittag' AND name=? AND type=? AND price_stud=?",
				dish.getStringExtra("date"), dish.getStringExtra("name"), dish.getStringExtra("type"), dish.getStringExtra("stud")));
	}

	@Test
	public void spinnerSwitchesMensaAndTheChoiceCarriesOver() throws Exception {
		new DbHelper().startUpdate(helper, RuntimeEnvironment.getApplication());
		ActivityController<Mittwoch> first = Robolectric.buildActivity(Mittwoch.class).setup();
		((Spinner) first.get().findViewById(R.id.mensa_spinner)).setSelection(2);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertAllFrom("HBK", first.get());
		// Pausing and stopping the first screen stores the choice; the test then expects position
		// 2 under "Position" in SpinnerPrefs, and the default -1 would reveal a missing value.
		first.pause().stop();
		assertEquals(2, RuntimeEnvironment.getApplication().getSharedPreferences("SpinnerPrefs", 0).getInt("Position", -1));

		// A different day screen must start on HBK, reading the stored position.
		Freitag other = Robolectric.buildActivity(Freitag.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertEquals("HBK", ((Spinner) other.findViewById(R.id.mensa_spinner)).getSelectedItem());
		assertAllFrom("HBK", other);
	}

	@Test
	public void aMensaWithoutDishesTheFilterAllowsShowsAnEmptyList() throws Exception {
		new DbHelper().startUpdate(helper, RuntimeEnvironment.getApplication());
		// The filter is taken once and then changed and saved around each screen.
		Filter filter = new DbHelper().getPreferences(helper); // also writes the default filter, as the launcher does
		for (Class<? extends ListActivity> screen : Arrays.asList(Heute.class, Montag.class, Dienstag.class,
				Mittwoch.class, Donnerstag.class, Freitag.class, Samstag.class)) {
			ListActivity day = Robolectric.buildActivity(screen).setup().get();
			Host.waitUntil(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());
			// Both daytimes are switched off after the screen is set up but before the spinner
			// change, so the test expects the reload after the selection to read this saved
			// filter.
			filter.setMittag(false);
			filter.setAbend(false);
			new DbHelper().savePreferences(helper, filter);
			((Spinner) day.findViewById(R.id.mensa_spinner)).setSelection(2);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			assertEquals(screen.getSimpleName(), new ArrayList<String>(), rows(day));
			// Restores both daytimes so that the next screen in the loop starts from the default
			// filter.
			filter.setMittag(true);
			filter.setAbend(true);
			new DbHelper().savePreferences(helper, filter);
		}
	}

	@Test
	public void dayButtonsFlingAndGestureSwitchDay() throws Exception {
		Mittwoch day = Robolectric.buildActivity(Mittwoch.class).setup().get();
		String[] labels = {"Heute", "Mo.", "Di.", "Mi.", "Do.", "Fr.", "Sa."};
		Class<?>[] screens = {Heute.class, Montag.class, Dienstag.class, Mittwoch.class, Donnerstag.class,
				Freitag.class, Samstag.class};
		for (int id : new int[] {R.id.sf_heute, R.id.sf_montag, R.id.sf_dienstag, R.id.sf_mittwoch, R.id.sf_donnerstag,
				R.id.sf_freitag, R.id.sf_samstag}) {
			Button button = day.findViewById(id);
			button.performClick();
			String label = button.getText().toString();
			// The part of the label before the line break picks the expected class from labels, so
			// "Mi.\n…" maps to Mittwoch; a label without a line break would make substring throw.
			Class<?> expected = screens[java.util.Arrays.asList(labels).indexOf(label.substring(0, label.indexOf('\n')))];
			assertEquals(label, expected.getName(), shadowOf(day).getNextStartedActivity().getComponent().getClassName());
		}

		Utils utl = new Utils();
		ListView list = day.getListView();
		// A fling from x 300 to x 20 moves right to left and must open the screen from
		// wechsleWochentagRight. The reverse fling must open the screen from wechsleWochentagLeft.
		fling(list, 300, 20);
		assertEquals(utl.wechsleWochentagRight("Mittwoch").getName(), startedClass(day));
		fling(list, 20, 300);
		assertEquals(utl.wechsleWochentagLeft("Mittwoch").getName(), startedClass(day));

		// Loads the app's own raw gesture library; the first stored gesture named "next" and the
		// first named "previous" are passed in directly, with no overlay.
		GestureLibrary gestures = GestureLibraries.fromRawResource(day, R.raw.gestures);
		assertTrue(gestures.load());
		day.onGesturePerformed(null, gestures.getGestures("next").get(0));
		assertEquals(utl.wechsleWochentagLeft("Mittwoch").getName(), startedClass(day));
		day.onGesturePerformed(null, gestures.getGestures("previous").get(0));
		assertEquals(utl.wechsleWochentagRight("Mittwoch").getName(), startedClass(day));
	}

	/**
	 * Takes the next started intent and then requires the queue to be empty, so each action must
	 * start exactly one screen.
	 */
	private static String startedClass(Activity activity) {
		String name = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
		assertNull("one day switch only", shadowOf(activity).getNextStartedActivity());
		return name;
	}

	/**
	 * Requires a non-empty list and every dish row to be stored for the given mensa on the row's
	 * own date; header rows are skipped.
	 */
	private void assertAllFrom(String mensa, ListActivity day) {
		List<String> rows = rows(day);
		assertFalse(rows.isEmpty());
		for (String row : rows) {
			if (row.contains("|")) {
				String[] f = row.split("\\|");
				assertEquals(row, 1, count("date=? AND mensa_name=? AND name=?", f[0], mensa, f[1]));
			}
		}
	}

	/**
	 * The where fragment is joined into the SQL and args fill its ? marks in order. COUNT(*)
	 * always returns one row, so moveToFirst is safe, and try-with-resources closes the cursor.
	 */
	private int count(String where, String... args) {
		try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT COUNT(*) FROM meat WHERE " + where, args)) {
			c.moveToFirst();
			return c.getInt(0);
		}
	}

	/** A header row as its caption, a dish row as "date|name". */
	static List<String> rows(ListActivity activity) {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = activity.getListAdapter();
		// A screen with no adapter set yields an empty list instead of failing.
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, activity.getListView());
			// A row whose root is a TextView is treated as a header; any other row is read as a
			// dish through its hidden_value and name_label.
			rows.add(row instanceof TextView ? ((TextView) row).getText().toString()
					: text(row, R.id.hidden_value) + "|" + text(row, R.id.name_label));
		}
		return rows;
	}

	static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static void tap(ListView list, int position) {
		// The child index is offset by the first visible position; the row must be laid out and on
		// screen, or getChildAt returns null.
		View row = list.getChildAt(position - list.getFirstVisiblePosition());
		float x = row.getWidth() / 2f;
		float y = row.getTop() + row.getHeight() / 2f;
		// DOWN and UP share one downTime and are 50 ms apart at the row's centre, so they form a
		// tap. The 500 ms idle then lets click handlers and started intents run.
		long down = SystemClock.uptimeMillis();
		touch(list, down, down, MotionEvent.ACTION_DOWN, x, y);
		touch(list, down, down + 50, MotionEvent.ACTION_UP, x, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	/**
	 * Three events within 40 ms along one horizontal line at half the list's height make a fast
	 * sideways swipe.
	 */
	private static void fling(ListView list, float fromX, float toX) {
		long down = SystemClock.uptimeMillis();
		float y = list.getHeight() / 2f;
		touch(list, down, down, MotionEvent.ACTION_DOWN, fromX, y);
		touch(list, down, down + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y);
		touch(list, down, down + 40, MotionEvent.ACTION_UP, toX, y);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
	}

	private static void touch(View view, long down, long time, int action, float x, float y) {
		// The event comes from the MotionEvent pool and is recycled once dispatched; metaState is
		// 0.
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}
}
