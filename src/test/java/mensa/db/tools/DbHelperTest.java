/*
 * Tests filter persistence, the generated SQL and stored comments on the app database "mensa.db",
 * each after Host.install grants permissions. The first test clicks every second checkbox on the
 * Preferences screen, destroys the screen and checks that a new instance shows the flipped states.
 * The second saves a filter with all five type flags off and runs each generated query twice
 * against the database. The third stores four comments and checks getLastId and which comments the
 * dish screen lists, and in what order.
 */
package mensa.db.tools;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mensa.Host;
import mensa.StubRunner;
import mensa.main.pakage.Preferences;
import mensa.main.pakage.R;
import mensa.main.pakage.SingleMenuItemActivity;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Issue 3's data layer through its callers: the filter profile saved by the Preferences screen and
 * loaded again, the queries built from it, and stored comments read back by getLastId and the dish screen. (DbHelper.setData
 * with the day query runs in DownloadTest, on every page of Heute2.)
 */
@RunWith(StubRunner.class)
public class DbHelperTest {

	/**
	 * Sixteen checkboxes in a fixed order; the test clicks the even indexes 0, 2, 4 and so on, so
	 * profil_ranking at index 15 is never clicked.
	 */
	private static final int[] BOXES = { R.id.profil_at, R.id.profil_s, R.id.profil_r, R.id.profil_f,
			R.id.profil_v, R.id.profil_mittag, R.id.profil_abend, R.id.profil_ea, R.id.profil_eb, R.id.profil_ec,
			R.id.profil_ev, R.id.profil_ew, R.id.profil_ps, R.id.profil_pm, R.id.profil_pg, R.id.profil_ranking };

	@Test
	public void preferencesSavedOnLeavingShowAgainOnReopening() throws Exception {
		Host.install();
		ActivityController<Preferences> first = Robolectric.buildActivity(Preferences.class).setup();
		for (int i = 0; i < BOXES.length; i++) {
			CheckBox box = first.get().findViewById(BOXES[i]);
			// first start: the default filter allows everything, ranking off
			assertEquals(BOXES[i] != R.id.profil_ranking, box.isChecked());
			if (i % 2 == 0) {
				box.performClick();
			}
		}
		// The screen goes through pause, stop and destroy before the second one is built, so the
		// states seen there can only come from what was stored on the way out.
		first.pause().stop().destroy();

		Preferences again = Robolectric.buildActivity(Preferences.class).setup().get();
		for (int i = 0; i < BOXES.length; i++) {
			boolean checked = ((CheckBox) again.findViewById(BOXES[i])).isChecked();
			// The expected state is the default flipped on even indexes. For example, box 0
			// (profil_at) starts checked and is clicked, so it is false; box 1 stays checked; box
			// 15 (ranking) starts unchecked and stays so.
			assertEquals("box " + i, (BOXES[i] != R.id.profil_ranking) != (i % 2 == 0), checked);
		}
	}

	@Test
	public void generatedQueriesRunWithoutATypeAndAgainOnTheSameGenerator() throws Exception {
		Host.install();
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
				"mensa.db", null);
		DbHelper dbh = new DbHelper();
		Filter filter = dbh.getPreferences(helper);
		filter.setEa(false);
		filter.setEb(false);
		filter.setEc(false);
		filter.setEv(false);
		filter.setEw(false);
		// All five type flags are off before the generators read the filter, so both queries are
		// built with no type allowed.
		dbh.savePreferences(helper, filter);
		QueryGenerator all = new QueryGenerator(helper);
		String query = all.generateQuery();
		// rawQuery compiles the SQL and throws on a syntax error; the cursor is closed unread
		// because only the query's validity matters.
		helper.getReadableDatabase().rawQuery(query, null).close();
		// A second call on the same generator must give the identical string, so generating must
		// not pile up state between calls.
		assertEquals(query, all.generateQuery());
		QueryGenerator join = new QueryGenerator(helper, "Mensa 1", "18.12.2026", "name", "type", "Mittag", false);
		query = join.generateJoinQuery();
		helper.getReadableDatabase().rawQuery(query, null).close();
		assertEquals(query, join.generateJoinQuery());
	}

	@Test
	public void storedCommentsGiveTheLastIdAndShowNewestFirstOnTheDishScreen() throws Exception {
		Host.install();
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(),
				"mensa.db", null);
		long now = System.currentTimeMillis();
		DbHelper dbh = new DbHelper();
		// The comments have ids 9, 4, 6 and 7; getLastId must return the largest, 9, even though
		// it was not inserted last.
		dbh.setCommentsData(helper, new ArrayList<Commentar>(Arrays.asList(
				new Commentar(null, 9, 4.0, "Anna", "Lecker", "Lasagne", now - 60000, "tel-a", 4.0, 0),
				new Commentar(null, 4, 2.0, "Ben", "Zu salzig", "Lasagne", now, "tel-b", 2.0, 0),
				new Commentar(null, 6, 5.0, "Cem", "", "Lasagne", now, "tel-c", 5.0, 0),
				new Commentar(null, 7, 5.0, "Dana", "Gut", "Pizza Salami", now, "tel-d", 5.0, 0))));
		assertEquals(9, dbh.getLastId(helper));

		Intent dish = new Intent(RuntimeEnvironment.getApplication(), SingleMenuItemActivity.class)
				.putExtra("date", "18.12.2026").putExtra("type", "B").putExtra("name", "Lasagne")
				.putExtra("kennz", "2").putExtra("zusatz", "R").putExtra("stud", "2,90").putExtra("bed", "4,20")
				.putExtra("gast", "5,10");
		SingleMenuItemActivity screen = Robolectric.buildActivity(SingleMenuItemActivity.class, dish).setup().get();
		ListAdapter comments = screen.getListAdapter();
		List<String> shown = new ArrayList<String>();
		for (int i = 0; i < comments.getCount(); i++) {
			View row = comments.getView(i, null, screen.getListView());
			shown.add(((TextView) row.findViewById(R.id.user_name)).getText() + ": "
					+ ((TextView) row.findViewById(R.id.commtext)).getText());
		}
		// Only Lasagne's comments with text are listed: Cem's has an empty text and Dana's is for
		// another dish. Ben's is a minute newer than Anna's, so it comes first.
		assertEquals(Arrays.asList("Ben: Zu salzig", "Anna: Lecker"), shown);
	}
}
