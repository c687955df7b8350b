/*
 * Tests Heute2, a pager screen with seven day pages, tab labels with markers, a mensa spinner, a
 * first-start settings question and an options menu. Every test goes through start(), which
 * installs the host, builds Heute2 with an explicit intent, and calls settle(). settle() waits
 * until the latest dialog closes and AsyncTask's pool is idle, so downloads have finished before
 * any assertion. Page lists are read from CustomPagerAdapter's private pages field and compared
 * with meat rows queried by date, mensa and daytime. Comments are posted through AddComment, and
 * one test points ReplacementServer at an empty directory before restoring the stub.www directory.
 */
package mensa.tubs.days;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ThreadPoolExecutor;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.DbHelper;
import mensa.main.pakage.CustomPagerAdapter;
import mensa.main.pakage.Info2Dialog;
import mensa.main.pakage.InfoDialog;
import mensa.main.pakage.Oefnungszeiten;
import mensa.main.pakage.Preferences;
import mensa.main.pakage.R;
import mensa.main.pakage.SingleMenuItemActivity;
import mensa.stub.ReplacementServer;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;
import mensa.tubs.services.AddComment;
import mensa.tubs.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(StubRunner.class)
public class Heute2Test {

	/**
	 * TABS and MARKS are indexed by page: TABS[i] labels page i and MARKS[i] is its marker, which
	 * assertMarker expects to be the only visible one.
	 */
	private static final int[] TABS = { R.id.textFirst, R.id.textSecond, R.id.textThird, R.id.textFour,
			R.id.textFive, R.id.textSix, R.id.textSeven };
	private static final int[] MARKS = { R.id.first_tab, R.id.second_tab, R.id.third_tab, R.id.four_tab,
			R.id.five_tab, R.id.six_tab, R.id.seven_tab };

