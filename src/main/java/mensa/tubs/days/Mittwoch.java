/*
 * Shows Wednesday's meals for a chosen canteen as a list split into lunch ("Mittag") and dinner
 * ("Abend") sections, read from the local "mensa.db" database. A spinner picks the canteen, and
 * each selection calls getData, which queries lunch and dinner rows for the Wednesday date from
 * utl.getDaten and builds section adapters according to the stored filter. The spinner position
 * lives in mPos and mSelection; it is saved to shared preferences on pause, stop and destroy, and
 * read back in onResume before the spinner is set. Swipes on the list and gestures drawn on the
 * overlay switch to the neighbouring weekday, and tapping a row opens its detail screen.
 */
package mensa.tubs.days;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import mensa.db.tools.DbHelper;
import mensa.main.pakage.InfoDialog;
import mensa.main.pakage.Oefnungszeiten;
import mensa.main.pakage.Preferences;
import mensa.main.pakage.R;
import mensa.main.pakage.SeparatedListAdapter;
import mensa.main.pakage.SingleMenuItemActivity;
import mensa.tubs.dao.CommentDao;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.DaoSession;
import mensa.tubs.dao.Filter;
import mensa.tubs.dao.MeatDao;
import mensa.tubs.utils.MeatViewBinder;
import mensa.tubs.utils.SearchMeat;
import mensa.tubs.utils.Utils;

/**
 * Activity zeigt die komplette Liste der Speisen für den Mittwoch
 *
 */

