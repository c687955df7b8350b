package mensa.xml.parser;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import mensa.Host;
import mensa.StubRunner;
import mensa.db.tools.DbHelper;
import mensa.main.pakage.CustomPagerAdapter;
import mensa.main.pakage.Preferences;
import mensa.main.pakage.R;
import mensa.stub.ReplacementServer;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.days.Heute;
import mensa.tubs.days.Heute2;
import mensa.tubs.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * Issue 8: Heute at start and Heute2 at start and by its menu item load the served feed into MEAT;
 * offline, Heute asks for the connection instead (and, at a first start, to adjust the filter); a device without
 * mobile radio loads too, and a download that fails keeps the stored menus.
 */
@RunWith(StubRunner.class)
public class DownloadTest {

	@Test
	public void heuteLoadsTheFeedAtStartAndShowsTodaysDishes() throws Exception {
		Host.install();
		Heute heute = Robolectric.buildActivity(Heute.class).setup().get();
		waitLoaded();
		List<String> feed = feed(www());
		assertEquals(feed, stored());
		// The header reads "<weekday>\n<dd.MM.yyyy>"; on Sunday the feed has no dishes for it.
		String today = ((TextView) heute.findViewById(R.id.time)).getText().toString().split("\n")[1];
		assertShows(feed, today, mensa(heute), heute.getListAdapter(), heute.getListView());
	}

