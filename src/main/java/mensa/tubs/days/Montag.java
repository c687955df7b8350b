/*
 * Shows the Monday meal plan for one selected mensa as a list with midday and evening sections,
 * read from a local SQLite database. The rows come from DbHelper join queries keyed by the Monday
 * date from Utils.getDaten, the mensa name and an id built from the device. onCreate wraps the
 * layout in a gesture overlay, fills the date header and button texts, and wires the mensa spinner
 * and swipe detection. onResume reopens the database, loads the list and restores the spinner from
 * mPos, which onPause, onStop and onDestroy write to SharedPreferences. Choosing a spinner entry
 * reloads the list, while flings, drawn "next"/"previous" gestures and the day buttons open other
 * weekday activities.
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
 * Implements OnGesturePerformedListener so the overlay built in onCreate can deliver drawn
 * gestures to onGesturePerformed.
 */
public class Montag extends ListActivity implements GestureOverlayView.OnGesturePerformedListener{
	
	//position of the mensa spinner
	 protected int mPos;
	 //saves the selected mensa
	 protected String mSelection;
	 
	 /**
	  * Used when no position has been saved yet; readInstanceState falls back to it and
	  * setInitialState resets to it.
	  */
	 public static final int DEFAULT_POSITION = 0;
	 
	 /**
	  * The file name and the two keys below must match between readInstanceState and
	  * writeInstanceState, or the saved spinner state is never found.
	  */
	 public static final String PREFERENCES_FILE = "SpinnerPrefs";
	 public static final String POSITION_KEY = "Position";
	 public static final String SELECTION_KEY = "Selection";
	 
	 /**
	  * The dialog and thread are created only in loadMensaThread; the dialog is shown there and
	  * dismissed by mHandler.
	  */
	 private ProgressDialog mDialog;
	 private Thread mThread;
	
	//Keys der Intent-Extras
		static final String KEY_COST_STUD = "stud";
	    /**
	     * Extra keys for the detail activity; the click listeners put the row's displayed texts
	     * under these names.
	     */
	    static final String KEY_COST_BED = "bed";
	    static final String KEY_COST_GAST = "gast";
	    static final String KEY_TYPE = "type";
	    static final String KEY_NAME = "name";
	    static final String KEY_REMARK = "remark";
	    static final String KEY_KENZ = "kennz";
	    static final String KEY_ZUSATZ = "zusatz";
	    static final String KEY_COST = "preis";
	    static final String KEY_MITTAG = "mittag";
	    static final String KEY_ABEND = "abend";
	    static final String KEY_TAG = "tag";
	    static final String KEY_ESSEN = "essen";
	    static final String KEY_DATE = "date";
	    
	    private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";
	    static int cost_flag = 0;
	    
	    
	    /**
	     * Built at field initialisation with this activity as context and shared by every query;
	     * it is also passed to DbHelper, Utils and MeatViewBinder.
	     */
	    private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db", null);
	    /**
	     * Opened in onResume and again in getData, and closed in onPause.
	     */
	    private SQLiteDatabase db;
	    private DaoMaster daoMaster;
	    private DaoSession daoSession;
	    private MeatDao meatDao;
	    /**
	     * Midday rows in cursor and evening rows in cursor2; both are replaced on every getData
	     * call and back the list adapters.
	     */
	    private Cursor cursor;
	    private Cursor cursor2;
	    DbHelper dbh = new DbHelper();
	    Utils utl = new Utils();
	    
	    @Override
	    protected void onCreate(Bundle savedInstanceState) {
	        super.onCreate(savedInstanceState);
	        // The inflated layout becomes a child of the overlay, so gestures drawn anywhere over
	        // the list reach onGesturePerformed.
	        GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
	        View inflate = getLayoutInflater().inflate(R.layout.montag, null);
	        gestureOverlayView.addView(inflate);
	        gestureOverlayView.setGestureColor(Color.GREEN);
	        gestureOverlayView.addOnGesturePerformedListener(this);
	        gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);
	        // If the raw gesture file cannot be loaded the activity is finished, but finish() does
	        // not return early, so the rest of onCreate still runs.
	        if (!gestureLib.load()) {
	        	finish();
	        }
	        
