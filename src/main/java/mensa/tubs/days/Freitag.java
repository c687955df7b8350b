/*
 * Shows one day's menu, stored under the Friday date, for a mensa chosen in a spinner, as a list
 * split into "Mittag" and "Abend" sections. Choosing a spinner entry calls getData, which asks
 * DbHelper for lunch and dinner rows keyed by the Friday date from Utils.getDaten, the mensa name
 * and the device id from getTelId. The Filter preferences then decide which sections appear.
 * Swipes on the list, shapes drawn on the gesture overlay and the day buttons all open other
 * weekday activities through Utils. The spinner position is kept in mPos, written to
 * SharedPreferences on pause, stop and destroy, and put back on start, restart and resume.
 */
package mensa.tubs.days;

import android.app.Activity;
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

//deklarieren der Klasse Freitag
// die Klasse implementiiert das Interface OnGesturePerformedListener, dass ermoeglicht gestiken zu definieren

public class Freitag extends ListActivity implements OnGesturePerformedListener
{
	//deklarieren der globalen Variabeln

	private DaoMaster daoMaster;

	/**
	 * Together with daoMaster and meatDao, this is rebuilt on every getData call over whatever
	 * database the helper opens at that moment.
	 */
	private DaoSession daoSession;

	private MeatDao meatDao;

	/**
	 * cursor holds the lunch rows and cursor2 the dinner rows for the current mensa. Both are
	 * replaced on every getData call, and the adapters built from them read them directly.
	 */
	private Cursor cursor;
	private Cursor cursor2;

	/**
	 * Keys for the intent extras read by SingleMenuItemActivity. The click listeners here fill
	 * only the date, type, name, kennz, zusatz and the three price keys.
	 */
	static final String KEY_DATE = "date";
	static final String KEY_NAME = "name";
	static final String KEY_ABEND = "abend";
	static final String KEY_ESSEN = "essen";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_KENZ = "kennz";
	static final String KEY_REMARK = "remark";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_TAG = "tag";
	static final String KEY_TYPE = "type";
	static final String KEY_COST = "preis";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_COST_GAST = "gast";

	/**
	 * Shared by loadMensaThread and mHandler. The worker thread never touches mDialog itself; it
	 * only posts messages, and the handler updates the dialog.
	 */
	private ProgressDialog mDialog;
	private Thread mThread;
	private boolean mCancelThread = false;

	private SQLiteDatabase db;	
	Utils utl = new Utils();

	/**
	 * Created during field initialisation with this activity as context. The same helper is handed
	 * to Utils, DbHelper and MeatViewBinder, so they all work on the one "mensa.db" file.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,"mensa.db",null);

	/**
	 * Spinner state. onItemSelected writes it, writeInstanceState saves it and readInstanceState
	 * loads it back.
	 */
	protected int mPos;
	protected String mSelection;
	/**
	 * DEFAULT_POSITION 0 selects the first entry of R.array.mensa. The other three constants name
	 * the preferences file and its keys.
	 */
	public static final int DEFAULT_POSITION = 0;  
	public static final String PREFERENCES_FILE = "SpinnerPrefs";
	public static final String POSITION_KEY = "Position";
	public static final String SELECTION_KEY = "Selection";

	private GestureLibrary gestureLib;

	DbHelper dbh = new DbHelper();

