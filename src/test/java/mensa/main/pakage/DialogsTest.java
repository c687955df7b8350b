/*
 * Tests that menu items and info icons open the right dialogs and screens. closeWithOk is the
 * shared check. It requires the latest dialog to be showing and of the expected class, presses its
 * OK button, runs the main looper and then requires the dialog to be gone. texts collects every
 * TextView string depth-first so that a dialog's or screen's content can be searched, and touch
 * sends the single ACTION_DOWN that opens the info dialogs.
 */
package mensa.main.pakage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.DbHelper;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.days.Samstag;
import mensa.tubs.utils.SearchMeat;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Jobs 9, 16, 18, 19: the options menus, the info icons and the dialogs and screens they open. */
@RunWith(StubRunner.class)
public class DialogsTest {

	@Before
	public void install() throws Exception {
		Host.install();
	}

	@Test
	public void dayScreenMenuOpensHelpAndOpeningHoursAndGoesBack() throws Exception {
		Samstag day = Robolectric.buildActivity(Samstag.class).setup().get();
		shadowOf(day).clickMenuItem(R.id.opt_hilfe);
		// The help item must open an InfoDialog whose texts include the help string resource.
		assertTrue(texts(closeWithOk(InfoDialog.class).getWindow().getDecorView())
				.contains(day.getString(R.string.tx_info_text)));

		shadowOf(day).clickMenuItem(R.id.opt_oeffnungszeiten);
		// The hours item starts Oefnungszeiten by intent, and the test builds that Activity itself
		// from the captured intent to read what it shows.
		Intent hours = shadowOf(day).getNextStartedActivity();
		assertEquals(Oefnungszeiten.class.getName(), hours.getComponent().getClassName());
		List<String> shown = texts(Robolectric.buildActivity(Oefnungszeiten.class, hours).setup().get()
				.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Mensa 1", "Mensa 2", "HBK")));

		shadowOf(day).clickMenuItem(R.id.opt_zurueck);
		// The back item must finish the day screen.
		assertTrue(day.isFinishing());
	}

	@Test
	public void dishScreenInfoIconSettingsAndInfo() throws Exception {
		DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null);
		// startUpdate fills the database first so that SearchMeat has a dish at row 0 to click.
		new DbHelper().startUpdate(helper, RuntimeEnvironment.getApplication());
		SearchMeat search = Robolectric.buildActivity(SearchMeat.class).setup().get();
		ListView list = search.getListView();
		// Clicking row 0 starts the dish screen, which is built from the captured intent so that
		// it carries the extras SearchMeat put in.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		SingleMenuItemActivity dish = Robolectric.buildActivity(SingleMenuItemActivity.class,
				shadowOf(search).getNextStartedActivity()).setup().get();

		touch(dish.findViewById(R.id.info_icon));
		closeWithOk(InfoDialog.class);

		shadowOf(dish).clickMenuItem(R.id.opt_einstellungen);
		// The settings item both starts Preferences and shows a SorryDialog on the dish screen, so
		// both are checked.
		assertEquals(Preferences.class.getName(), shadowOf(dish).getNextStartedActivity().getComponent().getClassName());
		assertTrue(texts(closeWithOk(SorryDialog.class).getWindow().getDecorView())
				.contains(dish.getString(R.string.tx_komment_sorry)));

		shadowOf(dish).clickMenuItem(R.id.opt_info);
		closeWithOk(Info2Dialog.class);
	}

	@Test
	public void searchInfoAndTheRankingInfoOfTheSettings() throws Exception {
		SearchMeat search = Robolectric.buildActivity(SearchMeat.class).setup().get();
		shadowOf(search).clickMenuItem(R.id.opt_info);
		closeWithOk(Info2Dialog.class);

		Preferences prefs = Robolectric.buildActivity(Preferences.class).setup().get();
		touch(prefs.findViewById(R.id.info_icon));
		assertTrue(texts(closeWithOk(RankingInfo.class).getWindow().getDecorView())
				.contains(prefs.getString(R.string.tx_rankingInfo)));
	}

	/** The latest dialog must be showing and of that class; its OK button closes it. */
	private static Dialog closeWithOk(Class<? extends Dialog> type) {
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(type, dialog.getClass());
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.btn_ok).performClick();
		// Work for closing the dialog may be posted to the main looper, so the looper is idled
		// before isShowing is checked.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		return dialog;
	}

	private static void touch(View view) {
		long now = SystemClock.uptimeMillis();
		// The event uses uptimeMillis for its times and a point at (1,1) inside the view; it is
		// recycled after dispatch because MotionEvent.obtain takes it from a pool.
		MotionEvent down = MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0);
		view.dispatchTouchEvent(down);
		down.recycle();
	}

	private static List<String> texts(View view) {
		List<String> texts = new ArrayList<String>();
		if (view instanceof TextView) {
			texts.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return texts;
	}
}