	        // Must come before every findViewById and before slectGesture, which calls getListView
	        // on this content.
	        setContentView(gestureOverlayView);
	        
	        Calendar cal = Calendar.getInstance();
			Utils utl = new Utils();
			
			// Both strings use the current moment, so the header reads the weekday name on one
			// line and the date on the next, e.g. two lines for today rather than for Monday.
			String datum = utl.formatDate(cal.getTimeInMillis(), "dd.MM.yyyy");
			String wochentag = utl.formatDate(cal.getTimeInMillis(), "EEEE");
			TextView time = (TextView) findViewById(R.id.time);
			time.setText(wochentag + "\n" +datum);
			time.setGravity(Gravity.CENTER);
			time.setTextSize(15);
			
			//Buttontexte setzen
	        utl.fillButtontext(this, helper);
	        
	        // Must follow setContentView because it looks up the spinner view.
	        selectMensa();
	        
	        // Computes the density-dependent swipe thresholds and attaches the touch listener to
	        // the list view.
	        slectGesture();
	    }
	
	
	   /**
	    * Rebuilds the list for the given mensa from the Monday midday and evening queries,
	    * choosing which sections to show from the stored Filter preferences.
	    */
	   public void getData(String mensa_name){
			db = helper.getWritableDatabase();
		    daoMaster = new DaoMaster(db);
		    daoSession = daoMaster.newSession();
		    meatDao = daoSession.getMeatDao();
		    
		    // The filter's Mittag and Abend flags decide below which of the two sections may
		    // appear.
		    Filter f = dbh.getPreferences(helper);
		    
		    Date date = new Date();
			Calendar cal = Calendar.getInstance();
			cal.setTime(date);
	    	
	         Utils utl = new Utils();
	         
	         // The Monday date from this object is the key for both queries, so the list shows
	         // Monday meals whatever today is.
	         WeekDates wkd = utl.getDaten(helper);

	         DbHelper dbh = new DbHelper();
	         // getTelId is called once per query, each time reading the telephony and settings
	         // values again; it yields the same string for the same inputs.
	         cursor = dbh.getJoinMittagDayMeat(helper, wkd.getMontag(),mensa_name, getTelId());
	         cursor2 = dbh.getJoinAbendDayMeat(helper, wkd.getMontag(),mensa_name, getTelId());
	        
	    	// Paired by index with the ids in the to array, so both arrays must keep the same
	    	// length and order. The type column is repeated so the euro labels and the four icons
	    	// each receive the type value, and the last entry is the comment rating column.
	    	String[] from = new String[] {MeatDao.Properties.Date.columnName,MeatDao.Properties.Type.columnName, MeatDao.Properties.Name.columnName,
	    			MeatDao.Properties.Leb_kennz.columnName, MeatDao.Properties.Leb_zusatz.columnName, 
	    			MeatDao.Properties.Price_stud.columnName , MeatDao.Properties.Price_bed.columnName ,
	    			MeatDao.Properties.Price_gast.columnName, MeatDao.Properties.Type.columnName , MeatDao.Properties.Type.columnName,
	    			MeatDao.Properties.Type.columnName ,MeatDao.Properties.Type.columnName ,MeatDao.Properties.Type.columnName ,
	    			MeatDao.Properties.Type.columnName ,MeatDao.Properties.Type.columnName ,
	    			CommentDao.Properties.Rate.columnName};
	    	
	    	// Sixteen view ids in heute_list_view; R.id.hidden_value carries the meal date, which
	    	// the click listeners read back out.
	    	int[] to = new int[] {R.id.hidden_value,R.id.meat_type,R.id.name_label,R.id.leb_kennz_label,R.id.leb_zusatz_label,R.id.cost_stud_label,R.id.cost_bed_label,R.id.cost_gast_label, R.id.euro_stud_label,R.id.euro_bed_label,R.id.euro_guest_label,R.id.type_icon,R.id.zusatz_icon, R.id.coins_icon, R.id.kennz_icon, R.id.rating};
	    	
	    	 // Branches in priority order. Example: 3 midday rows, 0 evening rows, both flags
	    	 // true, so the first test fails on cursor2 and the second shows only Mittag. If no
	    	 // branch matches, an empty adapter replaces the previous list.
	    	 if((cursor.getCount() != 0) && ((cursor2.getCount() != 0)) && (f.getMittag() == true) && (f.getAbend() == true)){
		    	//Einträge in Listen eintragen
				SeparatedListAdapter  adapter = new SeparatedListAdapter(this);
				
		       SimpleCursorAdapter dataAdapter_mittag = new SimpleCursorAdapter(this,
		    		           R.layout.heute_list_view, cursor, from,
		    		           to);
		       
		       SimpleCursorAdapter dataAdapter_abend = new SimpleCursorAdapter(this,
		    		           R.layout.heute_list_view, cursor2, from,
		    		           to);
		       
		     dataAdapter_mittag.setViewBinder( new MeatViewBinder(helper,this));
		     dataAdapter_abend.setViewBinder( new MeatViewBinder(helper,this));
	    		 
		    // Section order fixes Mittag above Abend in the combined list.
		    adapter.addSection("Mittag", dataAdapter_mittag);  
			adapter.addSection("Abend", dataAdapter_abend);
		    this.setListAdapter(adapter);
			 adapter.notifyDataSetChanged();
		    }
	    	  else if((cursor.getCount() != 0) && (f.getMittag() == true)){
	    		    SeparatedListAdapter  adapter = new SeparatedListAdapter(this);
		    		
	    		    SimpleCursorAdapter dataAdapter_mittag = new SimpleCursorAdapter(this,
	    		           R.layout.heute_list_view, cursor, from,
	    		           to);
	    		   
	    		   dataAdapter_mittag.setViewBinder( new MeatViewBinder(helper,this));
	    		   adapter.addSection("Mittag", dataAdapter_mittag);  
	    		   this.setListAdapter(adapter);
		    	  	 adapter.notifyDataSetChanged(); 
	    	   }
	    	   //kucke ob leer
	    	   else if( ((cursor2.getCount() != 0)) && (f.getAbend() == true)){
	    		   SeparatedListAdapter  adapter = new SeparatedListAdapter(this);
			    		
	    		      SimpleCursorAdapter dataAdapter_abend = new SimpleCursorAdapter(this,
		    		           R.layout.heute_list_view, cursor2, from,
		    		           to);
		    		 
		    		 
		    		 dataAdapter_abend.setViewBinder( new MeatViewBinder(helper,this));
		    		  
				adapter.addSection("Abend", dataAdapter_abend);
			    	
				this.setListAdapter(adapter);
			   adapter.notifyDataSetChanged();
	    	   }
	    	   // nichts zu zeigen: eine leere Liste statt der vorigen
	    	   else{
	    		   this.setListAdapter(new SeparatedListAdapter(this));
	    	   }
	    }

		
		/**
		 * Hands the shared helper to DbHelper.startUpdate; nothing here reloads the list
		 * afterwards.
		 */
		public void tableUpdate(){

			DbHelper dbh = new DbHelper();
			dbh.startUpdate(helper, this);
			
		}
		
		
		
		  /**
		   * Shows a cancelable spinner dialog while a worker thread posts progress ticks through
		   * mHandler.
		   */
		  private void loadMensaThread(){	  
			  mDialog = new ProgressDialog(this);
			  mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			  mDialog.setCancelable(true);
			  mDialog.setMessage(getResources().getString(R.string.tx_lade_daten));
			  mDialog.setMax(100);
			  mDialog.show();
			  
			  // The thread waits one second, then sends ten messages with what 0 (obj "9" down to
			  // "0") at 50 ms intervals, stopping early if mCancelThread is true.
			  mThread = new Thread(){
				  @Override
				  public void run(){
					  try{
						  Thread.sleep(1000);
						  int i = 10;
						  while (--i >= 0) {
							  if(mCancelThread == true){
								  break;
							  }
							  mHandler.sendMessage(mHandler.obtainMessage(0, "" + i));
							  Thread.sleep(50);
						  }
					  }catch(InterruptedException e){
						  e.printStackTrace();
					  }
						  // Sent after the loop even when sleep was interrupted, so the dialog is
						  // dismissed in every case.
						  mHandler.sendEmptyMessage(1);

				  }
			  };
			  mThread.start();
		  }
	    	 
	   
	   //Use private Handler object to manipulate the progress bar.
	    @SuppressWarnings("deprecation")
		private Handler mHandler = new Handler(){
	    	// what 0 advances the dialog by one, what 1 dismisses it, and any other value is
	    	// ignored; the message text is never read.
	    	public void handleMessage(Message msg){
	    		switch (msg.what){
	    		case 0:
	    			mDialog.incrementProgressBy(1);
	    			break;
	    		case 1:
	    			mDialog.dismiss();
	    			break;
	    		}
	    	}
	    };
	    
	    //Flag ob Mensa Thread abgebrochen werden soll
	    private boolean mCancelThread = false;

	   
	    @Override
	   protected void onPause() {
	    	// Closes the database opened in onResume, then saves mPos and mSelection so the
	    	// spinner can be restored later.
	    	db.close();
	    	super.onPause(); // Always call the superclass method first
	    	writeInstanceState(this);
	    }
	   


		@Override
	   protected void onResume() {
	       super.onResume();
	       // The readable database is opened first, but getData then calls getWritableDatabase on
	       // the same helper.
	       db = helper.getReadableDatabase();
			// The list is filled from the mensa name that Utils stores, before the spinner
			// position is restored.
			getData(utl.getMensaName(this)); 
	       // Get the previous state of the spinner
			if (!readInstanceState(this)) {
				setInitialState();
			}
			// Restore state of the spinner from the SharedPreferences file
			Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
			// If this changes the spinner's selection, its listener reloads the list through
			// getData with the spinner's entry.
			restoreSpinner.setSelection(getSpinnerPosition());
	   }
	   

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Save the state of Spinner to a SharedPreferences file
		writeInstanceState(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		
		// Restore state of Spinner from the SharedPreferences file
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		// getSpinnerPosition returns the in-memory mPos; the preferences file is read only in
		// onResume.
		restoreSpinner.setSelection(getSpinnerPosition());
	}

	@Override
	protected void onStart() {
		super.onStart();
		
		// Restore state of Spinner from the SharedPreferences file
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		restoreSpinner.setSelection(getSpinnerPosition());
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		// Save the state of Spinner to a SharedPreferences file
		writeInstanceState(this);
	}
	    
	    
    /**
     * Click handler for the weekday buttons, dispatched on the view id. Each case opens the target
     * day with a history flag and a slide animation, then finishes this activity so it does not
     * stay behind it; an unknown id does nothing.
     */
    public void wechsleWochentag(View target){
		
		Utils utl = new Utils();		
		switch (target.getId()){
		// The today button goes straight to Heute, while the weekday buttons get their class from
		// utl.getDayClass.
		case R.id.sf_heute:
			Intent i = new Intent(this, Heute.class);
			utl.setHistoryFlag(i);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
			break;			
		case R.id.sf_montag:
			i = new Intent(this, utl.getDayClass(R.id.sf_montag));
			utl.setHistoryFlag(i);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
			break;			
		case R.id.sf_dienstag:
			i = new Intent(this, utl.getDayClass(R.id.sf_dienstag));
			utl.setHistoryFlag(i);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
			break;			
		case R.id.sf_mittwoch:
			i = new Intent(this, utl.getDayClass(R.id.sf_mittwoch));
			utl.setHistoryFlag(i);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
			break;
		case R.id.sf_donnerstag:
			i = new Intent(this, utl.getDayClass(R.id.sf_donnerstag));
			utl.setHistoryFlag(i);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

			finish();
			break;
		case R.id.sf_freitag:
			i = new Intent(this, utl.getDayClass(R.id.sf_freitag));
			utl.setHistoryFlag(i);
			startActivity(i);			
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);

			finish();
			break;
		case R.id.sf_samstag:
			i = new Intent(this, utl.getDayClass(R.id.sf_samstag));
			utl.setHistoryFlag(i);
			startActivity(i);
			overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
			finish();
			break;
	
		}	
		}
	
	 /**
     * event listener for meat
     * 
     */
    
    private void slectMeat() {
 
        // selecting single ListView item
        ListView lv = getListView();
 
        // listening to single listitem on click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
 
            	// Values are read from the row's bound views, so the extras carry the displayed
            	// strings after binding, not raw cursor values.
            	String  hidden_date = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
            	String  type = ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
                String name = ((TextView) view.findViewById(R.id.name_label)).getText().toString();
                String stud = ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
                String bed = ((TextView)view.findViewById(R.id.cost_bed_label)).getText().toString();
                String gast = ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();
                String kennz = ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
                String zusatz = ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();
                 // Starting new intent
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
	 * Fills the spinner from R.array.mensa; choosing an entry reloads the list for that entry's
	 * text and records its position and text for writeInstanceState.
	 */
	private void selectMensa(){
		
		//init spinner
		final Spinner mensaSpinner = (Spinner)findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.mensa, R.layout.spiner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);

		//listen to spinner events
		mensaSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// Unneeded callback
			public void onNothingSelected(AdapterView<?> adapterView){
				return;
			}
			public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long id){
				//Update View
				getData(adapterView.getItemAtPosition(pos).toString());
				mPos = pos;
				mSelection = adapterView.getItemAtPosition(pos).toString();
				
				
			}
		});

	}
	
	/**
	 * Replaces the spinner adapter and selects the first entry whose text equals name exactly; if
	 * none matches, the selection stays at its default. A null name throws on equals.
	 */
	private void setDefaultSpinner(String name){
		final Spinner mensaSpinner = (Spinner)findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.mensa, R.layout.spiner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mensaSpinner.setAdapter(adapter);
		
		for(int i = 0; i < adapter.getCount(); i++){
			if(name.equals(adapter.getItem(i).toString())){
				mensaSpinner.setSelection(i);
				break;
			}
		}
		
	}
	/**
	 * Restore the state of the spinner so that when the app is rebooted we
	 * return to the previous settings.
	 * 
	 * @param context
	 *            The activity context.
	 * @return Whether a saved position exists.
	 */
	public boolean readInstanceState(Context context) {
		// mPos and mSelection take their stored values or their defaults; the return value reports
		// only whether a position was ever saved.
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		mPos = prefs.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = prefs.getString(SELECTION_KEY, "");
		return prefs.contains(POSITION_KEY);
	}

	/**
	 * Save the state of the spinner so that when the app is rebooted we return
	 * to the previous settings.
	 * 
	 * @param context
	 *            The activity context.
	 * @return Whether the save was completed.
	 */
	public boolean writeInstanceState(Context context) {
		// commit writes synchronously and returns whether the write succeeded.
		SharedPreferences prefs = context.getSharedPreferences(PREFERENCES_FILE, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(POSITION_KEY, mPos);
		editor.putString(SELECTION_KEY, mSelection);
		return editor.commit();
	}

	/**
	 * Set the default state of the spinner.
	 */
	public void setInitialState() {
		// Only the position is reset; mSelection keeps whatever readInstanceState loaded.
		mPos = DEFAULT_POSITION;
	}

	/**
	 * Get the position of the spinner.
	 * 
	 * @return The spinner position.
	 */
	public int getSpinnerPosition() {
		return mPos;
	}

	/**
	 * Set the position of the spinner.
	 * 
	 * @param position
	 *            The position to set the spinner.
	 */
	public void setSpinnerPosition(int position) {
		mPos = position;
	}

	/**
	 * Get the selection text of the spinner.
	 * 
	 * @return The spinner text.
	 */
	public String getSpinnerSelection() {
		return mSelection;
	}

	/**
	 * Set the selection text of the spinner.
	 * 
	 * @param selection
	 *            The selection text to set the spinner.
	 */
	public void setSpinnerSelection(String selection) {
		mSelection = selection;
	}
	/**
	 * Startet Such Activity
	 * @param target
	 */
	public void suchen(View target){
		
		// Opens the search activity without a history flag, so this activity stays beneath it.
		Intent i = new Intent(this, SearchMeat.class);
		startActivity(i);
	}
	
	/**
	 * Creating the Menu for this activity
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menue_single_meat, menu);
		
	    return super.onCreateOptionsMenu(menu);
	}
	
	/**
	 * method selects which option is chosen.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		
		// Handled items return true; any other id is passed to the superclass.
		switch (item.getItemId()){
			
			case R.id.opt_zurueck:				
				finish();
			break;

			case R.id.opt_einstellungen:				
				Intent i = new Intent(this, Preferences.class);
				// Settings and opening hours are started with the history flag from Utils, while
				// help shows a dialog on top of this activity.
				utl.setHistoryFlag(i);
				startActivity(i);
			break;

			case R.id.opt_hilfe:
				InfoDialog diaLog = new InfoDialog(this);
				diaLog.show();				
				break;				
			case R.id.opt_oeffnungszeiten:				
				Intent mensa = new Intent(this, Oefnungszeiten.class);
				utl.setHistoryFlag(mensa);
				startActivity(mensa);
			break;

			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	/**
	 * Builds a UUID from the device id, the SIM serial number and the Android id.
	 * @return deviceId A unique id of the costumer
	 */
	public String getTelId() {
		// Prefixing each value with an empty string turns a null result into the text "null", so
		// hashCode never fails. The same three inputs always give the same UUID string, which
		// getData passes to both queries.
		TelephonyManager tm = (TelephonyManager) getBaseContext()
	    .getSystemService(Context.TELEPHONY_SERVICE);
	    final String tmDevice, tmSerial, androidId;
	    tmDevice = "" + tm.getDeviceId();
	    tmSerial = "" + tm.getSimSerialNumber();
	    androidId = "" + Settings.Secure.getString(getContentResolver(), 
	                        Settings.Secure.ANDROID_ID);

	   // The upper 64 bits come from the Android id hash and the lower from the device hash
	   // shifted left by 32 bits and ORed with the serial hash.
	   UUID   deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial .hashCode());
	    String deviceId = deviceUuid.toString();
	    Log.d("TelephonManager" , "deviceId " + deviceId);
	    return deviceId;
	
	}
	
	
	

	/**
	 * Pixel thresholds for onFling, set in slectGesture; they stay zero until it runs.
	 */
	private int REL_SWIPE_MIN_DISTANCE;
	private int REL_SWIPE_MAX_OFF_PATH;
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	/** 
	 * Methods to recognize fling action.
	 */
	private void slectGesture() {
		/**
		 * we can calculate these values based on pixels, but using dp is more
		 * robust across different phones
		 */

		DisplayMetrics dm = getResources().getDisplayMetrics();

		// Converts dp to pixels and rounds. At densityDpi 240: 120 * 240 / 160 = 180, plus 0.5
		// gives 180 px; the other two give 375 and 300 px.
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f * dm.densityDpi / 160.0f + 0.5);

		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f * dm.densityDpi / 160.0f + 0.5);

		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f * dm.densityDpi / 160.0f + 0.5);

		// ListView
		ListView lv = this.getListView();

		final GestureDetector gestureDetector = new GestureDetector(

		new MyGestureDetector());

		// Every touch on the list is passed to the detector. Its result is returned, and onFling
		// and onSingleTapUp both return false, so the list still handles scrolling and clicks.
		View.OnTouchListener gestureListener = new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				return gestureDetector.onTouchEvent(event);

			}

		};

		/**
		 * Attach a touch listener to the ListView
		 */
		
		 lv.setOnTouchListener(gestureListener);
		  

		/**
		 * Long clicks on an item are consumed
		 */
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});

	}
	
	/**
	 * Finds out what item in the list was clicked.
	 */
	private void myOnItemClick(int position) {

		
		
		ListView lv = this.getListView();

        // listening to single listitem on click
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
 
            	String  hidden_date = ((TextView) view.findViewById(R.id.hidden_value)).getText().toString();
            	Log.d("HEUTE ", "DATE " + hidden_date);
            	String  type = ((TextView) view.findViewById(R.id.meat_type)).getText().toString();
                String name = ((TextView) view.findViewById(R.id.name_label)).getText().toString();
                String stud = ((TextView) view.findViewById(R.id.cost_stud_label)).getText().toString();
                String bed = ((TextView)view.findViewById(R.id.cost_bed_label)).getText().toString();
                String gast = ((TextView) view.findViewById(R.id.cost_gast_label)).getText().toString();
                String kennz = ((TextView) view.findViewById(R.id.leb_kennz_label)).getText().toString();
                String zusatz = ((TextView) view.findViewById(R.id.leb_zusatz_label)).getText().toString();
                 // Starting new intent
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
	 * Opens the adjacent weekday after a left to right swipe
	 */
	private void onLTRFling() {
		// Utils picks the neighbouring day from this class's simple name, "Montag". Unlike
		// wechsleWochentag, this activity is not finished, so it stays on the back stack.
		Intent sw= new Intent(getApplicationContext(),
				utl.wechsleWochentagLeft(this.getClass().getSimpleName()));
		
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);

	}
	
	/**
	 * Opens the adjacent weekday after a right to left swipe
	 */
	private void onRTLFling() {
		Intent sw= new Intent(getApplicationContext(),
				utl.wechsleWochentagRight(this.getClass().getSimpleName()));
		
		utl.setHistoryFlag(sw);
		startActivity(sw);
		

		// The slide animations run opposite to those used by onLTRFling.
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	

	}
	
	/**
	 * Swipe Gesture detecotr
	 */
	
	
	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		/**
		 * Detects left to right swipe and right to left swipes
		 */
		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
				float velocityY) {
				// Flings that drift vertically farther than the off-path limit are ignored.
				// Example at densityDpi 160: a drift of 300 px against a limit of 250 is rejected.
				if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH) {
					return false;
				}

				// right to left swipe

				if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE	&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
					onRTLFling();
				}

				else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE	&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
					onLTRFling();
				}

				// Always false, so the fling is not consumed and the list keeps its own touch
				// handling.
				return false;
		}	
	
		/**
		 * Detects single taps
		 * 
		 */
		@Override
		public boolean onSingleTapUp(MotionEvent ev){

			ListView lv = getListView();

			// Maps the tap to an adapter position, or ListView.INVALID_POSITION when no row is
			// under it.
			int itemIdx = lv.pointToPosition((int) ev.getX(), (int) ev.getY());

			myOnItemClick(itemIdx);

			return false;
		}
	
	}
	
	
	  /**
	   * Loaded from R.raw.gestures in onCreate and read only by onGesturePerformed.
	   */
	  private GestureLibrary gestureLib;

	
	@Override
	    public void onGesturePerformed(GestureOverlayView overlay, Gesture gesture)
	    {
	        // Predictions come from the gesture library loaded in onCreate, sorted by score; the
	        // best one scoring above 1.0 is acted on.
	        ArrayList<Prediction> predictions = gestureLib.recognize(gesture);

	        for (Prediction prediction : predictions)
	        {
	            if (prediction.score > 1.0)
	            {
	            	// A "next" gesture takes the same path as a left-to-right fling, and
	            	// "previous" takes the same path as a right-to-left fling.
	            	if(prediction.name.equalsIgnoreCase("next")){
	            		onLTRFling();
	            	}
	            	else if(prediction.name.equalsIgnoreCase("previous")){
	            		onRTLFling();
	            	}
	            	break;
	            }
	        }

	    }

}