	static int cost_flag = 0;



	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);

		//initialisieren des Layouts mit einem GestureOverlayView

		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);

		View inflate = getLayoutInflater().inflate(R.layout.freitag, null);

		// The inflated layout is wrapped in a GestureOverlayView, so shapes drawn over the screen
		// reach onGesturePerformed.
		gestureOverlayView.addView(inflate);
		gestureOverlayView.setGestureColor(Color.GREEN);
		gestureOverlayView.addOnGesturePerformedListener(this);

		this.gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);

		// If the gesture library cannot be loaded, the activity is marked to finish. finish() does
		// not return early, so the rest of onCreate still runs.
		if(!gestureLib.load())
			this.finish();


		// This must come before the findViewById calls below, because those views exist only
		// inside the inflated layout set here.
		setContentView(gestureOverlayView);


		//setzen des Wochentags und des Datums auf die Freitagsseite
		Calendar c = Calendar.getInstance();
		Utils utl = new Utils();
		// The header shows the current date and weekday from Calendar.getInstance(), not the
		// Friday date the list is built from.
		String formatted_date = utl.formatDate(c.getTimeInMillis(), "dd.MM.yyyy");
		String weekDay = utl.formatDate(c.getTimeInMillis(), "EEEE");


		TextView txt_view = (TextView)findViewById(R.id.time);

		// setzten den Wochentag und das Datum auf die Freitagsseite

		txt_view.setText(weekDay + "\n" + formatted_date);
		txt_view.setGravity(Gravity.CENTER);
		txt_view.setTextSize(15);
		
		utl.fillButtontext(this, helper);

		// der Aufruf mehrere Methoden

		//zeigt die Auswahlmenu des Mensas
		selectMensa();

		//initialisiert die Gesturen
		// z.B. click, long click, swipe, onclik

		slectGesture();

	}


	// erstellen der methode mit String(mensa) parameter

	public void getData(String mensa)
	{


		//initialiesieren der Datenbank(r/w)
		db = helper.getWritableDatabase();

		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		meatDao = daoSession.getMeatDao();

		//initialisieren der Objektes der Klasse Filter(...)	
		Filter filter = dbh.getPreferences(helper);

		//initialisieren des Objektes Date(,,)

		Date d = new Date();

		// initialisieren des Objektes calendar (get instance)
		Calendar c = Calendar.getInstance();


		// setzen
		c.setTime(d);


		Utils utl = new Utils();
		// WeekDates supplies the Friday date that both queries below use as their key.
		WeekDates wkd = utl.getDaten(helper);

		DbHelper dbh = new DbHelper();

		// Both joins take the same date, the mensa name passed in, and the device id that
		// getTelId recomputes on every call.
		cursor = dbh.getJoinMittagDayMeat(helper, wkd.getFreitag(), mensa, getTelId());
		cursor2 = dbh.getJoinAbendDayMeat(helper, wkd.getFreitag(), mensa, getTelId());


		// from and to are paired by index, so each array must have 16 entries. For example, index
		// 5 binds Price_stud to cost_stud_label. The Type column is repeated for the euro labels
		// and the four icons, so each of those views gets a bound column that the MeatViewBinder
		// can act on.
		String[] from = new String[] { MeatDao.Properties.Date.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Name.columnName,
				MeatDao.Properties.Leb_kennz.columnName,
				MeatDao.Properties.Leb_zusatz.columnName,
				MeatDao.Properties.Price_stud.columnName,
				MeatDao.Properties.Price_bed.columnName,
				MeatDao.Properties.Price_gast.columnName,
				// Hier die nicht sichtbaren Spalten einfuegen
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				MeatDao.Properties.Type.columnName,
				CommentDao.Properties.Rate.columnName };

		// Views, auf die die Spalten geladen werden

		int [] to = new int[] {	R.id.hidden_value,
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
				R.id.rating};



		// Both sections are shown only when both cursors have rows and both filter flags are set.
		// Otherwise lunch is shown alone if it has rows and is enabled, and failing that, dinner
		// alone. Example: 3 lunch rows and 0 dinner rows with both flags set fails this test, and
		// the next branch shows only lunch. If no branch matches, for instance when both cursors
		// are empty, an empty adapter replaces the previous list.
		if(cursor.getCount() != 0 && cursor2.getCount() != 0 && 
				filter.getMittag() && filter.getAbend()) 
		{
			// initialisieren des Objektes SeparatedListAdapter(,,)
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);

			// initialisieren des SimpleCursorAdapters fuer das Mittagessen

			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this, R.layout.heute_list_view,
					cursor, from, to );

			// initialisieren des SimpleCursorAdapters fuer das Abendessen

			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this, R.layout.heute_list_view,
					cursor2, from, to );

			// Zuschreiben der Werte, die aus der Datenbank ausgelesen worden sind auf den zuketnden Views
			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			// Each section gets its own MeatViewBinder instance over the same helper.
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			// nach der Zuschreibung der Werte auf den passendem Views, werden ein Objekt(SeparatedListAdapte) 
			// mit dem Namen des jeweiligen Section
			adapter.addSection("Mittag", adapter_mittag);
			// The order of addSection is the order on screen, so the lunch header comes first.
			adapter.addSection("Abend", adapter_abend);

			//   zuscheiben des SeparatedListAdapter(,,) auf die ListView

			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		}
		else if(cursor.getCount() != 0 && filter.getMittag() == true)
		{
			// initialisieren des Objektes SeparatedListAdapter(,,)

			SeparatedListAdapter adapter = new SeparatedListAdapter(this);

			// initialisieren des SimpleCursorAdapters fuer das Mittagessen
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this, R.layout.heute_list_view,
					cursor, from, to );

			// Zuschreiben der Werte, die aus der Datenbank ausgelesen worden sind auf den zuketnden Views

			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));

			// nach der Zuschreibung der Werte auf den passendem Views, werden ein Objekt(SeparatedListAdapte) 
			// mit dem Namen des jeweiligen Section

			adapter.addSection("Mittag", adapter_mittag);

			//   zuscheiben des SeparatedListAdapter(,,) auf die ListView

			setListAdapter(adapter);
			// The same steps as the two-section case, with only the lunch cursor.
			adapter.notifyDataSetChanged();
		}

		else if(cursor2.getCount() != 0 && filter.getAbend() == true)
		{
			// initialisieren des Objektes SeparatedListAdapter(,,)
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);

			// initialisieren des SimpleCursorAdapters fuer das Abendessen
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this, R.layout.heute_list_view,
					cursor2, from, to );

			// Zuschreiben der Werte, die aus der Datenbank ausgelesen worden sind auf den zuketnden Views

			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			// nach der Zuschreibung der Werte auf den passendem Views, werden ein Objekt(SeparatedListAdapte) 
			// mit dem Namen des jeweiligen Section

			adapter.addSection("Abend", adapter_abend);

			//   zuscheiben des SeparatedListAdapter(,,) auf die ListView

			setListAdapter(adapter);
			// The same steps, with only the dinner cursor.
			adapter.notifyDataSetChanged();
		}

		// nichts zu zeigen: eine leere Liste statt der vorigen
		else
		{
			setListAdapter(new SeparatedListAdapter(this));
		}

	}

	public void tableUpdate()
	{
		DbHelper dbh = new DbHelper();
		// Delegates the update to DbHelper with the shared helper, so it writes to the same
		// database file the list reads.
		dbh.startUpdate(helper, this);

	}

	//erstellen ein Thread
	private void loadMensaThread()
	{
		//setzen des Progress-Dialogs
		mDialog = new ProgressDialog(this);
		// Shows a cancelable spinner dialog while a worker thread feeds it progress messages
		// through mHandler and finally asks for it to be dismissed.
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setCancelable(true);
		mDialog.setMessage(getResources().getString(R.string.tx_lade_daten));

		// The worker sends at most ten increments, so the count never gets close to this maximum
		// of 100.
		mDialog.setMax(100);

		mDialog.show();

		// extends des Objektes Thread
		mThread = new  Thread()
		{
			// methode run der Thread
			@Override
			public void run()
			{
				// versuchen ein 1s mit dem sleepmethod
				try{
					// The one-second delay runs on the worker thread, so the UI stays responsive
					// while the dialog is shown.
					Thread.sleep(1000);

					int i = 10;

					// i starts at 10 and is decremented before the test, so the loop runs for 9
					// down to 0: ten messages, 50 ms apart. It stops early only when mCancelThread
					// is true.
					while(--i >= 0 && mCancelThread !=true)
					{
						
						// what = 0 means "increment". The remaining count is attached as text, but
						// the handler does not read it.
						mHandler.sendMessage(mHandler.obtainMessage(0, ""+i));
						
						Thread.sleep(50);
					}
				}
				catch(InterruptedException e)
				{
					e.printStackTrace();

				}

				// This is reached both after the loop and after an interrupt, so the dialog is
				// dismissed in either case.
				mHandler.sendEmptyMessage(1);
			}	    
		};

		mThread.start();
	}

	/**
	 * A Handler built with no arguments binds to the looper of the thread that constructs the
	 * activity. handleMessage therefore runs on the UI thread, where touching mDialog is allowed.
	 */
	private Handler mHandler = new Handler()
	{

		// Only what 0 (advance by one) and what 1 (dismiss) are handled; any other code is
		// ignored.
		@Override
		public void handleMessage(Message msg)
		{
			// switch den "msg.what"!!
			switch(msg.what)
			{
			// wenn (case) 0:
			case 0:
				
				// uptdate die Progressbar mit ein (1);
				mDialog.incrementProgressBy(1);
				
				break;
			// wenn (case) 1:
			case 1:
				
				// schlieben des Dialoges!!
				mDialog.dismiss();
				break;
			}
		}
	};


	@Override
	protected void onPause()
	{ 
		
		// schlieben des Datenbankes
		db.close();
		
		// The database is closed before super.onPause, and the spinner state is saved afterwards.
		super.onPause();

		writeInstanceState(this);

	}




	@Override
	protected void onResume()
	{
		// initialisieren des Databases

		super.onResume();
		// Reopens the database that onPause closed before getData queries through the helper
		// again.
		db = helper.getReadableDatabase();
		
		// Loads the list for the mensa name that Utils reports, before the saved spinner position
		// is restored below.
		getData(utl.getMensaName(this));
		
		// ueberpruefen ob die Instanze nicht geschrieben worden ist!!
		if(!readInstanceState(this))
		{
			// setzen den Initialzustand!!
			setInitialState();
		}


		// mPos now holds the stored position, or 0 if none was stored. If this changes the
		// selection, onItemSelected runs, which reloads the list for that entry and updates
		// mSelection.
		Spinner s1 = (Spinner) findViewById(R.id.mensa_spinner);
		s1.setSelection(getSpinnerPosition());
	}


	@Override
	protected void onDestroy()
	{

		super.onDestroy();

		// The same values are written on pause, stop and destroy, so whichever comes last stores
		// the current spinner state.
		writeInstanceState(this);
	}



	@Override
	protected void onRestart()
	{
		// Reapplies mPos as it stood before the stop. These are in-memory values;
		// readInstanceState runs only in onResume.
		super.onRestart();
		Spinner s1 = (Spinner) findViewById(R.id.mensa_spinner);
		s1.setSelection(getSpinnerPosition());
	}



	@Override
	protected void onStart()
	{
		super.onStart();

		Spinner s1 = (Spinner) findViewById(R.id.mensa_spinner);
		// On the first start, mPos still has its field default 0, because readInstanceState runs
		// only later, in onResume.
		s1.setSelection(getSpinnerPosition());
	}



	@Override
	protected void onStop()
	{
		super.onStop();

		writeInstanceState(this);
	}


	/**
	 * Maps the clicked day button to its activity. Each branch sets the Utils history flag, starts
	 * the target and then finishes this activity, so it does not stay underneath.
	 */
	public void wechsleWochentag(View v)

	{

		Utils utl = new Utils();


		switch(v.getId())
		{

		// Heute is named directly rather than looked up through getDayClass, and it gets no custom
		// slide animation.
		case R.id.sf_heute:
		{

			Intent heute = new Intent(this,Heute.class);

			utl.setHistoryFlag(heute);

			startActivity(heute);

			finish();
		}

		break;
		case R.id.sf_montag:
		{

			Intent montag = new Intent(this,utl.getDayClass(R.id.sf_montag));

			utl.setHistoryFlag(montag);

			startActivity(montag);

			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			finish();
		}

		break;

		case R.id.sf_dienstag:
		{

			Intent dienstag = new Intent(this,utl.getDayClass(R.id.sf_dienstag));

			utl.setHistoryFlag(dienstag);

			startActivity(dienstag);

			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			finish();
		}

		break;

		case R.id.sf_mittwoch:
		{

			Intent mittwoch = new Intent(this,utl.getDayClass(R.id.sf_mittwoch));

			utl.setHistoryFlag(mittwoch);

			startActivity(mittwoch);

			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			finish();
		}

		break;

		case R.id.sf_donnerstag:
		{

			Intent donnerstag = new Intent(this,utl.getDayClass(R.id.sf_donnerstag));

			utl.setHistoryFlag(donnerstag);
			startActivity(donnerstag);

			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			finish();
		}

		break;

		// The Friday button also goes through getDayClass, so pressing it opens a fresh day page
		// and finishes this one.
		case R.id.sf_freitag:
		{

			Intent freitag = new Intent(this,utl.getDayClass(R.id.sf_freitag));

			utl.setHistoryFlag(freitag);

			startActivity(freitag);

			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			finish();
		}

		break;

		case R.id.sf_samstag:
		{

			Intent samstag = new Intent(this,utl.getDayClass(R.id.sf_samstag));

			utl.setHistoryFlag(samstag);

			startActivity(samstag);

			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

			finish();
		}

		break;

		}

	}


	/**
	 * Reads the values back from the row's bound TextViews, not from the cursor, so the detail
	 * page gets exactly what the row shows, including the date in hidden_value.
	 */
	private void slectMeat()
	{
		ListView lv = getListView();

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				String hidden_date = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
				String type = ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label)).getText().toString();
				String stud = ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
				String bed = ((TextView) view.findViewById(R.id.cost_bed_label)).getText().toString();
				String gast = ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();
				String kennz = ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
				String zusatz = ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();

				// Starting new intent
				Intent in = new Intent(getApplicationContext(),SingleMenuItemActivity.class);
				in.putExtra(KEY_DATE, hidden_date);
				in.putExtra(KEY_TYPE, type);
				in.putExtra(KEY_NAME, name);
				in.putExtra(KEY_KENZ, kennz);
				in.putExtra(KEY_ZUSATZ, zusatz);
				in.putExtra(KEY_COST_STUD, stud);
				in.putExtra(KEY_COST_BED, bed);
				in.putExtra(KEY_COST_GAST, gast);
				// Starting single menu item activity
				startActivity(in);

			}
		});
	}


	/**
	 * Spinner entries come from R.array.mensa. The text of the chosen entry is passed to getData
	 * as the mensa name.
	 */
	private void selectMensa()
	{
		// initialisieren der Spinner view
		Spinner p = (Spinner) findViewById(R.id.mensa_spinner);
		// array fuellen aus den Daten mit Hilfe des Adapters und setzen ein Layout

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mensa, R.layout.spiner);

		// benutzen simple_spinner_dropdown_item!
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		p.setAdapter(adapter);
		// hinzufuegen ein onItemSelected listener
		p.setOnItemSelectedListener(new Spinner.OnItemSelectedListener()      
		{

			@Override
			public void onItemSelected(AdapterView<?> parent,
					View view, int pos, long id)
			{
				// laden der Daten fuer die ausgewaehlte Mensa

				getData(parent.getItemAtPosition(pos).toString());


				// speichern die positon und ab und auswahl des spinnaobjektes
				mPos = pos;
				// Stored only after getData returns, so mPos and mSelection describe the list now
				// on screen.
				mSelection = parent.getItemAtPosition(pos).toString();

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});     
	}


	/**
	 * Puts a fresh adapter on the spinner and selects the first entry whose text equals mensa. If
	 * no entry matches, setSelection is never called.
	 */
	private void setDefaultSpinner(String mensa)
	{
		Spinner p = (Spinner) findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mensa, R.layout.spiner);


		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

		// setzten des Adapters
		p.setAdapter(adapter);

		for(int i = 0; i < adapter.getCount(); i++)
		{
			if(mensa.equals(adapter.getItem(i).toString()))
			{
				// wenn der mensa = Adapter.getItem(i)

				p.setSelection(i);
				break;
			}
		}
	}


	// Wiederherstellen des gespeicherten Zustands
	public boolean readInstanceState(Context c)

	{
		// Missing values fall back to 0 and "". The return value tells the caller whether a
		// position was ever stored, which separates a first run from a stored position of 0.
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE, Activity.MODE_PRIVATE);
		mPos = p.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = p.getString(SELECTION_KEY, "");
		return p.contains(POSITION_KEY);
	}

	// Speichern des Zustands
	public boolean writeInstanceState(Context c) 
	{
		// commit() writes synchronously and returns whether the write succeeded.
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE, Activity.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putInt(POSITION_KEY, mPos);
		e.putString(SELECTION_KEY, mSelection);
		// committing the changes!!
		return e.commit();
	}

	// Setzen des initial Zustandes
	public void setInitialState() 
	{
		// Only the position is reset; mSelection keeps whatever readInstanceState loaded.
		mPos = DEFAULT_POSITION;
	}

	public int getSpinnerPosition() 
	{
		return mPos;
	}

	// setSpinnerPosition des INteger Pos
	public void setSpinnerPosition(int pos) 
	{
		mPos = pos;
	}

	public String getSpinnerSelection() 
	{
		return mSelection;
	}

	// Setzten des Spinners 
	public void setSpinnerSelection(String selection)
	{
		mSelection = selection;
	}

	public void suchen(View v)
	{
		Intent sm = new Intent(this,SearchMeat.class);
		// Unlike the menu and day switches, this intent gets no history flag and this activity
		// stays open.
		startActivity(sm);



	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		MenuInflater menuInflater = getMenuInflater();

		// The options come from menue_single_meat; onOptionsItemSelected handles its items.
		menuInflater.inflate(R.menu.menue_single_meat, menu);
		return super.onCreateOptionsMenu(menu);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{

		// Set to true for every item handled here. Any other item id is passed to the superclass,
		// and its result is returned.
		boolean erg = true;

		Intent starte_einstellungen;

		switch (item.getItemId()) 
		{
		case R.id.opt_hilfe:

			InfoDialog info= new InfoDialog(this);
			info.show();  

			break;  

		case R.id.opt_einstellungen: 

			starte_einstellungen = new Intent(this,Preferences.class);

			// The history flag comes from Utils, the same helper the day switches use.
			utl.setHistoryFlag(starte_einstellungen);

			startActivity(starte_einstellungen);

			break;

		case R.id.opt_oeffnungszeiten: 

			starte_einstellungen = new Intent(this,Oefnungszeiten.class);

			utl.setHistoryFlag(starte_einstellungen);

			startActivity(starte_einstellungen);


			break;

		case R.id.opt_zurueck: 

			// The back option closes only this activity.
			finish();



			break;


		default:
			erg = super.onOptionsItemSelected(item);
		}
		return erg;
	}


	public  String getTelId()
	{

		// Builds a UUID from three device identifiers. The ANDROID_ID hash forms the high 64 bits.
		// The device-id hash, shifted into the upper 32 bits, is ORed with the SIM serial hash to
		// form the low 64 bits. Prefixing "" turns a null id into the text "null", so hashCode is
		// never called on null. The same inputs always give the same string, which DbHelper
		// receives as a key.
		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.d("TelephonManager", "deviceId " + deviceId);

		return deviceId;
	}



	////////////Gesten//////////////////


	private int REL_SWIPE_MIN_DISTANCE;
	/**
	 * Pixel thresholds for swipe detection, computed in slectGesture from the screen density.
	 */
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	private void slectGesture() 
	{
		//Bestimme "Groesse" in Pixeldichte
		DisplayMetrics dm = getResources().getDisplayMetrics();
		//Min. Verschiebung in X-Richtung
		REL_SWIPE_MIN_DISTANCE = (int)(120.0f * dm.densityDpi / 160.0f + 0.5); 
		//Max. verschiebung in Y-Richtung
		REL_SWIPE_MAX_OFF_PATH = (int)(250 * dm.densityDpi / 160.0f + 0.5);
		//Min. Geschwindigkeit
		REL_SWIPE_THRESHOLD_VELOCITY = (int)(200 * dm.densityDpi / 160.0f + 0.5);

		//Bestimme ListView
		ListView lv = getListView();
		//Erzeuge GestureDetector
		final GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
		// Every touch on the list passes through the detector. Because the MyGestureDetector
		// callbacks return false, the ListView still handles its own scrolling and clicks.
		View.OnTouchListener gestureListener = new View.OnTouchListener() 
		{
			public boolean onTouch(View v, MotionEvent event) 
			{
				return gestureDetector.onTouchEvent(event);
			}
		};
		//Setze GestureDetector
		lv.setOnTouchListener(gestureListener);



		// Returning true marks the long press as handled, so the list does not also treat it as a
		// click.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() 
		{
			public boolean onItemLongClick (AdapterView<?> adapter, View v, int position, long id)
			{
				return true;
			}  
		});



	}

	/**
	 * An inner class, so it can read the activity's threshold fields and call its fling methods.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener 
	{
		@Override
		public boolean onSingleTapUp(MotionEvent e) 
		{
			ListView lv = getListView();
			// Converts the tap point into a list position.
			int pos = lv.pointToPosition((int)e.getX(), (int)e.getY());
			//Aufruf der Methode myOnItemClick mit der getroffenen Position
			myOnItemClick(pos);
			//Rueckgabewert egal da von OnItenClick ausgelehnt
			return false;
		}

		//Wenn eine Verschiebung auf dem Bildschirm stattgefunden hat
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) 
		{
			//Wenn die Verschiebung in Y-Richtung zu groß ist, wird nichts getan
			if(Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH){
				//Rueckgabe egal
			}
			//Wenn Verschiebung schnell und oberhalb einer Mindestentfernung stattfinde
			else if(e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE &&
					Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) 
			{
				//Swipe nach links
				onRTLFling();
			} 
			else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE &&
					Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) 
			{
				//Swipe nach rechts
				onLTRFling();
			}
			//Rueckgabe egal
			return false;
		}
	}
	/**
	 * Does not open the item itself. It installs the click listener that opens
	 * SingleMenuItemActivity, and the ListView's own click handling then runs that listener. Each
	 * tap replaces the previous listener.
	 */
	private void myOnItemClick(int position)
	{
		//Erzeuge eine Nachricht ueber die getroffene Position
		//Bestimme ListView und setze auf diese ein OnItemClickListener
		ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() 
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view,int position, long id) 
			{
				String hidden_date = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
				// Logs the hidden date of the tapped row before the detail page is started.
				Log.d("HEUTE ", "DATE " + hidden_date);
				String type = ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
				String name = ((TextView) view.findViewById(R.id.name_label)).getText().toString();
				String stud = ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
				String bed = ((TextView) view.findViewById(R.id.cost_bed_label)).getText().toString();
				String gast = ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();
				String kennz = ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
				String zusatz = ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();

				// Starting new intent
				Intent in = new Intent(getApplicationContext(),SingleMenuItemActivity.class);
				in.putExtra(KEY_DATE, hidden_date);
				in.putExtra(KEY_TYPE, type);
				in.putExtra(KEY_NAME, name);
				in.putExtra(KEY_KENZ, kennz);
				in.putExtra(KEY_ZUSATZ, zusatz);
				in.putExtra(KEY_COST_STUD, stud);
				in.putExtra(KEY_COST_BED, bed);
				in.putExtra(KEY_COST_GAST, gast);
				// Starting single menu item activity
				startActivity(in);
			}
		});

	}
	private void onLTRFling() 
	{
		// Passes this class's simple name to Utils, which returns the neighbouring day's activity.
		// Unlike wechsleWochentag, this activity is not finished.
		Intent sw = new Intent( getApplicationContext(), this.utl.wechsleWochentagLeft(this.getClass().getSimpleName()));

		utl.setHistoryFlag(sw);

		startActivity(sw);

		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
	private void onRTLFling() 
	{
		// The counterpart for a right-to-left swipe, using wechsleWochentagRight and the opposite
		// slide animations.
		Intent sw = new Intent( getApplicationContext(), this.utl.wechsleWochentagRight(this.getClass().getSimpleName()));

		utl.setHistoryFlag(sw);
		startActivity(sw);

		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}


	@Override
	public void onGesturePerformed(GestureOverlayView overlay,Gesture gesture) 
	{

		// Only the best prediction scoring above 1.0 is acted on; they come sorted by score.
		ArrayList<Prediction> predictions = this.gestureLib.recognize(gesture);

		for (Prediction prediction : predictions)
		{
			if (prediction.score > 1.0) 
			{
				// erkannte Geste auswerten
				if (prediction.name.equalsIgnoreCase("next")) 
				{
					// A drawn "next" triggers the same switch as a left-to-right swipe, and
					// "previous" the same as a right-to-left swipe.
					this.onLTRFling();
				} 
				else if (prediction.name.equalsIgnoreCase("previous")) 
				{

					this.onRTLFling();

				}
				break;
			}
		}
	}


}
