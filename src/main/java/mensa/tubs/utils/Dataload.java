/*
 * Builds the daily meal lists for a canteen view. getData2 opens the database through the helper
 * it is given and runs two joined queries for one day and one canteen, both keyed by the device id
 * from getTelId, one for lunch rows and one for dinner rows. It then wraps the non-empty,
 * filter-enabled results in a sectioned adapter. setViews reads the current weekday name and calls
 * getData2 once for each of seven list views, in an order that starts with today. Every getData2
 * call overwrites the shared database, session and cursor fields.
 */
package mensa.tubs.utils;

import android.app.ListActivity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import mensa.db.tools.DbHelper;
import mensa.main.pakage.R;
import mensa.main.pakage.SeparatedListAdapter;
import mensa.tubs.dao.CommentDao;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.DaoSession;
import mensa.tubs.dao.Filter;
import mensa.tubs.dao.MeatDao;
import mensa.tubs.days.WeekDates;

public class Dataload extends ListActivity {
	/**
	 * Created with the database name mensa.db when the object is built; getData2 and setViews work
	 * with the helper passed to them, not this field.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db", null);
	/**
	 * These fields are replaced on every getData2 call, so after setViews they hold the state of
	 * the last day queried; the cursors are handed to list adapters and are not closed here.
	 */
	private SQLiteDatabase db;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private MeatDao meatDao;
	private Cursor cursor;
	private Cursor cursor2;
	DbHelper dbh = new DbHelper();
	Utils utl = new Utils();
	Calendar c = Calendar.getInstance();
	/**
	 * Full day name for the moment this object was created, formatted with pattern EEEE. setViews
	 * compares it case-insensitively with German day names, and the value does not change while
	 * the object lives.
	 */
	String weekday = utl.formatDate(c.getTimeInMillis(), "EEEE");

