/*
 * Main list screen that shows today's date and fills a ListView with menu rows read from the local
 * database. onCreate opens a spinner dialog and starts a worker thread, then asks DbHelper to
 * update the tables. The worker posts numbered messages to a Handler on the UI thread. Each
 * message rebinds the list from a fresh cursor, and a final message closes the dialog. Cancelling
 * the dialog sets a flag that the worker checks before each message. The db field is opened in
 * getData and onResume and closed in onPause.
 */
package mensa.main.pakage;

import android.app.ListActivity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import mensa.db.tools.DbHelper;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.DaoSession;
import mensa.tubs.dao.MeatDao;

public class MensaApp2Activity extends ListActivity implements
		DialogInterface.OnCancelListener {

	private ProgressDialog mDialog;
	/**
	 * Written by onCancel on the UI thread and read by the worker loop; once set, the loop stops
	 * posting refreshes, but the closing message is still sent.
	 */
	private boolean mCancelThread = false;
	private Thread mThread;

	private SQLiteDatabase db;

	private DaoMaster daoMaster;
	private DaoSession daoSession;
	private MeatDao meatDao;
	/**
	 * Built during field initialisation with this activity as context; getData, onResume and
	 * DbHelper all share this one helper.
	 */
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, "mensa.db",
			null); // database
	private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";
	static final String KEY_TAG = "tag";
	static final String KEY_NAME = "name";
	static final String KEY_KENZ = "kennz";
	static final String KEY_ZUSATZ = "zusatz";
	static final String KEY_COST = "preis";
	static final String KEY_COST_STUD = "stud";
	static final String KEY_COST_BED = "bed";
	static final String KEY_COST_GAST = "gast";
	static final String KEY_ESSEN = "essen";
	static final String KEY_MITTAG = "mittag";
	static final String KEY_ABEND = "abend";
	static final String KEY_REMARK = "remark";

	static int cost_flag = 0;

	private Cursor cursor;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.main);

		// Date
		Calendar c = Calendar.getInstance();
		// Gives day, month and four-digit year separated by dashes.
		SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
		String formattedDate = df.format(c.getTime());

		final TextView txtView = (TextView) findViewById(R.id.time);
		txtView.setText("" + formattedDate);
		txtView.setGravity(Gravity.CENTER_HORIZONTAL
				| Gravity.CENTER_VERTICAL);
		txtView.setTextSize(15);
		// The dialog is shown and the worker started before tableUpdate hands the helper to
		// DbHelper.startUpdate.
		loadMensaThread();
		tableUpdate();
	}

	/**
	 * Runs on the UI thread from the Handler. It reassigns db to a writable handle, which the next
	 * onPause closes.
	 */
	public void getData() {
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		meatDao = daoSession.getMeatDao(); // <-- Object to store mensa-data 
												// with api of GreenDao
		
		DbHelper dbh = new DbHelper();
		// When the cursor is empty the list is left as it was, so rows bound earlier stay visible.
		cursor = dbh.getData(helper);
		// Only bind the list if data was loaded
		if (cursor.getCount() != 0){
					
		// Paired by index with to[]: column i of each cursor row is shown in the view to[i], for
		// example Price_stud in cost_stud_label.
		String[] from = { MeatDao.Properties.Name.columnName,
				MeatDao.Properties.Leb_kennz.columnName,
				MeatDao.Properties.Leb_zusatz.columnName,
				MeatDao.Properties.Price_stud.columnName,
				MeatDao.Properties.Price_bed.columnName,
				MeatDao.Properties.Price_gast.columnName };
		int[] to = { R.id.name_label, R.id.leb_kennz_label,
				R.id.leb_zusatz_label, R.id.cost_stud_label,
				R.id.cost_bed_label, R.id.cost_gast_label };

		SimpleCursorAdapter adapter = new SimpleCursorAdapter(
				MensaApp2Activity.this, R.layout.start_list_view,
				cursor, from, to);
		setListAdapter(adapter);
		}
	}

	public void tableUpdate() {
		DbHelper dbh = new DbHelper();
		dbh.startUpdate(helper, this);
	}


/************************************************************
 * 
 *                        Thread                            
 *  Thread der die Mensa Daten asynchron läd
 *  
 *  
 * 
 **********************************************************/
	private void loadMensaThread() {

		mDialog = new ProgressDialog(this);
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mDialog.setOnCancelListener(this);
		mDialog.setCancelable(true);
		mDialog.setMessage(getResources().getString(R.string.tx_lade_daten));
		mDialog.setMax(100);
		mDialog.show();
		mThread = new Thread() {
			@Override
			public void run() {

				try {
					// 1 Sekunde schlafen
					Thread.sleep(1000);
					// Werte 9 bis 0 erzeugen und in die Queue legen
					for (int i = 10; --i >= 0;) {
						if (mCancelThread) {
							// muss innerhalb des Threads abgefragt werden
							break;
						}
						// what 0 makes the handler refresh the list; the number in obj is not read
						// by the handler.
						mHandler.sendMessage(mHandler.obtainMessage(
								0, "" + i));
						// 50 ms schlafen
						Thread.sleep(50);
					}

				} catch (InterruptedException e) {
					// After an interrupt the loop ends early, but the code still posts the message
					// that closes the dialog.
					e.printStackTrace();
				}
				// Dialog schließen
				mHandler.sendEmptyMessage(1);
			}
		};
		mThread.start();
	}

	/**
	 * Created during field initialisation on the main thread, so handleMessage runs there and
	 * getData may touch views and the list adapter.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0: // データを受け取って画面表示
				// With a maximum of 100 and at most ten messages, the count reaches at most 10;
				// the spinner style shows no bar for it.
				mDialog.incrementProgressBy(1);
				getData();

				break;
			case 1: // ダイアログを閉じる
				mDialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onCancel(DialogInterface dialog) {
		// 処理を中断する
		mCancelThread = true;
	}

	@Override
	protected void onPause() {
		// db is assigned by onResume before the first pause, so it is not null here.
		db.close();
		super.onPause();
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Replaces the handle that onPause closed; a later getData swaps it for a writable one.
		db = helper.getReadableDatabase();
	};
	
	/**
	 * The id of the clicked view picks the day activity to start; any other id does nothing.
	 */
	public void wechsleWochentag(View view){
		switch(view.getId()){
		case R.id.sf_heute:
			startActivity(new Intent(MensaApp2Activity.this, mensa.tubs.days.Heute.class));
			break;
		case R.id.sf_montag:
			startActivity(new Intent(MensaApp2Activity.this, mensa.tubs.days.Montag.class));
			break;
		case R.id.sf_dienstag:
			startActivity(new Intent(MensaApp2Activity.this, mensa.tubs.days.Dienstag.class));
			break;
		case R.id.sf_mittwoch:
			startActivity(new Intent(MensaApp2Activity.this, mensa.tubs.days.Mittwoch.class));
			break;
		case R.id.sf_donnerstag:
			startActivity(new Intent(MensaApp2Activity.this, mensa.tubs.days.Donnerstag.class));
			break;
		case R.id.sf_freitag:
			startActivity(new Intent(MensaApp2Activity.this, mensa.tubs.days.Freitag.class));
			break;
		case R.id.sf_samstag:
			startActivity(new Intent(MensaApp2Activity.this, mensa.tubs.days.Samstag.class));
			break;
			
		}
	}

}
