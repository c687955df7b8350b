/*
 * Shows a searchable list of meals, one row per meal name with its latest joined comment data, and
 * opens a detail screen when a row is tapped. Each search reopens the database, runs a LIKE query
 * joined with the comments table and, if rows come back, puts in a new SimpleCursorAdapter whose
 * MeatViewBinder fills icons, ratings and price labels. Typing into the search field runs a new
 * search once the text is empty or at least three characters long. A tap reads the texts shown in
 * the tapped row and passes them as extras to SingleMenuItemActivity. The options menu opens help
 * and info dialogs, the preferences and opening-hours screens, or closes the activity.
 */
package mensa.tubs.utils;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.ArrayList;

import mensa.db.tools.DbHelper;
import mensa.main.pakage.Info2Dialog;
import mensa.main.pakage.InfoDialog;
import mensa.main.pakage.Oefnungszeiten;
import mensa.main.pakage.Preferences;
import mensa.main.pakage.R;
import mensa.main.pakage.SingleMenuItemActivity;
import mensa.tubs.dao.CommentDao;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.DaoSession;
import mensa.tubs.dao.MeatDao;

public class SearchMeat extends ListActivity { 

	private EditText ed;

	/**
	 * Extra names used when starting SingleMenuItemActivity; only some of them are filled by the
	 * item click handler.
	 */
	static final String KEY_DATE = "date";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static final String KEY_TYPE = "type";
	static final String KEY_NAME = "name";
	static final String KEY_KENZ = "kennz";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_TAG = "tag";
	static final String KEY_REMARK = "remark";
	static final String KEY_COST = "preis";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_COST_GAST = "gast";

	/**
	 * Cursor of the current search; each search replaces it with a new query result.
	 */
	private Cursor cursor;
	private SQLiteDatabase db;
	/**
	 * Helper for "mensa.db", shared with the binder and the DbHelper queries so all of them use
	 * one database.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db", null);
	private MeatDao meatDao;
	private DaoSession daoSession;
	private DaoMaster daoMaster;
	Utils utl = new Utils();
	private AdView adView;

	private String MY_BANNER_ID="YOUR_ADMOB_PUBLISHER_ID";



	private String[]lv_arr={};

	private ArrayList<String> arr_sort = new ArrayList<String>();
	int textlength=0;
	private static String name;

	/**
	 * The click listener is registered before the first search so it applies to whatever adapter
	 * the search sets. The initial search uses the field's starting text.
	 */
	public void onCreate(Bundle icicle) { 
		super.onCreate(icicle); 
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.meatsearch);

		setBanner();
		setFeatureDrawableResource (Window.FEATURE_LEFT_ICON, R.drawable.ic_launcher);

		slectMeat();
		ed=(EditText)findViewById(R.id.Suchfeld);
		getSearchData(ed.getText().toString());