	// Job 10: header, tab labels and seven pages of the chosen mensa, today first; each day button
	// names the weekday and date of the screen that it opens.
	@Test
	public void showsTodayAndTheNextSixDays() throws Exception {
		Heute2 activity = start();
		Calendar day = Calendar.getInstance();
		// The header is the German full weekday name and the dd.MM.yyyy date, separated by a line
		// break.
		assertEquals(format(day, "EEEE") + "\n" + format(day, "dd.MM.yyyy"), text(activity, R.id.time));
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		assertEquals(7, pager.getAdapter().getCount());
		for (int page = 0; page < 7; page++) {
			// Page 0 is labelled "Heute"; other pages use the short name indexed by DAY_OF_WEEK,
			// which runs from 1 (Sunday) to 7 (Saturday), so index 0 is never used.
			String label = page == 0 ? "Heute"
					: new String[] { "", "So.", "Mo.", "Di.", "Mi.", "Do.", "Fr.", "Sa." }[day.get(Calendar.DAY_OF_WEEK)];
			assertEquals(label + "\n" + format(day, "dd.MM"), text(activity, TABS[page]));
			assertPage(activity, page, format(day, "dd.MM.yyyy"), "Mensa 1");
			// Saturday steps forward by two days so Sunday is skipped. Starting on a Friday, the
			// pages run Friday, Saturday, Monday, and so on.
			day.add(Calendar.DATE, day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
		}
		WeekDates dates = new Utils().getDaten(helper());
		for (int id : new int[] { R.id.sf_heute, R.id.sf_montag, R.id.sf_dienstag, R.id.sf_mittwoch,
				R.id.sf_donnerstag, R.id.sf_freitag, R.id.sf_samstag }) {
			activity.findViewById(id).performClick();
			String screen = shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
			screen = screen.substring(screen.lastIndexOf('.') + 1);
			// The started class's simple name picks the WeekDates getter, and its first two
			// letters plus a dot form the expected prefix, so Donnerstag expects "Do." before the
			// date.
			long date = (Long) WeekDates.class.getMethod("get" + screen).invoke(dates);
			assertEquals((screen.equals("Heute") ? "Heute" : screen.substring(0, 2) + ".") + "\n"
					+ new Utils().formatDate(date, "dd.MM"), text(activity, id));
		}
	}

	// Job 10: a tab click and a swipe change the page and move its marker.
	@Test
	public void tabAndSwipeChangeThePageAndItsMarker() throws Exception {
		Heute2 activity = start();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// The seventh tab opens page 6. A swipe from 0.2 to 0.8 of the width moves right, back to
		// page 5, and the reverse swipe from page 0 moves on to page 1.
		activity.findViewById(R.id.textSeven).performClick();
		assertMarker(activity, 6);
		swipe(pager, 0.2f, 0.8f);
		assertMarker(activity, 5);
		activity.findViewById(R.id.textFirst).performClick();
		assertMarker(activity, 0);
		swipe(pager, 0.8f, 0.2f);
		assertMarker(activity, 1);
	}

	// Job 11: the spinner switches the mensa and keeps the page; a tap on a dish of that page opens it.
	@Test
	public void spinnerKeepsThePageAndADishOpens() throws Exception {
		Heute2 activity = start();
		activity.findViewById(R.id.textSeven).performClick();
		((Spinner) activity.findViewById(R.id.mensa_spinner)).setSelection(1);
		assertMarker(activity, 6);
		String date = format(day(6), "dd.MM.yyyy");
		assertPage(activity, 6, date, "Mensa 2");

		ListView list = page(activity, 6);
		View row = list.getChildAt(1); // the first dish under "Mittag"
		String name = ((TextView) row.findViewById(R.id.name_label)).getText().toString();
		// The dish extras must match the name on the tapped row and the date of page 6, not
		// today's date.
		tap(list, row);
		Intent dish = shadowOf(activity).getNextStartedActivity();
		assertEquals(SingleMenuItemActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals(name, dish.getStringExtra("name"));
		assertEquals(date, dish.getStringExtra("date"));
	}

	// Job 12: a first start writes the default filter, downloads the stale menus and asks
	// "Einstellungen anpassen?"; Ja opens Preferences.
	@Test
	public void firstStartAsksForSettingsAndFillsThePages() throws Exception {
		// The meat table must be empty before the first start. After it there is exactly one
		// filter row and stored menus, and page 6 shows them.
		assertEquals(0, count("meat"));
		Heute2 activity = start();
		assertEquals(1, count("filters"));
		assertTrue(count("meat") > 0);
		assertPage(activity, 6, format(day(6), "dd.MM.yyyy"), "Mensa 1");
		AlertDialog ask = settingsDialogs().get(0);
		assertTrue(ask.isShowing());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling runs the button's click handler, which is expected to start Preferences.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	// Job 12: Nein keeps the default filter (every kind, daytime and price shown); a later start asks no more.
	@Test
	public void neinKeepsTheDefaultsAndIsAskedOnce() throws Exception {
		start();
		settingsDialogs().get(0).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Filter filter = new DbHelper().getPreferences(helper());
		// Every kind, daytime and price flag of the default filter must be true, and ranking must
		// be false.
		assertTrue(filter.getMittag() && filter.getAbend() && filter.getEa() && filter.getEb() && filter.getEc()
				&& filter.getEv() && filter.getEw() && filter.getAt() && filter.getBull() && filter.getFish()
				&& filter.getPig() && filter.getVeg() && filter.getStud() && filter.getBed() && filter.getGuest());
		assertFalse(filter.getRanking());
		// The shown-dialogs list covers both starts in this test, so exactly one match means the
		// second start did not ask again.
		start();
		assertEquals(1, settingsDialogs().size());
	}

	// Job 12: the options menu; one "Daten aktualisieren" brings another device's new comment, once.
	@Test
	public void menu() throws Exception {
		// Resets the stub server so that only the comments posted in this test exist. The first
		// rating is posted before start, and its download is awaited as one stored comment.
		ReplacementServer.reset();
		rateOnServer("Kartoffelsuppe", 2);
		Heute2 activity = start();
		Host.waitUntil(() -> count("comments") == 1);
		shadowOf(activity).clickMenuItem(R.id.opt_hilfe);
		assertTrue(ShadowDialog.getLatestDialog() instanceof InfoDialog && ShadowDialog.getLatestDialog().isShowing());
		shadowOf(activity).clickMenuItem(R.id.opt_info);
		assertTrue(ShadowDialog.getLatestDialog() instanceof Info2Dialog && ShadowDialog.getLatestDialog().isShowing());
		shadowOf(activity).clickMenuItem(R.id.opt_einstellungen);
		assertEquals(Preferences.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.opt_oeffnungszeiten);
		assertEquals(Oefnungszeiten.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		// Keeps the current adapter so that the update can be detected later by the pager holding
		// a different adapter object.
		Object pages = pager.getAdapter();
		ListView list = page(activity, 6);
		// Position 1 of page 6 is the first dish under the first header; that dish receives a
		// second rating of 4 on the server.
		String dish = ((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.name_label)).getText().toString();
		rateOnServer(dish, 4);
		shadowOf(activity).clickMenuItem(R.id.opt_data_update);
		assertTrue(ShadowDialog.getLatestDialog() instanceof ProgressDialog && ShadowDialog.getLatestDialog().isShowing());
		settle();
		// The update must both replace the adapter and bring the total number of stored comments
		// to exactly two.
		Host.waitUntil(() -> pager.getAdapter() != pages && count("comments") == 2);
		assertPage(activity, 0, format(day(0), "dd.MM.yyyy"), "Mensa 1");
		// The subquery is placed in count's FROM clause, so this counts distinct com_id values;
		// two distinct ids with two rows means no comment was stored twice.
		assertEquals("no comment twice", 2, count("(SELECT DISTINCT com_id FROM comments)"));
		list = page(activity, 6);
		View row = list.getAdapter().getView(1, null, list);
		assertEquals(dish, ((TextView) row.findViewById(R.id.name_label)).getText().toString());
		// The rebuilt row shows 4.0, the value of the single new rating for that dish.
		assertEquals(4.0, ((RatingBar) row.findViewById(R.id.rating)).getRating(), 0.01);

		// opt_close finishes this instance; opt_zurueck is tried on a fresh start, since the first
		// activity is already finishing.
		shadowOf(activity).clickMenuItem(R.id.opt_close);
		assertTrue(activity.isFinishing());
		Heute2 second = start();
		shadowOf(second).clickMenuItem(R.id.opt_zurueck);
		assertTrue(second.isFinishing());
	}

	// A day without feed pages shows the one section "Mensa geschlossen" on every page.
	@Test
	public void withoutFeedEveryPageIsClosed() throws Exception {
		// The port comes from the http.proxyPort system property; Integer.getInteger returns null
		// when it is unset, and unboxing would then fail.
		int port = Integer.getInteger("http.proxyPort");
		// An empty temporary directory serves no feed, so every page must fall back to the single
		// closed header.
		ReplacementServer.start(port, Files.createTempDirectory("nofeed").toFile());
		try {
			Heute2 activity = start();
			for (int page = 0; page < 7; page++) {
				ListView list = page(activity, page);
				assertEquals(1, list.getAdapter().getCount());
				assertEquals("Mensa geschlossen", ((TextView) list.getAdapter().getView(0, null, list)).getText().toString());
			}
		} finally {
			// Points the server back at the stub.www directory even if an assertion failed, so
			// later tests get their feed.
			ReplacementServer.start(port, new File(System.getProperty("stub.www")));
		}
	}

	/** Another device rates a dish on the comment service, as SingleMenuItemActivity sends it. */
	private static void rateOnServer(String dish, int stars) {
		// The statement is sent as raw SQL. Single quotes in the dish name are doubled to keep it
		// a valid string literal, stars fills both rate and rank, and telid is 'other'.
		new AddComment("INSERT INTO comments ( rate, userName, comment, meatName, com_date, telid, rank ) VALUES ('"
				+ stars + "','Anna','','" + dish.replace("'", "''") + "','" + System.currentTimeMillis() + "','other','" + stars
				+ "');").addComment(RuntimeEnvironment.getApplication());
	}

	private static List<AlertDialog> settingsDialogs() {
		List<AlertDialog> asks = new ArrayList<AlertDialog>();
		for (Dialog dialog : ShadowDialog.getShownDialogs()) {
			// Only AlertDialogs whose message is exactly "Einstellungen anpassen?" are counted, so
			// other dialogs such as the progress dialog are ignored.
			if (dialog instanceof AlertDialog && "Einstellungen anpassen?".equals(shadowOf((AlertDialog) dialog).getMessage().toString())) {
				asks.add((AlertDialog) dialog);
			}
		}
		return asks;
	}

	private static int count(String table) {
		// The table name, or a parenthesised subquery, is joined into the SQL; count(*) always
		// yields one row, and the cursor is closed by hand.
		Cursor c = helper().getReadableDatabase().rawQuery("SELECT count(*) FROM " + table, null);
		c.moveToFirst();
		int count = c.getInt(0);
		c.close();
		return count;
	}

	private static DaoMaster.DevOpenHelper helper() {
		// Opens a new helper on each call; all of them point to the same "mensa.db" database.
		return new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null);
	}

	private static void assertMarker(Heute2 activity, int page) {
		// Idling first lets pending page-change callbacks update the markers before they are read.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(page, ((ViewPager) activity.findViewById(R.id.viewpager)).getCurrentItem());
		for (int i = 0; i < 7; i++) {
			assertEquals("marker " + i, i == page ? View.VISIBLE : View.INVISIBLE, activity.findViewById(MARKS[i]).getVisibility());
		}
	}

	/** A finger drawn across the pager from one part of its width to another. */
	private static void swipe(View view, float from, float to) {
		long down = SystemClock.uptimeMillis();
		float y = view.getHeight() / 2f;
		// DOWN lands at the given fraction of the width, ten MOVE events follow 10 ms apart in
		// even steps, and UP comes at 100 ms. From 0.2 to 0.8, step 5 lands at 0.5 of the width.
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, view.getWidth() * from, y, 0));
		for (int step = 1; step <= 10; step++) {
			float x = view.getWidth() * (from + (to - from) * step / 10f);
			view.dispatchTouchEvent(MotionEvent.obtain(down, down + step * 10, MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 100, MotionEvent.ACTION_UP, view.getWidth() * to, y, 0));
	}

	/** A finger tap on a row of the list. */
	private static void tap(ListView list, View row) {
		long down = SystemClock.uptimeMillis();
		// The tap is at x 5 and the row's vertical centre, so the row must already be laid out.
		// The one-second idle lets the click start its activity.
		float y = row.getTop() + row.getHeight() / 2f;
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, 5, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
	}

	/** The date of a page: today, then the next six days without Sunday. */
	private static Calendar day(int page) {
		// Uses the same stepping as the page loop: starting on a Friday, day(2) gives the
		// following Monday.
		Calendar day = Calendar.getInstance();
		for (int i = 0; i < page; i++) {
			day.add(Calendar.DATE, day.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY ? 2 : 1);
		}
		return day;
	}

	private static Heute2 start() throws Exception {
		Host.install();
		Heute2 activity = Robolectric.buildActivity(Heute2.class,
				new Intent(RuntimeEnvironment.getApplication(), Heute2.class)).setup().get();
		settle();
		return activity;
	}

	/** Waits until the download dialog is gone and the background tasks are done. */
	private static void settle() throws Exception {
		// THREAD_POOL_EXECUTOR is cast to ThreadPoolExecutor to read its active count. The wait
		// also assumes a dialog has been shown, since getLatestDialog would otherwise be null.
		ThreadPoolExecutor tasks = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing() && tasks.getActiveCount() == 0);
	}

	private static String format(Calendar day, String pattern) {
		// The German locale gives weekday names such as "Montag", matching the header and the tab
		// labels.
		return new SimpleDateFormat(pattern, Locale.GERMAN).format(day.getTime());
	}

	private static String text(Heute2 activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The page's sections are Mittag/Abend with dishes of that date, daytime and mensa, or "Mensa geschlossen". */
	private static void assertPage(Heute2 activity, int page, String date, String mensa) throws Exception {
		ListView list = page(activity, page);
		// "%" makes the LIKE match every daytime, so stored lists all dishes of that date and
		// mensa.
		List<String> stored = names(date, mensa, "%");
		String section = null;
		List<String> sections = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Item view type 0 is taken as a header, whose root view is a TextView; every other
			// type is read as a dish row.
			if (list.getAdapter().getItemViewType(i) == 0) {
				section = ((TextView) row).getText().toString();
				sections.add(section);
			} else {
				String name = ((TextView) row.findViewById(R.id.name_label)).getText().toString();
				// A dish must be stored under the current header's caption, since the LIKE pattern
				// then matches the weekday column exactly.
				assertTrue(date + " " + section + ": " + name, names(date, mensa, section).contains(name));
			}
		}
		// With no stored dish, the only section must be "Mensa geschlossen". Otherwise that
		// caption must be absent and the list must have more rows than headers, meaning at least
		// one dish.
		if (stored.isEmpty()) {
			assertEquals(date, List.of("Mensa geschlossen"), sections);
		} else {
			assertFalse(date, sections.contains("Mensa geschlossen"));
			assertTrue(date, list.getAdapter().getCount() > sections.size());
		}
	}

	/** The adapter's own page list; the pager attaches only the pages next to the current one. */
	private static ListView page(Heute2 activity, int page) throws Exception {
		// Reflection reads the adapter's private pages list, so pages that are not attached can
		// still be checked.
		Field pages = CustomPagerAdapter.class.getDeclaredField("pages");
		pages.setAccessible(true);
		return (ListView) ((List<?>) pages.get(((ViewPager) activity.findViewById(R.id.viewpager)).getAdapter())).get(page);
	}

	private static List<String> names(String date, String mensa, String daytime) {
		List<String> names = new ArrayList<String>();
		Cursor c = helper().getReadableDatabase().rawQuery(
				"SELECT name FROM meat WHERE date=? AND mensa_name=? AND weekday LIKE ?", new String[] { date, mensa, daytime });
		while (c.moveToNext()) {
			names.add(c.getString(0));
		}
		c.close();
		return names;
	}
}
