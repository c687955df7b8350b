/*
 * Collects helper routines for the mensa menu screens: date arithmetic, conversion of price
 * strings, a background menu update, a network check and the seven-button day bar shared by the
 * day activities. Each weekday branch compares formatDate(now, "EEEE") with Locale.GERMAN against
 * German names such as "Montag" and "Sonntag". getDaten fills a WeekDates with the next occurrence
 * of each weekday. fillButtontext, isEmpty and gerCursorArray then read those dates in one shared
 * slot order: slot 0 is today, and slots 1 to 6 hold the following days with Sunday skipped.
 * getDayClass and the wechsleWochentag methods map slots and swipes back to day activity classes,
 * while startUpdateThread downloads menus on a worker thread and reports through mHandler, which
 * drives a progress dialog and finishes this activity at the end.
 */
package mensa.tubs.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Spinner;

import java.net.ConnectException;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Iterator;
import java.util.Locale;

import mensa.db.tools.DbHelper;
import mensa.db.tools.Gericht;
import mensa.main.pakage.R;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.DaoSession;
import mensa.tubs.dao.MeatDao;
import mensa.tubs.days.Dienstag;
import mensa.tubs.days.Donnerstag;
import mensa.tubs.days.Freitag;
import mensa.tubs.days.Heute;
import mensa.tubs.days.Mittwoch;
import mensa.tubs.days.Montag;
import mensa.tubs.days.Samstag;
import mensa.tubs.days.WeekDates;
import mensa.xml.parser.MensaXmlParser;

/**
 * Extends Activity so it can be started as a screen, but inside this class it is also built with
 * new Utils() only to call formatDate. Methods that call findViewById, startActivity, finish or
 * getSystemService on this object need it to have a window or a base context; the helpers that
 * take a Context argument look their views up in that context instead.
 */
public class Utils extends Activity{
	/**
	 * Instance helper used by the update thread to store the parsed dishes; getDaten and isEmpty
	 * create their own local DbHelper instead of using this one.
	 */
	DbHelper dbh=new DbHelper();
	static final String KEY_ZUSATZ = "zusatz";
	
	/**
	 * Key names passed to MensaXmlParser.getMensaData in the order KEY_TAG, KEY_MITTAG, KEY_ABEND,
	 * after the name, remark and price keys.
	 */
	static final String KEY_TAG = "tag";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	
	
    static final String KEY_DATE = "date";
    static final String KEY_KENZ = "kennz";
    static final String KEY_NAME = "name";
    static final String KEY_TYPE = "type";
    static final String KEY_REMARK = "remark";
    
   	/**
   	 * Also passed to getMensaData, in the order KEY_COST, KEY_COST_STUD, KEY_COST_BED,
   	 * KEY_COST_GAST.
   	 */
   	static final String KEY_COST_STUD = "stud";
   	static final String KEY_COST_BED = "bed";
   	static final String KEY_COST_GAST = "gast";
   	static final String KEY_COST = "preis";
    static final String KEY_ESSEN = "essen";
    
	/**
	 * Read by the download loop and again before the table is replaced; once true, the loop stops
	 * fetching and the existing meat table is left untouched.
	 */
	private boolean mCancelThread=false;
	/**
	 * Created and shown by startUpdateThread. mHandler advances and dismisses it, so no handler
	 * message may arrive before startUpdateThread has assigned it.
	 */
	private ProgressDialog mDialog;
	/**
	 * Worker thread started by startUpdateThread; the reference is kept here but the thread is not
	 * joined anywhere in this class.
	 */
	private Thread mThread;
	
	/**
	 * Assigned inside the update thread from a new DaoMaster session on the writable database;
	 * each run replaces the previous values.
	 */
	private MeatDao meatDao;
    private DaoSession daoSession;
    private SQLiteDatabase db;
	private DaoMaster daoMaster;

	/**
	 * Plain constructor used by the new Utils() calls in this class, which only need formatDate
	 * and other helpers that read no instance state.
	 */
	public Utils() {
	}

	/** Utils mit Context, damit z.B. isConnected() die Systemdienste erreicht */
	public Utils(Context context) {
		attachBaseContext(context);
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Inflates the heute layout, which holds the sf_* day buttons that setColorButton looks up
		// on this object.
		setContentView(R.layout.heute);
	}
	
	public String formatDate(long date,String format){
		// A new formatter is made per call because SimpleDateFormat keeps mutable state;
		// Locale.GERMAN makes "EEEE" yield German names like "Mittwoch", which each weekday branch
		// in this class compares against.
		SimpleDateFormat df=new SimpleDateFormat(format,Locale.GERMAN); 
		// The long is boxed and formatted as epoch milliseconds in the default time zone; for
		// example pattern "dd.MM" gives "07.03" for the seventh of March.
		return df.format(date);
				
	}
	
