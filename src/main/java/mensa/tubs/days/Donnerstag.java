/*
 * Shows one mensa's Thursday meals as a list with optional lunch and dinner sections, wrapped in a
 * gesture overlay, and switches to other weekday screens on buttons, swipes or drawn gestures.
 * onCreate builds the overlay, the date header, the mensa spinner and the touch handling. Picking
 * a mensa in the spinner calls getData, which queries the Thursday rows for that mensa and device
 * id and installs a SeparatedListAdapter. The spinner position and text live in mPos and
 * mSelection; they are written to a preference file on pause, stop and destroy and read back in
 * onResume. A tap on a row goes through the GestureDetector, which installs the click listener
 * that opens the single-meal screen with the row's texts as extras.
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

public class Donnerstag extends ListActivity implements GestureOverlayView.OnGesturePerformedListener {

	/**
	 * Preference file and keys used by readInstanceState and writeInstanceState. DEFAULT_POSITION
	 * 0 is the first entry of the mensa array and is used when nothing has been stored yet.
	 */
	public static final String PREFERENCES_FILE = "SpinnerPrefs";
	public static final String POSITION_KEY = "Position";
	public static final String SELECTION_KEY = "Selection";
	public static final int DEFAULT_POSITION = 0;

	private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";
	/** * sql db and opener */
	private SQLiteDatabase db;
	/**
	 * The one helper behind every database access here: getData, onResume, the Utils calls and the
	 * DbHelper queries all receive it.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db", null);
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private MeatDao meatDao;
	DbHelper dbh = new DbHelper();
	Utils utl = new Utils();
	/**
	 * cursor holds the lunch rows and cursor2 the dinner rows for Thursday; getData replaces both
	 * on every call.
	 */
	private Cursor cursor;
	private Cursor cursor2;
	private ProgressDialog mDialog;

	private Thread mThread;
	/* tells the thread to stop */
	private boolean mCancelThread = false;
	/* spinner position and selected mensa */
	protected int mPos;
	protected String mSelection;

	static final String KEY_TAG = "tag";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static final String KEY_NAME = "name";
	static final String KEY_ESSEN = "essen";
	static final String KEY_KENZ = "kennz";
	static final String KEY_ZUSATZ = "zusatz";

	static final String KEY_REMARK = "remark";
	static final String KEY_COST = "preis";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_COST_GAST = "gast";


	static final String KEY_DATE = "date";
	static final String KEY_TYPE = "type";

	/* for the animated gestures */
	private GestureLibrary gestureLib;
	/**
	 * Swipe thresholds in pixels, scaled from density in slectGesture; they stay 0 until that
	 * method has run.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	/**
	 * Definition of the multithreaded handler for dialog management
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what 0 advances the progress dialog by one step and what 1 dismisses it. The handler
			// is created with the activity, so these calls run on the UI thread even when the
			// worker thread posts them.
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

	static int cost_flag = 0;

	/**
	 * Builds the day view inside a gesture overlay
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The inflated layout is wrapped in the overlay so that strokes drawn over the list reach
		// onGesturePerformed.
		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
		View inflate = getLayoutInflater().inflate(R.layout.donnerstag, null);
		gestureOverlayView.addView(inflate);
		gestureOverlayView.setGestureColor(Color.GREEN);
		gestureOverlayView.addOnGesturePerformedListener(this);
		gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);
		// finish() only schedules closing, so the rest of onCreate still runs when the gesture
		// library fails to load.
		if (!gestureLib.load()) {
			finish();
		}

		setContentView(gestureOverlayView);

		/* get actual date */
		Calendar c = Calendar.getInstance();
		Utils utl = new Utils();
		/* formate date */
		String DATE_FORMAT = "dd.MM.yyyy";
		// The header shows the current day's name (pattern "EEEE") and date, not the Thursday
		// whose meals are listed.
		String formattedDate = utl.formatDate(c.getTimeInMillis(), DATE_FORMAT);
		String weekday = utl.formatDate(c.getTimeInMillis(), "EEEE");

		TextView txtView = (TextView) findViewById(R.id.time);
		txtView.setText(weekday + "\n" + formattedDate);
		txtView.setGravity(Gravity.CENTER);
		txtView.setTextSize(15);

		/* fill stored text to the buttons */
		utl.fillButtontext(this, helper);

		// Both calls need the list and spinner from the inflated layout, so they must come after
		// setContentView; selectMensa's listener does the first data load.
		selectMensa();
		slectGesture();
	}


	/**
	 * Opens the session and DAO, reads the meal filter from the stored preferences, takes
	 * Thursday's date from the week dates, and runs the lunch and dinner joins for that date,
	 * mensa and device id.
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
		// Both joins take the same date, mensa and device id; the device id lets the join pick up
		// this device's rating column, which is bound to R.id.rating.
		cursor = dbh.getJoinMittagDayMeat(helper, wkd.getDonnerstag(), mensa, getTelId());
		cursor2 = dbh.getJoinAbendDayMeat(helper, wkd.getDonnerstag(), mensa, getTelId());

		// from and to are paired by index, so both arrays must keep the same length (16) and
		// order. The type column is listed seven times, so the meat_type view, the three euro
		// labels and the icons all receive the type value through MeatViewBinder.
		String[] from = new String[]{
				MeatDao.Properties.Date.columnName,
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
				CommentDao.Properties.Rate.columnName,

		};
		int[] to = new int[]{
				R.id.hidden_value,
				R.id.meat_type,
				R.id.name_label,
				R.id.leb_kennz_label,
				R.id.leb_zusatz_label,
				R.id.cost_stud_label,
				R.id.cost_bed_label,
				R.id.cost_gast_label,
				R.id.euro_stud_label,
				R.id.euro_bed_label,
				R.id.euro_guest_label,
				R.id.type_icon,
				R.id.zusatz_icon,
				R.id.coins_icon,
				R.id.kennz_icon,
				R.id.rating

		};

		// Chooses the sections. Example: lunch has 5 rows, dinner has 3, but the filter allows
		// only dinner; the first test fails on getMittag, the second also fails on getMittag, and
		// the third shows a single "Abend" section. If no branch matches, an empty adapter
		// replaces the previous list.
		if ((cursor.getCount() != 0) && (cursor2.getCount() != 0) && (filter.getMittag() && filter.getAbend())) {
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this, R.layout.heute_list_view, cursor, from, to);
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this, R.layout.heute_list_view, cursor2, from, to);
			// Each section gets its own MeatViewBinder; both are built from the same helper and
			// activity.
			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));
			adapter.addSection("Mittag", adapter_mittag);
			adapter.addSection("Abend", adapter_abend);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if ((cursor.getCount() != 0) && filter.getMittag()) {
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this, R.layout.heute_list_view, cursor, from, to);
			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter.addSection("Mittag", adapter_mittag);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if ((cursor2.getCount() != 0) && filter.getAbend()) {
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this, R.layout.heute_list_view, cursor2, from, to);
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));
			adapter.addSection("Abend", adapter_abend);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else {
			setListAdapter(new SeparatedListAdapter(this));
		}

	}

	/**
	 * Update table
	 */
	public void tableUpdate() {
		// Delegates the database refresh to DbHelper.startUpdate with the shared helper.
		DbHelper dbh = new DbHelper();
		dbh.startUpdate(helper, this);
	}

	/**
	 * setup the thread that drives the progress dialog
	 */
	@SuppressWarnings("deprecation")
	private void loadMensaThread() {
		// Set up a new progress dialog
		mDialog = new ProgressDialog(this);
		// Sets up an indeterminate spinner-style dialog; the back key can cancel it because it is
		// cancelable.
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCancelable(true);
		mDialog.setMessage(getResources().getString(R.string.tx_lade_daten));
		mDialog.setMax(100);
		mDialog.show();

		// Start a new thread that advances the dialog and then dismisses it
		mThread = new Thread() {
			public void run() {
				try {
					// Do some busy waiting
					Thread.sleep(1000);
					int i = 10;
					while (--i >= 0) {
						if (mCancelThread) {
							break;
						}

						Message msg = mHandler.obtainMessage(0, "" + i);

						mHandler.sendMessage(msg);
						Thread.sleep(50);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// This runs after the loop and after an interruption alike, so the dialog is
				// always dismissed.
				mHandler.sendEmptyMessage(1);
			}
		};
		mThread.start();
	}

	/* 
	 * When we leave the activity we store the spinner position to
	 * use it when the activity is restarted
	*/
	protected void onPause() {
		// The database handle opened in onResume or getData is closed before the spinner state is
		// written.
		db.close();
		super.onPause();
		writeInstanceState(this);
	}

	/**
	 * Reloads the data and restores the stored spinner position
	 */
	protected void onResume() {
		super.onResume();
		// Reopens the database, then reloads the list for the mensa name that Utils reports,
		// before the stored spinner position is read.
		db = helper.getReadableDatabase();

		getData(utl.getMensaName(Donnerstag.this));
		// readInstanceState returns false only when no position has ever been stored; mPos then
		// falls back to DEFAULT_POSITION.
		if (!readInstanceState(this)) {
			setInitialState();
		}
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	}

	/**
	 * When the activity is destroyed we store the spinner position to
	 * use it when the activity is restarted
	 */
	protected void onDestroy() {
		// Stores the spinner state again so that the last position survives a full teardown.
		super.onDestroy();
		writeInstanceState(this);
	}

	/**
	 * Required to change the view to the correct Mensa
	 * */
	protected void onRestart() {
		// Runs before onStart and onResume and uses the in-memory mPos, not the stored value.
		super.onRestart();
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	}

	/**
	 * Required to change the view to the correct Mensa
	 * */
	protected void onStart() {
		// onStart runs before onResume, so here mPos is still the in-memory value (0 on a fresh
		// instance) until onResume reads the preference file.
		super.onStart();
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	}

	/* 
	 * When the activity is stopped we store the spinner position to 
	 * use it when the activity is restarted
	*/
	protected void onStop() {
		// Stores the spinner state when the screen is no longer visible.
		super.onStop();
		writeInstanceState(this);
	}

	/**
	 * Change day of the week
	 *
	 * @param view
	 */
	public void wechsleWochentag(View view) {
		// Button handler for the weekday bar. Each case asks Utils for the target day class, sets
		// the history flag, slides to the right and calls finish() so this screen leaves the back
		// stack. The Thursday button therefore reopens this screen as a fresh instance.
		Utils utl = new Utils();
		switch (view.getId()) {
			// The today button names Heute directly; all other days go through getDayClass.
			case R.id.sf_heute:
				Intent heute = new Intent(this, Heute.class);
				utl.setHistoryFlag(heute);
				startActivity(heute);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
				break;
			case R.id.sf_montag:
				Intent montag = new Intent(this, utl.getDayClass(R.id.sf_montag));
				utl.setHistoryFlag(montag);
				startActivity(montag);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
				break;
			case R.id.sf_dienstag:
				Intent dienstag = new Intent(this, utl.getDayClass(R.id.sf_dienstag));
				utl.setHistoryFlag(dienstag);
				startActivity(dienstag);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
				break;
			case R.id.sf_mittwoch:
				Intent mittwoch = new Intent(this, utl.getDayClass(R.id.sf_mittwoch));
				utl.setHistoryFlag(mittwoch);
				startActivity(mittwoch);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
				break;
			case R.id.sf_donnerstag:
				Intent donnerstag = new Intent(this, utl.getDayClass(R.id.sf_donnerstag));
				utl.setHistoryFlag(donnerstag);
				startActivity(donnerstag);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
				break;
			case R.id.sf_freitag:
				Intent freitag = new Intent(this, utl.getDayClass(R.id.sf_freitag));
				utl.setHistoryFlag(freitag);
				startActivity(freitag);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
				break;
			case R.id.sf_samstag:
				Intent samstag = new Intent(this, utl.getDayClass(R.id.sf_samstag));
				utl.setHistoryFlag(samstag);
				startActivity(samstag);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				finish();
				break;
		}
	}

	/**
	 * launch single meat item
	 */
	private void slectMeat() {
		ListView lv = getListView();
		// Copies the texts the tapped row shows, not the cursor columns, into the extras read by
		// SingleMenuItemActivity under the KEY_ constants.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
									int position, long id) {
				// get data from selected item
				String hidden_date = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
				String type = ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label)).getText().toString();
				String stud = ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
				String bed = ((TextView) view.findViewById(R.id.cost_bed_label)).getText().toString();
				String gast = ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();

				String kennz = ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
				String zusatz = ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();
				// Starting single meat activity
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

	/**
	 * Load day meat dao if the state is changed
	 */
	private void selectMensa() {
		// Fills the spinner from the mensa array resource. Each selection reloads the list for
		// that text and records both its index and text for writeInstanceState. onNothingSelected
		// leaves the current list as it is.
		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.mensa, R.layout.spiner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);
		mensaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent,
									   View view, int pos, long id) {

				// The visible spinner text is passed directly to the queries as the mensa name, so
				// the array entries must match the stored mensa names.
				getData(parent.getItemAtPosition(pos).toString());
				setSpinnerPosition(pos);
				setSpinnerSelection(parent.getItemAtPosition(pos).toString());
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Preselect the given Mensa in the spinner
	 *
	 * @param value
	 */
	private void setDefaultSpinner(String value) {

		// Rebuilds the adapter and selects the first entry whose text equals value; if nothing
		// matches, the spinner keeps its default selection.
		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,
				R.array.mensa, R.layout.spiner);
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
	 * Loads mPos (default 0) and mSelection (default empty string) and reports whether a position
	 * key exists at all, so callers can tell a stored 0 from a missing value.
	 */
	public boolean readInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(
				PREFERENCES_FILE, MODE_PRIVATE);
		mPos = p.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = p.getString(SELECTION_KEY, "");
		return p.contains(POSITION_KEY);
	}

	/**
	 * commit() writes synchronously and returns whether the write succeeded.
	 */
	public boolean writeInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE,
				MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putInt(POSITION_KEY, mPos);
		e.putString(SELECTION_KEY, mSelection);
		return e.commit();
	}

	public void setInitialState() {
		mPos = DEFAULT_POSITION;
	}

	public int getSpinnerPosition() {
		return mPos;
	}

	public void setSpinnerPosition(int pos) {
		mPos = pos;
	}

	public String getSpinnerSelection() {
		return mSelection;
	}

	public void setSpinnerSelection(String select) {
		mSelection = select;
	}

	public void suchen(View view) {
		startActivity(new Intent(this, SearchMeat.class));

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu items for use in the action bar
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menue_single_meat, menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		Intent nextScreen;
		switch (item.getItemId()) {

			case R.id.opt_hilfe:
				InfoDialog infoDialog = new InfoDialog(this);
				infoDialog.show();
				return true;
			case R.id.opt_einstellungen:
				nextScreen = new Intent(this, Preferences.class);
				utl.setHistoryFlag(nextScreen);
				startActivity(nextScreen);
				return true;

			case R.id.opt_oeffnungszeiten:
				nextScreen = new Intent(this, Oefnungszeiten.class);
				utl.setHistoryFlag(nextScreen);
				startActivity(nextScreen);
				return true;

			case R.id.opt_zurueck:
				finish();
				return true;

			default:
				return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * create a deviceID
	 *
	 * @return unique deviceID
	 */
	public String getTelId() {
		// Builds a stable per-device UUID from three hashed identifiers. Null identifiers turn
		// into the string "null" through concatenation, so a missing value still hashes the same
		// way each time.
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);
		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The high 64 bits are the Android id hash and the low 64 bits are the device hash shifted
		// into the upper half, ORed with the serial hash. Because the serial hash is an int, it is
		// sign-extended first, so a negative serial hash fills the upper 32 bits with ones.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.d("TelephonManager", "deviceId " + deviceId);
		return deviceId;
	}

	/**
	 * Turns the swipe limits from density-independent units into pixels, then routes every list
	 * touch through a GestureDetector; a long press is consumed by returning true.
	 */
	private void slectGesture() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// px = dp * densityDpi / 160, rounded. Example at densityDpi 240: min distance 120*1.5 =
		// 180 px, max off-path 375 px, velocity 300 px/s.
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);
		ListView lv = getListView();
		final GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Returning the detector's result lets touches it does not consume go on to the
				// list's own scrolling and click handling.
				return gestureDetector.onTouchEvent(event);
			}
		};
		lv.setOnTouchListener(gestureListener);

		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				return true;
			}
		});
	}

	// ================================================================
	// My Item Click Handler.
	// ================================================================
	private void myOnItemClick(int position) {
		// Called on every single tap; it installs the item click listener, and the ListView's own
		// click handling then calls it for the tapped row. The listener fills the single-meal
		// extras the same way slectMeat does.
		ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
				// get data from selected item
				String hidden_date = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
				Log.d("HEUTE ", "DATE " + hidden_date);
				String type = ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label)).getText().toString();
				String stud = ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
				String bed = ((TextView) view.findViewById(R.id.cost_bed_label)).getText().toString();
				String gast = ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();

				String kennz = ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
				String zusatz = ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();
				// Starting single meat activity
				Intent in = new Intent(getApplicationContext(),SingleMenuItemActivity.class);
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

	// ================================================================
	// My Left to Right Handler.
	// ================================================================
	private void onLTRFling() {
		// Utils picks the day to the left of this class's simple name. Unlike wechsleWochentag,
		// there is no finish(), so this screen stays on the back stack.
		Intent sw = new Intent(getApplicationContext(), utl.wechsleWochentagLeft(getClass().getSimpleName()));	
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_right);
	} 

	// ================================================================
	// My Right to Left Handler.
	// ================================================================
	private void onRTLFling() {

		// Utils picks the day to the right of this class's simple name; this screen stays on the
		// back stack here as well.
		Intent sw = new Intent(getApplicationContext(), utl.wechsleWochentagRight(getClass().getSimpleName()));

		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_left);
	}

	/* Overriding the active gesture detection */
	// Create a GestureDetector to handle onTouch messages
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
		// Detect a single-click and call my own handler.
		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			// pointToPosition returns ListView.INVALID_POSITION when the tap is not on a row;
			// myOnItemClick does not use the position either way.
			ListView lv = getListView();
			int pos = lv.pointToPosition((int) e.getX(), (int) e.getY());
			myOnItemClick(pos);
			return false;
		}

		// Detect a fling/swipe and dispatch accordingly
		// to my own handlers.
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX, float velocityY) {

			// Check movement along the Y-axis. If it exceeds
			// REL_SWIPE_MAX_OFF_PATH, then dismiss the swipe.
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
				// Swipes that drift too far vertically are ignored, so vertical scrolling does not
				// change the day.
				return false;
			}

			// Example at densityDpi 160 (min 120 px, speed 200 px/s): a swipe from x=400 to x=200
			// with velocityX -800 gives 400-200 = 200 > 120 and |-800| > 200, so it counts as
			// right-to-left. Every path returns false, so the list still gets the events.
			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE &&
					Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				// Right to Left fling detected.
				onRTLFling();

			} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE &&
					Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				// Left to Right fling detected.
				onLTRFling();

			}
			return false;
		}
	}

	/**
	 * Only the best prediction scoring above 1.0 is acted on. "next" moves left via onLTRFling
	 * and "previous" moves right via onRTLFling.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
		for (Prediction prediction : predictions) {
			if (prediction.score > 1.0) {
				if (prediction.name.equalsIgnoreCase("next")) {
					onLTRFling();
				} else if (prediction.name.equalsIgnoreCase("previous")) {
					onRTLFling();
				}
				break; // only the best match
			}
		}
	}

}
