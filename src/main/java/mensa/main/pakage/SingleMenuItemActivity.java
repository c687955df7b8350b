/*
 * Shows one dish from the menu. The labels, icons and prices come from intent extras, and below
 * them is a list of up to ten comments for that dish, read from the local SQLite database.
 * Touching the rating bar opens a dialog whose result is turned into an INSERT statement for
 * AddComment; a background task then pulls newer comments into the local database and posts back
 * to the UI thread to reload the list and rating. The dish name stored by setMeatName is the
 * shared key for the query, the rating widgets and the upload. The lifecycle methods reopen and
 * close the db field, and filterOn hides the price groups the user has switched off.
 */
package mensa.main.pakage;

import android.app.ListActivity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.larvalabs.svgandroid.SVG;
import com.larvalabs.svgandroid.SVGParser;

import java.util.ArrayList;
import java.util.UUID;

import mensa.db.tools.Commentar;
import mensa.db.tools.DbHelper;
import mensa.tubs.dao.CommentDao;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.DaoSession;
import mensa.tubs.dao.Filter;
import mensa.tubs.dao.MeatDao;
import mensa.tubs.services.AddComment;
import mensa.tubs.services.GetLastComment;
import mensa.tubs.services.GetNewComments;
import mensa.tubs.utils.MeatViewBinder;
import mensa.tubs.utils.Utils;

@SuppressWarnings("static-access")
public class SingleMenuItemActivity extends ListActivity {
	
	/**
	 * Intent extra keys. The starting activity must put the dish fields under these exact strings,
	 * and any extra that is missing reads as null in onCreate.
	 */
	static final String KEY_DATE = "date";
	static final String KEY_TYPE = "type";
	static final String KEY_NAME = "name";
	static final String KEY_KENZ = "kennz";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_PREIS_STUD = "stud";
	static final String KEY_PREIS_BED = "bed";
	static final String KEY_PREIS_GAST = "gast";
	
