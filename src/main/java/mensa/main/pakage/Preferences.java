/*
 * Edits the user's meal filter through a screen of checkboxes stored in the database through
 * DbHelper. onCreate loads the saved Filter into the boxes. Each onPause builds a new Filter from
 * the boxes and saves it, so leaving the screen stores the choices. The screen also shows a banner
 * ad, logs a derived device ID, opens RankingInfo from the info icon, and writes a picked colour
 * to shared preferences. The db field is reopened in onStart, onRestart and onResume and closed in
 * onPause, onStop and onDestroy.
 */
package mensa.main.pakage;

import android.app.Activity;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.util.UUID;

import mensa.db.tools.DbHelper;
import mensa.db.tools.QueryGenerator;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;
import mensa.tubs.utils.GetFilter;
import mensa.tubs.utils.Utils;

public class Preferences extends Activity implements
		ColorPickerDialog2.OnColorChangedListener {
	/**
	 * The colour is stored in the default shared preferences under this key, not in the database.
	 */
	private static final String COLOR_PREFERENCE_KEY = "color";
	private static final String BRIGHTNESS_PREFERENCE_KEY = "brightness";
	/**
	 * Holds the most recent handle from helper; each lifecycle open replaces it and each close
	 * acts on whatever it holds at that time.
	 */
	private SQLiteDatabase db;
	protected int mPos;
	protected String mSelection;
	TextView tv;
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
			"mensa.db", null); // database
	DbHelper dbh = new DbHelper();
	Utils utl = new Utils();
	GetFilter gf = new GetFilter();
	QueryGenerator qg = new QueryGenerator();
	private AdView adView;
	private String MY_BANNER_ID = "YOUR_ADMOB_PUBLISHER_ID";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.preferences);
		setBanner();
		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.ic_launcher);
		// onCreate keeps no result; the ID only appears in the debug log.
		getTelId();

		// Runs after setContentView, because it looks up the checkboxes in that layout.
		getViewPreferences();

		ImageView infoIcon = (ImageView) findViewById(R.id.info_icon);
		infoIcon.setBackgroundResource(R.drawable.ic_info);
		// Returning false leaves the event unconsumed, and callInfo runs for every touch event
		// delivered to the icon.
		infoIcon.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				callInfo();
				return false;
			}
		});
	}

	@Override
	public void colorChanged(int color) {
		// commit writes synchronously, so the colour is stored before the text view check.
		PreferenceManager.getDefaultSharedPreferences(this).edit()
				.putInt(COLOR_PREFERENCE_KEY, color).commit();
		// tv is not assigned in this class; the colour is stored either way.
		if (tv != null) {
			tv.setTextColor(color);
		}
	}

	public String getTelId() {
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the text "null" rather than throwing.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The UUID's high 64 bits are the sign-extended hash of the Android ID, and its low bits
		// OR the device hash shifted left 32 with the serial hash. For example, hashes 1 and 2
		// give a low word of 0x0000000100000002.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.d("TelephonManager", "deviceId " + deviceId);
		return deviceId;
	}

	@Override
	protected void onDestroy() {
		Log.d("PREFERECES", "ON_DESTROY");
		super.onDestroy();
		// super.onDestroy runs before the close here, the reverse of the order in onPause's
		// callers.
		db.close();
	}

	@Override
	protected void onPause() {
		Log.d("PREFERECES", "ON_PAUSE");
		super.onPause();
		// Saving happens on every pause, before db is closed, so the boxes' state is stored
		// whenever the screen leaves the foreground.
		savePreferences();
		db.close();
	}

	@Override
	protected void onRestart() {
		Log.d("PREFERECES", "ON_RESTART");
		super.onRestart();
		db = helper.getReadableDatabase();
	}

	@Override
	protected void onResume() {
		Log.d("PREFERECES", "ON_RESUME");
		super.onResume();
		db = helper.getReadableDatabase();
	}

	@Override
	protected void onStart() {
		Log.d("PREFERECES", "ON_START");
		super.onStart();
		db = helper.getReadableDatabase();
	}

	@Override
	protected void onStop() {
		Log.d("PREFERECES", "ON_STOP");
		super.onStop();
		db.close();
	}

	/**
	 * Maps Filter to boxes: s is pig, r is bull, f is fish, v is veg, ps is stud, pm is bed and pg
	 * is guest. savePreferences must use the same pairs, or saved values land in the wrong box on
	 * the next load.
	 */
	private void getViewPreferences() {
		Filter f = dbh.getPreferences(helper);
		// at categorie
		CheckBox cb_at = (CheckBox) findViewById(R.id.profil_at);
		CheckBox cb_s = (CheckBox) findViewById(R.id.profil_s);
		CheckBox cb_r = (CheckBox) findViewById(R.id.profil_r);
		CheckBox cb_f = (CheckBox) findViewById(R.id.profil_f);
		CheckBox cb_v = (CheckBox) findViewById(R.id.profil_v);
		// Tag Categorie
		CheckBox cb_mittag = (CheckBox) findViewById(R.id.profil_mittag);
		CheckBox cb_abend = (CheckBox) findViewById(R.id.profil_abend);
		// additives
		CheckBox cb_ea = (CheckBox) findViewById(R.id.profil_ea);
		CheckBox cb_eb = (CheckBox) findViewById(R.id.profil_eb);
		CheckBox cb_ec = (CheckBox) findViewById(R.id.profil_ec);
		CheckBox cb_ev = (CheckBox) findViewById(R.id.profil_ev);
		CheckBox cb_ew = (CheckBox) findViewById(R.id.profil_ew);
		// Price Categorie
		CheckBox cb_ps = (CheckBox) findViewById(R.id.profil_ps);
		CheckBox cb_pm = (CheckBox) findViewById(R.id.profil_pm);
		CheckBox cb_pg = (CheckBox) findViewById(R.id.profil_pg);

		CheckBox cb_ranking = (CheckBox) findViewById(R.id.profil_ranking);

		cb_at.setChecked(f.getAt());
		cb_s.setChecked(f.getPig());
		cb_r.setChecked(f.getBull());
		cb_f.setChecked(f.getFish());
		cb_v.setChecked(f.getVeg());
		// Tag Categorie
		cb_mittag.setChecked(f.getMittag());
		cb_abend.setChecked(f.getAbend());

		// Additives
		cb_ea.setChecked(f.getEa());
		cb_eb.setChecked(f.getEb());
		cb_ec.setChecked(f.getEc());
		cb_ev.setChecked(f.getEv());
		cb_ew.setChecked(f.getEw());
		// Price Categorie
		cb_ps.setChecked(f.getStud());
		cb_pm.setChecked(f.getBed());
		cb_pg.setChecked(f.getGuest());

		cb_ranking.setChecked(f.getRanking());

	}

	private void savePreferences() {
		// Built from scratch rather than from the loaded Filter, so only the fields set below
		// carry the user's choices.
		Filter filter = new Filter();

		// Categorie Preferences
		CheckBox cb_at = (CheckBox) findViewById(R.id.profil_at);
		CheckBox cb_s = (CheckBox) findViewById(R.id.profil_s);
		CheckBox cb_r = (CheckBox) findViewById(R.id.profil_r);
		CheckBox cb_f = (CheckBox) findViewById(R.id.profil_f);
		CheckBox cb_v = (CheckBox) findViewById(R.id.profil_v);

		// Tag Categorie
		CheckBox cb_mittag = (CheckBox) findViewById(R.id.profil_mittag);
		CheckBox cb_abend = (CheckBox) findViewById(R.id.profil_abend);

		// Additives
		CheckBox cb_ea = (CheckBox) findViewById(R.id.profil_ea);
		CheckBox cb_eb = (CheckBox) findViewById(R.id.profil_eb);
		CheckBox cb_ec = (CheckBox) findViewById(R.id.profil_ec);
		CheckBox cb_ev = (CheckBox) findViewById(R.id.profil_ev);
		CheckBox cb_ew = (CheckBox) findViewById(R.id.profil_ew);

		// Price Categorie
		CheckBox cb_ps = (CheckBox) findViewById(R.id.profil_ps);
		CheckBox cb_pm = (CheckBox) findViewById(R.id.profil_pm);
		CheckBox cb_pg = (CheckBox) findViewById(R.id.profil_pg);

		CheckBox cb_ranking = (CheckBox) findViewById(R.id.profil_ranking);

		System.out.println("STRING AT " + cb_at.isChecked());
		filter.setAt(cb_at.isChecked());
		filter.setPig(cb_s.isChecked());
		filter.setBull(cb_r.isChecked());
		filter.setFish(cb_f.isChecked());
		filter.setVeg(cb_v.isChecked());

		// Tag Categorie
		filter.setMittag(cb_mittag.isChecked());
		filter.setAbend(cb_abend.isChecked());

		// Additives
		filter.setEa(cb_ea.isChecked());
		filter.setEb(cb_eb.isChecked());
		filter.setEc(cb_ec.isChecked());
		filter.setEv(cb_ev.isChecked());
		filter.setEw(cb_ew.isChecked());

		// Price Categorie
		filter.setStud(cb_ps.isChecked());
		filter.setBed(cb_pm.isChecked());
		filter.setGuest(cb_pg.isChecked());

		filter.setRanking(cb_ranking.isChecked());

		// The whole Filter is handed to DbHelper with the shared helper.
		dbh.savePreferences(helper, filter);

	}

	/**
	 * Creates a new RankingInfo dialog on each call.
	 */
	public void callInfo() {
		RankingInfo rankingInfo = new RankingInfo(this);
		rankingInfo.show();
		
	}
	/**
	 * Needs bannerLayout from the preferences layout, so it must run after setContentView.
	 */
	private void setBanner() {
		// Create the adView
		adView = new AdView(this, AdSize.BANNER, MY_BANNER_ID);
		LinearLayout layout = (LinearLayout) findViewById(R.id.bannerLayout);
		layout.addView(adView);
		adView.loadAd(new AdRequest());
	}
}
