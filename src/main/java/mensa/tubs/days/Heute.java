/*
 * Shows today's cafeteria menu for a chosen cafeteria as a list split into lunch and dinner
 * sections, and keeps the local menu and comment tables current. onCreate wraps the layout in a
 * gesture overlay and writes default filters on first run. It then starts an update check and
 * either reloads the menu on a background thread, asks to enable data when offline, or only syncs
 * comments. The spinner drives getData, which queries the database for the selected cafeteria and
 * builds the sectioned adapter; the spinner position is saved to SharedPreferences on pause, stop
 * and destroy and read back on resume. Swipes on the list and drawn gestures open neighbouring
 * weekday screens, and a tap opens one dish in detail.
 */
package mensa.tubs.days;

import android.app.AlertDialog;
import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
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

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;

import mensa.db.tools.Commentar;
import mensa.db.tools.DbHelper;
import mensa.db.tools.Gericht;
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
import mensa.tubs.services.GetNewComments;
import mensa.tubs.utils.MeatViewBinder;
import mensa.tubs.utils.SearchMeat;
import mensa.tubs.utils.UpdateChecker;
import mensa.tubs.utils.UpdateCommentTable;
import mensa.tubs.utils.Utils;
import mensa.xml.parser.MensaXmlParser;

/**
 * Receives drawn gestures through onGesturePerformed; the overlay that registers this listener is
 * built in onCreate.
 */
public class Heute extends ListActivity implements GestureOverlayView.OnGesturePerformedListener {
	
	// Database fields
	private SQLiteDatabase db;
	/**
	 * These DAO fields are reassigned by getData on the UI thread and by the update thread, which
	 * opens its own writable database into the same fields.
	 */
	private MeatDao meatDao;
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	/**
	 * Created during field initialisation with this activity as context; it is the one helper
	 * handed to every DbHelper and Utils call, so all queries and the table rebuild go to the same
	 * database file.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db", null);

	/**
	 * These keys name XML nodes for MensaXmlParser and also serve as Intent extra keys for
	 * SingleMenuItemActivity, so renaming one changes both the parse and the data the detail
	 * screen receives.
	 */
	static final String KEY_ESSEN = "essen";
	static final String KEY_COST = "preis";// Menue Namen
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_COST_GAST = "gast";
	// SingleMenu XML node Namen
	static final String KEY_NAME ="name";
	static final String KEY_DATE = "date";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_KENZ = "kennz";
	static final String KEY_REMARK = "remark";
	static final String KEY_TAG = "tag";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static final String KEY_TYPE = "type";
	/**
	 * cursor holds the lunch rows and cursor2 the dinner rows of the latest getData call; each
	 * call replaces both.
	 */
	private Cursor cursor;
	private Cursor cursor2;
	
	DbHelper dbh = new DbHelper();
	// UTILS MINIS
	Utils utl = new Utils();
	// MAX DATE Statement
	private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";
	private Thread mThread;
	/**
	 * Volatile because onDestroy sets it on the UI thread while the download thread reads it
	 * between URLs. Once it is true, the thread stops fetching, does not replace the table, and
	 * the handler ignores the final message.
	 */
	private volatile boolean mCancelThread =false;
	/**
	 * Created only in startUpdateThread; mHandler and onPreExecute both assume it already exists.
	 */
	private ProgressDialog mDialog;
	private ConnectivityManager connecManager;

	static int cost_flag = 0;
	// Mensa Listen Einstellungen
	public static final int DEFAULT_POSITION = 0;
	/**
	 * The file and keys under which writeInstanceState stores the spinner position and text, and
	 * from which readInstanceState reads them back.
	 */
	public static final String PREFERENCES_FILE ="SpinnerPrefs";
	public static final String POSITION_KEY ="Position";
	public static final String SELECTION_KEY ="Selection";