	/**
	 * Static, so a value set by one instance of this activity is seen by every other instance in
	 * the same process.
	 */
	public static boolean bewertet = false;
	private SorryDialog sorryDialog;
	private Cursor cursor;
	private SQLiteDatabase db;
	/**
	 * Opens the local database through the generated DAO helper. The same helper is passed to
	 * DbHelper and MeatViewBinder, so all of them work on one database file.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db", null);
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private CommentDao commentDao;
    private MeatDao meatDao;
    private String data;
    private String meatName;
    private AdView adView;
    DbHelper dbh = new DbHelper();
    Utils utl = new Utils();
    private String MY_BANNER_ID = "YOUR_ADMOB_PUBLISHER_ID";
    
    /**
     * Created while the activity is constructed on the main thread, so it is bound to that
     * thread's Looper. Runnables posted to it from SyncComment therefore run where views may be
     * touched.
     */
    final Handler mHandler = new Handler();	
    /**
     * Posted after a background sync so the comment list and rating show the newly stored rows.
     */
    final Runnable mUpdateResults = new Runnable() {
        public void run() {
        		reloadContext();       	
        }
    };	
 
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, because window features can only be requested before
		// content is added. The left icon itself is set further down, once the layout exists.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
	    super.onCreate(savedInstanceState);
	    this.setTitle(R.string.app_name);
        setContentView(R.layout.single_list_item);
 		// Adds the banner to bannerLayout, so it can only run after setContentView.
 		setBanner();				
        setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
			 R.drawable.ic_launcher);
 		         
        // type, zusatz and kennz must not be null, because setIcons calls equalsIgnoreCase on each
        // of them.
        Intent in = getIntent();
        String date = in.getStringExtra(KEY_DATE);
        String type = in.getStringExtra(KEY_TYPE);
        String name = in.getStringExtra(KEY_NAME);
        String kennz = in.getStringExtra(KEY_KENZ);
        String zusatz = in.getStringExtra(KEY_ZUSATZ);
        String cost_stud = in.getStringExtra(KEY_PREIS_STUD);
        String cos_bed = in.getStringExtra(KEY_PREIS_BED);
        String cost_gast = in.getStringExtra(KEY_PREIS_GAST);
         
        TextView lblDate = (TextView) findViewById(R.id.single_data_label);
        TextView lblName = (TextView) findViewById(R.id.name_label);
        TextView lblcost_stud = (TextView) findViewById(R.id.cost_stud_label);
        TextView lblcost_bed = (TextView) findViewById(R.id.cost_bed_label);
        TextView lblcost_gast = (TextView) findViewById(R.id.cost_gast_label);
     
        lblDate.setText(date);
        lblName.setText(name);        
        lblcost_stud.setText(cost_stud);
        lblcost_bed.setText(cos_bed);
        lblcost_gast.setText(cost_gast);
        
        setIcons(type, zusatz, kennz);
        
        // The name has to be stored first, because getComments and the rating lookups below read
        // it back through getMeatName.
        setMeatName(name);
        getComments(); 
        
        // MeatViewBinder reads the stored rating value and rating state for this dish name from
        // the same database.
        RatingBar rb = (RatingBar) findViewById(R.id.rating); 
		MeatViewBinder mvb = new MeatViewBinder(helper); 
		mvb.setRateValue(this, rb,  name); 
		TextView tv = (TextView) findViewById(R.id.rate_state); 
		mvb.setStateRate(this, tv,  name); 
		
		filterOn();
		
		RatingBar ratingbar = (RatingBar)findViewById(R.id.rating); 
	    // Returning false lets the rating bar still handle the touch as usual, while the rating
	    // dialog is opened on top.
	    ratingbar.setOnTouchListener(new OnTouchListener() { 
	       @Override 
	       public boolean onTouch(View v, MotionEvent event) { 
	          callRate(); 
	        return false; 
	      } 
	    }); 	
	    
	    ImageView info = (ImageView)findViewById(R.id.info_icon); 
	    info.setOnTouchListener(new OnTouchListener() { 
		       @Override 
		       public boolean onTouch(View v, MotionEvent event) { 
		          callInfo(); 
		        return false; 
		      } 
		}); 
	   	
	}
	
	public void callSorry(){
		sorryDialog = new SorryDialog(this);
		sorryDialog.show();
	}
	
	public void callRate(){
		// When the dialog reports ready, OnReadyListener uploads the entered rating and then
		// starts the sync.
		CustomDialog myDialog = new CustomDialog(SingleMenuItemActivity.this, "", new OnReadyListener());
		myDialog.show();
	}
	
	public void callInfo(){
		InfoDialog infoDialog = new InfoDialog(this);
		infoDialog.show();
	}
	
	@Override 
	public boolean onCreateOptionsMenu(Menu menu)
	{

	  getMenuInflater().inflate(R.menu.menue_single_meat, menu);
	  return super.onCreateOptionsMenu(menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item){
		boolean ret=true;
		// Each handled item leaves ret true; any other id falls through to the superclass result.
		switch (item.getItemId()){
	    case R.id.opt_hilfe:
	    	InfoDialog infoDialog = new InfoDialog(this);
			infoDialog.show();
	            break;
	    case R.id.opt_einstellungen:	    	 
	    	Intent preferences = new Intent (this,Preferences.class);
			utl.setHistoryFlag(preferences);
	        startActivity(preferences);	        
			sorryDialog = new SorryDialog(this);
			sorryDialog.show();
			break;
	    case R.id.opt_oeffnungszeiten:
	    	Intent oefnungszeiten = new Intent (this,Oefnungszeiten.class);
			utl.setHistoryFlag(oefnungszeiten);
	    	startActivity(oefnungszeiten);
	            break;
	    case R.id.opt_info:
	    	Info2Dialog info2Dialog = new Info2Dialog(this);
			info2Dialog.show();
	            break;	        
	    case R.id.opt_zurueck:
	    	finish();
	            break;   	    
	    default:
	        ret = super.onOptionsItemSelected(item);
		}
		return ret;
	}
	
	public void getComments() {
		// Each call opens a writable database and a fresh DAO session, replacing whatever the db
		// field held before.
		db = helper.getWritableDatabase();		
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		
		meatDao = daoSession.getMeatDao();
		commentDao = daoSession.getCommentDao();
		

		String dateSort = CommentDao.Properties.Com_date.columnName;
		// Sorts com_date in descending order with Android's locale-aware SQLite collation.
		String orderByDate = dateSort + " COLLATE LOCALIZED DESC";
		
		// Keeps at most ten rows for this dish and skips rows with an empty user name or comment
		// text. DISTINCT drops rows that match in every column. A null meat name passes through
		// escapeSql unchanged and is concatenated as the literal text null.
		String SELECT_COMMENTS = "SELECT DISTINCT * FROM comments WHERE meat_name='"+escapeSql(getMeatName())+"'" +
				" AND user_name!='' AND comment!=''" +
		 		" ORDER BY " + orderByDate + " LIMIT 10";
		
		DbHelper dbh = new DbHelper(); 
		cursor =  dbh.getCustumSelectQuery(helper,SELECT_COMMENTS);
		
		// With no rows, no adapter is set, so a list shown earlier stays on screen after a reload.
		if(cursor.getCount() != 0){
			// from and to pair up by position. Com_date appears twice so one column feeds both the
			// date view and the time view; the MeatViewBinder set below receives each pair and
			// renders it.
			String[] from = new String[] {CommentDao.Properties.User_name.columnName, 
					CommentDao.Properties.Comment.columnName, 
					CommentDao.Properties.Com_date.columnName, 
					CommentDao.Properties.Com_date.columnName, 
					CommentDao.Properties.Rate.columnName};
			int[] to = new int[]{R.id.user_name, 
					R.id.commtext, 
					R.id.comment_date, 
					R.id.comment_time, 
					R.id.comment_rating };
			
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.kommentlist, cursor, from, to);
			adapter.setViewBinder(new MeatViewBinder(helper));
	
	        setListAdapter(adapter);		
		}
	}
	
	// Doubles single quotes so the value can be placed inside a quoted SQL literal
	private String escapeSql(String value) {
		return value == null ? null : value.replace("'", "''");
	}
	
	/**
	 * Turns the dialog's result string into an INSERT statement for the comments table and hands
	 * it to AddComment.addComment2 with this activity as context. Nothing is written to the local
	 * database in this method.
	 */
	private void commentCommit(String meatName, String rate) {
		
		String userName = "";
		String comment = "";
		double note=0;
		
		Utils utls = new Utils();
		
		// Field 0 is the rating, field 1 the user name and field 2 the comment; every later field
		// is appended back with a comma and a space. For example, 4,user,tasty, warm splits into
		// 4, user, tasty and " warm", giving note 4, userName user and comment "tasty,  warm".
		String split_result[] = rate.split("\\,");
		for ( int i = 0 ; i < split_result.length ; i++) {
		    if (i==0) {
		    	note = utls.getStringToDouble(split_result[i]);
		    } else if (i==1) {
		    	userName = split_result[i];
		    } else if (i==2) {
		    	comment = split_result[i];
		    } else {
		    	comment = comment + ", " + split_result[i];
		    }
		}
		long  datum=0;
		datum = utls.getDatum();
		// an unrated comment is ranked as 3.0
		double rank;
		if (note==0) {
			rank = 3.0;
		} else {
			rank = note;
		}
		
		String telid = getTelId();
		
		// Every value is written as a quoted literal, with doubles in Java's text form such as
		// 4.0. For an unrated comment, rate is stored as 0.0 while rank is stored as 3.0.
		String rsData = "INSERT INTO comments ( rate, userName, comment, meatName, com_date, telid, rank" + " ) " +
				"VALUES ('"+note+"','"+escapeSql(userName)+"','"+escapeSql(comment) +"','"+ escapeSql(meatName) +"','"+ datum +"','"+ telid +"',"+ "'"+rank+"'"+");";
		
		Log.d("SingleMenuItemActivity","COMMIT SERVER Bewertung");
		AddComment addcom = new AddComment(rsData);
		addcom.addComment2(this);
		
		Log.d("SingleMenuItemActivity","COMMIT SERVER OK");
	}
	
	private void readComment() {
		
		DbHelper dbh = new DbHelper();
		Log.d("SingleMenuItemActivity","READ LAST COMMENT");
		GetLastComment glc = new GetLastComment(); 
		ArrayList<Commentar> commentars= glc.getLastComment(this);
		Log.d("SingleMenuItemActivity","READ LAST COMMENT OK");
		Log.d("SingleMenuItemActivity","ADD LAST COMMENT TO LOCAL DB");
		dbh.setCommentsData(helper,commentars);
		Log.d("SingleMenuItemActivity","ADD LAST COMMENT TO LOCAL DB OK");
	}
	
	/**
	 * Asks GetNewComments for the comments after the highest local id and stores them through
	 * DbHelper. A null result leaves the local database as it was. Runs on the SyncComment worker
	 * thread.
	 */
	public void syncComments() {
		
		DbHelper dbh = new DbHelper();
		int lastLokalId = dbh.getLastId(helper);
		ArrayList<Commentar> commentars;
		
		Log.d("SingleMenuItemActivity","LAST COMMENT COMMIT");
		GetNewComments gnc = new GetNewComments(lastLokalId); 
		commentars = gnc.addNewComments(this);
		Log.d("SingleMenuItemActivity_Commentars",""+commentars);
		if(commentars!=null){
			System.out.println("SingleMenuItemActivity_COMMENTARS "+commentars);
			dbh.setCommentsData(helper,commentars);
		}
		Log.d("SingleMenuItemActivity","LAST COMMENT COMMIT OK");
	}
	
	/**
	 * Re-runs the comment query and refreshes the rating widgets for the stored name. Because it
	 * touches views, it must run on the UI thread, as it does when posted through mHandler or
	 * called from onStop.
	 */
	public void reloadContext()  {	
		String name = getMeatName();
	
	
		getComments();
	
	
		RatingBar rb = (RatingBar) findViewById(R.id.rating); 
		MeatViewBinder mvb = new MeatViewBinder(helper); 
		mvb.setRateValue(this, rb,  name); 
		TextView tv = (TextView) findViewById(R.id.rate_state); 
		mvb.setStateRate(this, tv,  name); 
	}
	
	/**
	 * The Android id hash fills the high half of the UUID. The low half is the device id hash
	 * shifted left 32 bits, ORed with the SIM serial hash. The "" + prefix turns a null from any
	 * source into the text null, so hashCode is never called on null.
	 */
	public String getTelId(){
		
		TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = "" + android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

		UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();

		Log.d("TelephonManager","deviceId "+deviceId);
		
		return deviceId;	
	}
	
	/**
	 * Closes the connection opened in onStart, onRestart or onResume; onResume opens it again.
	 */
	protected void onPause() {
		super.onPause();
		db.close();		
		System.out.println("Pausa SingleMenuItemActivity");
	}
	 
	/**
	 * Reapplies the price filter, so changes made in the preferences screen are shown when the
	 * user comes back here.
	 */
	protected void onResume() {
		super.onResume();
		db = helper.getReadableDatabase();
		
	    System.out.println("Resume SingleMenuItemActivity");
	    filterOn();
	}
	/**
	 * adView.destroy releases the banner created in setBanner.
	 */
	protected void onDestroy() {
		super.onDestroy();
		db.close();
		adView.destroy();
		System.out.println("Destroy SingleMenuItemActivity");
	}
	protected void onRestart() {
		super.onRestart();
		db = helper.getReadableDatabase();
		System.out.println("Restart SingleMenuItemActivity");
	}
	protected void onStart() {
		super.onStart();
		db = helper.getReadableDatabase();
		System.out.println("Start SingleMenuItemActivity");
	}
	protected void onStop() {
		super.onStop();
		// getComments inside reloadContext reopens the database, and that connection is the one
		// closed on the next line.
		reloadContext(); 
		db.close();		
	}
	
	/**
	 * Receives the dialog's comma-separated result. commentCommit runs before the sync task
	 * starts. Any exception is caught and printed; if commentCommit throws, both the sync and the
	 * toast are skipped.
	 */
	private class OnReadyListener implements CustomDialog.ReadyListener {
		@Override
		public void ready(String rate) {
			Log.d("MensaApp2Pro", "BEWERTET MIT: "+rate);
	       	        
	        try{
	        	setBewertet(true);
	        	Log.d("SingleMenuItemActivity","getMeatName: "+getMeatName());
				commentCommit(getMeatName(), rate);
				SyncComment uc = new SyncComment();
				uc.execute();				
				Toast.makeText(SingleMenuItemActivity.this, "Bewertung gespeichert. Danke!", Toast.LENGTH_LONG).show();
				setBewertet(true);
				}catch(Exception e){
					System.out.println("EXCEPTION SingleMenuItemActivity.OnReadyListener "+e.getMessage());
				}
			}    
	}
	
	/**
	 * Runs syncComments off the UI thread, then posts mUpdateResults so the reload happens on the
	 * UI thread.
	 */
	private class SyncComment extends AsyncTask<String, Void, String> {
		
		@Override
		protected String doInBackground(String... strings) { 
				 // Gives the worker thread a Looper if it has none, so code in syncComments that
				 // needs one on this thread finds it.
				 if (Looper.myLooper() == null) Looper.prepare();
				 syncComments();
				 mHandler.post(mUpdateResults);	 
				 return null;
		}
		
	}
	public String getMeatName() {
		return meatName;
	}

	public void setMeatName(String meatName) {
		this.meatName = meatName;
	}

	
	/**
	 * Picks an SVG for each code, matching without regard to case; a code with no branch leaves
	 * that icon as the layout defines it. type accepts A, B, C, V or W. zusatz accepts s, r, v, AT
	 * or the empty string, which shows the fish icon.
	 */
	private void setIcons(String type, String zusatz, String kennz) {
		ImageView typeIcon = (ImageView)findViewById(R.id.type_icon);
		ImageView zusatzIcon = (ImageView)findViewById(R.id.zusatz_icon);
		ImageView coinIcon = (ImageView)findViewById(R.id.coins_icon);
		ImageView kennzIcon = (ImageView)findViewById(R.id.kennz_icon);
		ImageView infoIcon = (ImageView)findViewById(R.id.info_icon);
		SVG svg;
		Drawable drawable;
		
			if (type.equalsIgnoreCase("A")) {
				typeIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_meat_a);
				drawable = svg.createPictureDrawable();			
				typeIcon.setBackgroundDrawable(drawable);
			} else if (type.equalsIgnoreCase("B")) {
				typeIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_meat_b);
				drawable = svg.createPictureDrawable();			
				typeIcon.setBackgroundDrawable(drawable);
			} else if (type.equalsIgnoreCase("C")) {
				typeIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_meat_c);
				drawable = svg.createPictureDrawable();			
				typeIcon.setBackgroundDrawable(drawable);
			} else if (type.equalsIgnoreCase("V")) {
				typeIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_meat_v);
				drawable = svg.createPictureDrawable();			
				typeIcon.setBackgroundDrawable(drawable);
			}else if (type.equalsIgnoreCase("W")) {
				typeIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_meat_w);
				drawable = svg.createPictureDrawable();
				typeIcon.setBackgroundDrawable(drawable);
			}
			
		
			
			if (zusatz.equalsIgnoreCase("s")) {
				zusatzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_pig);
				drawable = svg.createPictureDrawable();
				zusatzIcon.setBackgroundDrawable(drawable);
			} else if (zusatz.equalsIgnoreCase("r")) {
				zusatzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_bull);
				drawable = svg.createPictureDrawable();
				zusatzIcon.setBackgroundDrawable(drawable);
			}  else if (zusatz.equalsIgnoreCase("v")) {
				zusatzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_vegetar);
				drawable = svg.createPictureDrawable();
				zusatzIcon.setBackgroundDrawable(drawable);
			}  else if (zusatz.equalsIgnoreCase("AT")) {
				zusatzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_at);
				drawable = svg.createPictureDrawable();
				zusatzIcon.setBackgroundDrawable(drawable);
			}
			else if (zusatz.equalsIgnoreCase("")) {
				zusatzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_fish);
				drawable = svg.createPictureDrawable();
				zusatzIcon.setBackgroundDrawable(drawable);
			}
			
			// 1 to 14 and AT each get an icon. Any other value longer than three characters, such
			// as 1,2,3 with five, is shown as text in leb_kennz_more instead, and a short
			// unmatched value such as 15 shows nothing.
			if (kennz.equalsIgnoreCase("1")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.one);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("2")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.two);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("3")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.three);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("4")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.four);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("5")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.five);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("6")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.six);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("7")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.seven);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("8")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.eight);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("9")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.nine);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("10")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ten);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("11")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.eleven);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("12")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.twelve);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("13")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.thirteen);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("14")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.fourteen);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.equalsIgnoreCase("AT")) {
				kennzIcon.setBackgroundColor(Color.WHITE);
				svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_at);
				drawable = svg.createPictureDrawable();			
				kennzIcon.setBackgroundDrawable(drawable);
			} else if (kennz.length()>3) {
				TextView lblkennzmore = (TextView)findViewById(R.id.leb_kennz_more);
				lblkennzmore.setVisibility(View.VISIBLE);
				lblkennzmore.setText(kennz);
			}
			
			// The coin and info icons are set whatever the codes are.
			coinIcon.setBackgroundResource(R.drawable.coins);
			
			infoIcon.setBackgroundColor(Color.WHITE);
			svg = SVGParser.getSVGFromResource(getResources(), R.raw.ic_info);
			drawable = svg.createPictureDrawable();			
			infoIcon.setBackgroundDrawable(drawable);
			
	}
	
	/**
	 * Reads the saved filter through DbHelper and shows or hides each price group together with
	 * its euro label. GONE also removes the space, so the visible prices close up.
	 */
	private void filterOn(){
        Filter filter = dbh.getPreferences(helper);
       
        TextView stud_cost = (TextView)findViewById(R.id.cost_stud_label);
        TextView bed_cost  = (TextView)findViewById(R.id.cost_bed_label);
        TextView guest_cost  = (TextView)findViewById(R.id.cost_gast_label);
        TextView euro_stud_cost = (TextView)findViewById(R.id.euro_stud_label);
        TextView euro_bed_cost  = (TextView)findViewById(R.id.euro_bed_label);
        TextView euro_guest_cost  = (TextView)findViewById(R.id.euro_guest_label);
     
		if(filter.getStud()){
			stud_cost.setVisibility(View.VISIBLE);
			euro_stud_cost.setVisibility(View.VISIBLE);
			euro_stud_cost.setText(getResources().getString(R.string.tx_euro_label));
		}
		else {
			stud_cost.setVisibility(View.GONE);
			euro_stud_cost.setVisibility(View.GONE);
		}
		
		if(filter.getBed()){
			bed_cost.setVisibility(View.VISIBLE);
			euro_bed_cost.setVisibility(View.VISIBLE);
			euro_bed_cost.setText(getResources().getString(R.string.tx_euro_label));
		} else{
			bed_cost.setVisibility(View.GONE);
			euro_bed_cost.setVisibility(View.GONE);
		}
		
		if(filter.getGuest()){
			guest_cost.setVisibility(View.VISIBLE);
			euro_guest_cost.setVisibility(View.VISIBLE);
			euro_guest_cost.setText(getResources().getString(R.string.tx_euro_label));
		} else{
			guest_cost.setVisibility(View.GONE);
			euro_guest_cost.setVisibility(View.GONE);
		}
	}

	public boolean isBewertet() {
		return bewertet;
	}

	public void setBewertet(boolean _bewertet) {
		bewertet = _bewertet;
	}
	
	/**
	 * Creates a banner-sized ad view with MY_BANNER_ID, adds it to bannerLayout and starts
	 * loading. The view is kept in adView so onDestroy can release it.
	 */
	private void setBanner() {	
		adView = new AdView(this, AdSize.BANNER, MY_BANNER_ID); 		
		LinearLayout layout = (LinearLayout)findViewById(R.id.bannerLayout); 		
		layout.addView(adView); 		
		adView.loadAd(new AdRequest());
	}
}