	// Assigns each weekday slot the date of its next occurrence, starting from today.
	public WeekDates getDaten(DaoMaster.DevOpenHelper helper){
		// The Calendar starts at now and is moved forward in place, so each setter below stores
		// the running sum of the day steps and keeps today's time of day.
		Calendar c =Calendar.getInstance();
		DbHelper dbh=new DbHelper();
		WeekDates wkd=new WeekDates();
		ArrayList<Long> days=dbh.getWeekDates(helper);
		days.iterator();
		long heute = c.getTimeInMillis();
		// German weekday name of today; exactly one branch below matches, because all seven German
		// day names are covered.
		String weekday = new Utils().formatDate(heute,"EEEE");	
		
		// Today's timestamp goes into the heute slot before c moves; today's own weekday slot then
		// gets the date one week ahead.
		wkd.setHeute(c.getTimeInMillis());
		// Monday: Di +1, Mi +2, Do +3, Fr +4, Sa +5, then the +2 step skips Sunday so Montag lands
		// on +7, next Monday.
		if(weekday.equalsIgnoreCase("Montag")){
			c.add(Calendar.DATE, 1);
			wkd.setDienstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setMittwoch(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDonnerstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setFreitag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setSamstag(c.getTimeInMillis());
			// A step of 2 jumps over Sunday; no branch ever fills a Sunday slot.
			c.add(Calendar.DATE, 2);
			wkd.setMontag(c.getTimeInMillis());
		}else if(weekday.equalsIgnoreCase("Dienstag")){
			c.add(Calendar.DATE, 1);
			wkd.setMittwoch(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDonnerstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setFreitag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setSamstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 2);
			wkd.setMontag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDienstag(c.getTimeInMillis());
		}else if(weekday.equalsIgnoreCase("Mittwoch")){                   
			c.add(Calendar.DATE, 1);
			wkd.setDonnerstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setFreitag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setSamstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 2);
			wkd.setMontag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDienstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setMittwoch(c.getTimeInMillis());
		}else if(weekday.equalsIgnoreCase("Donnerstag")){
			c.add(Calendar.DATE, 1);
			wkd.setFreitag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setSamstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 2);
			wkd.setMontag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDienstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setMittwoch(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDonnerstag(c.getTimeInMillis());
		}else if(weekday.equalsIgnoreCase("Freitag")){
			c.add(Calendar.DATE, 1);
			wkd.setSamstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 2);
			wkd.setMontag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDienstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setMittwoch(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDonnerstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setFreitag(c.getTimeInMillis());
		}else if(weekday.equalsIgnoreCase("Samstag")){
			c.add(Calendar.DATE, 2);
			wkd.setMontag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDienstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setMittwoch(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDonnerstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setFreitag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setSamstag(c.getTimeInMillis());
		}else if(weekday.equalsIgnoreCase("Sonntag")){
			c.add(Calendar.DATE, 1);
			wkd.setMontag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDienstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setMittwoch(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setDonnerstag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setFreitag(c.getTimeInMillis());
			c.add(Calendar.DATE, 1);
			wkd.setSamstag(c.getTimeInMillis());
		}
	
		// Each slot carries the current time of day rather than midnight.
		return wkd;
	}

	public long setTime(int hour,int min,int sek,int milsek){
		
       // Starts from the current moment and replaces only the time-of-day fields, so the result is
       // today's date at the given time in the default time zone; setTime(6,0,0,0) gives today at
       // 06:00:00.000.
       Date date = new Date();
       // Prints the current date to standard output on each call.
       System.out.println(date);
       Calendar cal=Calendar.getInstance();
       cal.setTime(date);
       
       // The default Calendar is lenient, so out-of-range values roll over: hour 25 becomes 01:00
       // of the next day.
       cal.set(Calendar.HOUR_OF_DAY,hour);
       cal.set(Calendar.MINUTE,min);
       cal.set(Calendar.SECOND,sek);
       cal.set(Calendar.MILLISECOND,milsek);
       
       long time = cal.getTime().getTime();
       
		return time;
	}	
	
	public long setUpdateDay(int day){
		// Adds day days to now and keeps the time of day; setUpdateDay(2) is the same clock time
		// two days later, and negative values go back in time.
		Calendar c =Calendar.getInstance();		
		c.add(Calendar.DATE, day);
		long time = c.getTimeInMillis();
		
		return time;
	}
	public Class getDayClass(int rid){
		// rid is the id of a slot button; the class returned is the weekday whose date that slot
		// shows today, matching the labels written by fillButtontext.
		Calendar c =Calendar.getInstance();
		long heute = c.getTimeInMillis();
		String weekday = new Utils().formatDate(heute,"EEEE");	
	    
		// Monday: sf_montag shows Tuesday, and the last slot sf_samstag shows next Monday.
		if(weekday.equalsIgnoreCase("Montag")){ 
			if(rid ==R.id.sf_montag){
			return Dienstag.class;}
			else if(rid ==R.id.sf_dienstag){
			return Mittwoch.class;}
			else if(rid ==R.id.sf_mittwoch){
			return Donnerstag.class;}
			else if(rid ==R.id.sf_donnerstag){
			return Freitag.class;}
			else if(rid ==R.id.sf_freitag){
			return Samstag.class;}
			else if(rid ==R.id.sf_samstag){
			return Montag.class;}
		}else if(weekday.equalsIgnoreCase("Dienstag")){
		if(rid ==R.id.sf_montag){
			return Mittwoch.class;}
			else if(rid ==R.id.sf_dienstag){
			return Donnerstag.class;}
			else if(rid ==R.id.sf_mittwoch){
			return Freitag.class;}
			else if(rid ==R.id.sf_donnerstag){
			return Samstag.class;}
			else if(rid ==R.id.sf_freitag){
			return Montag.class;}
			else if(rid ==R.id.sf_samstag){
			return Dienstag.class;}
		}else if(weekday.equalsIgnoreCase("Mittwoch")){ 
		if(rid ==R.id.sf_montag){
			return Donnerstag.class;}
			else if(rid ==R.id.sf_dienstag){
			return Freitag.class;}
			else if(rid ==R.id.sf_mittwoch){
			return Samstag.class;}
			else if(rid ==R.id.sf_donnerstag){
			return Montag.class;}
			else if(rid ==R.id.sf_freitag){
			return Dienstag.class;}
			else if(rid ==R.id.sf_samstag){
			return Mittwoch.class;}
		}else if(weekday.equalsIgnoreCase("Donnerstag")){
		if(rid ==R.id.sf_montag){
			return Freitag.class;}
			else if(rid ==R.id.sf_dienstag){
			return Samstag.class;}
			else if(rid ==R.id.sf_mittwoch){
			return Montag.class;}
			else if(rid ==R.id.sf_donnerstag){
			return Dienstag.class;}
			else if(rid ==R.id.sf_freitag){
			return Mittwoch.class;}
			else if(rid ==R.id.sf_samstag){
			return Donnerstag.class;}
		}else if(weekday.equalsIgnoreCase("Freitag")){
		if(rid ==R.id.sf_montag){
			return Samstag.class;}
			else if(rid ==R.id.sf_dienstag){
			return Montag.class;}
			else if(rid ==R.id.sf_mittwoch){
			return Dienstag.class;}
			else if(rid ==R.id.sf_donnerstag){
			return Mittwoch.class;}
			else if(rid ==R.id.sf_freitag){
			return Donnerstag.class;}
			else if(rid ==R.id.sf_samstag){
			return Freitag.class;}
		}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		if(rid ==R.id.sf_montag){
			return Montag.class;}
			else if(rid ==R.id.sf_dienstag){
			return Dienstag.class;}
			else if(rid ==R.id.sf_mittwoch){
			return Mittwoch.class;}
			else if(rid ==R.id.sf_donnerstag){
			return Donnerstag.class;}
			else if(rid ==R.id.sf_freitag){
			return Freitag.class;}
			else if(rid ==R.id.sf_samstag){
			return Samstag.class;}
		}
		
		// Reached for sf_heute, for any id not listed and for a weekday name not matched above;
		// callers receive null then.
		return null;
	}
	
	public void setColorButton(View view){

		// Looks the buttons up in this object's own view tree, so it needs the layout set in
		// onCreate; all seven are fetched though only the clicked one changes.
		Button btn_heute=(Button) findViewById(R.id.sf_heute);
		Button btn_montag = (Button) findViewById(R.id.sf_montag);
        Button btn_dienstag = (Button) findViewById(R.id.sf_dienstag);
        Button btn_mittwoch = (Button) findViewById(R.id.sf_mittwoch);
        Button btn_donnerstag = (Button) findViewById(R.id.sf_donnerstag);
        Button btn_freitag = (Button) findViewById(R.id.sf_freitag);
        Button btn_samstag = (Button) findViewById(R.id.sf_samstag);
        
       // Marks only the clicked button red; the other buttons keep whatever background they had
       // before.
       switch (view.getId()){
       case R.id.sf_heute:{
    	   btn_heute.setBackgroundResource(R.drawable.btn_red); 
       }break;
       case R.id.sf_montag:{
    	   btn_montag.setBackgroundResource(R.drawable.btn_red); 
       }break;
       case R.id.sf_dienstag:{
    	   btn_dienstag.setBackgroundResource(R.drawable.btn_red);
       }break;
       case R.id.sf_mittwoch:{
    	   btn_mittwoch.setBackgroundResource(R.drawable.btn_red);
       }break;
       case R.id.sf_donnerstag:{
    	   btn_donnerstag.setBackgroundResource(R.drawable.btn_red);
       }break;
       case R.id.sf_freitag:{
    	   btn_freitag.setBackgroundResource(R.drawable.btn_red);
       }break;
       case R.id.sf_samstag:{
    	   btn_samstag.setBackgroundResource(R.drawable.btn_red); 
       }break;
       }
    
	}
	
	
	public double getStringToDouble(String price){
		// Splits on commas and rejoins the parts with dots, turning a German decimal like "2,50"
		// into "2.50" and then 2.5.
		String[] result = price.split("\\,");
		String x ="";
		 
		for(int i=0; i<result.length;i++){
		if(i==0){
		x=result[i];}
		else{
		x=x+"."+result[i];
		}
		
		}
		// Two commas give "1.2.3" and an empty string stays "", and parseDouble throws
		// NumberFormatException on both; a null price fails earlier at split.
		double priceD = Double.parseDouble(x);
		return priceD;
		}	
	public String getDoubleToString(Double price){
		// Double.toString drops trailing zeros, so a single decimal digit is padded: 2.5 gives
		// "2.5", length 3 minus dot index 1 is 2, and it becomes "2.50"; 3.0 becomes "3.00", 2.55
		// stays as is, and a null price throws on unboxing.
		String priceS = Double.toString(price);
		if(priceS.length()==1){
		priceS=priceS+".00";
		}else if(priceS.length()-priceS.indexOf('.')==2) priceS=priceS+"0";
		
		return priceS;
		}
	public String formatStringLikeDouble(String komma){
		String x ="";
		// Same comma-to-dot join as getStringToDouble but without parsing, so "3,20" returns
		// "3.20" and text without commas comes back unchanged.
		String[] result = komma.split("\\,"); 
		for(int i=0; i<result.length;i++){
		if(i==0){
		x=result[i];}
		else{
		x=x+"."+result[i];
		}
	}
		return x;
	}
	
	public void startUpdateThread(final Context context,DaoMaster.DevOpenHelper helper) {
		try {
				// The dialog is built on the calling thread before the worker starts, so this
				// method must run on the UI thread; mHandler later advances it by 3 per link and
				// dismisses it.
				mDialog=new ProgressDialog(context);
				mDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
				mDialog.setCancelable(true);
				mDialog.setMessage("Aktualisiere Daten...");
				// With a maximum of 100 and steps of 3, about 33 links fill the bar.
				mDialog.setMax(100);
				mDialog.show();
				
				// Everything inside run executes off the UI thread and talks to the dialog only
				// through mHandler messages.
				mThread=new Thread() {
					public void run() {

						// The worker opens its own writable database from the helper; the db field
						// of this class is not used here.
						SQLiteDatabase db = helper.getWritableDatabase();			
						
						String link="http://www.menudata.example/mensa";
						String mensaName="";
						int linkCount =0;
						daoMaster = new DaoMaster(db);
				        daoSession = daoMaster.newSession();
				        meatDao = daoSession.getMeatDao();
				        				        			
						// createLinkArray expands the base address into the list of menu URLs that
						// the loop fetches one by one.
						MensaXmlParser mp=new MensaXmlParser();

					    // Collected dishes from all links accumulate in gerichte; menuItems holds
					    // only the current link's result.
					    ArrayList<Gericht> menuItems=null;
					    ArrayList<Gericht> gerichte=new ArrayList<Gericht>();
					    try {
							ArrayList<URL> linkList = mp.createLinkArray(link);
							// linkCount cycles 0..5 and is passed to the parser with each link
							for(Iterator i=linkList.iterator();i.hasNext() && !mCancelThread;)  	{
								// what 0 makes the handler advance the bar; the attached object is
								// the iterator's string form and is not read by the handler.
								mHandler.sendMessage(mHandler.obtainMessage(0,""+i));
								menuItems=new ArrayList<Gericht>();
								// Each URL is rebuilt from the iterator element's string form, and
								// linkCount plus all key constants go to the parser with it.
								menuItems= mp.getMensaData(new URL(i.next().toString()),linkCount,mensaName,KEY_ESSEN,KEY_NAME,KEY_REMARK,KEY_COST,KEY_COST_STUD,KEY_COST_BED,KEY_COST_GAST,KEY_TAG,KEY_MITTAG,KEY_ABEND);
								// A null result for a link is skipped, so one empty page does not
								// end the collection.
								if(menuItems!=null)
								gerichte.addAll(menuItems);
								// After the sixth link, where linkCount is 5, it wraps to 0, so
								// the first and seventh links get the same value.
								if(linkCount<5)
								linkCount++;
								else linkCount=0;
							
						}
					    }catch(MalformedURLException e){
					    	// A malformed address or refused connection ends the loop early;
					    	// dishes gathered before it are still written below.
					    	e.printStackTrace();}
					    catch(ConnectException e){
 					    	e.printStackTrace();
					    }
					    // die alte Tabelle weicht erst, wenn neue Gerichte geladen sind
					    if(!mCancelThread && !gerichte.isEmpty()){
							Log.d("MensaApp2Pro", "Drop old meat table");
					        // Dropping and recreating empties the meat table before setData stores
					        // the new list.
					        MeatDao.dropTable(db,true);
					        Log.d("MensaApp2Pro", "Create new meat table");
					        MeatDao.createTable(db,true);
					        // Uses the instance field dbh; setData receives the whole collected
					        // list at once.
					        dbh.setData(gerichte);
					    }
					    // Sent after the write as well as on the cancelled or empty paths, so the
					    // dialog is dismissed in those cases too.
					    mHandler.sendEmptyMessage(1);
				}};
				mThread.start();
			} catch (Exception e) {
				// Only covers failures while building the dialog or starting the thread;
				// exceptions thrown later inside the worker do not reach this catch.
				System.out.println("UTILS problem beim laden von URL : "+e.getMessage());
		}
	}
	// 0: advance the progress bar, 1: update finished
	private Handler mHandler=new Handler() {

		// Runs on the looper of the thread that created this Utils, because the Handler is made
		// with the no-argument constructor in a field initializer; that thread needs a Looper.
		public void handleMessage(Message msg) {
			switch(msg.what) {
				case 0:
					mDialog.incrementProgressBy(3);
					break;
				case 1:
					mDialog.dismiss();
					// finish() ends this Utils object as an activity, not the context passed to
					// startUpdateThread.
					finish();
					break; 
			}
		}
	};
	public void fillButtontext(Context context,DaoMaster.DevOpenHelper helper){
		// The simple class name of the calling activity, such as "Heute" or "Mittwoch", decides
		// which button is highlighted red.
		String ContextName =context.getClass().getSimpleName();

		Calendar c =Calendar.getInstance();
		// Separate instance used only for formatDate, which reads no instance state.
		Utils utl=new Utils();
		// getDaten queries the database through the helper before any button is touched.
		WeekDates wkd=getDaten(helper);
		long heute = c.getTimeInMillis();
		
		String weekday = formatDate(heute,"EEEE");
		// Overwrites the heute slot with this method's own clock reading.
		wkd.setHeute(c.getTimeInMillis());
		
		// Buttons come from the passed activity, so context must be an Activity showing the sf_*
		// layout; any other Context throws ClassCastException on the cast.
		Button btn_heute=(Button) ((Activity) context).findViewById(R.id.sf_heute);
        Button btn_montag = (Button) ((Activity) context).findViewById(R.id.sf_montag);
        Button btn_dienstag = (Button) ((Activity) context).findViewById(R.id.sf_dienstag);
        Button btn_mittwoch = (Button) ((Activity) context).findViewById(R.id.sf_mittwoch);
        Button btn_donnerstag = (Button) ((Activity) context).findViewById(R.id.sf_donnerstag);
        Button btn_freitag = (Button) ((Activity) context).findViewById(R.id.sf_freitag);
        Button btn_samstag = (Button) ((Activity) context).findViewById(R.id.sf_samstag);

	// On the today screens the heute button turns red and each button gets a two-line label: a day
	// abbreviation, a newline and the dd.MM date.
	if(ContextName.equalsIgnoreCase("Heute")||ContextName.equalsIgnoreCase("Heute2")){
		btn_heute.setBackgroundResource(R.drawable.btn_red);
			// Monday labels run Di, Mi, Do, Fr, Sa and finally next Monday in the last slot, the
			// same order getDaten and gerCursorArray use.
			if(weekday.equalsIgnoreCase("Montag")){				
				btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
				btn_montag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
				btn_dienstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
				btn_mittwoch.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
				btn_donnerstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
				btn_freitag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
				btn_samstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
				
  	
			}else if(weekday.equalsIgnoreCase("Dienstag")){
				btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
				btn_montag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
				btn_dienstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
				btn_mittwoch.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
				btn_donnerstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
				btn_freitag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
				btn_samstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
				
			}else if(weekday.equalsIgnoreCase("Mittwoch")){
				btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
				btn_montag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
				btn_dienstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
				btn_mittwoch.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
				btn_donnerstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
				btn_freitag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
				btn_samstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
				
			}else if(weekday.equalsIgnoreCase("Donnerstag")){
				btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
				btn_montag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
				btn_dienstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
				btn_mittwoch.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
				btn_donnerstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
				btn_freitag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
				btn_samstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
				
			}else if(weekday.equalsIgnoreCase("Freitag")){
				btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
				btn_montag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
				btn_dienstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
				btn_mittwoch.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
				btn_donnerstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
				btn_freitag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
				btn_samstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
				
			}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
				btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
				btn_montag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
				btn_dienstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
				btn_mittwoch.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
				btn_donnerstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
				btn_freitag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
				btn_samstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));

			}
	}