	// Variablen zur Positionierung in der Haupt List
	protected int mPos;
	/**
	 * Set together with mPos by the spinner listener and persisted across pauses; it is null until
	 * the spinner selects an item or readInstanceState loads it, and that read falls back to an
	 * empty string.
	 */
	protected String mSelection;
	private GestureDetector gestureScanner;
	private GestureLibrary gestureLib;
	/**
	 * Base swipe thresholds in 160-dpi units; slectGesture scales them into the REL_ fields for
	 * the actual screen density.
	 */
	private static final int SWIPE_MIN_DISTANCE = 120;
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	/**
	 * Zero until slectGesture runs; onFling compares raw pixel distances and velocities against
	 * these scaled values.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// add gesture
		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
		// The inflated layout becomes a child of the overlay so that drawn gestures are caught
		// above the whole screen, which is why the overlay, not the layout, is set as content.
		View inflate = getLayoutInflater().inflate(R.layout.heute, null);
		gestureOverlayView.addView(inflate);
		gestureOverlayView.setGestureColor(Color.GREEN);
		gestureOverlayView.addOnGesturePerformedListener(this);
		gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);

		// finish() only schedules closing, so onCreate still runs to its end after a failed load.
		if (!gestureLib.load()) {
			finish();
		}
		
		setContentView(gestureOverlayView);
		
		Calendar c = Calendar.getInstance();
		// The header shows the weekday name above the date in day.month.year form; it is set once
		// here and is not refreshed on resume.
		String formattedDate = utl.formatDate(c.getTimeInMillis(),"dd.MM.yyyy");
		String weekday = utl.formatDate(c.getTimeInMillis(),"EEEE");
		
		TextView txtView = (TextView) findViewById(R.id.time);
		txtView.setText(weekday + "\n" +formattedDate);
		txtView.setGravity(Gravity.CENTER);
		txtView.setTextSize(15);

		utl.fillButtontext(this,helper);
		// Bei erstem Programmstart werden die Default Filter Eintsellungen in der Datenbank geschrieben
		preferencesCheck();
		// Prüfe ob eine neue Version vorliegt
		Log.d("MensaApp2", "Prüfe nach UPDATES!!!");
		startUpdateCheck();
		// Tabelle aktualisieren
		tableUpdate();

		// tableUpdate may already have called selectMensa and slectGesture, so they can run twice
		// in one onCreate, each time replacing the spinner adapter and the list listeners.
		selectMensa();
		slectGesture();
	}
	
	/**
	 * Rebuilds the list for one cafeteria name as shown in the spinner. It reopens the database
	 * into the DAO fields, reads the filter settings and today's date from utl.getDaten, and
	 * queries lunch and dinner rows for that date, passing the device id from getTelId.
	 */
	public void getData(String mensa) {
		// DB verbindung aufbauen
		this.db = this.helper.getWritableDatabase();
		this.daoMaster = new DaoMaster(this.db);
		this.daoSession = this.daoMaster.newSession();
		this.meatDao = this.daoSession.getMeatDao();
		
		// The filter decides which sections may appear; a section that has rows is still hidden
		// when its flag is off.
		Filter filter = dbh.getPreferences(helper);
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		WeekDates wkd = utl.getDaten(this.helper);
		DbHelper dbh = new DbHelper();
		// Both cursors back the adapters created below, so they must stay open while the list
		// shows them.
		this.cursor  	 =  dbh.getJoinMittagDayMeat(this.helper,wkd.getHeute(),mensa,getTelId());
		this.cursor2      =  dbh.getJoinAbendDayMeat(this.helper,wkd.getHeute(),mensa,getTelId());
		
		// from and to pair by index, 16 entries each: entry n of from fills view n of to. The type
		// column feeds eight views, the visible type label plus three euro labels and four icons,
		// so the binder receives the type for each. Adding a column needs its view id at the same
		// index.
		String[] from 		= {		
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
			 CommentDao.Properties.Rate.columnName
			};
		
		int[] to = {		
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
			R.id.rating};
		
		
			
		// Checkfunktion ob DATEN in Datenbank gespeichert sind
		if (cursor.getCount() !=0 && this.cursor2.getCount() !=0 && filter.getMittag() && filter.getAbend()){
			
			// Reached only when both cursors have rows and both filters are on; with 4 lunch rows
			// and 0 dinner rows this test fails, and the next branch shows lunch alone.
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view,cursor,from,to);
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view,cursor2,from,to);
			// Each adapter gets its own MeatViewBinder built over the shared helper and this
			// activity.
			adapter_mittag.setViewBinder(new MeatViewBinder(this.helper,this));
			adapter_abend.setViewBinder(new MeatViewBinder(this.helper,this));
			adapter.addSection("Mittag", adapter_mittag);
			adapter.addSection("Abend", adapter_abend);
			
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		
			
		}else if(cursor.getCount() !=0 && filter.getMittag()){
			
			// Lunch only: reached when the first test failed and lunch has rows with its filter
			// on, which includes dinner having rows while its filter is off.
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view,cursor,from,to);
			adapter_mittag.setViewBinder(new MeatViewBinder(this.helper,this));
			adapter.addSection("Mittag", adapter_mittag);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		
		}else if(cursor2.getCount() !=0 && filter.getAbend()){
			
			// Dinner only, reached when lunch has no rows or its filter is off; for example, with
			// the lunch filter off and 3 dinner rows, just the Abend section appears.
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_abend = new SimpleCursorAdapter(this, R.layout.heute_list_view,cursor2,from,to);
			adapter_abend.setViewBinder(new MeatViewBinder(this.helper,this));
			adapter.addSection("Abend", adapter_abend);
			
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		}else{
			// nichts zu zeigen: eine leere Liste statt der vorigen
			setListAdapter(new SeparatedListAdapter(this));
		}
	}//END FUNCTION
	
	
	// UPDATE Tabelle Meat
    public void tableUpdate(){        	
   	// Picks one of three paths from getMaxDate and isConnected. True and online reloads the menu
   	// in the background, then syncs comments and rebinds spinner and gestures. True and offline
   	// asks to enable data. False only syncs comments.
   	DbHelper dbh = new DbHelper();
   	// Prüfe ob Speiseplan aktualisiert werden soll oder nicht
	if(dbh.getMaxDate(helper) && isConnected()){
		Log.d("MensaApp2", "Aktualisiere Tabelle Meat");
		startUpdateThread();
		// syncComments runs on this thread right after the download starts, so it does not wait
		// for the new menu to be stored.
		syncComments();
		slectGesture();
		// The handler calls selectMensa again once the download ends, so the list then picks up
		// the new rows.
		selectMensa();
		
    }else if(dbh.getMaxDate(helper) && (!isConnected()))
    	this.connectionDialog(this);
    else
    {
		 Log.d("MensaApp2", "Daten in Meat-Table sind aktuell");
		 Log.d("MensaApp2", "Synchronisiere Commentare");
		 syncComments();
		 Log.d("MensaApp2", "Synchronisiere Commentare DONE");
    }    	
}
    
    
    /**
     * Needs mDialog to exist, and only startUpdateThread creates it.
     */
    protected void onPreExecute() {
        mDialog.setMessage("Progress start");
        mDialog.show();
    }
        	
    @Override
    protected void onPause() {
        super.onPause();
        System.out.println("Pausa");
        // Saving here as well as in onStop and onDestroy keeps the spinner choice even when the
        // activity goes no further than paused.
        this.writeInstanceState(this);
    }

    // When this Activity is resumed (after being potentially paused) you need to retrieve the selected Spinner
    // position back using this
    
    @Override
    protected void onResume() {
        super.onResume();
        this.db = this.helper.getReadableDatabase();
        System.out.println("Resume");
        // The list is first built for the cafeteria utl.getMensaName reports, before the saved
        // spinner position is read.
        getData(utl.getMensaName(this));
        
        // readInstanceState already falls back to 0 when the key is absent; setInitialState sets
        // the same value explicitly.
        if (!readInstanceState(this))
            setInitialState();
        
        Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
        // Changing the selection can fire onItemSelected, which runs getData again for the chosen
        // cafeteria and updates mPos and mSelection.
        restoreSpinner.setSelection(getSpinnerPosition());// Settings Position saved to file
    }
    
    
    @Override
    protected void onDestroy() {
    	super.onDestroy();
    	System.out.println("Destroy");
    	// The state is written before the cancel flag is set; the thread may still finish its
    	// current request, because the flag is read only between URLs.
    	this.writeInstanceState(this);
    	// stops the download; its handler then leaves this screen alone
    	mCancelThread = true;
    }
    
    // After the onPause or onStop methods are called when the Activity is restarted, the onCreate method is not invoked.
    // The onStart method is called before the Activity is shown
    @Override
    protected void onRestart() {
    	super.onRestart();
    	System.out.println("Restart");
        // onRestart, onStart and onResume all move the spinner to mPos; the first two use the
        // in-memory value, and onResume first reloads it from preferences.
        Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
        restoreSpinner.setSelection(getSpinnerPosition());
    }
    
    // The onStart method is called before the Activity is shown. It is followed by a call to the onResume method.
    @Override
    protected void onStart() {
        super.onStart();
        System.out.println("Start");
        
        Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
        restoreSpinner.setSelection(getSpinnerPosition());
    }
    
    // It is invoked if the Activity becomes hidden by another Activity, 
    // or when this Activity is about to be killed
    @Override
    protected void onStop() {
        super.onStop();
        System.out.println("Stop");
        this.writeInstanceState(this);
    }
    
    //Festlegen des Named Wochtags URI im XML und im Klassennamen
	public void wechsleWochentag(View view) {
		
		Utils utl = new Utils();
		
		// Each day button id maps to an activity: sf_heute restarts this class and the others go
		// through utl.getDayClass. Every branch sets the history flag and the same slide
		// animation, and any other id does nothing.
		switch (view.getId()){
        case R.id.sf_heute:
        	Intent heute = new Intent(this,Heute.class);
        	utl.setHistoryFlag(heute);
			startActivity(heute);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
        	break;
        case R.id.sf_montag:
        	Intent montag = new Intent(this,utl.getDayClass(R.id.sf_montag));
        	utl.setHistoryFlag(montag);
			startActivity(montag);	
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
           	break;
            
        case R.id.sf_dienstag:
        	Intent dienstag = new Intent(this,utl.getDayClass(R.id.sf_dienstag));
        	utl.setHistoryFlag(dienstag);
			startActivity(dienstag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
           	break;
        case R.id.sf_mittwoch:
        	Intent mittwoch = new Intent(this,utl.getDayClass(R.id.sf_mittwoch));
        	utl.setHistoryFlag(mittwoch);
			startActivity(mittwoch);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
           	break;
        case R.id.sf_donnerstag:
        	Intent donnerstag = new Intent(this,utl.getDayClass(R.id.sf_donnerstag));
        	utl.setHistoryFlag(donnerstag);
			startActivity(donnerstag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
           	break;
        case R.id.sf_freitag:
        	Intent freitag = new Intent(this,utl.getDayClass(R.id.sf_freitag));
        	utl.setHistoryFlag(freitag);
			startActivity(freitag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
           	break;
        case R.id.sf_samstag:
        	Intent samstag = new Intent(this,utl.getDayClass(R.id.sf_samstag));
        	utl.setHistoryFlag(samstag);
			startActivity(samstag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
           	break;
		}
	}  

	/**
	 * Shows a cancelable spinner dialog, then downloads every menu linked from the index, collects
	 * all dishes, and replaces the meat table in one step on the worker thread. Progress and
	 * completion reach the UI only through mHandler.
	 */
	public void startUpdateThread() {
		try {
			mDialog = new ProgressDialog(this);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setIndeterminate(true);
			mDialog.setIndeterminateDrawable(getResources().getDrawable(R.drawable.red_progress));
			mDialog.setProgressDrawable(getResources().getDrawable(R.drawable.greenprogress));
			mDialog.setCancelable(true);		
			// The message depends on getMaxDate: true shows the update text and false the
			// first-load text.
			if (dbh.getMaxDate(helper)) {
				mDialog.setMessage(getResources().getString(R.string.tx_update_daten));
			} else {
				mDialog.setMessage(getResources().getString(R.string.tx_lade_daten));
			}
			mDialog.setMax(100);
			mDialog.show();
			
			// Thread mit Message runnable
			mThread = new Thread() {
				@Override
				public void run() {
					// createLinkArray expands this index address into the list of menu URLs
					// fetched below.
					String link = "http://menu.example/mensa";
					String mensaName ="";
					// linkCount and the empty mensaName go to getMensaData for each URL. linkCount
					// runs 0, 1, 2, 3, 4, 5 and then wraps to 0, so the seventh URL is parsed with
					// 0 again.
					int linkCount = 0;
					// DB verbindung aufbauen
					db = helper.getWritableDatabase();
					daoMaster = new DaoMaster(db);
					daoSession = daoMaster.newSession();
					meatDao = daoSession.getMeatDao();
					
					ArrayList<URL> linkList;
					MensaXmlParser parser = new MensaXmlParser();
					ArrayList<Gericht> gerichte = new ArrayList<Gericht>();
					try {
					    linkList = parser.createLinkArray(link);
					    Iterator<URL> i = linkList.iterator();
						// The cancel flag is checked only before each URL, so a request already in
						// progress runs to completion.
						while (i.hasNext() && !mCancelThread) {
							// One message 0 per URL makes the handler add 3 to the progress; the
							// handler does not read the object carried.
							mHandler.sendMessage(mHandler.obtainMessage(0, "" + i));
							ArrayList<Gericht> menuItems = new ArrayList<Gericht>();
							URL url = new URL(i.next().toString());	
							try {
								// A ConnectException on one URL skips only that URL: menuItems
								// stays the empty list and the loop moves on.
								menuItems = parser.getMensaData(url, linkCount, mensaName, KEY_ESSEN, KEY_NAME,
								            KEY_REMARK, KEY_COST, KEY_COST_STUD, KEY_COST_BED, KEY_COST_GAST,
								            KEY_TAG, KEY_MITTAG,KEY_ABEND);
							} catch (ConnectException e) {
								e.printStackTrace();
							}
							// Null results are ignored, so one page without data does not stop the
							// rest.
							if (menuItems != null) {
								gerichte.addAll(menuItems);
							}
							// Variable zum abgleich innerhalb der XML Strukturen	
							if (linkCount >=5 ){
								linkCount = 0;
							}else{
								linkCount++;
							}
							
						}
					} catch (MalformedURLException e) {
						// A malformed URL ends the whole loop, but dishes gathered before it still
						// reach the table step below.
						e.printStackTrace();
					}
					// Drop table erst, wenn neue Gerichte geladen sind; sonst bleiben die alten
					if (!mCancelThread && !gerichte.isEmpty()) {
						Log.d("MensaApp2", "Drop old meat table");
						// With no cancel and, say, 40 dishes collected, the table is dropped,
						// recreated empty and refilled by dbh.setData; the drop comes first, so if
						// setData throws the table is left empty.
						MeatDao.dropTable(db, true);
						Log.d("MensaApp2", "Create new meat table");
						MeatDao.createTable(db, true);
						dbh.setData(gerichte);
					}
					// Sent on every path that reaches the end of run, including cancel and empty
					// results, so the handler is told to close the dialog.
					mHandler.sendEmptyMessage(1);
				}

			};// END Thread
			mThread.start();
		} catch (Exception e) {
			System.out.println("HEUTE problem beim laden von URL : "
					+ e.getMessage());
		}
	}

	/**
	 * Created on the UI thread during field initialisation, so handleMessage runs there and may
	 * touch mDialog and views; the worker reaches the UI only through this handler.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				// 3 per URL against a maximum of 100; for example, 10 URLs reach 30.
				mDialog.incrementProgressBy(3);
				break;
			case 1:
				// the screen was destroyed meanwhile: leave its dialog and views alone
				if (mCancelThread) {
					break;
				}
				// Dismissing and then calling selectMensa installs a fresh spinner adapter, whose
				// selection calls getData on the refreshed table.
				mDialog.dismiss();
				selectMensa();
				break;
		}
	}
	};
		
	// Listener OnItemClickListener
	private void slectMeat(){
		
		// Listening to single list item on click
		ListView lv = getListView();
		// Reads every field back from the tapped row's views, not from the cursor, so the detail
		// screen gets the text exactly as bound, including the hidden date.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Getting values from selected ListItem
				String hidden_date 	= ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
				Log.d("HEUTE ","DATE " + hidden_date);
				String type 	= ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
				String name 	= ((TextView) view.findViewById(R.id.name_label)).getText().toString();
				String stud 	= ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
				String bed 		= ((TextView) view.findViewById(R.id.cost_bed_label)).getText().toString();
				String gast 	= ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();
				String kennz 	= ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
				String zusatz 	= ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();
				
				// Starting new intent
				Intent in = new Intent(getApplicationContext(),SingleMenuItemActivity.class);
				// sending data to new activity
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
	
	// Spinners befuellen
	private void selectMensa(){

		 // Each call replaces the spinner's adapter and listener with new ones built from the
		 // mensa array resource.
		 Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);
         		
 		ArrayAdapter<CharSequence> adapter  = ArrayAdapter.createFromResource(
                this, R.array.mensa, R.layout.spiner);

        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mensaSpinner.setAdapter(adapter);
       
        mensaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
    		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
    			// The spinner text is the cafeteria name passed to getData; mPos and mSelection
    			// are updated after the list is rebuilt, ready for writeInstanceState.
    			getData(parent.getItemAtPosition(pos).toString());
    			mPos = pos;
				mSelection = parent.getItemAtPosition(pos).toString();
    		}
     
    		@Override
    		public void onNothingSelected(AdapterView<?> arg0) {
    		}
       });
        
	}
	
	private void setDefaultSpinner(String value) {

		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);

		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mensa, R.layout.spiner);

		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);
		
		// Selects the first entry whose text equals value; with no match the spinner keeps its
		// current selection. value must not be null.
		for (int i = 0; i < adapter.getCount(); i++) {
			if (value.equals(adapter.getItem(i).toString())) {
				mensaSpinner.setSelection(i);
				break;
			}
		}
	}
	// Persistent instance data
	// Activity is about to be destroyed, the current position of the Spinner is stored in SharedPreferences

	/** Called to read the previously stored values from SharedPreferences, using the keys specified at the top.
	 *   
	 *  Returns true if the SharedPreferences file contains the POSITION_KEY; false otherwise. 
	 *
	 **/
	public boolean readInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
		mPos = p.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = p.getString(SELECTION_KEY, "");
		// mPos and mSelection are loaded even when nothing was saved, falling back to 0 and an
		// empty string; only the return value tells the caller whether a position was stored.
		return p.contains(POSITION_KEY);
	}
	
	/** Called to write values to be persistently stored in SharedPreferences, using the keys specified at the top. 
	 *    
	 *  Returns true if the values were successfully written to SharedPreferences.
	 *  
	 **/
	public boolean writeInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE, MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putInt(POSITION_KEY, mPos);
		e.putString(SELECTION_KEY, mSelection);
		// commit writes synchronously and returns whether the write succeeded.
		return e.commit();
	}
	
	// When an Activity is first loaded, it may still load in the Spinner position from any previously saved state using:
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
	
	public void setSpinnerSelection(String selection) {
		mSelection = selection;
	}
	
	// Suchen Button 
	public void suchen (View view) {
		// Opens SearchMeat without the history flag that the other screens get.
		startActivity(new Intent(this,SearchMeat.class));
	}
	
	// Menue einbinden
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
	    MenuInflater inflater = getMenuInflater();
	    inflater.inflate(R.menu.menue_single_meat, menu);
	    return super.onCreateOptionsMenu(menu);
	}
	
	// Menü-Events abhandeln
    public boolean onOptionsItemSelected(MenuItem item) {
        // Items handled here report true; unknown ids are passed to super, whose answer is
        // returned.
        boolean result = true;
      switch (item.getItemId()) {
          case R.id.opt_einstellungen:
          	Intent preferences = new Intent(this,Preferences.class);
          	utl.setHistoryFlag(preferences);
 			startActivity(preferences);
            break;
          case R.id.opt_hilfe:
        	  InfoDialog infoDialog = new InfoDialog(this);
        	  infoDialog.show();
         break;
          case R.id.opt_oeffnungszeiten:
            	Intent oefnungszeiten = new Intent(this,Oefnungszeiten.class);
            	utl.setHistoryFlag(oefnungszeiten);
   			    startActivity(oefnungszeiten);  	
  			break;
          case R.id.opt_zurueck:
              finish();
              break;
          default:
              result = super.onOptionsItemSelected(item);
              break;
      }

      return result;
    }

    // Mini Utils
	
	// Prüfe ob Datenverbindung aufgebaut ist
	public final boolean isConnected() {
		// get Connectivity Manager object to check connection
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device without mobile radio has no mobile NetworkInfo
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobile == null ? NetworkInfo.State.DISCONNECTED : mobile.getState();
		// Check for network connections
		if (mobileState == NetworkInfo.State.CONNECTED ||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			// if connected with internet
			return true;
		} else if (mobileState == NetworkInfo.State.DISCONNECTED ||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {
			// not connected to the internet
			return false;
		}
		// Reached only when neither network reports CONNECTED or DISCONNECTED, for example both
		// connecting; every state other than CONNECTED on mobile or wifi thus counts as offline.
		return false;
	}
	
	public void connectionDialog(Context context){
		
		// Stored in a field so that the button listener below can reach it.
		connecManager =(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		AlertDialog.Builder builder =	new AlertDialog.Builder(context);
		builder.setMessage("Dateverbindung aktivieren?")
				   .setCancelable(false)
			       .setPositiveButton("Aktivieren",  new DialogInterface.OnClickListener() {
			    	   public void onClick (DialogInterface dialog, int id){
			    		   connecManager.startUsingNetworkFeature(ConnectivityManager.TYPE_MOBILE, "enableDataConnection");
			    		   try {
			    			   // The reflective call sits inside the try, so if
			    			   // setMobileDataEnabled is missing or refused, the exception is
			    			   // printed and the wifi lines after it are skipped.
			    			   final Method setMobileDataEnabledMethod = connecManager.getClass()
										.getMethod("setMobileDataEnabled", Boolean.TYPE);
			    			   setMobileDataEnabledMethod.setAccessible(true);

			    			   setMobileDataEnabledMethod.invoke(connecManager, true);
			    			   Log.d("MensaApp2", "Datenverbindung einschalten");
			    			   // Wificonnection ok
			    			   WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
			    			   wifi.setWifiEnabled(true);
			    			   wifi.startScan();

			    			   } catch (NoSuchMethodException e) {
			    			   e.printStackTrace();
			    			   } catch(Exception e) {
			    			   e.printStackTrace();
			    			   }
			    			   Log.d("MensaApp2","connecManager MOBILE " +connecManager.getNetworkInfo(
				  						ConnectivityManager.TYPE_MOBILE));
			    			   // tableUpdate checks again; if the device is still offline, this
			    			   // dialog opens again.
			    			   tableUpdate();
			    			   Log.d("MensaApp2","connecManager MOBILE " +connecManager.getNetworkInfo(
					  						ConnectivityManager.TYPE_MOBILE));
			    	   }
			       })
			       .setNegativeButton("Abbrechen", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			           }
			       });
		AlertDialog alert = builder.create();
		
		alert.show();
						
	}
	
	
	// UPDATE APK
		public void startUpdateCheck(){
		Log.d("MensaApp2", "Prüfe nach Neue Version!!!");
		String VERSION_URL="http://203.0.113.10/appupdate/update_version.txt";
		String REMOTE_APK_URL="http://203.0.113.10/appupdate/MensaApp2.apk";
		int ALERT_ICON=R.drawable.ic_launcher;
		//Update checking logic starts here
		UpdateChecker uc =	new UpdateChecker(this, VERSION_URL,REMOTE_APK_URL,ALERT_ICON);
		// These texts are assigned before startUpdateChecker so that they are set when the check
		// runs.
		uc.localApkName="file.apk";
		uc.alertTitle="Update now";
        uc.alertMessage="Download file and install";
        uc.alertTitleError="Download error";
        uc.alertMessageError="There was an error downloading the file";
        uc.progressMessage="Downloading file...";
		uc.startUpdateChecker();
	}
	
	/**
	 * The same reflective mobile-data toggle as the dialog button, taking the target state; any
	 * failure is printed and otherwise ignored.
	 */
	private void setMobileDataEnabled(boolean enabled) {
		try { 
			ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
			final Method setMobileDataEnabledMethod = connectivityManager.getClass()
					.getMethod("setMobileDataEnabled", Boolean.TYPE);
			setMobileDataEnabledMethod.setAccessible(true);
			setMobileDataEnabledMethod.invoke(connectivityManager, enabled);
			Log.d("MensaApp2", "Datenverbindung einschalten");
		} catch (NoSuchMethodException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		   
	// Sync Comments	
	public void syncComments(){
		// Update Comments Table
		DbHelper dbh = new DbHelper();
		// The highest local comment id tells GetNewComments where to continue; a null result skips
		// storing, but the comment table update below still runs.
		int lastLokalId = dbh.getLastId(helper);
		Log.d("MensaApp2", "LAST COMMENT COMMIT");
		GetNewComments gnc = new GetNewComments(lastLokalId);
		ArrayList<Commentar> commentars = gnc.addNewComments(this);
		if(commentars != null){
			
			System.out.println("COMMENTARS " + commentars);
			dbh.setCommentsData(this.helper, commentars);
		}
		Log.d("MensaApp2", "LAST COMMENT COMMIT OK");
		UpdateCommentTable updateComments = new UpdateCommentTable(this,helper);
		updateComments.updateComments();
		
	}
	
	private void filterDialog(Context context){

		final Intent preferences = new Intent(this,Preferences.class);	
		AlertDialog.Builder builder =	new AlertDialog.Builder(context);
		builder.setMessage("Einstellungen anpassen?")
				   .setCancelable(false)
			       .setPositiveButton("Ja",  new DialogInterface.OnClickListener() {
			    	   public void onClick (DialogInterface dialog, int id){
							try {
								// Starting Preferences is wrapped so that a failure only prints
								// the trace.
								startActivity(preferences);
							} catch (Exception e) {
								e.printStackTrace();
							}
			    		  Log.d("MensaApp2", "filterDialog JA");
			    	   }
			       })
			       .setNegativeButton("Nein", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			        	   Log.d("MensaApp2", "filterDialog NEIN");
			       			// preferencesCheck has already written the defaults before showing
			       			// this dialog, so both answers leave the defaults in place until they
			       			// are changed in Preferences.
			       			dbh.setDefaultPreferences(helper);
			                dialog.cancel();
			           }
			       });
		AlertDialog alert = builder.create();
		
		alert.show();
	}
	// Prüfe ob Filter schon gesetzt sind
	
	private void preferencesCheck(){
		// A filter count of 0 marks the first start; defaults are written before the dialog, so
		// getData has filters before the user answers.
		int empty = dbh.getFilterCount(helper);
		System.out.println("EMPTY PREFERENCES" + empty );		
		if(empty==0){
			Log.d("HEUTE","SETZE FILTER");
			dbh.setDefaultPreferences(helper);
			filterDialog(this);	
		}else{
			Log.d("HEUTE","FILTER GESETZT");
			
		}
	}

	/**
	 * Returns the device Id of a mobile device
	 */
	public String getTelId() {

		final TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// String concatenation turns a null id into the text null, so a missing value still
		// hashes.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + Settings.Secure.getString(getContentResolver(),
				Settings.Secure.ANDROID_ID);

		// The high 64 bits are androidId's hash, sign-extended. The low 64 bits put the device id
		// hash in the upper half and OR in the serial hash, whose sign extension fills the upper
		// half with ones when it is negative. The same inputs always give the same UUID string.
		UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.d("TelephonManager", "deviceId " + deviceId);

		return deviceId;
	}
	
	// Fling Tests
	 private void slectGesture(){
		
			// Converts from 160-dpi units to pixels with rounding: on a 240 dpi screen, 120
			// becomes 120*240/160 = 180, 250 becomes 375 and 200 becomes 300.
			DisplayMetrics dm = getResources().getDisplayMetrics();
			REL_SWIPE_MIN_DISTANCE = (int) (SWIPE_MIN_DISTANCE * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_MAX_OFF_PATH = (int) (SWIPE_MAX_OFF_PATH * dm.densityDpi / 160.0f + 0.5);
			REL_SWIPE_THRESHOLD_VELOCITY = (int) (SWIPE_THRESHOLD_VELOCITY * dm.densityDpi / 160.0f + 0.5);
			
			
			ListView lv = getListView();		
			
		    // The touch listener hands every list touch to MyGestureDetector, and what the
		    // detector returns decides whether the list still handles that touch.
		    GestureDetector gestureDetector = new GestureDetector(new MyGestureDetector());
		    View.OnTouchListener gestureListener = new View.OnTouchListener() {
		        public boolean onTouch(View v, MotionEvent event) {
		            return gestureDetector.onTouchEvent(event);
		        }
		    };
        
		    lv.setOnTouchListener(gestureListener);
		    // Returning true consumes long presses, so nothing else reacts to them.
		    lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener(){
		        public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		           
		        return true;
		        }
		    });
	}
	    
	private void myOnItemClick(int position) {
	
		// Listening to single list item on click
		ListView lv = getListView();
		// Installed again on each single tap; the position parameter is not used, and each click
		// reads the row's own views, as slectMeat does.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Getting values from selected ListItem
				String hidden_date 	= ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
				Log.d("HEUTE ","DATE " + hidden_date);
				String type 	= ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
				String name 	= ((TextView) view.findViewById(R.id.name_label)).getText().toString();
				String stud 	= ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
				String bed 		= ((TextView) view.findViewById(R.id.cost_bed_label)).getText().toString();
				String gast 	= ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();
				String kennz 	= ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
				String zusatz 	= ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();
				// Starting new intent
				Intent in = new Intent(getApplicationContext(),SingleMenuItemActivity.class);
				// sending data to new activity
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
		// A left-to-right move opens the class that wechsleWochentagLeft returns for this class's
		// simple name.
		Intent sw = new Intent(getApplicationContext(), utl.wechsleWochentagLeft(getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
		startActivity(sw);
	   overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
	}
	
	private void onRTLFling() {
		// The mirror of onLTRFling: it asks wechsleWochentagRight and slides the new screen in
		// from the left.
		Intent sw = new Intent(getApplicationContext(), utl.wechsleWochentagRight(getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
        startActivity(sw);
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
	}	
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {
	    @Override
	    public boolean onSingleTapUp(MotionEvent e) {
	        ListView lv = getListView();
			// pointToPosition gives -1 when the tap is not on a row; the value is only handed on
			// to myOnItemClick.
			int pos = lv.pointToPosition((int) e.getX(), (int) e.getY());
			
			myOnItemClick(pos);
			
	        return false;
	    }
  
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,float velocityY) {
	
	        // Vertical drift beyond the scaled limit rejects the fling; at 240 dpi that is more
	        // than 375 px up or down.
	        if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
	            return false;
	        
	        // right to left to swipe
	        if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE && Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
	            // The finger must travel further left than REL_SWIPE_MIN_DISTANCE with horizontal
	            // speed above the threshold: at 240 dpi, 200 px at 400 px/s passes, while 150 px
	            // does not.
	            onRTLFling();
	        }  // left to right swipe
	        else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE &&	  Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
	            onLTRFling();
	        }
	    // Always false, so a fling is never marked consumed here.
	    return false;
	    }
	}
	//  Gestures Tests 
	@Override
	public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture) {
		// Each drawn stroke is compared with the gestures loaded in onCreate; predictions scoring
		// 1.0 or less are skipped.
		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);
		for (Prediction prediction : predictions) {
			if (prediction.score > 1.0) {
				// next maps to the left-to-right handler and previous to right-to-left; any other
				// name above the threshold ends the loop without navigating.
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