public class Mittwoch extends ListActivity implements
		GestureOverlayView.OnGesturePerformedListener {

	/**
	 * Opens the "mensa.db" database, creating it if needed. The same helper is handed to getData,
	 * the DbHelper queries, the utl calls and the row binders, so all of them work on one file.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
			"mensa.db", null);
	private DaoSession daoSession;

	/**
	 * daoMaster, daoSession and meatDao are rebuilt from the writable database on every getData
	 * call.
	 */
	private DaoMaster daoMaster;;
	private MeatDao meatDao;
	/**
	 * cursor holds the lunch rows and cursor2 the dinner rows for the current canteen. Both are
	 * replaced on every getData call, and the list adapters read from them.
	 */
	private Cursor cursor, cursor2;
	/**
	 * Holds the last database handle opened. onResume opens it readable, getData replaces it with
	 * a writable one, and onPause closes whichever handle is current.
	 */
	private SQLiteDatabase db;

	/* DB-Keys */
	static final String KEY_NAME = "name";
	/**
	 * These keys, together with KEY_NAME above, name the intent extras that the row click
	 * listeners pass to SingleMenuItemActivity. Only KEY_NAME through KEY_COST_BED, less
	 * KEY_REMARK, are filled in this class.
	 */
	static final String KEY_TYPE = "type";
	static final String KEY_DATE = "date";
	static final String KEY_REMARK = "remark";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_KENZ = "kennz";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_GAST = "gast";
	static final String KEY_COST_BED = "bed";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static final String KEY_COST = "preis";
	static final String KEY_ESSEN = "essen";
	static final String KEY_TAG = "tag";

	private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";

	/* Konstanten */
	public static final int DEFAULT_POSITION = 0;
	/**
	 * Name of the shared-preferences file that holds the spinner state. POSITION_KEY stores mPos
	 * and SELECTION_KEY stores the canteen text.
	 */
	public static final String PREFERENCES_FILE = "SpinnerPrefs";
	public static final String POSITION_KEY = "Position";
	public static final String SELECTION_KEY = "Selection";
	static int cost_flag = 0;

	DbHelper dbh = new DbHelper();
	Utils utl = new Utils();

	/* Gesture Dektektor */
	private int REL_SWIPE_MIN_DISTANCE;

	/**
	 * These thresholds, with REL_SWIPE_MIN_DISTANCE above, are in pixels. slectGesture computes
	 * them from density-independent values, and they stay 0 until it runs.
	 */
	private int REL_SWIPE_MAX_OFF_PATH;

	private int REL_SWIPE_THRESHOLD_VELOCITY;

	/**
	 * Loaded from R.raw.gestures in onCreate; onGesturePerformed matches drawn shapes against it.
	 */
	private GestureLibrary gestureLib;

	// Threads
	private ProgressDialog mDialog;
	/**
	 * Worker state for loadMensaThread. mCancelThread is checked before each progress step and
	 * ends the loop early when set.
	 */
	private Thread mThread;
	private boolean mCancelThread = false;

	/**
	 * Created with the activity, so it runs on the thread that owns the dialog, and the worker
	 * thread posts messages here instead of touching mDialog. Message 0 advances the progress by
	 * one, message 1 dismisses the dialog, and other codes are ignored.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDialog.incrementProgressBy(1);
				break;
			case 1:
				mDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Spinner index of the chosen canteen. The spinner listener and readInstanceState write it;
	 * the lifecycle callbacks read it through getSpinnerPosition.
	 */
	protected int mPos;

	/**
	 * Text of the chosen spinner entry, saved next to mPos. It stays null until a selection is
	 * made or readInstanceState runs.
	 */
	protected String mSelection;

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The inflated day layout is wrapped in a GestureOverlayView, so shapes drawn anywhere on
		// screen reach onGesturePerformed while the list inside still gets its touches.
		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
		View inflate = getLayoutInflater().inflate(R.layout.mittwoch, null);
		gestureOverlayView.addView(inflate);
		gestureOverlayView.setGestureColor(Color.GREEN);
		gestureOverlayView.addOnGesturePerformedListener(this);
		gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);

		// finish() only marks the activity to close, so the rest of onCreate still runs and the
		// layout, spinner and swipe setup happen even when the gesture library fails to load.
		if (!gestureLib.load()) {
			finish();
		}

		setContentView(gestureOverlayView);

		// The header shows the current date and weekday name, not the Wednesday being listed; on a
		// Monday it shows that Monday's name above its "dd.MM.yyyy" date.
		Calendar c = Calendar.getInstance();

		Utils utl = new Utils();

		String formattedDate = utl.formatDate(c.getTimeInMillis(),
				"dd.MM.yyyy");
		String weekday = utl.formatDate(c.getTimeInMillis(), "EEEE");

		TextView txtView = (TextView) findViewById(R.id.time);
		txtView.setText(weekday + "\n" + formattedDate);
		txtView.setGravity(Gravity.CENTER);
		txtView.setTextSize(15);

		utl.fillButtontext(this, helper);

		/* Spinner init */
		selectMensa();

		// The spinner setup above and the swipe setup here both look up views by id, so they must
		// run after setContentView.
		slectGesture();

	}

	/**
	 * Rebuilds the list for one canteen name. It recreates the DAO objects, reads the lunch and
	 * dinner filter through dbh.getPreferences, and takes the Wednesday date from utl.getDaten. It
	 * then queries lunch and dinner rows joined with the id from getTelId. onResume and every
	 * spinner selection call it.
	 */
	public void getData(String mensa) {

		db = helper.getWritableDatabase();

		daoMaster = new DaoMaster(db);

		daoSession = daoMaster.newSession();

		meatDao = daoSession.getMeatDao();

		Filter filter = dbh.getPreferences(helper);

		Date d = new Date();

		Calendar c = Calendar.getInstance();



		c.setTime(d);


		Utils utl = new Utils();
		WeekDates wkd = utl.getDaten(helper);

		DbHelper dbh = new DbHelper();

		// Both queries get the same date, canteen and device id, so the two cursors differ only in
		// lunch versus dinner.
		cursor = dbh.getJoinMittagDayMeat(helper, wkd.getMittwoch(), mensa,
				getTelId());
		cursor2 = dbh.getJoinAbendDayMeat(helper, wkd.getMittwoch(), mensa,
				getTelId());

		// from and to are matched by index, so each column value goes to the view at the same
		// position. The Type column is bound to the three euro labels and the four icons, and the
		// comment Rate column goes to the rating view. Both arrays must keep 16 entries in the
		// same order.
		String[] from = new String[] { MeatDao.Properties.Date.columnName,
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

		int[] to = new int[] { R.id.hidden_value, R.id.meat_type,
				R.id.name_label, R.id.leb_kennz_label, R.id.leb_zusatz_label,
				R.id.cost_stud_label, R.id.cost_bed_label, R.id.cost_gast_label,
				R.id.euro_stud_label, R.id.euro_bed_label,
				R.id.euro_guest_label, R.id.type_icon, R.id.zusatz_icon,
				R.id.coins_icon, R.id.kennz_icon, R.id.rating };

		// Choice of sections: both appear when both cursors have rows and both filters are on.
		// Otherwise lunch appears alone if it has rows and is enabled, else dinner alone. For
		// example, with 5 lunch rows, 3 dinner rows and the dinner filter off, the second branch
		// shows only "Mittag". If no branch matches, the list gets an empty adapter instead of
		// keeping its previous one.
		if (cursor.getCount() != 0 && cursor2.getCount() != 0
				&& filter.getMittag() == true && filter.getAbend() == true) {

			SeparatedListAdapter adapter = new SeparatedListAdapter(this);

			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);

			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);

			// Each section adapter gets its own MeatViewBinder, built with the same helper and
			// activity, in place of the default binding for the columns above.
			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Mittag", adapter_mittag);
			adapter.addSection("Abend", adapter_abend);

			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else if (cursor.getCount() != 0 && filter.getMittag() == true) {

			SeparatedListAdapter adapter = new SeparatedListAdapter(this);

			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);

			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Mittag", adapter_mittag);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else if (cursor2.getCount() != 0 && filter.getAbend() == true) {

			SeparatedListAdapter adapter = new SeparatedListAdapter(this);

			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);

			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Abend", adapter_abend);

			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else {
			setListAdapter(new SeparatedListAdapter(this));
		}

	}

	/**
	 * Passes the shared helper to DbHelper.startUpdate.
	 */
	public void tableUpdate() {
		DbHelper dbh = new DbHelper();
		dbh.startUpdate(helper, this);
	}

	/**
	 * Shows a cancelable spinner dialog and starts a worker thread. The worker waits one second,
	 * posts up to ten progress messages 50 ms apart, and always ends by posting message 1. The
	 * dialog is therefore dismissed even after an interrupt or an early stop through
	 * mCancelThread.
	 */
	private void loadMensaThread() {

		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCancelable(true);
		mDialog.setMessage(getResources().getString(R.string.tx_lade_daten));
		mDialog.setMax(100);
		mDialog.show();
		mThread = new Thread() {
			@Override
			public void run() {
				try {
					Thread.sleep(1000);
					int i = 10;
					// With i starting at 10, the pre-decrement runs the loop for i = 9 down to 0:
					// ten passes, about 1.5 s in total with the first sleep. The value of i rides
					// along as the message object, but the handler ignores it.
					while (--i >= 0) {
						if (mCancelThread) {
							break;
						}
						mHandler.sendMessage(mHandler.obtainMessage(0, ""
								+ (i)));
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				mHandler.sendEmptyMessage(1);
			}
		};
		mThread.start();

	}

	@Override
	protected void onPause() {
		// The database is closed before the state is written; writeInstanceState touches only
		// shared preferences, so this order does not affect it.
		db.close();
		super.onPause();
		writeInstanceState(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();

		// Reopens the database closed in onPause and loads the list for the canteen from
		// utl.getMensaName. It then restores mPos from preferences, falling back to 0 when nothing
		// is stored, and moves the spinner there. The move may call getData again through the
		// spinner listener.
		db = helper.getReadableDatabase();

		getData(utl.getMensaName(this));

		if (!readInstanceState(this)) {
			setInitialState();
		}

		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());

	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The state is written on pause, stop and destroy, so the last selection is saved on each
		// of these paths.
		writeInstanceState(this);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.app.Activity#onRestart()
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		// Uses the mPos already in memory; preferences are read again only in onResume.
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	}
	@Override
	protected void onStart() {
		super.onStart();
		
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	
	}

	@Override
	protected void onStop() {
		super.onStop();
		writeInstanceState(this);
	}

	/**
	 * Wechselt zwischen den Ansichten der Wochentage
	 * 
	 * @param view
	 */
	public void wechsleWochentag(View view) {

		Utils utl = new Utils();

		// Opens the day that matches the clicked view's id: Heute directly, the weekdays through
		// utl.getDayClass. Each gets the history flag and a slide from the right, and this screen
		// then finishes so it is not kept under the new one. Any other id does nothing.
		switch (view.getId()) {

		case R.id.sf_heute:

			Intent heute = new Intent(this, Heute.class);
			utl.setHistoryFlag(heute);
			startActivity(heute);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();

			break;

		case R.id.sf_montag:
			Intent montag = new Intent(this, utl.getDayClass(R.id.sf_montag));
			utl.setHistoryFlag(montag);
			startActivity(montag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		case R.id.sf_dienstag:
			Intent dienstag = new Intent(this, utl.getDayClass(R.id.sf_dienstag));
			utl.setHistoryFlag(dienstag);
			startActivity(dienstag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		case R.id.sf_mittwoch:
			Intent mittwoch = new Intent(this, utl.getDayClass(R.id.sf_mittwoch));
			utl.setHistoryFlag(mittwoch);
			startActivity(mittwoch);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		case R.id.sf_donnerstag:
			Intent donnerstag = new Intent(this, utl.getDayClass(R.id.sf_donnerstag));
			utl.setHistoryFlag(donnerstag);
			startActivity(donnerstag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		case R.id.sf_freitag:
			Intent freitag = new Intent(this, utl.getDayClass(R.id.sf_freitag));
			utl.setHistoryFlag(freitag);
			startActivity(freitag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		case R.id.sf_samstag:
			Intent samstag = new Intent(this, utl.getDayClass(R.id.sf_samstag));
			utl.setHistoryFlag(samstag);
			startActivity(samstag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;

		}

	}

	/**
	 * Öffnet beim Antippen einer Speise deren Detailansicht
	 */
	private void slectMeat() {

		ListView lv = getListView();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The extras are read from the tapped row's views rather than from the cursor, so
				// the detail screen receives the text as the binder displayed it, including the
				// hidden date label.
				String hidden_date = ((TextView) view
						.findViewById(R.id.hidden_value)).getText().toString();
				String type = ((TextView) view.findViewById(R.id.meat_type))
						.getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label))
						.getText().toString();
				String stud = ((TextView) view
						.findViewById(R.id.cost_stud_label)).getText()
						.toString();
				String bed = ((TextView) view
						.findViewById(R.id.cost_bed_label)).getText()
						.toString();
				String gast = ((TextView) view
						.findViewById(R.id.cost_gast_label)).getText()
						.toString();

				String kennz = ((TextView) view
						.findViewById(R.id.leb_kennz_label)).getText()
						.toString();
				String zusatz = ((TextView) view
						.findViewById(R.id.leb_zusatz_label)).getText()
						.toString();

				Intent in = new Intent(getApplicationContext(),
						SingleMenuItemActivity.class);

				in.putExtra(KEY_DATE, hidden_date);
				in.putExtra(KEY_TYPE, type);
				in.putExtra(KEY_NAME, name);
				in.putExtra(KEY_KENZ, kennz);
				in.putExtra(KEY_ZUSATZ, zusatz);
				in.putExtra(KEY_COST_STUD, stud);
				in.putExtra(KEY_COST_BED, bed);
				in.putExtra(KEY_COST_GAST, gast);

				startActivity(in);

			}
		});

	}

	private void selectMensa() {
		// Fills the spinner from the R.array.mensa resource. Choosing an entry reloads the list
		// for that entry's text and records its position and text for writeInstanceState.
		// onNothingSelected leaves the list unchanged.
		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.mensa, R.layout.spiner);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);

		mensaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {

				getData(parent.getItemAtPosition(pos).toString());

				mPos = pos;
				mSelection = parent.getItemAtPosition(pos).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {

			}

		});

	}

	/**
	 * Rebuilds the spinner adapter and selects the first entry whose text equals value exactly.
	 * When no entry matches, the spinner keeps the new adapter's default selection.
	 */
	private void setDefaultSpinner(String value) {
		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.mensa, R.layout.spiner);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);

		for (int i = 0; i < adapter.getCount(); i++) {
			if (value.equals(adapter.getItem(i).toString())) {

				mensaSpinner.setSelection(i);
				break;
			}
		}
	}

	/**
	 * Reads the current state of the spinner and stores it in the instance
	 * variables. This method uses Android Shared Preferences to read the
	 * settings.
	 * 
	 * @param  c Application Context
	 * @return True if the spinner has previously stored information being read back.
	 * False if there is no preference information. 
	 */
	public boolean readInstanceState(Context c) {
		// The return value tells whether a position was ever saved. With no stored key, mPos
		// becomes DEFAULT_POSITION and the method returns false, which makes onResume call
		// setInitialState.
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);

		mPos = p.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = p.getString(SELECTION_KEY, "");
		return p.contains(POSITION_KEY);
	}

	/**
	 * Save all appropriate fields to shared preferences
	 * 
	 * @param c Application Context
	 */
	public boolean writeInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putInt(POSITION_KEY, mPos);
		e.putString(SELECTION_KEY, mSelection);

		// commit writes synchronously and returns whether it succeeded; the lifecycle callbacks
		// that call this ignore the result.
		return e.commit();
	}

	/**
	 * Set the state of the spinner to its initial state
	 */
	public void setInitialState() {
		// Resets only mPos; mSelection keeps whatever readInstanceState put there.
		mPos = DEFAULT_POSITION;
	}

	/**
	 * Gets the position of the spinner in the spinner array.
	 * 
	 * @return The current position of the spinner in the spinner array.
	 */
	public int getSpinnerPosition() {
		return mPos;
	}

	/**
	 * Stores the position of the spinner in the spinner array.
	 * 
	 * @param pos
	 *            The position of the spinner in the spinner array.
	 */
	public void setSpinnerPosition(int pos) {
		this.mPos = pos;
	}

	/**
	 * Returns the current spinner selection.
	 * 
	 * @return The text of the selected spinner entry.
	 */
	public String getSpinnerSelection() {
		return mSelection;
	}

	/**
	 * Stores the current selection of the spinner in the spinner array.
	 * 
	 */
	public void setSpinnerSelection(String selection) {
		this.mSelection = selection;
	}

	public void suchen(View view) {

		Intent in = new Intent(this, SearchMeat.class);
		startActivity(in);

	}

	/**
	 * Erstellt den Optionen Menue.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.

		MenuInflater mi = getMenuInflater();

		// Fills the options menu from the menue_single_meat resource.
		mi.inflate(R.menu.menue_single_meat, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		// Help shows an InfoDialog, and settings and opening hours start their screens with the
		// history flag. "zurueck" finishes this screen, and any other id goes to the superclass.
		switch (item.getItemId()) {

		case R.id.opt_hilfe:

			InfoDialog infoDialog = new InfoDialog(this);
			infoDialog.show();

			return true;

		case R.id.opt_einstellungen:

			Intent preferences = new Intent(this, Preferences.class);
			utl.setHistoryFlag(preferences);
			startActivity(preferences);

			return true;

		case R.id.opt_oeffnungszeiten:

			Intent oefnungszeiten = new Intent(this, Oefnungszeiten.class);
			utl.setHistoryFlag(oefnungszeiten);
			startActivity(oefnungszeiten);

			return true;

		case R.id.opt_zurueck:

			finish();

			return true;

		default:

			return super.onOptionsItemSelected(item);
		}

	}

	public String getTelId() {

		// Builds an identifier from ANDROID_ID, the device id and the SIM serial. Each value is
		// prefixed with "", so a null becomes the text "null" and hashCode cannot throw. The
		// UUID's high 64 bits come from the ANDROID_ID hash. Its low 64 bits come from the device
		// id hash shifted into the upper half and ORed with the SIM serial hash. The same inputs
		// always give the same string, so getData passes a stable value to the join queries.
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();

		
		Log.d("TelephonManager", "deviceId "+deviceId);

		return deviceId;

	}

	private void slectGesture() {

		// Gesture detection
		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Converts density-independent values to pixels: value × densityDpi / 160, plus 0.5 to
		// round. At densityDpi 240 the minimum distance 120 becomes 180 px, the off-path limit 250
		// becomes 375 px and the velocity 200 becomes 300 px per second.
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

		ListView lv = getListView();

		final GestureDetector gestureDetector = new GestureDetector(
				new MyGestureDetector());

		// Every touch on the list is forwarded to the detector, and the detector's result is
		// returned. Because onSingleTapUp and onFling return false, the list still handles the
		// touch itself, so scrolling and item clicks keep working.
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		};

		lv.setOnTouchListener(gestureListener);

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				

				// Returning true consumes the long press, so no ordinary item click follows it.
				return true;
			}
		});

	}

	/**
	 * Runs on every single tap and installs the row click listener again. The list's own click
	 * handling then opens the tapped meal with the same extras as slectMeat, and logs the row's
	 * hidden date.
	 */
	private void myOnItemClick(int position) {

		
		ListView lv = getListView();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				String hidden_date = ((TextView) view
						.findViewById(R.id.hidden_value)).getText().toString();
				Log.d("HEUTE ", "DATE "+hidden_date);
				String type = ((TextView) view.findViewById(R.id.meat_type))
						.getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label))
						.getText().toString();
				String stud = ((TextView) view
						.findViewById(R.id.cost_stud_label)).getText()
						.toString();
				String bed = ((TextView) view
						.findViewById(R.id.cost_bed_label)).getText()
						.toString();
				String gast = ((TextView) view
						.findViewById(R.id.cost_gast_label)).getText()
						.toString();

				String kennz = ((TextView) view
						.findViewById(R.id.leb_kennz_label)).getText()
						.toString();
				String zusatz = ((TextView) view
						.findViewById(R.id.leb_zusatz_label)).getText()
						.toString();

				Intent in = new Intent(getApplicationContext(),
						SingleMenuItemActivity.class);

				in.putExtra(KEY_DATE, hidden_date);
				in.putExtra(KEY_TYPE, type);
				in.putExtra(KEY_NAME, name);
				in.putExtra(KEY_KENZ, kennz);
				in.putExtra(KEY_ZUSATZ, zusatz);
				in.putExtra(KEY_COST_STUD, stud);
				in.putExtra(KEY_COST_BED, bed);
				in.putExtra(KEY_COST_GAST, gast);

				startActivity(in);

			}
		});

	}

	private void onLTRFling() {
		// Asks utl for the day to the left of this class's simple name, "Mittwoch", and starts it
		// with the history flag. Unlike the button path in wechsleWochentag, this activity is not
		// finished here.
		Intent sw = new Intent(getApplicationContext(),
				utl.wechsleWochentagLeft(this.getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}

	private void onRTLFling() {

		// Same as onLTRFling, but asks utl for the day to the right and slides the new screen in
		// from the left.
		Intent sw = new Intent(getApplicationContext(),
				utl.wechsleWochentagRight(this.getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	}

	/**
	 * listener for gesture library
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

		// The best prediction scoring above 1.0 is acted on (they come sorted by score). "next"
		// leads to onLTRFling and "previous" to onRTLFling, with names compared ignoring case.
		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);

		for (Prediction prediction : predictions) {

			if (prediction.score > 1.0) {

				if (prediction.name.equalsIgnoreCase("next"))

				{

					onLTRFling();
				} else if (prediction.name.equalsIgnoreCase("previous")) {

					onRTLFling();
				}
				break;

			}

		}
	}

	/**
	 * Turns touches on the list into taps and horizontal swipes, using the pixel thresholds set in
	 * slectGesture.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			ListView lv = getListView();
			// pointToPosition returns ListView.INVALID_POSITION (-1) when the tap is not over a
			// row.
			int pos = lv.pointToPosition((int) e.getX(), (int) e.getY());
			myOnItemClick(pos);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
			// A fling whose vertical drift exceeds REL_SWIPE_MAX_OFF_PATH is treated as a scroll
			// and ignored.
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
				return false;
			}
			// right to left swipe
			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

				// Example at densityDpi 240: a swipe from x=500 to x=300 covers 200 px, more than
				// 180, and at 400 px/s it is faster than 300, so it ends here. The same swipe at
				// 250 px/s does nothing.
				onRTLFling();

			} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {

				onLTRFling();
			}
			return false;
		}

	}

}
