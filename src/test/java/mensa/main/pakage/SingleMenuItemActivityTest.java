/*
 * Opens the dish screen the way a user reaches it and checks it against the database. The test
 * fills the database, stores two ratings for one dish with a long leb_kennz, and saves a filter
 * with guest prices off. It then types that dish's name into SearchMeat, clicks the first result,
 * and builds SingleMenuItemActivity from the intent the search started. Each shown value is
 * compared with the meat row read by SQL for the same name and date. Ratings and filter are
 * written before any activity is built, so both are stored before the screens are set up.
 */
package mensa.main.pakage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.database.Cursor;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.Commentar;
import mensa.db.tools.DbHelper;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;
import mensa.tubs.utils.SearchMeat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Job 14: the dish screen, opened from the search, shows date, name, the prices the filter allows, long marks and the rating. */
@RunWith(StubRunner.class)
public class SingleMenuItemActivityTest {

	@Test
	public void dishScreenShowsDateNamePricesPerFilterMarksAndRating() throws Exception {
		Host.install();
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null);
		DbHelper dbh = new DbHelper();
		// startUpdate fills the meat table, and the next query depends on it: moveToFirst is not
		// checked, so with no row whose leb_kennz is longer than three characters, getString
		// fails.
		dbh.startUpdate(helper, RuntimeEnvironment.getApplication());
		String name;
		try (Cursor c = helper.getReadableDatabase().rawQuery("SELECT name FROM meat WHERE length(leb_kennz)>3", null)) {
			c.moveToFirst();
			name = c.getString(0);
		}
		// Two ratings of 3.0 and 5.0 average to 4.0, which is the value the rating bar and the
		// "4.0 / 5.0 (2 Bewertungen)" text are checked against below.
		dbh.setCommentsData(helper, new ArrayList<Commentar>(Arrays.asList(
				new Commentar(null, 1, 3.0, "Anna", "gut", name, System.currentTimeMillis(), "other", 3.0, 0),
				new Commentar(null, 2, 5.0, "Ben", "sehr gut", name, System.currentTimeMillis(), "other", 5.0, 0))));
		// With guest off and the other price flags left as stored, the staff price must stay
		// visible while the guest price and its euro sign are GONE.
		Filter filter = dbh.getPreferences(helper);
		filter.setGuest(false);
		dbh.savePreferences(helper, filter);

		SearchMeat search = Robolectric.buildActivity(SearchMeat.class).setup().get();
		((EditText) search.findViewById(R.id.Suchfeld)).setText(name);
		ListView list = search.getListView();
		// The row is built straight from the adapter; its date label gives the date the dish
		// screen must show.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		SingleMenuItemActivity dish = Robolectric.buildActivity(SingleMenuItemActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();
		View screen = dish.getWindow().getDecorView();

		// The shown date is also the key for the SQL lookup, so a dish name stored on several
		// dates is matched to the row actually displayed.
		String date = text(screen, R.id.single_data_label);
		assertEquals(text(row, R.id.single_data_label), date);
		assertEquals(name, text(screen, R.id.name_label));
		try (Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT price_stud, price_bed, leb_kennz FROM meat WHERE name=? AND date=?", new String[] {name, date})) {
			c.moveToFirst();
			assertEquals(c.getString(0), text(screen, R.id.cost_stud_label));
			assertEquals(c.getString(1), text(screen, R.id.cost_bed_label));
			assertEquals(c.getString(2), text(screen, R.id.leb_kennz_more));
		}
		assertEquals("€", text(screen, R.id.euro_stud_label));
		assertEquals(View.VISIBLE, dish.findViewById(R.id.cost_bed_label).getVisibility());
		assertEquals(View.GONE, dish.findViewById(R.id.cost_gast_label).getVisibility());
		assertEquals(View.GONE, dish.findViewById(R.id.euro_guest_label).getVisibility());
		assertEquals(View.VISIBLE, dish.findViewById(R.id.leb_kennz_more).getVisibility());
		assertEquals(4.0f, ((RatingBar) dish.findViewById(R.id.rating)).getRating(), 0.01f);
		assertEquals("4.0 / 5.0 (2 Bewertungen)", text(screen, R.id.rate_state));
	}

	/**
	 * Casts to TextView, so the id must name a TextView inside parent.
	 */
	private static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}
}