	@Test
	public void heuteFirstStartOfflineAsksForSettingsAndTheConnection() throws Exception {
		Host.install();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		for (int type : new int[] { ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI }) {
			shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
					type, 0, true, NetworkInfo.State.DISCONNECTED));
		}
		Heute heute = Robolectric.buildActivity(Heute.class).setup().get();
		Host.waitUntil(() -> true);
		assertEquals("Dateverbindung aktivieren?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(stored().isEmpty());
		// the first start also asks to adjust the default filter; Ja opens the settings
		AlertDialog filter = (AlertDialog) ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog
				&& "Einstellungen anpassen?".equals(shadowOf((AlertDialog) d).getMessage().toString())).findFirst().get();
		filter.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitUntil(() -> true);
		assertEquals(Preferences.class.getName(), shadowOf(heute).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void heute2LoadsAtStartAndItsMenuItemReloadsSkippingMissingAndMalformedPages() throws Exception {
		Host.install();
		Heute2 heute2 = Robolectric.buildActivity(Heute2.class,
				new Intent(RuntimeEnvironment.getApplication(), Heute2.class)).setup().get();
		waitLoaded();
		assertEquals(feed(www()), stored());

		Path www = www().toPath(), copy = Files.createTempDirectory("www");
		for (Path p : (Iterable<Path>) Files.walk(www).skip(1)::iterator) {
			Files.copy(p, copy.resolve(www.relativize(p).toString()));
		}
		// One page missing, one malformed (cut off before its end tag): the expected feed has neither.
		Files.delete(copy.resolve("mensa/kath/mi.xml"));
		Path malformed = copy.resolve("mensa/beeth_b/do.xml");
		String page = new String(Files.readAllBytes(malformed), UTF_8);
		Files.delete(malformed);
		List<String> feed = feed(copy.toFile());
		Files.write(malformed, page.replace("</mensa>", "").getBytes(UTF_8));
		int port = Integer.getInteger("http.proxyPort");
		ReplacementServer.start(port, copy.toFile());
		ViewPager pager = (ViewPager) heute2.findViewById(R.id.viewpager);
		Object pagesBefore = pager.getAdapter();
		try {
			shadowOf(heute2).clickMenuItem(R.id.opt_data_update);
			waitLoaded();
		} finally {
			ReplacementServer.start(port, www());
		}
		assertEquals(feed, stored());
		assertNotSame(pagesBefore, pager.getAdapter());
		Field pages = CustomPagerAdapter.class.getDeclaredField("pages");
		pages.setAccessible(true);
		Vector<?> lists = (Vector<?>) pages.get(pager.getAdapter());
		int[] tabs = { R.id.textFirst, R.id.textSecond, R.id.textThird, R.id.textFour, R.id.textFive,
				R.id.textSix, R.id.textSeven };
		for (int i = 0; i < tabs.length; i++) {
			// Each tab reads "<day>\n<dd.MM>" and names the date of its page.
			String day = ((TextView) heute2.findViewById(tabs[i])).getText().toString().split("\n")[1];
			ListView list = (ListView) lists.get(i);
			assertShows(feed, day, mensa(heute2), list.getAdapter(), list);
		}
	}

	@Test
	public void aWifiOnlyDeviceLoadsTheFeed() throws Exception {
		Host.install();
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null); // no mobile radio
		shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
				NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		Robolectric.buildActivity(Heute.class).setup();
		waitLoaded();
		assertEquals(feed(www()), stored());
		stale();
		Robolectric.buildActivity(Heute2.class, new Intent(RuntimeEnvironment.getApplication(), Heute2.class)).setup();
		waitLoaded();
		assertTrue(updated());
		stale();
		new DbHelper().startUpdate(helper(), RuntimeEnvironment.getApplication());
		assertTrue(updated());
	}

	@Test
	public void aFailedDownloadKeepsTheStoredMenus() throws Exception {
		Host.install();
		Heute2 heute2 = Robolectric.buildActivity(Heute2.class,
				new Intent(RuntimeEnvironment.getApplication(), Heute2.class)).setup().get();
		waitLoaded();
		List<String> feed = feed(www());
		String port = System.getProperty("http.proxyPort");
		try (ServerSocket closed = new ServerSocket(0)) {
			System.setProperty("http.proxyPort", "" + closed.getLocalPort());
		}
		try {
			shadowOf(heute2).clickMenuItem(R.id.opt_data_update);
			waitLoaded();
			assertEquals(feed, stored());
			new Utils().startUpdateThread(heute2, helper());
			waitLoaded();
			assertEquals(feed, stored());
			stale();
			new DbHelper().startUpdate(helper(), heute2);
			assertEquals(feed, stored());
		} finally {
			System.setProperty("http.proxyPort", port);
		}
	}

	private static DaoMaster.DevOpenHelper helper() {
		return new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null);
	}

	/** Marks the stored menus as old, so that the next start or update loads the feed again. */
	private static void stale() {
		helper().getWritableDatabase().execSQL("UPDATE meat SET update_date=0");
	}

	private static boolean updated() {
		try (Cursor c = helper().getReadableDatabase().rawQuery("SELECT MIN(update_date) FROM meat", null)) {
			return c.moveToFirst() && c.getLong(0) > 0;
		}
	}

	/**
	 * The dishes of the served pages as "date|mensa|daytime|type|name|marks|stud|bed|gast", sorted: a
	 * page's date counts from today's weekday (Sunday 0) to its tag's day, one week on in "_b" folders;
	 * a dish is Mittag until the page's second A dish.
	 */
	public static List<String> feed(File www) throws Exception {
		List<String> days = Arrays.asList("Montag", "Dienstag", "Mittwoch", "Donnerstag", "Freitag", "Samstag");
		String[] mensen = { "kath", "Mensa 1", "beeth", "Mensa 2", "hbk", "HBK" };
		Pattern dish = Pattern.compile("<name>(\\w+): (.*?)</name>\\s*<remark>(.*?)</remark>\\s*"
				+ "<preis><stud>(.*?)</stud><bed>(.*?)</bed><gast>(.*?)</gast>");
		List<String> rows = new ArrayList<String>();
		for (int m = 0; m < mensen.length; m += 2) {
			for (String folder : new String[] { mensen[m], mensen[m] + "_b" }) {
				for (File page : new File(www, "mensa/" + folder).listFiles()) {
					String xml = new String(Files.readAllBytes(page.toPath()), UTF_8);
					Matcher tag = Pattern.compile("<tag value=\"(\\w+)\"").matcher(xml);
					tag.find();
					Calendar date = Calendar.getInstance();
					date.add(Calendar.DATE, days.indexOf(tag.group(1)) + 2 - date.get(Calendar.DAY_OF_WEEK)
							+ (folder.endsWith("_b") ? 7 : 0));
					int a = 0;
					for (Matcher d = dish.matcher(xml); d.find();) {
						a += d.group(1).equals("A") ? 1 : 0;
						rows.add(String.join("|", String.format("%1$td.%1$tm.%1$tY", date), mensen[m + 1],
								a <= 1 ? "Mittag" : "Abend", d.group(1), d.group(2), d.group(3), d.group(4),
								d.group(5), d.group(6)));
					}
				}
			}
		}
		Collections.sort(rows);
		return rows;
	}

	/** The MEAT rows in the form of {@link #feed}. */
	public static List<String> stored() {
		Cursor c = new DaoMaster.DevOpenHelper(RuntimeEnvironment.getApplication(), "mensa.db", null)
				.getReadableDatabase().rawQuery("SELECT date, mensa_name, weekday, type, name, leb_kennz, "
						+ "leb_zusatz, price_stud, price_bed, price_gast FROM meat", null);
		List<String> rows = new ArrayList<String>();
		while (c.moveToNext()) {
			rows.add(String.join("|", c.getString(0), c.getString(1), c.getString(2), c.getString(3),
					c.getString(4), marks(c.getString(5), c.getString(6)), c.getString(7), c.getString(8),
					c.getString(9)));
		}
		c.close();
		Collections.sort(rows);
		return rows;
	}

	/** Numeric marks and letter marks joined as the feed's remark writes them. */
	public static String marks(String kennz, String zusatz) {
		return Stream.of(kennz, zusatz).filter(s -> !s.isEmpty()).collect(Collectors.joining(","));
	}

	/**
	 * The list shows dishes exactly when the feed has some for the date and mensa, and only those
	 * (the default filter still leaves out dishes with two letter marks, e.g. "R,S").
	 */
	private static void assertShows(List<String> feed, String date, String mensa, Adapter list, ViewGroup parent) {
		List<String> dishes = feed.stream().map(r -> r.split("\\|"))
				.filter(r -> r[0].startsWith(date) && r[1].equals(mensa)).map(r -> r[4]).collect(Collectors.toList());
		List<String> shown = new ArrayList<String>();
		for (int i = 0; list != null && i < list.getCount(); i++) {
			TextView name = list.getView(i, null, parent).findViewById(R.id.name_label);
			if (name != null) {
				shown.add(name.getText().toString());
			}
		}
		assertTrue(date + " " + mensa + ": " + shown + " of " + dishes,
				dishes.containsAll(shown) && dishes.isEmpty() == shown.isEmpty());
	}

	private static String mensa(Activity screen) {
		return ((Spinner) screen.findViewById(R.id.mensa_spinner)).getSelectedItem().toString();
	}

	private static void waitLoaded() throws Exception {
		Host.waitUntil(() -> ShadowDialog.getShownDialogs().stream()
				.noneMatch(d -> d instanceof ProgressDialog && d.isShowing()));
		// one more pass for the spinner's new selection, which reloads the list
		Host.waitUntil(() -> true);
	}

	private static File www() {
		return new File(System.getProperty("stub.www"));
	}
}