		ed.addTextChangedListener(new TextWatcher()
		{     
			public void afterTextChanged(Editable s) 
			{
			}  
			public void beforeTextChanged(CharSequence s, int start, 
					int count, int after) 
			{     
			}  
			public void onTextChanged(CharSequence s, int start,
					int before, int count) 
			{
				String suchwort = ed.getText().toString();

				// One and two character inputs are ignored, so typing "Re" keeps the previous
				// list, while "Reis" or clearing the field runs a new query.
				if (suchwort.length()>=3 || suchwort.length()==0){
					
					if (suchwort.length()==0){
						getSearchData(suchwort);
						
					}
					else{
						getSearchData(suchwort);

					}
				}
			}
		});
	} 


	/**
	 * adView is created in setBanner during onCreate, so it exists whenever this runs.
	 */
	@Override
	protected void onDestroy() {

		adView.destroy();
		super.onDestroy();
	}


	/**
	 * Closes the handle opened by the last getSearchData; the next search opens a new one through
	 * getWritableDatabase.
	 */
	@Override
	protected void onPause() {
		db.close();
		super.onPause();
	}


	@Override
	protected void onRestart() {
		super.onRestart();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	protected void onStart() {
		super.onStart();
	}


	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Builds and runs the search for one term and swaps in a new adapter when the result is not
	 * empty; an empty result leaves the previous list showing.
	 */
	public void getSearchData(String begriff){

		db = helper.getWritableDatabase();
		daoMaster  = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		meatDao = daoSession.getMeatDao();
		String orderByDate = MeatDao.Properties.Date.columnName + " COLLATE LOCALIZED ASC";
		// escape quotes so the search term stays inside the SQL string literal
		String safeBegriff = begriff == null ? null : begriff.replace("'", "''");
		String SELECT_Meat = "SELECT DISTINCT * FROM meat WHERE name LIKE '%"+safeBegriff+"%' GROUP BY name";
		// The LEFT JOIN keeps meals without comments, GROUP BY meat.name collapses them to one row
		// per name, and the rows are sorted by date.
		String SELECT_AL_JOIN = "SELECT DISTINCT * FROM meat "+"LEFT JOIN comments ON meat.name=comments.meat_name "+"WHERE meat.name LIKE '%"+safeBegriff+"%' GROUP BY meat.name ORDER BY "+orderByDate;

		DbHelper dbh = new DbHelper();
		
		 cursor=dbh.getCustumSelectQuery(helper, SELECT_AL_JOIN);

		System.out.println("SUCHE " + ed.getText().toString());

		if (cursor.getCount()!=0){


			// Paired by position with the ids in to. The Type column is repeated so that the euro
			// labels and icons get a setViewValue call from the binder, which ignores the value
			// for them. The final Weekday entry is what the binder compares for the day-time icon.
			String[] from = new String[] {
					MeatDao.Properties.Date.columnName,
					MeatDao.Properties.Mensa_name.columnName,
					MeatDao.Properties.Weekday.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Name.columnName,
					MeatDao.Properties.Leb_kennz.columnName,
					MeatDao.Properties.Leb_zusatz.columnName,
					MeatDao.Properties.Price_stud.columnName,
					MeatDao.Properties.Price_bed.columnName,
					MeatDao.Properties.Price_gast.columnName,
					CommentDao.Properties.Rate.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Type.columnName,
					MeatDao.Properties.Weekday.columnName};

			int[] to = new int[] {
					R.id.single_data_label,
					R.id.mensa_name,
					R.id.day_time,
					R.id.meat_type,
					R.id.name_label,
					R.id.leb_kennz_label,
					R.id.leb_zusatz_label,
					R.id.cost_stud_label,
					R.id.cost_bed_label,
					R.id.cost_gast_label,
					R.id.rating,
					R.id.euro_stud_label,
					R.id.euro_bed_label,
					R.id.euro_guest_label,
					R.id.type_icon,
					R.id.zusatz_icon,
					R.id.coins_icon,
					R.id.kennz_icon,
					R.id.icon};

			// A new adapter is built for every non-empty search, so the binder always works on the
			// newest cursor.
			SimpleCursorAdapter adapter = new SimpleCursorAdapter(this, R.layout.search_view, cursor, from, to);
			adapter.setViewBinder(new MeatViewBinder(helper, this));
			setListAdapter(adapter);
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		MenuInflater inflater = getMenuInflater();
		inflater.inflate(R.menu.menue_single_meat, menu);
		return super.onCreateOptionsMenu(menu);

	}


	@Override
	public boolean onOptionsItemSelected(MenuItem item) { 

		// Stays true for every item handled here; unknown ids are passed on to the superclass.
		boolean rc = true;
		switch (item.getItemId()) 
		{ 
		case R.id.opt_hilfe:
			InfoDialog infoDialog =new InfoDialog(this);
			infoDialog.show();
			break; 
		case R.id.opt_einstellungen: 
			Intent preferences = new Intent(this, Preferences.class);
			// Utils.setHistoryFlag is applied to the intent before the activity starts.
			utl.setHistoryFlag(preferences);
			startActivity(preferences);
			break; 
		case R.id.opt_oeffnungszeiten: 
			Intent oefnungszeiten = new Intent(this, Oefnungszeiten.class);
			utl.setHistoryFlag(oefnungszeiten);
			startActivity(oefnungszeiten);
			break; 
		case R.id.opt_info: 
			Info2Dialog info2Dialog =new Info2Dialog(this);
			info2Dialog.show(); 
			break; 
		case R.id.opt_zurueck:
			finish();
			break;
		default: 
			rc = super.onOptionsItemSelected(item); 
			break; 
		} 
		return(rc); 
	} 


	/**
	 * Registers the row click handler. The values are copied from the row's visible TextViews, so
	 * the detail screen gets the formatted text the binder and adapter wrote, not the raw cursor
	 * columns.
	 */
	private void slectMeat(){


		ListView lv = getListView();

		lv.setOnItemClickListener(new OnItemClickListener() {

			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				TextView tv = (TextView) view.findViewById(R.id.single_data_label);
				String date = tv.getText().toString();
				Log.d("SEARCH_MEAT", "DATE " + date);

				TextView tvType = (TextView) view.findViewById(R.id.meat_type);
				String type = tvType.getText().toString();

				TextView tvName = (TextView) view.findViewById(R.id.name_label);
				String name = tvName.getText().toString();

				TextView tvStud = (TextView) view.findViewById(R.id.cost_stud_label);
				String stud = tvStud.getText().toString();

				TextView tvBed = (TextView) view.findViewById(R.id.cost_bed_label);
				String bed = tvBed.getText().toString();

				TextView tvGast = (TextView) view.findViewById(R.id.cost_gast_label);
				String gast = tvGast.getText().toString();

				TextView tvKennz = (TextView) view.findViewById(R.id.leb_kennz_label);
				String kennz = tvKennz.getText().toString();

				TextView tvZusatz = (TextView) view.findViewById(R.id.leb_zusatz_label);
				String zusatz = tvZusatz.getText().toString();

				// The application context is used to build the intent.
				Intent in = new Intent(getApplicationContext(), SingleMenuItemActivity.class);


				in.putExtra(KEY_DATE, date);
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
	 * Moves the given cursor forward from its current position to the end, so it uses up the
	 * cursor. Every row sets the same icon, so only the last row's WEEKDAY value decides the final
	 * icon.
	 */
	private void setDaytimeIcon(Cursor cursor){

		ImageView icon = (ImageView)findViewById(R.id.day_time);

		while(cursor.moveToNext()){
			String day = cursor.getString(cursor.getColumnIndexOrThrow("WEEKDAY"));

			if (day.equalsIgnoreCase("Mittag")){
				icon.setBackgroundResource((R.drawable.sun_orange));
				System.out.println("SONNEEEEEEEEEEEEEEEE");
			}
			else{
				icon.setBackgroundResource((R.drawable.moon_blue));
				System.out.println("MOOOOOOOOND");

			}

		}


	}

	/**
	 * Creates a banner-sized AdView, puts it into bannerLayout and loads it with a default
	 * request; this must run after setContentView so the layout exists.
	 */
	private void setBanner(){
		
		//Admob-Daten für Banner
		adView = new AdView(this, AdSize.BANNER, MY_BANNER_ID);
		LinearLayout layout = (LinearLayout)findViewById(R.id.bannerLayout);

		layout.addView(adView);
		AdRequest request = new AdRequest();
	
	    adView.loadAd(request);
		
	}
}
