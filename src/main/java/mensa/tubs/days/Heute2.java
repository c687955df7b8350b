/*
 * Shows a canteen menu for today and the following days in a seven-page ViewPager, one ListView
 * per page, each filled from the local menu and comment tables through DbHelper and the DAO
 * classes. onCreate builds the header and tab listener and checks the filter settings. tableUpdate
 * then either downloads fresh menu XML on a worker thread, asks to switch the network on, or only
 * syncs comments through SyncComment. The worker reports back through mHandler, whose finish
 * message reattaches the spinner, and the spinner's selection callback rebuilds every page with
 * loadData. The spinner position and label persist in SharedPreferences across lifecycle calls,
 * and mCancelThread set in onDestroy stops the download and silences its finish message.
 */
package mensa.tubs.days;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.ParseException;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SimpleCursorAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.lang.reflect.Method;
import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.UUID;
import java.util.Vector;

import mensa.db.tools.Commentar;
import mensa.db.tools.DbHelper;
import mensa.db.tools.Gericht;
import mensa.main.pakage.CustomPagerAdapter;
import mensa.main.pakage.Info2Dialog;
import mensa.main.pakage.InfoDialog;
import mensa.main.pakage.Oefnungszeiten;
import mensa.main.pakage.Preferences;
import mensa.main.pakage.R;
import mensa.main.pakage.SeparatedListAdapter;
import mensa.main.pakage.SingleMenuItemActivity;
import mensa.main.pakage.SorryDialog;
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

public class Heute2 extends Activity {

	/**
	 * SharedPreferences file and keys for the spinner state; readInstanceState and
	 * writeInstanceState both go through them, so renaming one loses the stored position.
	 */
	public final static String PREFERENCES_FILE = "SpinnerPrefs";
	public final static String POSITION_KEY = "Position";
	public final static String SELECTION_KEY = "Selection";

	/**
	 * Fallback spinner position, used both by setInitialState and as the default in
	 * readInstanceState.
	 */
	public static final int DEFAULT_POSITION = 0;
	/**
	 * KEY_ESSEN, KEY_REMARK, KEY_COST, KEY_TAG, KEY_MITTAG and KEY_ABEND go only to
	 * MensaXmlParser.getMensaData, KEY_DATE, KEY_TYPE, KEY_KENZ and KEY_ZUSATZ only name Intent
	 * extras, while KEY_NAME and the three price keys serve both, so changing one of those shared
	 * values affects parsing and the detail screen together.
	 */
	static final String KEY_TAG = "tag";
	static final String KEY_ESSEN = "essen";
	static final String KEY_NAME = "name";
	static final String KEY_KENZ = "kennz";
	static final String KEY_TYPE = "type";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_COST = "preis";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_DATE = "date";
	static final String KEY_COST_GAST = "gast";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static final String KEY_REMARK = "remark";

	/**
	 * Spinner position and label: the spinner listener sets them, onPause, onStop and onDestroy
	 * write them out, and onResume reads them back before reselecting the spinner.
	 */
	protected int mPos;
	protected String mSelection;
	private Context mContext;
	static int cost_flag = 0;
	/**
	 * Lunch and dinner cursors from the latest getData2 call; every call replaces both, so after
	 * loadData they hold the cursors of the last page built.
	 */
	private Cursor cursor;
	private Cursor cursor2;
	private AdView adView;
	private SQLiteDatabase db;
	private MeatDao meatDao;
	private DaoMaster daoMaster;
	private DaoSession daoSession;
	/**
	 * Shared open helper for the database file mensa.db; every DbHelper and Utils call here
	 * receives it, including those on the download thread and in SyncComment.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db",
			null);
	private GestureDetector gestureScanner;
	/**
	 * Progress dialog shared by startUpdateThread and startLoadThread; whichever of them ran last
	 * owns it, and mHandler or FillDataTask dismisses that one.
	 */
	private ProgressDialog mDialog;
	private Thread mThread;
	private ViewPager mViewPager;
	private Handler handler;
	/**
	 * Created on the thread that builds the activity, so messages sent from the download thread
	 * are handled there. what 0 arrives once for each link before it is fetched; what 1 arrives
	 * once when the thread ends, whether or not anything was stored.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				mDialog.incrementProgressBy(3);
				break;
			case 1:
				// the screen was destroyed meanwhile: leave its dialog and views alone
				if (mCancelThread) {
					break;
				}
				mDialog.dismiss();
				// Reattaching the spinner adapter and listener is what leads to loadData, so the
				// pages are rebuilt from the table the thread just wrote.
				selectMensa();
				break;
			}
		}

	};
	private ProgressBar progress;
	private ConnectivityManager connecManager;
	// swipe on list

	private static final int SWIPE_MIN_DISTANCE = 120;
	/**
	 * Fling thresholds; onFling compares against the REL_ fields, not against these constants.
	 */
	private static final int SWIPE_MAX_OFF_PATH = 250;
	private static final int SWIPE_THRESHOLD_VELOCITY = 200;
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;
	/**
	 * Shared helpers; several methods below declare local Utils or DbHelper variables with the
	 * same names, which hide these fields inside them.
	 */
	Utils utl = new Utils();
	DbHelper dbh = new DbHelper();
	private SorryDialog sorryDialog;

	/**
	 * Ad unit id handed to the AdView in setBanner.
	 */
	private String MY_BANNER_ID = "YOUR_ADMOB_PUBLISHER_ID";
	/**
	 * Volatile because onDestroy writes it on the main thread while the download thread reads it
	 * in its loop and before touching the table.
	 */
	private volatile boolean mCancelThread = false;
	/**
	 * Pager page saved before loadData replaces the pager adapter and restored afterwards, so a
	 * reload does not jump back to the first page.
	 */
	private int currentPage = 0;
	private int clickTabPage = 0;
	private boolean update = false;

    private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";

    /**
     * requestWindowFeature must come before setContentView, and every findViewById below,
     * setBanner included, needs the layout to be set first. preferencesCheck runs before
     * tableUpdate and selectMensa, so default filter rows exist before getData2 reads them, even
     * while the filter dialog is still open.
     */
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
        setContentView(R.layout.heute2);

