/*
 * End-to-end test of rating a dish against the replacement server, which is reset before each
 * test. It opens the dish screen, cancels one rating dialog and submits three ratings through it.
 * It then checks the server's list, the summary line and the comment rows against each other.
 * Finally it deletes the local database and starts Heute, which must fetch the three comments
 * again so that GetAverage sees them.
 */
package mensa.main.pakage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.Commentar;
import mensa.stub.ReplacementServer;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.days.Heute;
import mensa.tubs.services.GetComments;
import mensa.tubs.utils.GetAverage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 14, 15 and the comment sync of job 6: rate a dish, see it on the server and the screen, sync it elsewhere. */
@RunWith(StubRunner.class)
public class CommentTest {

	static final String DISH = "Rindergulasch mit Bandnudeln";

	@Before
	public void setUp() throws Exception {
		ReplacementServer.reset();
		Host.install();
	}

	@Test
	public void ratingsReachServerScreenAndAnotherDevice() throws Exception {
		// as the day screens and SearchMeat open a dish
		Intent in = new Intent(RuntimeEnvironment.getApplication(), SingleMenuItemActivity.class);
		// Prices are passed as strings with a decimal comma, and kennz is empty.
		String[][] extras = { { "date", "01.01.2024" }, { "type", "A" }, { "name", DISH }, { "kennz", "" },
				{ "zusatz", "R" }, { "stud", "2,50" }, { "bed", "3,80" }, { "gast", "4,60" } };
		for (String[] e : extras) {
			in.putExtra(e[0], e[1]);
		}
		ActivityController<SingleMenuItemActivity> controller = Robolectric.buildActivity(SingleMenuItemActivity.class, in).setup();
		final SingleMenuItemActivity dish = controller.get();
		final TextView state = (TextView) dish.findViewById(R.id.rate_state);

		// Closing with the cancel button must send nothing; this is checked later by the server
		// holding exactly three comments.
		openRating(dish).findViewById(R.id.btn_cencel).performClick();
		rate(dish, 4, "Anna", "Sehr lecker");
		// Each rating goes to the server in the background. Waiting for the list to grow before
		// the next rating keeps the server's order as Anna, then Bernd, which the index checks
		// below rely on.
		Host.waitUntil(() -> dish.getListAdapter() != null && dish.getListAdapter().getCount() == 1);
		rate(dish, 2, "Bernd", "Zu salzig");
		Host.waitUntil(() -> dish.getListAdapter().getCount() == 2);
		// without name and text: stored and counted, but not listed
		rate(dish, 5, "", "");
		// The third rating never appears in the list, so the wait watches the count in the summary
		// text instead.
		Host.waitUntil(() -> state.getText().toString().contains("(3 "));

		ArrayList<Commentar> server = new GetComments().getComments(dish);
		assertEquals("cancel sends nothing", 3, server.size());
		// The mean of 4, 2 and 5 is 11/3 ≈ 3.67, shown as 3.7 with one decimal.
		assertTrue(state.getText().toString().startsWith("3.7 / 5.0 (3 Bewertungen)"));
		ListView list = dish.getListView();
		assertEquals(2, list.getAdapter().getCount());
		for (int i = 0; i < 2; i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Rows are matched to server entries by the shown name, not by position, because the
			// list order is not assumed here; Anna's is server entry 0 and Bernd's entry 1.
			Commentar c = server.get(text(row, R.id.user_name).equals("Anna") ? 0 : 1);
			assertEquals(DISH, c.getMeat_name());
			assertEquals(c.getUser_name(), text(row, R.id.user_name));
			assertEquals(c.getComment(), text(row, R.id.commtext));
			// Date and time are formatted from the comment's millisecond timestamp in the JVM's
			// default zone, and the row must show the same two strings.
			assertEquals(new SimpleDateFormat("dd.MM.yyyy").format(new Date(c.getDate())), text(row, R.id.comment_date));
			assertEquals(new SimpleDateFormat("HH:mm").format(new Date(c.getDate())), text(row, R.id.comment_time));
			assertEquals(c.getRate(), ((RatingBar) row.findViewById(R.id.comment_rating)).getRating(), 0.01);
		}
		assertEquals(4.0, server.get(0).getRate(), 0.01);
		assertEquals("Bernd", server.get(1).getUser_name());

		// another device: a fresh database gets all three at Heute's start
		controller.pause().stop().destroy();
		Application app = RuntimeEnvironment.getApplication();
		// Deleting the database stands for a device that has never stored these comments, so
		// Heute's start must sync them from the server.
		app.deleteDatabase("mensa.db");
		Robolectric.buildActivity(Heute.class).setup();
		Host.waitUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(app, "mensa.db", null);
		assertEquals(3, new GetAverage(DISH).getCount(helper));
		// 11.0 / 3 is the mean of the three stored rates, 4, 2 and 5.
		assertEquals(11.0 / 3, new GetAverage(DISH).getAverage(helper), 0.001);
	}

	private static CustomDialog openRating(SingleMenuItemActivity dish) {
		// A single ACTION_DOWN on the rating view opens the rating dialog, which is then the
		// latest dialog.
		dish.findViewById(R.id.rating).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		return (CustomDialog) ShadowDialog.getLatestDialog();
	}

	private static void rate(SingleMenuItemActivity dish, int stars, String name, String text) {
		CustomDialog dialog = openRating(dish);
		((RatingBar) dialog.findViewById(R.id.rating)).setRating(stars);
		((EditText) dialog.findViewById(R.id.comm_name)).setText(name);
		((EditText) dialog.findViewById(R.id.comm_text)).setText(text);
		dialog.findViewById(R.id.btn_rate).performClick();
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
