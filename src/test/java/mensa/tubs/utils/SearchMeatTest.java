/*
 * Drives a Monday day screen through its search after the meat table has been filled through
 * DbHelper.startUpdate. It clicks the third child of the time header's parent, checks that the
 * resulting intent targets SearchMeat, and starts that screen with the same intent. The names the
 * search lists are compared as sorted lists with distinct names queried straight from the meat
 * table, first with an empty field and then with a typed filter. Finally, clicking the first row
 * must hand that row's name, date and price texts to SingleMenuItemActivity as extras.
 */
package mensa.tubs.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.DbHelper;
import mensa.main.pakage.R;
import mensa.main.pakage.SingleMenuItemActivity;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.days.Montag;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** Jobs 7 and 13: the search control of a day screen opens the search, which lists the matches and opens one. */
@RunWith(StubRunner.class)
public class SearchMeatTest {

	@Test
	public void searchFromADayScreenListsMatchesAndOpensOne() throws Exception {
		Host.install();
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null);
		// The table must hold dishes before the day screen is built, so the search has something
		// to list and the curry count below can exceed one.
		new DbHelper().startUpdate(helper, RuntimeEnvironment.getApplication());
		Montag day = Robolectric.buildActivity(Montag.class).setup().get();
		((ViewGroup) day.findViewById(R.id.time).getParent()).getChildAt(2).performClick(); // "Suchen"
		// The click only records the intent under Robolectric, so the search screen is built from
		// it by hand in the next steps.
		Intent intent = shadowOf(day).getNextStartedActivity();
		assertEquals(SearchMeat.class.getName(), intent.getComponent().getClassName());
		SearchMeat search = Robolectric.buildActivity(SearchMeat.class, intent).setup().get();

		// The LIKE pattern "%" matches every non-null name, so the empty field must list each
		// distinct dish name.
		assertEquals(names(helper, "%"), shown(search)); // empty: all dishes
		EditText field = search.findViewById(R.id.Suchfeld);
		field.setText("curry");
		// SQLite's LIKE ignores ASCII case, so "%curry%" also matches a name such as
		// "Hähnchen-Curry".
		List<String> curry = names(helper, "%curry%");
		// With at least two matches, the narrowed list differs from a single row, so the "sp"
		// check below really tests that the list is kept.
		assertTrue(curry.size() > 1);
		assertEquals(curry, shown(search));
		field.setText("sp"); // fewer than three letters: the list stays
		assertEquals(curry, shown(search));

		ListView list = search.getListView();
		// The row is built by the adapter itself, so the click passes a real row view whose label
		// texts can be compared with the intent extras.
		View row = list.getAdapter().getView(0, null, list);
		list.performItemClick(row, 0, 0);
		Intent dish = shadowOf(search).getNextStartedActivity();
		assertEquals(SingleMenuItemActivity.class.getName(), dish.getComponent().getClassName());
		assertEquals(((TextView) row.findViewById(R.id.name_label)).getText().toString(), dish.getStringExtra("name"));
		assertEquals(((TextView) row.findViewById(R.id.single_data_label)).getText().toString(), dish.getStringExtra("date"));
		assertEquals(((TextView) row.findViewById(R.id.cost_bed_label)).getText().toString(), dish.getStringExtra("bed"));
	}

	/** Distinct stored dish names matching the pattern, sorted. */
	private static List<String> names(DaoMaster.DevOpenHelper helper, String like) {
		List<String> names = new ArrayList<String>();
		try (Cursor c = helper.getReadableDatabase().rawQuery(
				"SELECT DISTINCT name FROM meat WHERE name LIKE ?", new String[] {like})) {
			while (c.moveToNext()) {
				names.add(c.getString(0));
			}
		}
		// Sorting ignores the order of the query rows. Because of DISTINCT, a name the adapter
		// shows twice makes the lists unequal.
		java.util.Collections.sort(names);
		return names;
	}

	private static List<String> shown(SearchMeat search) {
		List<String> names = new ArrayList<String>();
		ListView list = search.getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			// A null convertView makes the adapter inflate a fresh row for every position, so no
			// recycled view mixes up labels.
			names.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.name_label)).getText().toString());
		}
		java.util.Collections.sort(names);
		return names;
	}
}