	/**
	 * Derives a stable identifier per device by hashing the telephony device id, the SIM serial
	 * and the Android id into a UUID; the string form is sent with both meal queries in getData2.
	 */
	public String getTelId() {
		String deviceId = "";
		try {
			// Build a device id from the telephony ids and the Android id
			TelephonyManager tm = (TelephonyManager) getBaseContext()
					.getSystemService(Context.TELEPHONY_SERVICE);
			final String tmDevice, tmSerial, androidId;
			// Concatenating with the empty string turns a null id into the text "null", so
			// hashCode below never runs on null.
			tmDevice = "" + tm.getDeviceId();
			tmSerial = "" + tm.getSimSerialNumber();
			androidId = ""
					+ Settings.Secure.getString(
							getContentResolver(),
							Settings.Secure.ANDROID_ID);
			// The Android id hash fills the high 64 bits; the device id hash is shifted into the
			// upper half of the low 64 bits and combined with the SIM serial hash.
			UUID deviceUuid = new UUID(androidId.hashCode(),
					((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
			deviceId = deviceUuid.toString();
			Log.d("TelephonManager", "deviceId " + deviceId);
		} catch (Exception e) {
			deviceId = "";
		}
		return deviceId;
	}

	/**
	 * Returns a sectioned adapter for one day, given as a day value from WeekDates, or null when
	 * nothing passes the checks below; it also installs that adapter as this activity's own list
	 * adapter.
	 */
	public SeparatedListAdapter getData2(String mensa1, Long weekday,
			DaoMaster.DevOpenHelper helper) {

		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		meatDao = daoSession.getMeatDao();
		Filter filter;
		filter = dbh.getPreferences(helper);
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		Utils utl = new Utils();
		utl.getDaten(helper);
		SeparatedListAdapter adapter = null;

		DbHelper dbh = new DbHelper();
		// Each query gets its own getTelId call, so one getData2 runs two queries and computes the
		// device id twice.
		cursor = dbh.getJoinMittagDayMeat(helper, weekday.longValue(), mensa1, getTelId());
		cursor2 = dbh.getJoinAbendDayMeat(helper, weekday.longValue(), mensa1, getTelId());

		// Column names and view ids pair up by position, 16 each. The Type column is repeated so
		// that the label and icon views each get a bind call for the row, and the MeatViewBinder
		// set below handles those calls.
		String[] from = { MeatDao.Properties.Date.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Name.columnName,
				MeatDao.Properties.Leb_kennz.columnName,
				MeatDao.Properties.Leb_zusatz.columnName,
				MeatDao.Properties.Price_stud.columnName,
				MeatDao.Properties.Price_bed.columnName,
				MeatDao.Properties.Price_gast.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				CommentDao.Properties.Rate.columnName };
		int to[] = { R.id.hidden_value, R.id.meat_type, R.id.name_label,
				R.id.leb_kennz_label, R.id.leb_zusatz_label,
				R.id.cost_stud_label, R.id.cost_bed_label, R.id.cost_gast_label,
				R.id.euro_stud_label, R.id.euro_bed_label,
				R.id.euro_guest_label, R.id.type_icon, R.id.zusatz_icon,
				R.id.coins_icon, R.id.kennz_icon, R.id.rating };

		// Both sections appear only when both cursors have rows and both filter flags are set.
		// Otherwise lunch alone is tried, then dinner alone. Example: lunch has 3 rows and dinner
		// 0 with both flags on, so the first test fails and only the Mittag section is built.
		if (cursor.getCount() != 0 && cursor2.getCount() != 0
				&& filter.getMittag() && filter.getAbend()) {
			adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);
			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Mittag", adapter_mittag);
			adapter.addSection("Abend", adapter_abend);
			// The same adapter is set on this activity's list and returned to the caller, who sets
			// it on another list view.
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else if (cursor.getCount() != 0 && filter.getMittag()) {
			adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);
			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter.addSection("Mittag", adapter_mittag);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (cursor2.getCount() != 0 && filter.getAbend()) {
			adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));
			adapter.addSection("Abend", adapter_abend);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		}
		// Stays null when both cursors are empty or their filter flags are off; setViews passes
		// that null straight to setAdapter.
		return adapter;

	}

	public void setViews(ListView listview1, ListView listview2,
			ListView listview3, ListView listview4, ListView listview5,
			ListView listview6, ListView listview7, String mensa1,
			WeekDates wkd, DaoMaster.DevOpenHelper helper) {

		// listview1 always gets getHeute. The other six views follow the weekdays after today, in
		// week order, wrapping from Samstag to Montag and ending with today's own getter. For
		// example, Mittwoch gives Heute, Donnerstag, Freitag, Samstag, Montag, Dienstag, Mittwoch.
		// A day name matching none of the six branches leaves all views unchanged.
		if (weekday.equalsIgnoreCase("Montag")) {

			listview1.setAdapter(getData2(mensa1, wkd.getHeute(), helper));
			listview2.setAdapter(getData2(mensa1, wkd.getDienstag(), helper));
			listview3.setAdapter(getData2(mensa1, wkd.getMittwoch(), helper));
			listview4.setAdapter(getData2(mensa1, wkd.getDonnerstag(), helper));
			listview5.setAdapter(getData2(mensa1, wkd.getFreitag(), helper));
			listview6.setAdapter(getData2(mensa1, wkd.getSamstag(), helper));
			listview7.setAdapter(getData2(mensa1, wkd.getMontag(), helper));

		} else

		if (weekday.equalsIgnoreCase("Dienstag")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute(), helper));
			listview2.setAdapter(getData2(mensa1, wkd.getMittwoch(), helper));
			listview3.setAdapter(getData2(mensa1, wkd.getDonnerstag(), helper));
			listview4.setAdapter(getData2(mensa1, wkd.getFreitag(), helper));
			listview5.setAdapter(getData2(mensa1, wkd.getSamstag(), helper));
			listview6.setAdapter(getData2(mensa1, wkd.getMontag(), helper));
			listview7.setAdapter(getData2(mensa1, wkd.getDienstag(), helper));

		} else if (weekday.equalsIgnoreCase("Mittwoch")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute(), helper));
			listview2.setAdapter(getData2(mensa1, wkd.getDonnerstag(), helper));
			listview3.setAdapter(getData2(mensa1, wkd.getFreitag(), helper));
			listview4.setAdapter(getData2(mensa1, wkd.getSamstag(), helper));
			listview5.setAdapter(getData2(mensa1, wkd.getMontag(), helper));
			listview6.setAdapter(getData2(mensa1, wkd.getDienstag(), helper));
			listview7.setAdapter(getData2(mensa1, wkd.getMittwoch(), helper));

		}

		else if (weekday.equalsIgnoreCase("Donnerstag")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute(), helper));
			listview2.setAdapter(getData2(mensa1, wkd.getFreitag(), helper));
			listview3.setAdapter(getData2(mensa1, wkd.getSamstag(), helper));
			listview4.setAdapter(getData2(mensa1, wkd.getMontag(), helper));
			listview5.setAdapter(getData2(mensa1, wkd.getDienstag(), helper));
			listview6.setAdapter(getData2(mensa1, wkd.getMittwoch(), helper));
			listview7.setAdapter(getData2(mensa1, wkd.getDonnerstag(), helper));

		}

		else if (weekday.equalsIgnoreCase("Freitag")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute(), helper));
			listview2.setAdapter(getData2(mensa1, wkd.getSamstag(), helper));
			listview3.setAdapter(getData2(mensa1, wkd.getMontag(), helper));
			listview4.setAdapter(getData2(mensa1, wkd.getDienstag(), helper));
			listview5.setAdapter(getData2(mensa1, wkd.getMittwoch(), helper));
			listview6.setAdapter(getData2(mensa1, wkd.getDonnerstag(), helper));
			listview7.setAdapter(getData2(mensa1, wkd.getFreitag(), helper));

		} else if (weekday.equalsIgnoreCase("Samstag")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute(), helper));
			listview2.setAdapter(getData2(mensa1, wkd.getMontag(), helper));
			listview3.setAdapter(getData2(mensa1, wkd.getDienstag(), helper));
			listview4.setAdapter(getData2(mensa1, wkd.getMittwoch(), helper));
			listview5.setAdapter(getData2(mensa1, wkd.getDonnerstag(), helper));
			listview6.setAdapter(getData2(mensa1, wkd.getFreitag(), helper));
			listview7.setAdapter(getData2(mensa1, wkd.getSamstag(), helper));

		}

	}
}
