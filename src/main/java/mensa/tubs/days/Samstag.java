/*
 * Shows the menu for the Saturday of the current week in a list, for the mensa picked in a
 * spinner. onResume and every spinner selection call getData, which queries midday and evening
 * rows for that Saturday through DbHelper, wraps each cursor in a SimpleCursorAdapter with
 * MeatViewBinder, and groups them as sections in a SeparatedListAdapter according to the user's
 * filter. Tapping a row copies its displayed texts into an Intent for SingleMenuItemActivity.
 * Buttons, horizontal flings and drawn gestures switch to other weekday screens. The spinner
 * position and label are kept in mPos and mSelection, saved to SharedPreferences on pause, stop
 * and destroy, and read back in onResume.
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
import android.gesture.GestureOverlayView.OnGesturePerformedListener;
import android.gesture.Prediction;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.SimpleOnGestureListener;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.AdapterView.OnItemSelectedListener;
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
 * Registered with the GestureOverlayView built in onCreate, so onGesturePerformed receives shapes
 * drawn over the whole screen.
 */
public class Samstag extends ListActivity implements OnGesturePerformedListener {

	/**
	 * Shared by getData, the DbHelper queries, MeatViewBinder and Utils; every database handle in
	 * this class comes from it.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
			"mensa.db", null);

	private DaoMaster daoMaster;
	private DaoSession daoSession;

	private MeatDao meatDao;
	/**
	 * Reassigned by onResume and again by getData, and closed in onPause before the screen leaves
	 * the foreground.
	 */
	private SQLiteDatabase db;

	DbHelper dbh = new DbHelper();
	Utils utl = new Utils();

	private ProgressDialog mDialog;
	private Thread mThread;
	/**
	 * When true, the loading loop stops early and goes straight to dismissing the dialog.
	 */
	private boolean mCancelThread = false;

	// Gesture Detection
	private GestureLibrary gestureLib;
	/**
	 * Swipe thresholds in pixels, computed in slectGesture from screen density; they stay 0 until
	 * that method runs.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	// ######################## CONSTANTS ############################//

	public static final String PREFERENCES_FILE = "SpinnerPrefs"; // Filename: SpinnerPrefs.xml
	/**
	 * Keys under which mPos and mSelection are stored in the SpinnerPrefs file.
	 */
	public final static String POSITION_KEY = "Position";
	public final static String SELECTION_KEY = "Selection";
	public final static int DEFAULT_POSITION = 0;
	
	private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";