		setBanner();

        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
                R.drawable.ic_launcher);
		// Header text: the weekday name on the first line and the day.month.year date on the
		// second.
		Calendar c = Calendar.getInstance();
		String formattedDate = utl.formatDate(c.getTimeInMillis(), "dd.MM.yyyy");
		String weekday = utl.formatDate(c.getTimeInMillis(), "EEEE");

		TextView txtView = (TextView) findViewById(R.id.time);
		txtView.setText(weekday + "\n" + formattedDate);
		txtView.setGravity(Gravity.CENTER);
		txtView.setTextSize(15);

		setTab();

		utl.fillButtontext(this, helper);
		preferencesCheck();

		// check update
		Log.d("MensaApp2Pro", "Prüfe nach UPDATES!!!");
		// Only starts background work; selectMensa follows at once, so the pages first show what
		// is already stored and are rebuilt once the download sends its finish message.
		tableUpdate();

		selectMensa();

	}


    /**
     * A true result from getMaxDate is treated as "the menu table needs refreshing". Needs refresh
     * and online: download plus comment sync, running at the same time. Needs refresh and offline:
     * ask to switch the network on, whose positive button calls this method again. Otherwise: only
     * the comment sync. The offline branch syncs no comments.
     */
    public void tableUpdate() {

        DbHelper dbh = new DbHelper();
        if (dbh.getMaxDate(helper) && isConnected()) {
            Log.d("MensaApp2Pro", "Aktualisiere Tabelle Meat");
            startUpdateThread();

            SyncComment uc = new SyncComment();
            uc.execute();

        } else if (dbh.getMaxDate(helper) && !isConnected()) {
            connectionDialog(this);
        } else {
            Log.d("MensaApp2Pro", "Daten in Meat-Table sind aktuell");
            // SyncComment
            Log.d("MensaApp2Pro", "Synchronisiere Commentare");
            SyncComment uc = new SyncComment();
            uc.execute();
            Log.d("MensaApp2Pro", "Synchronisiere Commentare DONE");
        }
    }



    protected void onPreExecute() {
		mDialog.setMessage("Progress start");
		mDialog.show();
	}
	
	/**
	 * Saves spinner state and the current page; onResume puts the pager back on that page.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		System.out.println("Pausa");
		writeInstanceState(this);
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		currentPage = mViewPager.getCurrentItem();

	}


    @Override
	protected void onResume() {
		super.onResume();
		System.out.println("Resume");

		// Static flag on SingleMenuItemActivity; when set, every page is rebuilt so a newly given
		// rating shows up in the lists.
		if(SingleMenuItemActivity.bewertet){
			loadData();
		}
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setCurrentItem(currentPage);
		
		// Loads mPos and mSelection from preferences; if no position was ever stored, the default
		// position is used instead.
		if (readInstanceState(this)) {
		} else {
			setInitialState();
		}

		// Spinner reselected from mPos; onStart and onRestart do the same, so the last stored or
		// chosen mensa shows after every return to this screen.
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());

	}

    /**
     * The ad view is released before the activity itself; setting mCancelThread lets a running
     * download stop after its current link.
     */
    @Override
	protected void onDestroy() {
		adView.destroy();
		super.onDestroy();
		System.out.println("Destroy");
		writeInstanceState(this);
		// stops the download; its handler then leaves this screen alone
		mCancelThread = true;
	}

    @Override
	protected void onRestart() {
		super.onRestart();
		System.out.println("Restart");
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	}

    @Override
	protected void onStart() {
		super.onStart();
		System.out.println("Start");
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	}

    @Override
	protected void onStop() {
		super.onStop();
		System.out.println("Stop");
		writeInstanceState(this);
	}

    /**
     * onClick target for the day buttons. The today button opens Heute directly; each other id is
     * mapped to its day activity by getDayClass, and every intent gets setHistoryFlag before it
     * starts.
     */
    public void wechsleWochentag(View view) {
		Utils utl = new Utils();
		switch (view.getId()) {
		case R.id.sf_heute:
			Intent heute = new Intent(this, Heute.class);
			utl.setHistoryFlag(heute);
			startActivity(heute);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.sf_montag:
			Intent montag = new Intent(this, utl.getDayClass(R.id.sf_montag));
			utl.setHistoryFlag(montag);
			startActivity(montag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.sf_dienstag:
			Intent dienstag = new Intent(this, utl.getDayClass(R.id.sf_dienstag));
			utl.setHistoryFlag(dienstag);
			startActivity(dienstag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.sf_mittwoch:
			Intent mittwoch = new Intent(this, utl.getDayClass(R.id.sf_mittwoch));
			utl.setHistoryFlag(mittwoch);
			startActivity(mittwoch);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.sf_donnerstag:
			Intent donnerstag = new Intent(this,
					utl.getDayClass(R.id.sf_donnerstag));
			utl.setHistoryFlag(donnerstag);
			startActivity(donnerstag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.sf_freitag:
			Intent freitag = new Intent(this, utl.getDayClass(R.id.sf_freitag));
			utl.setHistoryFlag(freitag);
			startActivity(freitag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;

		case R.id.sf_samstag:
			Intent samstag = new Intent(this, utl.getDayClass(R.id.sf_samstag));
			utl.setHistoryFlag(samstag);
			startActivity(samstag);
			overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			break;
		}
	}


    /**
     * Shows the progress dialog, then starts a worker thread that collects dishes from all links
     * and replaces the menu table only if it got at least one. The thread always finishes with
     * message 1, so the dialog is dismissed even after a failure or an empty result.
     */
    public void startUpdateThread() {

		try {

			mDialog = new ProgressDialog(this);
			mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			mDialog.setIndeterminate(true);
			mDialog.setIndeterminateDrawable(getResources().getDrawable(
					R.drawable.red_progress));
			mDialog.setProgressDrawable(getResources().getDrawable(
					R.drawable.greenprogress));
			mDialog.setCancelable(true);
			// Same check as in tableUpdate, here only choosing the dialog text: the update text
			// when a refresh is due, otherwise the loading text.
			if (dbh.getMaxDate(helper)) {
				mDialog.setMessage(getResources().getString(
						R.string.tx_update_daten));
			} else {
				mDialog.setMessage(getResources().getString(
						R.string.tx_lade_daten));
			}
			mDialog.setMax(100);
			mDialog.show();
			mThread = new Thread() {
				@Override
				public void run() {
					String link = "http://mensadata.example/mensa";
					String mensaName = "";
					// Index handed to getMensaData for each link; the reset below makes it run 0,
					// 1, 2, 3, 4, 5, 0, 1, … so with eight links the values are 0 to 5, then 0 and
					// 1.
					int linkCount = 0;
					// Table RESETS
					db = helper.getWritableDatabase();
					// These activity fields are also set by getData2 on the main thread; the
					// thread uses a writable database from the shared helper.
					daoMaster = new DaoMaster(db);
					daoSession = daoMaster.newSession();
					meatDao = daoSession.getMeatDao();
					
					new MensaXmlParser();
					// Collects the dishes of every link; the table is rebuilt only from this list.
					ArrayList<Gericht> gerichte = new ArrayList<Gericht>();
					try {
						ArrayList<URL> linkList;
						linkList = MensaXmlParser.createLinkArray(link);
						Iterator<URL> i = linkList.iterator();
						/*** PROGRES 0-100 ***/
						while (i.hasNext() && !mCancelThread) {
							// One progress step for each link, sent before the fetch; a cancelled
							// loop sends no further steps.
							mHandler.sendMessage(mHandler.obtainMessage(0,
									"" + i));

							ArrayList<Gericht> menuItems = new ArrayList<Gericht>();
							URL url = new URL(i.next().toString());
							try {
                                // A ConnectException is caught for this link only, leaving
                                // menuItems as the empty list, so one unreachable feed does not
                                // stop the others.
                                menuItems = MensaXmlParser.getMensaData(url,
										linkCount, mensaName, KEY_ESSEN,
										KEY_NAME, KEY_REMARK, KEY_COST, KEY_COST_STUD,
										KEY_COST_BED, KEY_COST_GAST, KEY_TAG, KEY_MITTAG,
										KEY_ABEND);
							} catch (ConnectException e) {
								e.printStackTrace();
							}
							// Guards against the parser returning null for a link.
							if (menuItems != null) {
								gerichte.addAll(menuItems);
							}
							// Counter wraps after 5; see the field comment above for the sequence.
							if (linkCount >= 5) {
								linkCount = 0;
							} else {
								linkCount++;
							}
						}
					} catch (MalformedURLException e1) {
						// A malformed link ends the loop early, but the dishes gathered so far
						// still reach the table step below.
						e1.printStackTrace();
					}
					// Recreate Table, once new dishes are loaded; else the old ones stay
					if (!mCancelThread && !gerichte.isEmpty()) {
						Log.d("MensaApp2Pro", "Drop old meat table");
						// Drop and create get true, so a missing table on drop or an existing one
						// on create does not raise an error; the rows then come from dbh.setData.
						MeatDao.dropTable(db, true);
						Log.d("MensaApp2Pro", "Create new meat table");
						MeatDao.createTable(db, true);
						dbh.setData(gerichte);
					}

					// Sent in every case; the handler ignores it once mCancelThread is set.
					mHandler.sendEmptyMessage(1);

				}
			};
			/*** END XML in DB ***/
			mThread.start();

		} catch (Exception e) {
			// Covers only the dialog setup and thread start; exceptions thrown inside run() are
			// not caught here.
			System.out.println("HEUTE problem beim laden von URL : "
					+ e.getMessage());
		}

	}

	/**
	 * Installs an item click listener that copies the clicked row's date, type, name, additive
	 * fields and three prices into extras and opens SingleMenuItemActivity, the same as the
	 * listener in myOnItemClick.
	 */
	private void slectMeat() {
		ListView lv = (ListView) findViewById(R.id.viewpager);

		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView label;
				TextView stud_cost_label;
				TextView bed_cost_label;
				TextView gast_cost_label;
				TextView kennz_cost_label;
				TextView zusatz_cost_label;
				TextView hidden_value;
				String hidden_date;

				hidden_value = (TextView) view
						.findViewById(R.id.hidden_value);
				hidden_date = hidden_value.getText().toString();

				Log.d("HEUTE ", "DATE " + hidden_date);

				label = (TextView) view.findViewById(R.id.meat_type);
				String type = label.getText().toString();

				label = (TextView) view.findViewById(R.id.name_label);
				String name = label.getText().toString();

				stud_cost_label = (TextView) view
						.findViewById(R.id.cost_stud_label);
				String stud = stud_cost_label.getText().toString();

				bed_cost_label = (TextView) view
						.findViewById(R.id.cost_bed_label);
				String bed = bed_cost_label.getText().toString();

				gast_cost_label = (TextView) view
						.findViewById(R.id.cost_gast_label);
				String gast = gast_cost_label.getText().toString();

				kennz_cost_label = (TextView) view
						.findViewById(R.id.leb_kennz_label);
				String kennz = kennz_cost_label.getText().toString();

				zusatz_cost_label = (TextView) view
						.findViewById(R.id.leb_zusatz_label);
				String zusatz = zusatz_cost_label.getText().toString();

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
	 * Fills the spinner from the mensa string array. Its selection callback saves the current
	 * page, rebuilds every page with loadData, then restores the page and records position and
	 * label; loadData itself takes the mensa name from utl.getMensaName, not from pos.
	 */
	private void selectMensa() {
		progress = new ProgressBar(this);
		handler = new Handler();

		final Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);

		// The closed spinner uses the spiner layout; the drop-down list uses the platform's
		// standard item layout.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mensa, R.layout.spiner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);

		mensaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int pos, long id) {
				// Page read before loadData, since loadData installs a new pager adapter.
				mViewPager = (ViewPager) findViewById(R.id.viewpager);
				currentPage = mViewPager.getCurrentItem();
				loadData();
				mViewPager.setCurrentItem(currentPage);
				mPos = pos;
				mSelection = parent.getItemAtPosition(pos).toString();
			}

			public void onNothingSelected(AdapterView<?> arg0) {

			}
		});
	}

	/**
	 * Fills mPos and mSelection from preferences, with position 0 and an empty label when absent,
	 * and returns whether a position was ever stored, which onResume uses to choose
	 * setInitialState.
	 */
	public boolean readInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(Heute2.PREFERENCES_FILE,
				Context.MODE_PRIVATE);
		mPos = p.getInt(Heute2.POSITION_KEY, Heute2.DEFAULT_POSITION);
		mSelection = p.getString(Heute2.SELECTION_KEY, "");
		return p.contains(Heute2.POSITION_KEY);
	}

	/**
	 * commit writes synchronously and returns whether the write succeeded.
	 */
	public boolean writeInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(Heute2.PREFERENCES_FILE,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor e = p.edit();
		e.putInt(Heute2.POSITION_KEY, mPos);
		e.putString(Heute2.SELECTION_KEY, mSelection);
		return e.commit();
	}

	public void setInitialState() {
		mPos = Heute2.DEFAULT_POSITION;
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

	public void suchen(View view) {
		Intent suche = new Intent(this, SearchMeat.class);
		startActivity(suche);
	}

	/*** MENU ****************************************************** */

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater menuInflater = getMenuInflater();
		menuInflater.inflate(R.menu.menue_main, menu);
		return super.onCreateOptionsMenu(menu);
	}

    /**
     * Data update reloads menus and comments without the connectivity and freshness checks of
     * tableUpdate. Settings and opening hours get setHistoryFlag before they start. Close and back
     * both just finish this activity.
     */
    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.opt_hilfe:
			InfoDialog infoDialog = new InfoDialog(this);
			infoDialog.show();
			return true;

		case R.id.opt_data_update:
			// SyncComment
			Log.d("Heute2 Manueller Tabellenupdate", "Aktualisiere Tabelle Meat");
			// Starts the menu download and the comment sync at the same time, as in tableUpdate.
			startUpdateThread();
			Log.d("Heute2 Manueller Kommentupdate", "Aktualisiere Kommentare");
			SyncComment uc = new SyncComment();
			uc.execute();
			return true;

		case R.id.opt_einstellungen:
			update = true;
			Intent preferences = new Intent(this, Preferences.class);
			utl.setHistoryFlag(preferences);
			startActivity(preferences);
			return true;
			
			
		case R.id.opt_oeffnungszeiten:
			Intent oefnungszeiten = new Intent(this, Oefnungszeiten.class);
			utl.setHistoryFlag(oefnungszeiten);
			startActivity(oefnungszeiten);
			return true;
			
		case R.id.opt_info:
			Info2Dialog info2Dialog = new Info2Dialog(this);
			info2Dialog.show();
			return true;

		case R.id.opt_close:
			finish();
			return true;
			
		case R.id.opt_zurueck:
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/**
	 * Checks whether the mobile or the wifi network is connected
	 */
	public final boolean isConnected() {
		// Returns true when either the mobile or the wifi network is in the CONNECTED state;
		// CONNECTING or any other state counts as offline.
		boolean ret = false;
		ConnectivityManager connec = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		// A device without mobile radio has no mobile NetworkInfo
		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState = mobile == null ? NetworkInfo.State.DISCONNECTED : mobile.getState();
		// Check for network connections
		if (/* CONNECTED */
		mobileState == NetworkInfo.State.CONNECTED
				|| connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.CONNECTED) {
			ret = true;
		} else if (/* NOT CONNECTED TO MOBILE DATA NETWORK */
		mobileState != NetworkInfo.State.DISCONNECTED
				&& connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState() == NetworkInfo.State.DISCONNECTED) {

		}
		return ret;
	}

	/**
	 * Dialog that can only be left by a button. The positive button starts the mobile network
	 * feature, turns mobile data on through a reflective call, switches wifi on and scans, then
	 * runs tableUpdate at once. The negative button only closes the dialog, so neither menus nor
	 * comments are loaded.
	 */
	public void connectionDialog(Context context) {
		connecManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Dateverbindung aktivieren?")
				.setCancelable(false)
				.setPositiveButton("Aktivieren",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {

								// Asks the connectivity service for the mobile network feature
								// before the reflective switch below.
								connecManager.startUsingNetworkFeature(
										ConnectivityManager.TYPE_MOBILE,
										"enableDataConnection");
								// Wifi is switched on inside the same try, after the reflective
								// call, so any exception from that call also skips the wifi step.
								try {
									Method method = connecManager.getClass()
											.getMethod("setMobileDataEnabled",
													boolean.class);
									method.setAccessible(true);
									method.invoke(connecManager, true);

                                    Log.d("MensaApp2Pro", "Datenverbindung einschalten");

                                    WifiManager wifi = (WifiManager) getSystemService(Context.WIFI_SERVICE);
                                    wifi.setWifiEnabled(true);
                                    wifi.startScan();


								} catch (NoSuchMethodException e) {
									e.printStackTrace();
								} catch (Exception e) {
									e.printStackTrace();
								}
								Log.d("MensaApp2Pro", "connecManager MOBILE "
										+ connecManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
								// Runs right away; if no network is connected yet, tableUpdate
								// takes its offline branch and this dialog opens again.
								tableUpdate();
								Log.d("MensaApp2Pro", "connecManager MOBILE "
										+ connecManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE));
							}
						})
				.setNegativeButton("Abbrechen",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * Configures UpdateChecker with a version file address, an apk address, the launcher icon and
	 * the dialog and progress texts, then starts it.
	 */
	public void startUpdateCheck() {

		Log.d("MensaApp2Pro", "Prüfe nach Neue Version!!!");

		String VERSION_URL = "http://203.0.113.10/appupdate/update_version.txt";
		String REMOTE_APK_URL = "http://203.0.113.10/appupdate/MensaApp2.apk";
		int ALERT_ICON = R.drawable.ic_launcher;

		UpdateChecker uc = new UpdateChecker(this, VERSION_URL, REMOTE_APK_URL,
				ALERT_ICON);
		uc.localApkName = "file.apk";
		uc.alertTitle = "Update now";
		uc.alertMessage = "Download file and install";
		uc.alertTitleError = "Download error";
		uc.alertMessageError = "There was an error downloading the file";
		uc.progressMessage = "Downloading file...";
		uc.startUpdateChecker();

	}
	
	/**
	 * Calls the same reflective setMobileDataEnabled used in connectionDialog with the given flag;
	 * any failure is only printed.
	 */
	private void setMobileDataEnabled(boolean enabled) {
		  try {
		    ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		    Method method = connectivityManager.getClass().getMethod("setMobileDataEnabled", boolean.class);
		    method.setAccessible(true);
		    method.invoke(connectivityManager, enabled);
		    Log.d("MensaApp2Pro", "Datenverbindung einschalten");
		  } catch (NoSuchMethodException e) {
		    e.printStackTrace();
		  } catch (Exception e) {
		    e.printStackTrace();
		  }
		}

	// COMMENTS
	public void syncComments() {
		// Runs on the SyncComment worker thread. It reads the highest local comment id, builds
		// GetNewComments from it and stores whatever comments it returns, then lets
		// UpdateCommentTable update the comment table with the shared helper.
		DbHelper dbh = new DbHelper();
		int lastLokalId = dbh.getLastId(helper);
		Log.d("Heute2.syncComments", "LAST COMMENT COMMIT");

		GetNewComments gnc = new GetNewComments(lastLokalId);
		ArrayList<Commentar> commentars = gnc.addNewComments(this);
		// A null result means nothing is stored, but the comment table update below still runs.
		if (commentars != null) {
			System.out.println("COMMENTARS " + commentars);
			dbh.setCommentsData(helper, commentars);

		}

		Log.d("Heute2.syncComments", "LAST COMMENT COMMIT OK");

        UpdateCommentTable updateComments = new UpdateCommentTable(Heute2.this, helper);
        updateComments.updateComments();

	}

	/**
	 * Shown by preferencesCheck after default filters are written. Ja opens the settings screen;
	 * Nein writes the defaults again and closes the dialog. The dialog can only be left by a
	 * button.
	 */
	private void filterDialog(Context context) {
		final Intent preferences = new Intent(this, Preferences.class);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("Einstellungen anpassen?")
				.setCancelable(false)
				.setPositiveButton("Ja",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								try {
									startActivity(preferences);
								} catch (Exception e) {
									e.printStackTrace();
								}
								Log.d("MensaApp2Pro", "filterDialog JA");
							}
						})
				.setNegativeButton("Nein",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int id) {
								Log.d("MensaApp2Pro", "filterDialog NEIN");
								dbh.setDefaultPreferences(helper);
								dialog.cancel();
							}
						});
		AlertDialog alert = builder.create();
		alert.show();
	}

	/**
	 * A filter count of 0 means no filter rows yet: defaults are written first, so getData2 finds
	 * a filter even while the dialog is still open, and only then is the dialog shown.
	 */
	private void preferencesCheck() {
		int empty = dbh.getFilterCount(helper);
		System.out.println("EMPTY PREFERENCES" + empty);
		if (empty == 0) {
			Log.d("HEUTE", "SETZE FILTER");
			dbh.setDefaultPreferences(helper);
			filterDialog(this);
		} else {
			Log.d("HEUTE", "FILTER GESETZT");

		}
	}

	/**
	 * Builds a per-device id string: the upper 64 bits of the UUID are the hash of the Android id,
	 * the lower 64 bits combine the phone device id hash shifted left 32 with the SIM serial hash.
	 * getData2 passes the result to both join queries.
	 */
	public String getTelId() {
		TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		String tmDevice, androidId, tmSerial;

		// Concatenating with "" turns a null value into the text "null", so a missing device id or
		// serial still yields a hash.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.d("TelephonManager", "deviceId " + deviceId);
		return deviceId;
	}

	// CLICK LISTENER
	private void myOnItemClick(int position) {
		// Installs an item click listener on the view with the pager's id; the listener copies the
		// clicked row's visible texts into extras. The position argument is not used by the
		// listener.
		ListView lv1 = (ListView) findViewById(R.id.viewpager);

		lv1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				TextView label;
				TextView stud_cost_label;
				TextView bed_cost_label;
				TextView gast_cost_label;
				TextView kennz_cost_label;
				TextView zusatz_cost_label;
				TextView hidden_value;
				String hidden_date;

				// The hidden field holds the dish date, bound from the Date column in getData2.
				hidden_value = (TextView) view
						.findViewById(R.id.hidden_value);
				hidden_date = hidden_value.getText().toString();

				Log.d("HEUTE ", "DATE " + hidden_date);

				label = (TextView) view.findViewById(R.id.meat_type);
				String type = label.getText().toString();

				label = (TextView) view.findViewById(R.id.name_label);
				String name = label.getText().toString();

				stud_cost_label = (TextView) view
						.findViewById(R.id.cost_stud_label);
				String stud = stud_cost_label.getText().toString();

				bed_cost_label = (TextView) view
						.findViewById(R.id.cost_bed_label);
				String bed = bed_cost_label.getText().toString();

				gast_cost_label = (TextView) view
						.findViewById(R.id.cost_gast_label);
				String gast = gast_cost_label.getText().toString();

				kennz_cost_label = (TextView) view
						.findViewById(R.id.leb_kennz_label);
				String kennz = kennz_cost_label.getText().toString();

				zusatz_cost_label = (TextView) view
						.findViewById(R.id.leb_zusatz_label);
				String zusatz = zusatz_cost_label.getText().toString();

				// Extras use the KEY_ constants, which are the same strings the parser constants
				// use for name and prices.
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
	 * Touch gestures for the list: a tap installs the row click listener, a horizontal fling
	 * switches to another day screen.
	 */
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
		public boolean onSingleTapUp(MotionEvent e) {

			ListView lv = (ListView) Heute2.this.findViewById(R.id.viewpager);

			// Turns the tap point into a list position; pointToPosition gives INVALID_POSITION
			// when no row is under it.
			int pos = lv.pointToPosition((int) e.getX(), (int) e.getY());

			myOnItemClick(pos);
			return false;
		}

        /**
         * A fling whose vertical travel exceeds REL_SWIPE_MAX_OFF_PATH is ignored. Otherwise the
         * horizontal travel must exceed REL_SWIPE_MIN_DISTANCE and the horizontal speed
         * REL_SWIPE_THRESHOLD_VELOCITY: a move from x=400 to x=200 gives 200 on the first test and
         * leads to onRTLFling, from x=200 to x=400 to onLTRFling.
         */
        @Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
				return false;
			}

			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				onRTLFling();
			}

			else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				onLTRFling();
			}

			// Always false, so the fling is never reported as consumed.
			return false;
		}
	}

	/**
	 * Utils picks the day screen to the left of this class's simple name, here Heute2, and the
	 * screen slides in from the right.
	 */
	private void onLTRFling() {
		Intent sw = new Intent(getApplicationContext(),
                utl.wechsleWochentagLeft(getClass().getSimpleName()));
        utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);

	}

	/**
	 * Counterpart of onLTRFling: Utils picks the screen to the right of this class and the screen
	 * slides in from the left.
	 */
	private void onRTLFling() {
		Intent sw = new Intent(getApplicationContext(),
				utl.wechsleWochentagRight(getClass().getSimpleName()));
        utl.setHistoryFlag(sw);
        startActivity(sw);
		overridePendingTransition(R.anim.slide_in_left,
				R.anim.slide_out_left);
	}

	// DATA FILTER
	public SeparatedListAdapter getData2(String mensa1, Long weekday) {

		// Reopens the database and a DAO session into the shared fields on every call, so each of
		// the seven pages in setViews opens its own.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		meatDao = daoSession.getMeatDao();
		// Lunch and dinner visibility flags from the stored filter rows, which preferencesCheck
		// makes sure exist.
		Filter filter = dbh.getPreferences(helper);
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);

		SimpleCursorAdapter adapter_mittag;
		SimpleCursorAdapter adapter_abend;
		SimpleCursorAdapter adapter_empty;

		final SeparatedListAdapter adapter;

		Utils utl = new Utils();

		utl.getDaten(helper);

		DbHelper dbh = new DbHelper();

		// Lunch and dinner rows for one day and mensa, joined with data selected by the device id
		// from getTelId.
		cursor = dbh.getJoinMittagDayMeat(helper, weekday, mensa1, getTelId());
		cursor2 = dbh.getJoinAbendDayMeat(helper, weekday, mensa1, getTelId());

		// 16 source columns paired with the 16 views in to by position: date, type, name, the two
		// additive fields and three prices, then the Type column seven more times for the euro
		// labels and icons, and finally the comment rating. MeatViewBinder receives each of these
		// views together with the cursor, so both arrays must keep the same length and order.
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

		// The hidden date view comes first; the row click listener reads the date back from it.
		int[] to = new int[] { R.id.hidden_value, R.id.meat_type,
				R.id.name_label, R.id.leb_kennz_label, R.id.leb_zusatz_label,
				R.id.cost_stud_label, R.id.cost_bed_label,
				R.id.cost_gast_label, R.id.euro_stud_label,
				R.id.euro_bed_label, R.id.euro_guest_label, R.id.type_icon,
				R.id.zusatz_icon, R.id.coins_icon, R.id.kennz_icon, R.id.rating
				};

		// Show data

		// Mittag und Abend
		if (cursor.getCount() != 0 && cursor2.getCount() != 0
				&& filter.getMittag() == true && filter.getAbend() == true) {
			// Both meals have rows and both are enabled: two sections, lunch above dinner.
			adapter = new SeparatedListAdapter(this);
			adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);

			adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);

			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));

			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Mittag", adapter_mittag);
			adapter.addSection("Abend", adapter_abend);
			adapter.notifyDataSetChanged();

			// Mittag
		} else if (cursor.getCount() != 0 && filter.getMittag() == true) {
			// Reached when dinner is empty or disabled, lunch has rows and is enabled.
			adapter = new SeparatedListAdapter(this);
			adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);

			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Mittag", adapter_mittag);
			adapter.notifyDataSetChanged();

			// Abend
		} else if (cursor2.getCount() != 0 && filter.getAbend() == true) {
			// Reached when lunch cannot be shown, dinner has rows and is enabled.
			adapter = new SeparatedListAdapter(this);

			adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);

			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection("Abend", adapter_abend);
			adapter.notifyDataSetChanged();

			// MENSA IST GESCHLOSSEN
		} else if (cursor.getCount() == 0 && cursor2.getCount() == 0) {

			// No rows for either meal: one section titled with the closed text, using the
			// emptyfield layout over the empty lunch cursor.
			adapter = new SeparatedListAdapter(this, 0);

			adapter_empty = new SimpleCursorAdapter(this, R.layout.emptyfield,
					cursor, from, to);

			adapter_empty.setViewBinder(new MeatViewBinder(helper, this));

			adapter.addSection(getResources().getString(
					R.string.tx_mensa_geschlossen), adapter_empty);
			adapter.notifyDataSetChanged();
		} else
			adapter = null;
		// Null when rows exist but the filter hides them: lunch with 3 rows and dinner with 0
		// while lunch is disabled fails every branch, and setAdapter(null) leaves that page empty.
		return adapter;

	}

	/**
	 * Page 0 is always today, labelled "Heute" with today's date; the next pages follow in weekday
	 * order, skipping Sunday and wrapping past Saturday, each labelled with a short day name and
	 * the date from WeekDates. The seventh page uses the getter for today's own weekday.
	 */
	public void setViews(ListView listview1, ListView listview2,
			ListView listview3, ListView listview4, ListView listview5,
			ListView listview6, ListView listview7, String mensa1, WeekDates wkd,
			DaoMaster.DevOpenHelper helper) {

		// German weekday name of today; the branches below compare against these names only.
		Calendar c = Calendar.getInstance();
		String weekday = utl.formatDate(c.getTimeInMillis(), "EEEE");

		TextView first = (TextView) findViewById(R.id.textFirst);
		TextView second = (TextView) findViewById(R.id.textSecond);
		TextView thrid = (TextView) findViewById(R.id.textThird);
		TextView four = (TextView) findViewById(R.id.textFour);
		TextView five = (TextView) findViewById(R.id.textFive);
		TextView six = (TextView) findViewById(R.id.textSix);
		TextView seven = (TextView) findViewById(R.id.textSeven);

		// If formatDate yields a name that none of these branches checks, no page gets an adapter
		// and the tab labels stay as they are.
		if (weekday.equalsIgnoreCase("Montag")) {

			// Monday example: pages today, Tuesday through Saturday, then the Monday getter.
			listview1.setAdapter(getData2(mensa1, wkd.getHeute()));
			listview2.setAdapter(getData2(mensa1, wkd.getDienstag()));
			listview3.setAdapter(getData2(mensa1, wkd.getMittwoch()));
			listview4.setAdapter(getData2(mensa1, wkd.getDonnerstag()));
			listview5.setAdapter(getData2(mensa1, wkd.getFreitag()));
			listview6.setAdapter(getData2(mensa1, wkd.getSamstag()));
			listview7.setAdapter(getData2(mensa1, wkd.getMontag()));

			first.setText("Heute" + "\n"
					+ utl.formatDate(c.getTimeInMillis(), "dd.MM"));
			second.setText("Di." + "\n"
					+ utl.formatDate(wkd.getDienstag(), "dd.MM"));
			thrid.setText("Mi." + "\n"
					+ utl.formatDate(wkd.getMittwoch(), "dd.MM"));
			four.setText("Do." + "\n"
					+ utl.formatDate(wkd.getDonnerstag(), "dd.MM"));
			five.setText("Fr." + "\n"
					+ utl.formatDate(wkd.getFreitag(), "dd.MM"));
			six.setText("Sa." + "\n"
					+ utl.formatDate(wkd.getSamstag(), "dd.MM"));
			seven.setText("Mo." + "\n"
					+ utl.formatDate(wkd.getMontag(), "dd.MM"));

		}

		else if (weekday.equalsIgnoreCase("Dienstag")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute()));
			listview2.setAdapter(getData2(mensa1, wkd.getMittwoch()));
			listview3.setAdapter(getData2(mensa1, wkd.getDonnerstag()));
			listview4.setAdapter(getData2(mensa1, wkd.getFreitag()));
			listview5.setAdapter(getData2(mensa1, wkd.getSamstag()));
			listview6.setAdapter(getData2(mensa1, wkd.getMontag()));
			listview7.setAdapter(getData2(mensa1, wkd.getDienstag()));

			first.setText("Heute" + "\n"
					+ utl.formatDate(c.getTimeInMillis(), "dd.MM"));
			second.setText("Mi." + "\n"
					+ utl.formatDate(wkd.getMittwoch(), "dd.MM"));
			thrid.setText("Do." + "\n"
					+ utl.formatDate(wkd.getDonnerstag(), "dd.MM"));
			four.setText("Fr." + "\n"
					+ utl.formatDate(wkd.getFreitag(), "dd.MM"));
			five.setText("Sa." + "\n"
					+ utl.formatDate(wkd.getSamstag(), "dd.MM"));
			six.setText("Mo." + "\n"
					+ utl.formatDate(wkd.getMontag(), "dd.MM"));
			seven.setText("Di." + "\n"
					+ utl.formatDate(wkd.getDienstag(), "dd.MM"));
		}

		else if (weekday.equalsIgnoreCase("Mittwoch")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute()));
			listview2.setAdapter(getData2(mensa1, wkd.getDonnerstag()));
			listview3.setAdapter(getData2(mensa1, wkd.getFreitag()));
			listview4.setAdapter(getData2(mensa1, wkd.getSamstag()));
			listview5.setAdapter(getData2(mensa1, wkd.getMontag()));
			listview6.setAdapter(getData2(mensa1, wkd.getDienstag()));
			listview7.setAdapter(getData2(mensa1, wkd.getMittwoch()));

			first.setText("Heute" + "\n"
					+ utl.formatDate(c.getTimeInMillis(), "dd.MM"));
			second.setText("Do." + "\n"
					+ utl.formatDate(wkd.getDonnerstag(), "dd.MM"));
			thrid.setText("Fr." + "\n"
					+ utl.formatDate(wkd.getFreitag(), "dd.MM"));
			four.setText("Sa." + "\n"
					+ utl.formatDate(wkd.getSamstag(), "dd.MM"));
			five.setText("Mo." + "\n"
					+ utl.formatDate(wkd.getMontag(), "dd.MM"));
			six.setText("Di." + "\n"
					+ utl.formatDate(wkd.getDienstag(), "dd.MM"));
			seven.setText("Mi." + "\n"
					+ utl.formatDate(wkd.getMittwoch(), "dd.MM"));
		}

		else if (weekday.equalsIgnoreCase("Donnerstag")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute()));
			listview2.setAdapter(getData2(mensa1, wkd.getFreitag()));
			listview3.setAdapter(getData2(mensa1, wkd.getSamstag()));
			listview4.setAdapter(getData2(mensa1, wkd.getMontag()));
			listview5.setAdapter(getData2(mensa1, wkd.getDienstag()));
			listview6.setAdapter(getData2(mensa1, wkd.getMittwoch()));
			listview7.setAdapter(getData2(mensa1, wkd.getDonnerstag()));

			first.setText("Heute" + "\n"
					+ utl.formatDate(c.getTimeInMillis(), "dd.MM"));
			second.setText("Fr." + "\n"
					+ utl.formatDate(wkd.getFreitag(), "dd.MM"));
			thrid.setText("Sa." + "\n"
					+ utl.formatDate(wkd.getSamstag(), "dd.MM"));
			four.setText("Mo." + "\n"
					+ utl.formatDate(wkd.getMontag(), "dd.MM"));
			five.setText("Di." + "\n"
					+ utl.formatDate(wkd.getDienstag(), "dd.MM"));
			six.setText("Mi." + "\n"
					+ utl.formatDate(wkd.getMittwoch(), "dd.MM"));
			seven.setText("Do." + "\n"
					+ utl.formatDate(wkd.getDonnerstag(), "dd.MM"));

		}

		else if (weekday.equalsIgnoreCase("Freitag")) {
			listview1.setAdapter(getData2(mensa1, (wkd.getHeute())));
			listview2.setAdapter(getData2(mensa1, wkd.getSamstag()));
			listview3.setAdapter(getData2(mensa1, wkd.getMontag()));
			listview4.setAdapter(getData2(mensa1, wkd.getDienstag()));
			listview5.setAdapter(getData2(mensa1, wkd.getMittwoch()));
			listview6.setAdapter(getData2(mensa1, wkd.getDonnerstag()));
			listview7.setAdapter(getData2(mensa1, wkd.getFreitag()));

			first.setText("Heute" + "\n"
					+ utl.formatDate(c.getTimeInMillis(), "dd.MM"));
			second.setText("Sa." + "\n"
					+ utl.formatDate(wkd.getSamstag(), "dd.MM"));
			thrid.setText("Mo." + "\n"
					+ utl.formatDate(wkd.getMontag(), "dd.MM"));
			four.setText("Di." + "\n"
					+ utl.formatDate(wkd.getDienstag(), "dd.MM"));
			five.setText("Mi." + "\n"
					+ utl.formatDate(wkd.getMittwoch(), "dd.MM"));
			six.setText("Do." + "\n"
					+ utl.formatDate(wkd.getDonnerstag(), "dd.MM"));
			seven.setText("Fr." + "\n"
					+ utl.formatDate(wkd.getFreitag(), "dd.MM"));

		}

		else if (weekday.equalsIgnoreCase("Samstag")
				|| weekday.equalsIgnoreCase("Sonntag")) {
			listview1.setAdapter(getData2(mensa1, wkd.getHeute()));
			listview2.setAdapter(getData2(mensa1, wkd.getMontag()));
			listview3.setAdapter(getData2(mensa1, wkd.getDienstag()));
			listview4.setAdapter(getData2(mensa1, wkd.getMittwoch()));
			listview5.setAdapter(getData2(mensa1, wkd.getDonnerstag()));
			listview6.setAdapter(getData2(mensa1, wkd.getFreitag()));
			listview7.setAdapter(getData2(mensa1, wkd.getSamstag()));

			first.setText("Heute" + "\n"
					+ utl.formatDate(c.getTimeInMillis(), "dd.MM"));
			second.setText("Mo." + "\n"
					+ utl.formatDate(wkd.getMontag(), "dd.MM"));
			thrid.setText("Di." + "\n"
					+ utl.formatDate(wkd.getDienstag(), "dd.MM"));
			four.setText("Mi." + "\n"
					+ utl.formatDate(wkd.getMittwoch(), "dd.MM"));
			five.setText("Do." + "\n"
					+ utl.formatDate(wkd.getDonnerstag(), "dd.MM"));
			six.setText("Fr." + "\n"
					+ utl.formatDate(wkd.getFreitag(), "dd.MM"));
			seven.setText("Sa." + "\n"
					+ utl.formatDate(wkd.getSamstag(), "dd.MM"));

		}

	}

	/*******************************************************************************************************************************************************************
	 * ViewPager
	 ******************************************************************************************************************************************************************/
	/**
	 * ViewPager
	 */

	private void setTab() {
		// Moves the tab marker: for pages 0 to 6 exactly one of first_tab to seven_tab becomes
		// visible and the other six invisible; any other position changes nothing.
		mViewPager = (ViewPager) findViewById(R.id.viewpager);
		mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				switch (position) {

				case 0:
					findViewById(R.id.first_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.four_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.five_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.six_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.seven_tab).setVisibility(View.INVISIBLE);
					break;

				case 1:
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.four_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.five_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.six_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.seven_tab).setVisibility(View.INVISIBLE);
					break;

				case 2:
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.four_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.five_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.six_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.seven_tab).setVisibility(View.INVISIBLE);
					break;

				case 3:
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.four_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.five_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.six_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.seven_tab).setVisibility(View.INVISIBLE);
					break;

				case 4:
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.four_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.five_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.six_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.seven_tab).setVisibility(View.INVISIBLE);
					break;

				case 5:
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.four_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.five_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.six_tab).setVisibility(View.VISIBLE);
					findViewById(R.id.seven_tab).setVisibility(View.INVISIBLE);
					break;

				case 6:
					findViewById(R.id.first_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.second_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.third_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.four_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.five_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.six_tab).setVisibility(View.INVISIBLE);
					findViewById(R.id.seven_tab).setVisibility(View.VISIBLE);
					break;
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

		});
	}
	
	/**
	 * Each call builds seven new ListViews and a new CustomPagerAdapter, so all pages and their
	 * database cursors are recreated; callers keep the page number themselves because the new
	 * adapter resets the pager.
	 */
	public void loadData() {

        // One list per page, seven pages
        mContext = this;
        ListView listview1 = new ListView(mContext);
        ListView listview2 = new ListView(mContext);
        ListView listview3 = new ListView(mContext);
        ListView listview4 = new ListView(mContext);
        ListView listview5 = new ListView(mContext);
        ListView listview6 = new ListView(mContext);
        ListView listview7 = new ListView(mContext);

        // Creating a Vector and populate it with the lists
        Vector<View> pages = new Vector<View>();
        // Order in the vector is the page order, which setViews fills as today first and the last
        // day last.
        pages.add(listview1);
        pages.add(listview2);
        pages.add(listview3);
        pages.add(listview4);
        pages.add(listview5);
        pages.add(listview6);
        pages.add(listview7);

        ViewPager vp = (ViewPager) findViewById(R.id.viewpager);
        CustomPagerAdapter adapter = new CustomPagerAdapter(mContext, pages);
        vp.setAdapter(adapter);

        // Week dates and the chosen mensa name are read right before filling, so a changed spinner
        // choice reaches every page.
        WeekDates wkd = utl.getDaten(helper);
        String mensa1 = utl.getMensaName(Heute2.this);

        setViews(listview1, listview2, listview3, listview4,
                listview5, listview6, listview7, mensa1, wkd, helper);

    }

    /**
     * Same dialog setup as in startUpdateThread, then FillDataTask rebuilds the pages and
     * dismisses the dialog.
     */
    public void startLoadThread() {

        mDialog = new ProgressDialog(this);
        mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mDialog.setIndeterminate(true);
        mDialog.setIndeterminateDrawable(getResources().getDrawable(
                R.drawable.red_progress));
        mDialog.setProgressDrawable(getResources().getDrawable(
                R.drawable.greenprogress));
        mDialog.setCancelable(true);
        if (dbh.getMaxDate(helper)) {
            mDialog.setMessage(getResources().getString(
                    R.string.tx_update_daten));
        } else {
            mDialog.setMessage(getResources().getString(
                    R.string.tx_lade_daten));
        }
        mDialog.setMax(100);
        mDialog.show();

        FillDataTask fl = new FillDataTask();
        fl.execute();
    }

    /**
     * doInBackground only queues loadData on the main thread, so the rebuild itself runs there;
     * since that runnable is queued before doInBackground returns, it runs ahead of onPostExecute,
     * which dismisses the dialog.
     */
    class FillDataTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object... arg0) {

            try {
                // Gives the worker thread a Looper if it has none yet.
                if (Looper.myLooper() == null) Looper.prepare();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        loadData();

                    }
                });
            } catch (ParseException e) {
                Log.e("FILTER", e.toString());
                e.printStackTrace();
            }
            return true;
        }

        @Override
        protected void onPostExecute(Object result) {
            mDialog.dismiss();
        }
    }

    /**
     * onClick target for the tab labels; passes the label's id on to openView.
     */
    public void tabOnClick(View v) {
        openView(v.getId());
    }

    /**
     * Maps a label id to a page: textFirst to page 0 up to textSeven to page 6; any other id
     * leaves the page unchanged. The page shown before the click is kept in clickTabPage.
     */
    public void openView(int id) {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        clickTabPage = mViewPager.getCurrentItem();

        TextView first = (TextView) findViewById(R.id.textFirst);
        TextView second = (TextView) findViewById(R.id.textSecond);
        TextView thrid = (TextView) findViewById(R.id.textThird);
        TextView four = (TextView) findViewById(R.id.textFour);
        TextView five = (TextView) findViewById(R.id.textFive);
        TextView six = (TextView) findViewById(R.id.textSix);
        TextView seven = (TextView) findViewById(R.id.textSeven);

        if (id == first.getId()) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setCurrentItem(0);
        } else if (id == second.getId()) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setCurrentItem(1);
        } else if (id == thrid.getId()) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setCurrentItem(2);

        } else if (id == four.getId()) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setCurrentItem(3);

        } else if (id == five.getId()) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setCurrentItem(4);

        } else if (id == six.getId()) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setCurrentItem(5);

        } else if (id == seven.getId()) {
            mViewPager = (ViewPager) findViewById(R.id.viewpager);
            mViewPager.setCurrentItem(6);
        }

    }

    // BANNER ********************************************************************************************
    private void setBanner() {
        // Banner with the standard size and MY_BANNER_ID, added to bannerLayout before the ad
        // request is sent; onDestroy releases it.
        adView = new AdView(this, AdSize.BANNER, MY_BANNER_ID);
        LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLayout);
        layout.addView(adView);
        adView.loadAd(new AdRequest());
    }

	/**
	 * Creates a new SorryDialog on each call and shows it.
	 */
	public void callSorry() {
		sorryDialog = new SorryDialog(this);
		sorryDialog.show();
	}


    /**
     * Synchronises the local comments with the server in the background.
     */
    private class SyncComment extends AsyncTask<String, Void, String> {


        /**
         * Runs syncComments on the worker thread, so comment download and storage never block the
         * screen.
         */
        @Override
        protected String doInBackground(String... params) {
            // As in FillDataTask, the worker thread gets a Looper before syncComments runs.
            if (Looper.myLooper() == null) Looper.prepare();
            syncComments();
            return null;
        }

        /**
         * Nothing is done after the sync; the new comments only show once the pages are rebuilt,
         * for example after a rating or a spinner change.
         */
        @Override
        protected void onPostExecute(String result) {


        }

    }

}