// Each day screen writes the same labels as above for today's weekday and marks the slot showing
// its own day; on a Wednesday the slots read Do, Fr, Sa, Mo, Di, Mi, so the Montag screen marks
// btn_donnerstag. Names outside Heute, Heute2 and the six day names leave all buttons unchanged.
if(ContextName.equalsIgnoreCase("Montag")){
	if(weekday.equalsIgnoreCase("Montag")){
	// On Monday the Montag screen shows next Monday, which sits in the last slot.
	btn_samstag.setBackgroundResource(R.drawable.btn_red);
	btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
	btn_montag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
	btn_dienstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
	btn_mittwoch.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
	btn_donnerstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
	btn_freitag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	btn_samstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
	}else if(weekday.equalsIgnoreCase("Dienstag")){
		btn_freitag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_dienstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_mittwoch.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_donnerstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_freitag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_samstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Mittwoch")){
		btn_donnerstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_dienstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_mittwoch.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_donnerstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_freitag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_samstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Donnerstag")){
		btn_mittwoch.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_dienstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_mittwoch.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_donnerstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_freitag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_samstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Freitag")){
		btn_dienstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_dienstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_mittwoch.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_donnerstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_freitag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_samstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		btn_montag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_dienstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_mittwoch.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_donnerstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_freitag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_samstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	}
}
// Dienstag screen: the red slot is btn_montag on Monday and btn_samstag on Tuesday, then
// btn_freitag, btn_donnerstag, btn_mittwoch and, on the weekend, btn_dienstag.
if(ContextName.equalsIgnoreCase("Dienstag")){
	if(weekday.equalsIgnoreCase("Montag")){
	btn_montag.setBackgroundResource(R.drawable.btn_red);
	btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
	btn_montag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
	btn_dienstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
	btn_mittwoch.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
	btn_donnerstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
	btn_freitag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	btn_samstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
	}else if(weekday.equalsIgnoreCase("Dienstag")){
		btn_samstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_dienstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_mittwoch.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_donnerstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_freitag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_samstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Mittwoch")){
		btn_freitag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_dienstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_mittwoch.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_donnerstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_freitag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_samstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Donnerstag")){
		btn_donnerstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_dienstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_mittwoch.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_donnerstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_freitag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_samstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Freitag")){
		btn_mittwoch.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_dienstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_mittwoch.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_donnerstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_freitag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_samstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		btn_dienstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_dienstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_mittwoch.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_donnerstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_freitag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_samstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	}
	
}
// Mittwoch screen: on Monday Wednesday's date is in btn_dienstag; on Wednesday itself it is a week
// ahead in btn_samstag.
if(ContextName.equalsIgnoreCase("Mittwoch")){
	if(weekday.equalsIgnoreCase("Montag")){
	btn_dienstag.setBackgroundResource(R.drawable.btn_red);
	btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
	btn_montag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
	btn_dienstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
	btn_mittwoch.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
	btn_donnerstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
	btn_freitag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	btn_samstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
	}else if(weekday.equalsIgnoreCase("Dienstag")){
		btn_montag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_dienstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_mittwoch.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_donnerstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_freitag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_samstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Mittwoch")){
		btn_samstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_dienstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_mittwoch.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_donnerstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_freitag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_samstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Donnerstag")){
		btn_freitag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_dienstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_mittwoch.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_donnerstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_freitag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_samstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Freitag")){
		btn_donnerstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_dienstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_mittwoch.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_donnerstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_freitag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_samstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		btn_mittwoch.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_dienstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_mittwoch.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_donnerstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_freitag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_samstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	}
	
}
// Donnerstag screen: Thursday's date sits in btn_mittwoch on Monday and in btn_montag on
// Wednesday.
if(ContextName.equalsIgnoreCase("Donnerstag")){
	if(weekday.equalsIgnoreCase("Montag")){
	btn_mittwoch.setBackgroundResource(R.drawable.btn_red);
	btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
	btn_montag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
	btn_dienstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
	btn_mittwoch.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
	btn_donnerstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
	btn_freitag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	btn_samstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
	}else if(weekday.equalsIgnoreCase("Dienstag")){
		btn_dienstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_dienstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_mittwoch.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_donnerstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_freitag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_samstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Mittwoch")){
		btn_montag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_dienstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_mittwoch.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_donnerstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_freitag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_samstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Donnerstag")){
		btn_samstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_dienstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_mittwoch.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_donnerstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_freitag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_samstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Freitag")){
		btn_freitag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_dienstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_mittwoch.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_donnerstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_freitag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_samstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		btn_donnerstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_dienstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_mittwoch.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_donnerstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_freitag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_samstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	}
	
}
// Freitag screen: on Friday its date is a week ahead and lands in btn_samstag.
if(ContextName.equalsIgnoreCase("Freitag")){
	if(weekday.equalsIgnoreCase("Montag")){
	btn_donnerstag.setBackgroundResource(R.drawable.btn_red);
	btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
	btn_montag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
	btn_dienstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
	btn_mittwoch.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
	btn_donnerstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
	btn_freitag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	btn_samstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
	}else if(weekday.equalsIgnoreCase("Dienstag")){
		btn_mittwoch.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_dienstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_mittwoch.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_donnerstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_freitag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_samstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Mittwoch")){
		btn_dienstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_dienstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_mittwoch.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_donnerstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_freitag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_samstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Donnerstag")){
		btn_montag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_dienstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_mittwoch.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_donnerstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_freitag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_samstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Freitag")){
		btn_samstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_dienstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_mittwoch.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_donnerstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_freitag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_samstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		btn_freitag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_dienstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_mittwoch.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_donnerstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_freitag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_samstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	}
	
}
// Samstag screen: on the weekend the slots are in plain order, so btn_samstag is marked.
if(ContextName.equalsIgnoreCase("Samstag")){
	if(weekday.equalsIgnoreCase("Montag")){
	btn_freitag.setBackgroundResource(R.drawable.btn_red);
	btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
	btn_montag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
	btn_dienstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
	btn_mittwoch.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
	btn_donnerstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
	btn_freitag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	btn_samstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
	}else if(weekday.equalsIgnoreCase("Dienstag")){
		btn_donnerstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_dienstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_mittwoch.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_donnerstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_freitag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_samstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Mittwoch")){
		btn_mittwoch.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_dienstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_mittwoch.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_donnerstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_freitag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_samstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Donnerstag")){
		btn_dienstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_dienstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_mittwoch.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_donnerstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_freitag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_samstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Freitag")){
		btn_montag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
		btn_dienstag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_mittwoch.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_donnerstag.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_freitag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_samstag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		
	}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		btn_samstag.setBackgroundResource(R.drawable.btn_red);
		btn_heute.setText("Heute\n"+utl.formatDate((c.getTimeInMillis()),"dd.MM"));
		btn_montag.setText("Mo.\n"+utl.formatDate((wkd.getMontag()), "dd.MM"));
		btn_dienstag.setText("Di.\n"+utl.formatDate((wkd.getDienstag()), "dd.MM"));
		btn_mittwoch.setText("Mi.\n"+utl.formatDate((wkd.getMittwoch()), "dd.MM"));
		btn_donnerstag.setText("Do.\n"+utl.formatDate((wkd.getDonnerstag()), "dd.MM"));
		btn_freitag.setText("Fr.\n"+utl.formatDate((wkd.getFreitag()), "dd.MM"));
		btn_samstag.setText("Sa.\n"+utl.formatDate((wkd.getSamstag()), "dd.MM"));
	}
	
}

}
	
	public void setHistoryFlag(Intent intent){
		// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity, drops the
		// activities above it and delivers the intent to onNewIntent; NEW_TASK lets the intent
		// start from a non-activity context.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	}
	
	// Greys out and disables the day buttons that have no lunch entries for the given mensa.
	public void isEmpty(DaoMaster.DevOpenHelper helper,String mensa1,Context context) {
		// getDaten supplies the seven dates; each date is then queried once for the lunch dishes
		// of the mensa named mensa1.
		WeekDates wkd=getDaten(helper);
		DbHelper dbh=new DbHelper();
		Cursor c_heute = null;
		Cursor c_mo = null; 
		Cursor c_di = null;
		Cursor c_mi = null;
		Cursor c_do = null;
		Cursor c_fr = null;
		Cursor c_sa = null;

		// Buttons are taken from the passed activity, so context must be an Activity showing the
		// sf_* layout.
		Button btn_heute=(Button) ((Activity) context).findViewById(R.id.sf_heute);
	       Button btn_montag = (Button) ((Activity) context).findViewById(R.id.sf_montag);
	       Button btn_dienstag = (Button) ((Activity) context).findViewById(R.id.sf_dienstag);
	       Button btn_mittwoch = (Button) ((Activity) context).findViewById(R.id.sf_mittwoch);
	       Button btn_donnerstag = (Button) ((Activity) context).findViewById(R.id.sf_donnerstag);
	       Button btn_freitag = (Button) ((Activity) context).findViewById(R.id.sf_freitag);
	       Button btn_samstag = (Button) ((Activity) context).findViewById(R.id.sf_samstag);

		
			// One cursor per weekday slot, queried by date, so the query order here does not
			// matter; gerCursorArray puts them in button order.
			c_heute= dbh.getJoinMittagDayMeat(helper,wkd.getHeute(),mensa1);
			c_mo= dbh.getJoinMittagDayMeat(helper,wkd.getMontag(),mensa1);
			c_di= dbh.getJoinMittagDayMeat(helper,wkd.getDienstag(),mensa1);
			c_mi= dbh.getJoinMittagDayMeat(helper,wkd.getMittwoch(),mensa1);
			c_do= dbh.getJoinMittagDayMeat(helper,wkd.getDonnerstag(),mensa1);
			c_fr= dbh.getJoinMittagDayMeat(helper,wkd.getFreitag(),mensa1);
			c_sa= dbh.getJoinMittagDayMeat(helper,wkd.getSamstag(),mensa1);	
			// After reordering, index 0 is today's cursor and index i matches the i-th button,
			// with sf_montag as 1 and sf_samstag as 6.
			Cursor[] cur =gerCursorArray(c_heute,c_mo,c_di,c_mi,c_do,c_fr,c_sa);

		// A slot with no rows is greyed and disabled; slots with rows are left as they are, so
		// nothing is re-enabled here.
		for (int i=0;i<cur.length;i++){
			if(cur[i].getCount()==0&&i==0){
				btn_heute.setBackgroundResource(R.drawable.btn_grey);
				btn_heute.setEnabled(false);
				}else if(cur[i].getCount()==0&&i==1){
					btn_montag.setBackgroundResource(R.drawable.btn_grey);
					btn_montag.setEnabled(false);
				}else if(cur[i].getCount()==0&&i==2){
					btn_dienstag.setBackgroundResource(R.drawable.btn_grey);
					btn_dienstag.setEnabled(false);
				}else if(cur[i].getCount()==0&&i==3){
					btn_mittwoch.setBackgroundResource(R.drawable.btn_grey);
					btn_mittwoch.setEnabled(false);
				}else if(cur[i].getCount()==0&&i==4){
					btn_donnerstag.setBackgroundResource(R.drawable.btn_grey);
					btn_donnerstag.setEnabled(false);
				}else if(cur[i].getCount()==0&&i==5){
					btn_freitag.setBackgroundResource(R.drawable.btn_grey);
					btn_freitag.setEnabled(false);
				}else if(cur[i].getCount()==0&&i==6){
					btn_samstag.setBackgroundResource(R.drawable.btn_grey);
					btn_samstag.setEnabled(false);
				}
					}
		// All seven cursors are closed, including the empty ones; this relies on gerCursorArray
		// returning an array, which it does for each of the seven German weekday names.
		for (Cursor cr : cur) cr.close();
				}
	
	// Orders the cursors in button order: today first, then the following days.
	private Cursor[] gerCursorArray(Cursor c_heute,Cursor c_mo,Cursor c_di,Cursor c_mi,Cursor c_do,Cursor c_fr,Cursor c_sa) {
		// Uses the same today-first rotation as fillButtontext, so cur[i] lines up with the i-th
		// button label; on a Thursday the order is heute, Fr, Sa, Mo, Di, Mi, Do.
		Calendar c =Calendar.getInstance();
		long heute = c.getTimeInMillis();
		Cursor [] cur;
		String weekday = formatDate(heute,"EEEE");	
        
		if(weekday.equalsIgnoreCase("Montag")){
			 cur=new Cursor[]{c_heute,c_di,c_mi,c_do,c_fr,c_sa,c_mo,};
		}else if(weekday.equalsIgnoreCase("Dienstag")){
			 cur=new Cursor[]{c_heute,c_mi,c_do,c_fr,c_sa,c_mo,c_di};
		}else if(weekday.equalsIgnoreCase("Mittwoch")){
			cur=new Cursor[]{c_heute,c_do,c_fr,c_sa,c_mo,c_di,c_mi};
		}else if(weekday.equalsIgnoreCase("Donnerstag")){
			cur=new Cursor[]{c_heute,c_fr,c_sa,c_mo,c_di,c_mi,c_do};
		}else if(weekday.equalsIgnoreCase("Freitag")){
		    cur=new Cursor[]{c_heute,c_sa,c_mo,c_di,c_mi,c_do,c_fr};
		}else if(weekday.equalsIgnoreCase("Samstag")||weekday.equalsIgnoreCase("Sonntag")){
		    cur=new Cursor[]{c_heute,c_mo,c_di,c_mi,c_do,c_fr,c_sa};
		}else cur=null;
	// Null only when the weekday name is none of the seven German ones.
	return cur;
	}
	
	public void startUpdateCheck() {
		
		
		// Checks the network first; without a connected or connecting mobile or Wi-Fi network
		// nothing is built and no check starts.
		if(isConnected()) {
		
			String VERSION_URL="http://localhost/www/update_version.txt";
			String REMOTE_APK_URL="http://localhost/www/MensaApp2.apk";
			int ALERT_ICON=R.drawable.ic_launcher_moon;
			// The checker receives this object, the two addresses and the launcher icon resource
			// used for its alerts.
			UpdateChecker uc=new UpdateChecker(this,VERSION_URL,REMOTE_APK_URL,ALERT_ICON);
			
			// The public text fields are set before startUpdateChecker so they are in place when
			// it runs.
			uc.localApkName="file.apk";
			uc.alertTitle="Update now";
			uc.alertMessage="Download file and install";
			uc.alertTitleError="Download error";
			uc.alertMessageError="There was an error downloading the file";
			uc.progressMessage="Downloading file...";
			
			uc.startUpdateChecker();
		}
	}
	
	public final boolean isConnected() {
		boolean connected=false;
		// getSystemService needs a base context, which the Utils(Context) constructor attaches; a
		// plain new Utils() has none.
		ConnectivityManager connec=(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// ein Geraet ohne Mobilfunk hat keine NetworkInfo fuer TYPE_MOBILE
		NetworkInfo mobile=connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		NetworkInfo.State mobileState=mobile==null ? NetworkInfo.State.DISCONNECTED : mobile.getState();

		// True when mobile or Wi-Fi is connected or connecting; mobile DISCONNECTED with Wi-Fi
		// CONNECTED, for example, gives true.
		if(mobileState==NetworkInfo.State.CONNECTED||
				mobileState==NetworkInfo.State.CONNECTING||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTING||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.CONNECTED) {
			connected=true;
		}else if(
				mobileState==NetworkInfo.State.DISCONNECTED||
				connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState()==NetworkInfo.State.DISCONNECTED) {
			// Same value as the initial false; states such as SUSPENDED on both networks also end
			// up false.
			connected=false;
		}
		return connected;
	}
	 
	public long getDatum(){
		// Current time in epoch milliseconds, the same reading a fresh Calendar gives.
		Calendar c =Calendar.getInstance();
		long heute = c.getTimeInMillis();
		
		return heute;
	}
	public  void reloadContext(Context context){

		// Re-sends the intent that started the given activity, but startActivity and finish are
		// called on this Utils object, so this object needs a base context and it is this object
		// that finishes.
		Intent intent = ((Activity) context).getIntent();
		startActivity(intent);
		finish();
	}
	public String getMensaName(Context context){
		    // Looks the spinner up in the given activity; context must be an Activity showing
		    // mensa_spinner.
		    Spinner sp = (Spinner) ((Activity) context).findViewById(R.id.mensa_spinner);
			sp.getId();
			// getSelectedItem returns null when nothing is selected, and toString would then throw
			// NullPointerException.
			String mensa1 = sp.getSelectedItem().toString();
		return mensa1;
	}
	public boolean intToBool(int in){
		   // Only 1 maps to true; 0, 2 and -1 all give false.
		   return in == 1 ? true : false;	
	}

   public Class wechsleWochentagRight(String klass){
	try{


  	 // klass is the simple name of the current screen; the result is the screen one slot to the
  	 // right in the day bar.
  	 Utils utl=new Utils();
  	Calendar c =Calendar.getInstance();
	 long day = c.getTimeInMillis();
		
     // German name because formatDate fixes Locale.GERMAN.
     String weekday = utl.formatDate(day,"EEEE");	

	 // From the today screen the next slot is tomorrow, except that Saturday goes to Montag; no
	 // Sonntag branch exists, so on Sunday this returns null.
	 if(klass.equalsIgnoreCase("Heute")){
		 if(weekday.equalsIgnoreCase("Montag")){
		return Dienstag.class;
		 }else if(weekday.equalsIgnoreCase("Dienstag")){
		 return Mittwoch.class;
		 }else if(weekday.equalsIgnoreCase("Mittwoch")){
		 return Donnerstag.class;
		 }else if(weekday.equalsIgnoreCase("Donnerstag")){
		 return Freitag.class;
		 }else if(weekday.equalsIgnoreCase("Freitag")){
		 return Samstag.class;
		 }else if(weekday.equalsIgnoreCase("Samstag")){
		 return Montag.class;
		 }
	 }else{ 
		 // A day screen whose weekday equals today's name shows next week's date in the last slot,
		 // so moving right wraps to Heute; on a Wednesday, Mittwoch goes to Heute while Dienstag
		 // goes to Mittwoch.
		 if(klass.equalsIgnoreCase("Montag")&&weekday.equalsIgnoreCase("Montag")){
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Montag")&&!weekday.equalsIgnoreCase("Montag")){
	     return Dienstag.class;
	 }else if(klass.equalsIgnoreCase("Dienstag")&&weekday.equalsIgnoreCase("Dienstag")){
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Dienstag")&&!weekday.equalsIgnoreCase("Dienstag")){
	  	 return Mittwoch.class;
	 }else if(klass.equalsIgnoreCase("Mittwoch")&&weekday.equalsIgnoreCase("Mittwoch")){
		
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Mittwoch")&&!weekday.equalsIgnoreCase("Mittwoch")){
	  	 return Donnerstag.class;
	 }else if(klass.equalsIgnoreCase("Donnerstag")&&weekday.equalsIgnoreCase("Donnerstag")){
		
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Donnerstag")&&!weekday.equalsIgnoreCase("Donnerstag")){
	  	 return Freitag.class;
	 }else if(klass.equalsIgnoreCase("Freitag")&&weekday.equalsIgnoreCase("Freitag")){
		
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Freitag")&&!weekday.equalsIgnoreCase("Freitag")){
	  	 return Samstag.class;
	 }else if(klass.equalsIgnoreCase("Samstag")&&weekday.equalsIgnoreCase("Samstag")){
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Samstag")&&!weekday.equalsIgnoreCase("Samstag")){
	  	 // Samstag otherwise moves to Montag, skipping Sunday.
	  	 return Montag.class;
		  }
		 }
	}catch (Exception e){}
	// Reached for unknown names and after any exception, which the empty catch swallows.
	return null;
}
   public Class wechsleWochentagLeft(String klass){
		try{

  	 // Mirror of wechsleWochentagRight: returns the screen one slot to the left in the day bar.
  	 Utils utl=new Utils();
  	Calendar c =Calendar.getInstance();
	 long day = c.getTimeInMillis();
		
     // German name because formatDate fixes Locale.GERMAN.
     String weekday = utl.formatDate(day,"EEEE");	

	 // From the today screen the left neighbour is the last slot, which shows today's weekday a
	 // week ahead, for example Dienstag on a Tuesday; Sunday again has no branch and yields null.
	 if(klass.equalsIgnoreCase("Heute")){
		 if(weekday.equalsIgnoreCase("Montag")){
		return Montag.class;
		 }else if(weekday.equalsIgnoreCase("Dienstag")){
		 return Dienstag.class;
		 }else if(weekday.equalsIgnoreCase("Mittwoch")){
		 return Mittwoch.class;
		 }else if(weekday.equalsIgnoreCase("Donnerstag")){
		 return Donnerstag.class;
		 }else if(weekday.equalsIgnoreCase("Freitag")){
		 return Freitag.class;
		 }else if(weekday.equalsIgnoreCase("Samstag")){
		 return Samstag.class;
		 }
	 }else{ 
		 // A day screen whose previous weekday is today sits in the first slot, so left goes to
		 // Heute; on a Tuesday, Mittwoch goes to Heute and Montag goes to Samstag, skipping
		 // Sunday.
		 if(klass.equalsIgnoreCase("Montag")&&weekday.equalsIgnoreCase("Samstag")){
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Montag")&&!weekday.equalsIgnoreCase("Samstag")){
	     return Samstag.class;
	 }else if(klass.equalsIgnoreCase("Dienstag")&&weekday.equalsIgnoreCase("Montag")){
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Dienstag")&&!weekday.equalsIgnoreCase("Montag")){
	  	 return Montag.class;
	 }else if(klass.equalsIgnoreCase("Mittwoch")&&weekday.equalsIgnoreCase("Dienstag")){
		
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Mittwoch")&&!weekday.equalsIgnoreCase("Dienstag")){
	  	 return Dienstag.class;
	 }else if(klass.equalsIgnoreCase("Donnerstag")&&weekday.equalsIgnoreCase("Mittwoch")){
		
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Donnerstag")&&!weekday.equalsIgnoreCase("Mittwoch")){
	  	 return Mittwoch.class;
	 }else if(klass.equalsIgnoreCase("Freitag")&&weekday.equalsIgnoreCase("Donnerstag")){
		
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Freitag")&&!weekday.equalsIgnoreCase("Donnerstag")){
	  	 return Donnerstag.class;
	 }else if(klass.equalsIgnoreCase("Samstag")&&weekday.equalsIgnoreCase("Freitag")){
		 return Heute.class; 
	 }else if(klass.equalsIgnoreCase("Samstag")&&!weekday.equalsIgnoreCase("Freitag")){
	  	 return Freitag.class;
		  }
		 }
		}catch (Exception e){}
		// Unknown names and swallowed exceptions end here with null.
		return null;
	}

}