	/**
	 * Keys of the extras handed to SingleMenuItemActivity when a row is tapped.
	 */
	static final String KEY_DATE = "date";
	static final String KEY_NAME = "name";
	static final String KEY_REMARK = "remark";
	static final String KEY_COST = "preis";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_COST_GAST = "gast";
	static final String KEY_TYPE = "type";
	static final String KEY_TAG = "tag";
	static final String KEY_KENZ = "kennz";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_ESSEN = "essen";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static int cost_flag = 0;
	// ######################## VARIABLES ###########################//
	protected int mPos;
	/**
	 * Updated by the spinner listener, persisted by writeInstanceState and reloaded by
	 * readInstanceState.
	 */
	protected String mSelection;
	private Cursor cursor;
	private Cursor cursor2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
		// The inflated layout sits inside the overlay, so gestures drawn over the list reach
		// onGesturePerformed.
		View inflate = getLayoutInflater().inflate(R.layout.samstag, null);
		gestureOverlayView.addView(inflate);
		gestureOverlayView.setGestureColor(Color.GREEN);
		gestureOverlayView.addOnGesturePerformedListener(this);
		gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);
		// finish() only schedules closing; the rest of onCreate still runs without a loaded
		// gesture library.
		if (!gestureLib.load()) {
			finish();
		}

		setContentView(gestureOverlayView);

		// The header shows today's weekday and date, not the date of the Saturday being listed.
		Calendar c = Calendar.getInstance();

		Utils utl = new Utils();
		String formattedDate = utl.formatDate(c.getTimeInMillis(), "dd.MM.yyyy");
		String weekday = utl.formatDate(c.getTimeInMillis(), "EEEE");
		TextView txtView = (TextView) findViewById(R.id.time);
		txtView.setText(weekday + "\n" + formattedDate);
		txtView.setGravity(android.view.Gravity.CENTER);
		txtView.setTextSize(15);

		utl.fillButtontext(Samstag.this, helper);

		// Both calls look up views in the layout, so they must follow setContentView.
		selectMensa();
		slectGesture();
	}

	/**
	 * Rebuilds the list for one mensa name; called from onResume and from the spinner listener, so
	 * it runs again whenever the selection changes.
	 */
	public void getData(String mensa1) {

		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		meatDao = daoSession.getMeatDao();

		// The midday and evening flags from this filter decide which sections may appear.
		Filter filter = dbh.getPreferences(helper);

		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		Utils utl = new Utils();
		WeekDates wkd = utl.getDaten(helper);

		DbHelper dbh = new DbHelper();
		// Both queries use the same Saturday date, mensa name and device id; they differ only in
		// midday versus evening rows.
		this.cursor = dbh.getJoinMittagDayMeat(helper, wkd.getSamstag(), mensa1,
				this.getTelId());
		this.cursor2 = dbh.getJoinAbendDayMeat(helper, wkd.getSamstag(), mensa1,
				this.getTelId());

		// SimpleCursorAdapter fills to[i] from column from[i], so both arrays must stay the same
		// length (16) and order; Type is repeated so MeatViewBinder can derive seven different
		// views from one column, and the last entry is the rating column from the comment table.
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
				CommentDao.Properties.Rate.columnName};

		int[] to = new int[] { R.id.hidden_value, R.id.meat_type,
				R.id.name_label, R.id.leb_kennz_label, R.id.leb_zusatz_label,
				R.id.cost_stud_label, R.id.cost_bed_label, R.id.cost_gast_label,
				R.id.euro_stud_label, R.id.euro_bed_label,
				R.id.euro_guest_label, R.id.type_icon, R.id.zusatz_icon,
				R.id.coins_icon, R.id.kennz_icon, R.id.rating };

		// Example: midday count 4, evening count 0, both filters on; the first test fails, the
		// second builds a Mittag-only list. If no branch matches, an empty adapter replaces the
		// previous one.
		if (cursor.getCount() != 0 && cursor2.getCount() != 0
				&& filter.getMittag() && filter.getAbend()) {

			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);

			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Mittag", adapter_mittag);
			adapter.addSection("Abend", adapter_abend);

			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else if (cursor.getCount() != 0 && filter.getMittag()) {

			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);

			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Mittag", adapter_mittag);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();

		} else if (cursor2.getCount() != 0 && filter.getAbend()) {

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
	 * Delegates the database refresh to DbHelper using the shared helper.
	 */
	public void tableUpdate() {

		DbHelper dbh = new DbHelper();
		dbh.startUpdate(helper, this);

	}

	/**
	 * Shows a cancelable spinner dialog and drives it from a background thread; the dialog is only
	 * touched through mHandler.
	 */
	private void loadMensaThread() {
		mDialog = new ProgressDialog(this);

		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCancelable(true);
		mDialog.setMessage(this.getResources().getString(R.string.tx_lade_daten));
		mDialog.setMax(100);
		mDialog.show();

		mThread = new Thread() {
			@Override
			public void run() {
				try {
					sleep(1000);
					int i;
					// With i starting at 10, --i >= 0 runs ten times (i = 9 down to 0), sending
					// ten increments 50 ms apart after a one-second pause, so the bar reaches 10
					// of 100.
					for (i = 10; --i >= 0 && !mCancelThread;) {

						mHandler.sendMessage(mHandler.obtainMessage(0, "" + i));
						sleep(50);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Sent even after an interruption, so the dialog is always dismissed.
				mHandler.sendEmptyMessage(1);
			}
		};
		mThread.start();
	}

	// 0 advances the progress dialog, 1 dismisses it
	private Handler mHandler = new Handler() {
		// The Handler is constructed with the activity, on the main thread, so these messages run
		// on the UI thread where the dialog may be changed.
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

	@Override
	protected void onPause() {
		// Closed before super.onPause; getData and onResume open a fresh database when the screen
		// returns.
		db.close();
		super.onPause();
		writeInstanceState(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Reloads with the mensa name from Utils before the saved spinner state is applied.
		db = helper.getReadableDatabase();
		this.getData(utl.getMensaName(this));

		// On first launch no position key exists, so the spinner falls back to DEFAULT_POSITION.
		if (!readInstanceState(this)) {
			setInitialState();
		}

		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		// Changing the selection fires the spinner listener, which calls getData again for that
		// item and records its position and label.
		restoreSpinner.setSelection(getSpinnerPosition());

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// State is also written in onPause and onStop, so the latest position survives whichever
		// callback runs last.
		writeInstanceState(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();

		// Reapplies the stored position when the activity comes back from being stopped.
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
	 * Click handler for the day buttons: opens the chosen day's screen with a slide animation,
	 * then finishes this one so it does not stay underneath.
	 */
	public void wechsleWochentag(View view) {

		Utils utl = new Utils();
		switch (view.getId()) {
		// Heute is opened directly; the weekday targets come from Utils.getDayClass with the
		// button id.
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

		default:
			break;
		}
	}

	/**
	 * Copies the texts the adapter and MeatViewBinder rendered into the tapped row's views, so the
	 * detail screen gets the displayed values rather than raw cursor data.
	 */
	private void slectMeat() {

		ListView lv = getListView();
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

				String hidden_date = ((TextView) view
						.findViewById(R.id.hidden_value)).getText().toString();
				String type = ((TextView) view.findViewById(R.id.meat_type))
						.getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label))
						.getText().toString();
				String stud = ((TextView) view
						.findViewById(R.id.cost_stud_label)).getText()
						.toString();
				String bed = ((TextView) view.findViewById(R.id.cost_bed_label))
						.getText().toString();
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

	/**
	 * Fills the spinner from the mensa array resource; each selection reloads the list for that
	 * label and records its position and text in mPos and mSelection.
	 */
	private void selectMensa() {
		// Spinner Drop down elements

		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.mensa, R.layout.spiner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);

		mensaSpinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				getData(parent.getItemAtPosition(pos).toString());
				mPos = pos;
				mSelection = parent.getItemAtPosition(pos).toString();

			}

			public void onNothingSelected(AdapterView<?> parent) {
			}
		});

	}

	/**
	 * Rebuilds the spinner and selects the first entry whose label equals value; with no match the
	 * spinner keeps its first item.
	 */
	private void setDefaultSpinner(String value) {

		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter
				.createFromResource(this, R.array.mensa, R.layout.spiner);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		mensaSpinner.setAdapter(adapter);

		for (int pos = 0; pos < adapter.getCount(); pos++) {

			if (value.equals(adapter.getItem(pos).toString())) {

				mensaSpinner.setSelection(pos);
				break;
			}
		}

	}

	/**
	 * Loads the saved position and label, defaulting to 0 and an empty label, and returns whether
	 * a position was ever saved so the caller can tell a first run.
	 */
	public boolean readInstanceState(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);

		mPos = prefs.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = prefs.getString(SELECTION_KEY, "");

		return prefs.contains(POSITION_KEY);
	}

	/**
	 * commit() writes synchronously and returns whether the write succeeded.
	 */
	public boolean writeInstanceState(Context context) {

		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = prefs.edit();

		editor.putInt(POSITION_KEY, mPos);
		editor.putString(SELECTION_KEY, mSelection);

		return editor.commit();
	}

	public void setInitialState() {
		mPos = DEFAULT_POSITION;
	}

	/**
	 * Read by onStart, onRestart and onResume to restore the spinner.
	 */
	public int getSpinnerPosition() {
		return mPos;
	}

	public void setSpinnerPosition(int pos) {
		mPos = pos;
	}

	public String getSpinnerSelection() {
		return mSelection;
	}

	public void setSpinnerSelection(String selection) {
		mSelection = selection;
	}

	// ######################################################## //
	public void suchen(View view) {
		// Opens the search screen; this screen stays underneath.
		Intent in = new Intent(this, SearchMeat.class);
		startActivity(in);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {

		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menue_single_meat, menu);

		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// true marks the listed options as handled; other ids go to the superclass.
		boolean result = true;

		switch (item.getItemId()) {

		case R.id.opt_hilfe:// Hilfe
			InfoDialog infoDialog = new InfoDialog(Samstag.this);
			infoDialog.show();
			break;

		case R.id.opt_einstellungen: // Einstellungen
			Intent preferences = new Intent(this, Preferences.class);
			utl.setHistoryFlag(preferences);
			startActivity(preferences);
			break;

		case R.id.opt_oeffnungszeiten: // Öffnungszeiten
			Intent oefnungszeiten = new Intent(this, Oefnungszeiten.class);
			utl.setHistoryFlag(oefnungszeiten);
			startActivity(oefnungszeiten);
			break;

		case R.id.opt_zurueck:
			finish();
			break;

		default:
			result = super.onOptionsItemSelected(item);
		}

		return result;
	}

	/**
	 * Builds a stable per-device string from the device id, SIM serial and ANDROID_ID;
	 * concatenating with "" turns a null value into the text "null", so hashCode is never called
	 * on null.
	 */
	public String getTelId() {

		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;

		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();

		androidId = ""
				+ android.provider.Settings.Secure.getString(
						getContentResolver(),
						android.provider.Settings.Secure.ANDROID_ID);

		// The high 64 bits come from the ANDROID_ID hash; the low bits put the device id hash in
		// the upper 32 and OR in the serial hash, so the same three inputs always yield the same
		// UUID text.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

		final String deviceId = deviceUuid.toString();

		Log.d("TelephonManager", "deviceId " + deviceId);
		return deviceId;
	}

	// ######################################################## //
	// ----------------------------------
	// Gesture Detections
	// ----------------------------------

	private void slectGesture() {

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Scales a value given for 160 dpi to this screen: at 240 dpi, 120 * 240 / 160 + 0.5 =
		// 180.5, truncated to 180 px; the + 0.5 rounds instead of flooring.
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

		ListView lv = getListView();

		final GestureDetector gestureDetector = new GestureDetector(
				new MyGestureDetector());

		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// Every touch on the list is also fed to the detector; its return value decides
				// whether the list treats the event as handled.
				return gestureDetector.onTouchEvent(event);
			}
		};

		lv.setOnTouchListener(gestureListener);

		// for long tap override this
		lv.setOnItemLongClickListener(new OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Returning true consumes the long press, so no normal item click follows it.

				return true;
			}
		});

	}

	/**
	 * Turns list touches into taps and horizontal flings using the REL_SWIPE thresholds of the
	 * outer activity.
	 */
	class MyGestureDetector extends SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {

			ListView lv = getListView();
			// pointToPosition gives the row under the finger, or AdapterView.INVALID_POSITION when
			// none is there.
			int pos = lv.pointToPosition((int) e.getX(), (int) e.getY());

			myOnItemClick(pos);
			// Returning false leaves the tap to the ListView, whose item click listener opens the
			// detail screen.
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {

			// Flings that drift vertically more than REL_SWIPE_MAX_OFF_PATH are treated as scrolls
			// and ignored.
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
				return false;
			}

			// right to left swipe
			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				// Example at 160 dpi (min distance 120, velocity 200): x from 400 to 250 with
				// velocityX -900 gives 150 > 120 and 900 > 200, so this is a right-to-left swipe.
				onRTLFling();
			}
			// left to right swipe
			else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				onLTRFling();
			}

			// Flings are never consumed, so the list can still scroll.
			return false;
		}
	}

	/**
	 * The position only feeds a formatted string; opening the detail screen is done by the item
	 * click listener installed here, which the ListView calls for the tapped row.
	 */
	private void myOnItemClick(int position) {


		ListView lv = getListView();
		lv.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				String hidden_date = ((TextView) view
						.findViewById(R.id.hidden_value)).getText().toString();
				Log.d("HEUTE ", "DATE " + hidden_date);

				String type = ((TextView) view.findViewById(R.id.meat_type))
						.getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label))
						.getText().toString();
				String stud = ((TextView) view
						.findViewById(R.id.cost_stud_label)).getText()
						.toString();
				String bed = ((TextView) view.findViewById(R.id.cost_bed_label))
						.getText().toString();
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

	/**
	 * Opens the day Utils.wechsleWochentagLeft picks for this class name; unlike wechsleWochentag
	 * it does not call finish(), so this screen stays on the back stack.
	 */
	private void onLTRFling() {

		Intent sw = new Intent(getApplicationContext(), utl.wechsleWochentagLeft(this.getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
		
	}

	/**
	 * Mirror of onLTRFling, using wechsleWochentagRight and the opposite slide animation.
	 */
	private void onRTLFling() {

		Intent sw = new Intent(getApplicationContext(), utl.wechsleWochentagRight(this.getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	}

	/**
	 * Only the best prediction scoring above 1.0 is acted on; a "next" shape goes to the
	 * left-to-right handler and "previous" to the right-to-left one.
	 */
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {

		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
		for (Prediction prediction : predictions) {
			if (prediction.score > 1.0) {
				if (prediction.name.equalsIgnoreCase("next"))
					onLTRFling();

				else if (prediction.name.equalsIgnoreCase("previous"))
					onRTLFling();
				break; // only the best match
			}
		}
	}

}
