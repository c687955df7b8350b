/*
 * Tests the settings screen and how the saved Filter shapes the six weekday lists. Each test works
 * on the app database through one DevOpenHelper and DbHelper, most of them filling it first with
 * startUpdate. It then changes the Filter, saves it and builds a fresh day screen that reads the
 * new filter. Day lists mix plain TextView rows, which are section headers such as Mittag and
 * Abend, with dish rows read through their label ids, and names and assertOnlyDienstagsMensa1 walk
 * the adapter on that basis.
 */
package mensa.main.pakage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ListActivity;
import android.database.Cursor;
import android.graphics.Color;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.Commentar;
import mensa.db.tools.DbHelper;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;
import mensa.tubs.days.Dienstag;
import mensa.tubs.days.Donnerstag;
import mensa.tubs.days.Freitag;
import mensa.tubs.days.Mittwoch;
import mensa.tubs.days.Montag;
import mensa.tubs.days.Samstag;
import mensa.tubs.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Job 17: the settings show and save the filter (and a picked colour); the day lists honour it, also with no type or
 * mark checked, and rank by the comments when asked, whoever wrote them.
 */
@RunWith(StubRunner.class)
public class PreferencesTest {

	/**
	 * JUnit creates a new instance for each test method, so each test gets its own helper on the
	 * same database name.
	 */
	private final DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null);
	private final DbHelper dbh = new DbHelper();

	@Before
	public void install() throws Exception {
		Host.install();
	}

	@Test
	public void checkboxesShowTheStoredFilterAndLeavingSavesIt() throws Exception {
		Filter stored = dbh.getPreferences(helper);
		stored.setEa(false);
		stored.setRanking(true);
		dbh.savePreferences(helper, stored);
		// The settings are reached as a user reaches them, from a day screen's menu, and the
		// captured intent is used to build the Preferences screen.
		Montag day = Robolectric.buildActivity(Montag.class).setup().get();
		shadowOf(day).clickMenuItem(R.id.opt_einstellungen);
		ActivityController<Preferences> prefs = Robolectric.buildActivity(Preferences.class,
				shadowOf(day).getNextStartedActivity()).setup();
		// Unchecked ea and checked ranking show the stored filter, while at keeps its default
		// checked state.
		assertFalse(checkbox(prefs.get(), R.id.profil_ea).isChecked());
		assertTrue(checkbox(prefs.get(), R.id.profil_ranking).isChecked());
		assertTrue(checkbox(prefs.get(), R.id.profil_at).isChecked());
		checkbox(prefs.get(), R.id.profil_pg).performClick();
		checkbox(prefs.get(), R.id.profil_abend).performClick();
		// The colour is stored in the default shared preferences under "color" at once, before the
		// screen is paused.
		prefs.get().colorChanged(Color.RED);
		assertEquals(Color.RED, PreferenceManager.getDefaultSharedPreferences(prefs.get()).getInt("color", 0));
		// Pausing is what saves the boxes: pg and abend were clicked off, so getGuest and getAbend
		// must be false, while the untouched stud stays true.
		prefs.pause();
		Filter saved = dbh.getPreferences(helper);
		assertFalse(saved.getGuest());
		assertFalse(saved.getAbend());
		assertFalse(saved.getEa());
		assertTrue(saved.getRanking());
		assertTrue(saved.getStud());
	}

	@Test
	public void dayListsHideFilteredTypesMarksDaytimesAndPrices() throws Exception {
		dbh.startUpdate(helper, RuntimeEnvironment.getApplication());
		Filter filter = dbh.getPreferences(helper);
		filter.setEa(false);
		filter.setPig(false);
		filter.setAbend(false);
		filter.setStud(false);
		// Type A (ea), the S mark (pig), the Abend section and the student price are switched off
		// together.
		dbh.savePreferences(helper, filter);
		int dishes = 0;
		for (Class<? extends ListActivity> screen : Arrays.asList(Montag.class, Dienstag.class, Mittwoch.class,
				Donnerstag.class, Freitag.class, Samstag.class)) {
			ListActivity day = Robolectric.buildActivity(screen).setup().get();
			ListAdapter adapter = day.getListAdapter();
			// The null check skips a day whose screen has no adapter.
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				View row = adapter.getView(i, null, day.getListView());
				// Only the Mittag header may appear because Abend is filtered out; header rows are
				// bare TextViews, while dish rows are not.
				if (row instanceof TextView) {
					assertEquals("Mittag", ((TextView) row).getText().toString());
					continue;
				}
				dishes++;
				assertNotEquals("A", text(row, R.id.meat_type));
				assertNotEquals("S", text(row, R.id.leb_zusatz_label));
				// The student price label is hidden rather than left out of the row, while the
				// staff price stays visible.
				assertEquals(View.GONE, row.findViewById(R.id.cost_stud_label).getVisibility());
				assertEquals(View.VISIBLE, row.findViewById(R.id.cost_bed_label).getVisibility());
			}
		}
		// At least one dish must have been checked, or the loop would pass on six empty days.
		assertTrue(dishes > 0);
	}

	@Test
	public void theATCheckboxSelectsTheDishesMarkedAT() throws Exception {
		dbh.startUpdate(helper, RuntimeEnvironment.getApplication());
		// Thursday's date is formatted as dd.MM.yyyy to match the meat table's date column, and
		// the first HBK dish marked AT on that date is picked.
		String date = new Utils().formatDate(new Utils().getDaten(helper).getDonnerstag(), "dd.MM.yyyy");
		String at;
		try (Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT name FROM meat WHERE leb_zusatz='AT' AND mensa_name='HBK' AND date=?", new String[] {date})) {
			assertTrue(c.moveToFirst());
			at = c.getString(0);
		}
		// The Donnerstag screen reads this stored spinner position when it opens, and the position
		// must select the mensa of the HBK dish picked above.
		RuntimeEnvironment.getApplication().getSharedPreferences("SpinnerPrefs", 0).edit().putInt("Position", 2).commit();
		Filter filter = dbh.getPreferences(helper);
		filter.setFish(false); // dishes without a mark are not what selects it
		dbh.savePreferences(helper, filter);
		// With the AT box on, the dish is listed; turning off only that box must remove it.
		assertTrue(names(Donnerstag.class).contains(at));
		filter.setAt(false);
		dbh.savePreferences(helper, filter);
		assertFalse(names(Donnerstag.class).contains(at));
	}

	@Test
	public void rankingOrdersADayListByTheCommentsRank() throws Exception {
		dbh.startUpdate(helper, RuntimeEnvironment.getApplication());
		List<String> plain = names(Mittwoch.class);
		// Index 0 is the Mittag header, so index 1 is the first dish, and the row just before the
		// Abend header is the last Mittag dish.
		String last = plain.get(plain.indexOf("Abend") - 1); // last dish of Mittag
		// The chosen dish must not already be first, or the ranking check below would prove
		// nothing.
		assertNotEquals(last, plain.get(1));
		// The first comment carries the id getTelId returns for this screen and the second carries
		// none, so ranking is checked without regard to who wrote a comment.
		String telid = Robolectric.buildActivity(Mittwoch.class).setup().get().getTelId();
		dbh.setCommentsData(helper, new ArrayList<Commentar>(Arrays.asList(
				new Commentar(null, 1, 5.0, "Anna", "top", last, System.currentTimeMillis(), telid, 5.0, 0),
				new Commentar(null, 2, 1.0, "Ben", "", "Pizza", System.currentTimeMillis(), null, 1.0, 0))));
		// Stored comments alone must not change the order while ranking is off.
		assertEquals(plain, names(Mittwoch.class)); // ranking off
		Filter filter = dbh.getPreferences(helper);
		filter.setRanking(true);
		dbh.savePreferences(helper, filter);
		List<String> ranked = names(Mittwoch.class);
		// With ranking on, the 5-star dish moves to the first dish slot after the Mittag header,
		// and the set of rows stays the same.
		assertEquals(last, ranked.get(1));
		assertEquals(new java.util.HashSet<String>(plain), new java.util.HashSet<String>(ranked));
	}

	@Test
	public void withoutTypesOrMarksTheDayListsKeepTheirDayMensaAndDaytime() throws Exception {
		dbh.startUpdate(helper, RuntimeEnvironment.getApplication());
		Filter filter = dbh.getPreferences(helper);
		filter.setEa(false);
		filter.setEb(false);
		filter.setEc(false);
		filter.setEv(false);
		filter.setEw(false);
		dbh.savePreferences(helper, filter);
		// Checked twice, first with no type allowed and then with no mark allowed either; each
		// time the list must still keep Tuesday's date, Mensa 1 and its own sections.
		assertOnlyDienstagsMensa1();
		filter.setAt(false);
		filter.setPig(false);
		filter.setBull(false);
		filter.setVeg(false);
		filter.setFish(false);
		dbh.savePreferences(helper, filter);
		assertOnlyDienstagsMensa1();
	}

	private void assertOnlyDienstagsMensa1() {
		String date = new Utils().formatDate(new Utils().getDaten(helper).getDienstag(), "dd.MM.yyyy");
		ListActivity day = Robolectric.buildActivity(Dienstag.class).setup().get();
		String section = null;
		int dishes = 0;
		for (int i = 0; i < day.getListAdapter().getCount(); i++) {
			View row = day.getListAdapter().getView(i, null, day.getListView());
			if (row instanceof TextView) {
				section = ((TextView) row).getText().toString();
				continue;
			}
			dishes++;
			// hidden_value holds the row's date, which must be Tuesday's.
			assertEquals(date, text(row, R.id.hidden_value));
			// Each dish must exist in meat with that date, the current section caption as weekday,
			// Mensa 1 and the row's name. This shows the day, mensa and daytime conditions survive
			// when nothing else is checked.
			try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM meat WHERE date=? AND weekday=? "
					+ "AND mensa_name='Mensa 1' AND name=?", new String[] {date, section, text(row, R.id.name_label)})) {
				assertTrue(text(row, R.id.hidden_value) + " " + text(row, R.id.name_label), c.moveToFirst());
			}
		}
		assertTrue(dishes > 0);
	}

	/** Header captions and dish names of a freshly opened day screen. */
	private static List<String> names(Class<? extends ListActivity> screen) {
		ListActivity day = Robolectric.buildActivity(screen).setup().get();
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < day.getListAdapter().getCount(); i++) {
			View row = day.getListAdapter().getView(i, null, day.getListView());
			// A header row adds its caption and a dish row adds its name label, so the list keeps
			// the screen's exact order.
			names.add(row instanceof TextView ? ((TextView) row).getText().toString() : text(row, R.id.name_label));
		}
		return names;
	}

	private static CheckBox checkbox(Activity activity, int id) {
		return (CheckBox) activity.findViewById(id);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
