/*
 * Shows the Tuesday menu of one mensa from the local SQLite database as a sectioned list with
 * lunch ("Mittag") and dinner ("Abend") parts, and moves to other weekdays through buttons, swipes
 * on the list or gestures drawn on an overlay. onCreate wraps the layout in a GestureOverlayView
 * and sets up the spinner and swipe handling; choosing a spinner item calls getData, which queries
 * both meals for this week's Tuesday date and builds the adapter according to the user's filter.
 * The spinner position and label live in mPos and mSelection. They are written to shared
 * preferences on pause, stop and destroy, and read back on resume. A single tap installs the item
 * click listener that opens the detail screen with the tapped row's displayed texts.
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
 * @category mensa.tubs.days В атом пакете находтся все актиывности зависные
 * 			от выбраных дней недели.
 * @package mensa.tubs.utils В атом пакете хранятся размичные служебние
 * 			классы.
 * @package mensa.tubs.dao В атом пакете находтся все классы для связи
 *          базой данных
 */
public class Dienstag extends ListActivity implements
		GestureOverlayView.OnGesturePerformedListener {
	// SQLiteDatabase
	private SQLiteDatabase db;
	// SQLiteOpenHelper
	private DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this,
			"mensa.db", null);
	// Master Object
	private DaoMaster daoMaster;
	// Session
	private DaoSession daoSession;
	// OurMeat Object
	private MeatDao meatDao;

	/**
	 * DbHelper объект для доступа к бях данных
	 */
	// Класс обеспечиваюший доступ к Бд
	DbHelper dbh = new DbHelper();

	/**
	 * Utils объект Класс для разных утилитов
	 */
	Utils utl = new Utils();

	/* Keys */
	static final String KEY_DATE = "date";// Преим дня
	static final String KEY_TAG = "tag"; // День
	static final String KEY_TYPE = "type"; // Тип блюда
	static final String KEY_NAME = "name"; // Название
	static final String KEY_KENZ = "kennz"; // Кеннзиферн
	static final String KEY_ZUSATZ = "zusatz"; // Лебенсмитель профи
	static final String KEY_COST = "preis"; // Стоимость
	static final String KEY_COST_STUD = "stud"; // Стоимость для студента
	static final String KEY_COST_BED = "bed"; // Стоимость для работника
	static final String KEY_COST_GAST = "gast"; // Стоимость для гостя
	static final String KEY_MITTAG = "mittag"; // Обед
	static final String KEY_ABEND = "abend"; // Ужин
	static final String KEY_ESSEN = "essen"; // Общие данные
	static final String KEY_REMARK = "remark"; // Bemerkung

	/**
	 * Preferences file holding the spinner state; the presence of POSITION_KEY in it is what
	 * readInstanceState treats as "a state was saved before".
	 */
	public static final String PREFERENCES_FILE = "SpinnerPrefs";
	public static final String POSITION_KEY = "Position";
	public static final String SELECTION_KEY = "Selection";

	/**
	 * Position restored when nothing was saved yet, i.e. the first entry of the mensa array.
	 */
	public static final int DEFAULT_POSITION = 0;

	/** default value of spinner position is 0 (menu item 1) */
	protected int mPos;

	/** default value of spinner selection is empty string */
	protected String mSelection;
	/** Ячика для получении данных одновременно с анимацией */
	private ProgressDialog mDialog;
	/** Удачает поток для ProgressDialog */
	private Thread mThread;
	/** Флаг отмены потока загрузки */
	private boolean mCancelThread = false;

	/** Курсор для получении данных из БД */
	private Cursor cursor;
	/** Курсор для получении данных из БД */
	private Cursor cursor2;

	static int cost_flag = 0;

	private static final String SELECT_MAX_DATE = "SELECT max(date) FROM meat";

	/**
	 * Loaded in onCreate from the raw gesture resource and queried in onGesturePerformed for the
	 * names "next" and "previous".
	 */
	private GestureLibrary gestureLib;
	/** Минимальная длина свайпа в пикселях */
	private int REL_SWIPE_MIN_DISTANCE;
	/** Максимальное вертикальное отклонение свайпа в пикселях */
	private int REL_SWIPE_MAX_OFF_PATH;
	/** Минимальная скорость свайпа */
	private int REL_SWIPE_THRESHOLD_VELOCITY;

	/**
	 * The overlay is set as the content view, so every findViewById and getListView call below
	 * depends on setContentView having run first.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		GestureOverlayView gestureOverlayView = new GestureOverlayView(this);
		View inflate = getLayoutInflater().inflate(R.layout.dienstag, null);
		gestureOverlayView.addView(inflate);
		gestureOverlayView.setGestureColor(Color.GREEN);
		gestureOverlayView.addOnGesturePerformedListener(this);
		gestureLib = GestureLibraries.fromRawResource(this, R.raw.gestures);
		// finish() only schedules the activity to close, so if loading fails the rest of onCreate
		// still runs.
		if (!gestureLib.load()) {
			finish();
		}
		setContentView(gestureOverlayView);

		// The header shows today's weekday name and date, as "weekday\ndd.MM.yyyy", not the
		// Tuesday whose menu is listed.
		Calendar c = Calendar.getInstance();
		Utils utl = new Utils();
		String formattedDate = utl.formatDate(c.getTimeInMillis(), "dd.MM.yyyy");
		String weekday = utl.formatDate(c.getTimeInMillis(), "EEEE");
		/* A TextView to display date and time */
		TextView txtView = (TextView) findViewById(R.id.time);
		txtView.setText(weekday + "\n" + formattedDate);
		txtView.setGravity(Gravity.CENTER);
		txtView.setTextSize(15);

		utl.fillButtontext(this, helper);
		// Setting the spinner adapter with its listener means the spinner reports its initial
		// selection once laid out, which triggers getData for that mensa.
		selectMensa();
		// Needs the list view from the content view, so it must run after setContentView.
		slectGesture();

	}

	/**
	 * 
	 * Получает данние с БД и выводит на экран в листвью
	 * 
	 * @param mensa1
	 *            название мензы
	 * 
	 */
	public void getData(String mensa1) {

		// Each call opens the database and builds a fresh DAO session, assigning the shared db,
		// daoMaster, daoSession and meatDao fields.
		db = helper.getWritableDatabase();
		daoMaster = new DaoMaster(db);
		daoSession = daoMaster.newSession();
		meatDao = daoSession.getMeatDao();

		// The stored filter decides which of the two meal sections may appear.
		Filter filter = dbh.getPreferences(helper);

		// Текущий день недели
		Date d = new Date();
		Calendar c = Calendar.getInstance();
		c.setTime(d);
		Utils utl = new Utils();
		// WeekDates supplies the calendar dates of the current week; only the Tuesday date is used
		// for both queries.
		WeekDates wkd = utl.getDaten(helper);
		DbHelper dbh = new DbHelper();

		// Lunch and dinner are fetched as two separate cursors for the same date, mensa name and
		// device id; both stay open as fields while the adapters use them.
		cursor = dbh.getJoinMittagDayMeat(helper, wkd.getDienstag(), mensa1,
				getTelId());
		cursor2 = dbh.getJoinAbendDayMeat(helper, wkd.getDienstag(), mensa1,
				getTelId());

		// from and to are matched by index and must keep the same length, 16 each. The Type column
		// repeats so that the view binder receives it for the euro labels and icons. For example,
		// index 11 binds Type to type_icon, and the last entry binds the comment rating to
		// R.id.rating.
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
				CommentDao.Properties.Rate.columnName };

		int[] to = new int[] { R.id.hidden_value, R.id.meat_type,
				R.id.name_label, R.id.leb_kennz_label, R.id.leb_zusatz_label,
				R.id.cost_stud_label, R.id.cost_bed_label,
				R.id.cost_gast_label, R.id.euro_stud_label,
				R.id.euro_bed_label, R.id.euro_guest_label, R.id.type_icon,
				R.id.zusatz_icon, R.id.coins_icon, R.id.kennz_icon,
				R.id.rating };

		// At most one branch applies. With both meals present and both enabled in the filter, two
		// sections are shown. For example, Mittag on, Abend off and both cursors non-empty skips
		// to the second branch and shows lunch only. If no branch matches, the list gets an empty
		// adapter instead of keeping the one it had before.
		if (cursor.getCount() != 0 && cursor2.getCount() != 0
				&& filter.getMittag() == true && filter.getAbend() == true) {

			SeparatedListAdapter adapter = new SeparatedListAdapter(this);

			SimpleCursorAdapter adapter_mittag;
			SimpleCursorAdapter adapter_abend;

			adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);
			adapter_abend = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor2, from, to);

			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter_abend.setViewBinder(new MeatViewBinder(helper, this));
			// Sections appear in the order added, lunch above dinner, each under its header text.
			adapter.addSection("Mittag", adapter_mittag);
			adapter.addSection("Abend", adapter_abend);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (cursor.getCount() != 0 && filter.getMittag() == true) {
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_mittag;
			adapter_mittag = new SimpleCursorAdapter(this,
					R.layout.heute_list_view, cursor, from, to);
			adapter_mittag.setViewBinder(new MeatViewBinder(helper, this));
			adapter.addSection("Mittag", adapter_mittag);
			setListAdapter(adapter);
			adapter.notifyDataSetChanged();
		} else if (cursor2.getCount() != 0 && filter.getAbend() == true) {
			SeparatedListAdapter adapter = new SeparatedListAdapter(this);
			SimpleCursorAdapter adapter_abend;
			adapter_abend = new SimpleCursorAdapter(this,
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
	 * Ручной запуск обновления инфы в БД
	 **/
	public void tableUpdate() {
		// Обновить БД
		DbHelper dbh = new DbHelper();
		// Delegates the whole refresh to DbHelper, using the same open helper as the queries.
		dbh.startUpdate(helper, this);

	}

	/**
	 * Дополнительний поток для загрузки данних в листвью
	 */
	private void loadMensaThread() {
		// инициализация обекта
		mDialog = new ProgressDialog(this);
		// установка стиля
		mDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		// можно клавишей назад отменить
		mDialog.setCancelable(true);
		// сообщение
		mDialog.setMessage(getResources().getString(R.string.tx_lade_daten));
		// максимальное количество элементов
		mDialog.setMax(100);
		// отобразить
		mDialog.show();

		// начилось потока
		mThread = new Thread() {
			// After a one-second pause the thread posts ten progress steps 50 ms apart, counting i
			// from 9 down to 0, and stops early once mCancelThread is set.
			public void run() {
				try {
					sleep(1000);
					int i = 10;
					while (--i >= 0) {
						if (!mCancelThread) {
							mHandler.sendMessage(mHandler.obtainMessage(0, ""
									+ i));
							sleep(50);
						} else
							break;
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				// Sits outside the try block, so the dismiss message is sent after a normal end,
				// an early break or an interruption alike.
				mHandler.sendEmptyMessage(1);
			}
		};
		// запустить
		mThread.start();
	}

	/**
	 * Хандлер для контроля операции и вывод результата
	 */
	private Handler mHandler = new Handler() {
		// The Handler is created during activity construction on the main thread, so these dialog
		// calls run on that thread rather than on the worker thread. what 0 advances the bar by
		// one, so ten steps reach 10 of the maximum 100, and what 1 closes the dialog.
		public void handleMessage(Message msg) {
			switch (msg.what) {

			/**
			 * Шаг прогресса
			 */
			case 0:
				mDialog.incrementProgressBy(1);
				break;

			/**
			 * Завершения потока
			 */
			case 1:
				mDialog.dismiss();
				break;
			}
		}
	};

	/**
	 * Закрывает БД
	 */
	@Override
	protected void onPause() {
		// Closes the connection opened in onResume before the spinner state is persisted.
		db.close();
		super.onPause();
		writeInstanceState(this);

	}

	/**
	 * Подключает БД, вызывает классы для наполения листвью
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onResume() {
		super.onResume();
		// Reopens the database that onPause closed; getData then also requests a writable one from
		// the same helper.
		db = helper.getReadableDatabase();
		// The first load uses the mensa name from Utils, not the spinner's current item.
		getData(utl.getMensaName(this));// Данние
		// Loads mPos and mSelection; if no position was ever saved, the position falls back to 0.
		if (readInstanceState(this) == false) {
			setInitialState();
		}

		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);

		// If this changes the spinner's selection, the item listener reloads the list for that
		// mensa.
		restoreSpinner.setSelection(getSpinnerPosition());
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		writeInstanceState(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Spinner restoreSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		// Uses the in-memory mPos. On first launch onStart runs before onResume has read the
		// preferences, so it sees the field's default of 0.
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
	 * Click handler for the weekday buttons. Each case opens its day with the history flag and a
	 * slide animation, then finishes this activity so the days do not pile up on the back stack.
	 * "Heute" is opened directly, while the other days are resolved through Utils.getDayClass.
	 */
	public void wechsleWochentag(View view) {
		Utils utl = new Utils();

		switch (view.getId()) {
		case R.id.sf_heute: {
			Intent heute = new Intent(this, Heute.class);
			utl.setHistoryFlag(heute);
			startActivity(heute);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			finish();
			break;
		}
		case R.id.sf_montag: {
			Intent montag = new Intent(this,
					utl.getDayClass(R.id.sf_montag));
			utl.setHistoryFlag(montag);
			startActivity(montag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			finish();
			break;
		}
		case R.id.sf_dienstag: {
			Intent dienstag = new Intent(this,
					utl.getDayClass(R.id.sf_dienstag));
			utl.setHistoryFlag(dienstag);
			startActivity(dienstag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			finish();
			break;
		}
		case R.id.sf_mittwoch: {
			Intent mittwoch = new Intent(this,
					utl.getDayClass(R.id.sf_mittwoch));
			utl.setHistoryFlag(mittwoch);
			startActivity(mittwoch);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			finish();
			break;
		}
		case R.id.sf_donnerstag: {
			Intent donnerstag = new Intent(this,
					utl.getDayClass(R.id.sf_donnerstag));
			utl.setHistoryFlag(donnerstag);
			startActivity(donnerstag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);

			finish();
			break;
		}
		case R.id.sf_freitag: {
			Intent freitag = new Intent(this,
					utl.getDayClass(R.id.sf_freitag));
			utl.setHistoryFlag(freitag);
			startActivity(freitag);

			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		}
		case R.id.sf_samstag: {
			Intent samstag = new Intent(this,
					utl.getDayClass(R.id.sf_samstag));
			utl.setHistoryFlag(samstag);
			startActivity(samstag);
			overridePendingTransition(R.anim.slide_in_right,
					R.anim.slide_out_left);
			finish();
			break;
		}
		}
	}

	/**
	 * Открывает подробную информацию о выбранном блюде
	 */
	private void slectMeat() {
		ListView lv = getListView();
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// The extras are read from the row's bound TextViews, so the detail screen gets
				// the texts as the view binder displayed them, not the raw cursor values.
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
	 * 
	 * Наполяем слинер
	 */

	private void selectMensa() {
		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		// Create an ArrayAdapter using the string array and a default spinner
		// layout
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mensa, R.layout.spiner);
		// Specify the layout to use when the list of choices appears
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		mensaSpinner.setAdapter(adapter);
		mensaSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					public void onItemSelected(AdapterView<?> parent,
							View view, int pos, long id) {

						// Reloads the list for the chosen label and records its position and text;
						// the write to preferences happens in the lifecycle callbacks.
						getData(parent.getItemAtPosition(pos).toString());
						mPos = pos;
						mSelection = parent.getItemAtPosition(pos).toString();
					}

					public void onNothingSelected(AdapterView<?> arg0) {
					}

				});

	}

	/**
	 * Rebuilds the spinner adapter and selects the first entry whose text equals value. If none
	 * matches, the default selection is left in place; value must not be null.
	 */
	private void setDefaultSpinner(String value) {
		Spinner mensaSpinner = (Spinner) findViewById(R.id.mensa_spinner);
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(
				this, R.array.mensa, R.layout.spiner);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Apply the adapter to the spinner
		mensaSpinner.setAdapter(adapter);
		for (int i = 0; i < adapter.getCount(); i++) {
			if (value.equals(adapter.getItem(i).toString())) {
				mensaSpinner.setSelection(i);
				break;
			}
		}
	}

	public boolean readInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);

		// Missing keys give position 0 and an empty selection, but the return value depends only
		// on whether the position key exists.
		mPos = p.getInt(POSITION_KEY, DEFAULT_POSITION);
		mSelection = p.getString(SELECTION_KEY, "");

		return p.contains(POSITION_KEY);
	}

	public boolean writeInstanceState(Context c) {
		SharedPreferences p = c.getSharedPreferences(PREFERENCES_FILE,
				Context.MODE_PRIVATE);

		SharedPreferences.Editor e = p.edit();
		e.putInt(POSITION_KEY, mPos);
		e.putString(SELECTION_KEY, mSelection);

		// commit writes synchronously and reports whether the write succeeded.
		return e.commit();
	}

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

	/**
	 * Переходим на SearchMeat
	 */
	public void suchen(View view) {
		Intent i = new Intent(this, SearchMeat.class);
		startActivity(i);
	}

	/**
	 * Меню настроек
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menue_single_meat, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Обрабатывает нажатие кнопок меню
	 * 
	 */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean eventConsumed = true;

		switch (item.getItemId()) {
		case R.id.opt_hilfe:

			InfoDialog infoDialog = new InfoDialog(this);
			infoDialog.show();
			break;
		case R.id.opt_einstellungen:
			Intent preferences = new Intent(this, Preferences.class);
			utl.setHistoryFlag(preferences);
			startActivity(preferences);
			break;
		case R.id.opt_oeffnungszeiten:
			Intent oefnungszeiten = new Intent(this, Oefnungszeiten.class);
			utl.setHistoryFlag(oefnungszeiten);
			startActivity(oefnungszeiten);
			break;

		case R.id.opt_zurueck:
			finish(); // закрываем активность
			break;
		default:
			eventConsumed = super.onOptionsItemSelected(item);
			break;
		}
		return eventConsumed;
	}

	/**
	 * Функция возвращает ID пользователя уникальный для каждого устройства
	 */
	public String getTelId() {
		// Builds a per-device id from three identifiers and passes it into the meal queries in
		// getData.
		final TelephonyManager tm = (TelephonyManager) getBaseContext()
				.getSystemService(Context.TELEPHONY_SERVICE);

		final String tmDevice, tmSerial, androidId;
		// Concatenating with "" turns a null result into the string "null", so a missing
		// identifier still hashes to a fixed value.
		tmDevice = "" + tm.getDeviceId();
		tmSerial = "" + tm.getSimSerialNumber();
		androidId = ""
				+ Settings.Secure.getString(
						getContentResolver(),
						Settings.Secure.ANDROID_ID);

		// The most significant 64 bits are the sign-extended Android id hash. The least
		// significant bits are the device hash shifted into the upper half, ORed with the serial
		// hash. Because that int is sign-extended too, a negative serial hash fills the upper 32
		// bits with ones.
		UUID deviceUuid = new UUID(androidId.hashCode(),
				((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
		String deviceId = deviceUuid.toString();
		Log.d("TelephonManager", "deviceId " + deviceId);
		return deviceId;
	}

	/**
	 * 
	 * Устанавливает Gesture
	 */
	private void slectGesture() {
		// Thresholds are given in dp and converted as dp * densityDpi / 160, rounded by adding
		// 0.5. At 240 dpi this gives 120 → 180 px, 250 → 375 px and 200 → 300 px; at 160 dpi the
		// values stay unchanged.
		final DisplayMetrics dm = getResources().getDisplayMetrics();
		// пороги свайпа в dp переводятся в пиксели
		REL_SWIPE_MIN_DISTANCE = (int) (120.0f
				* dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_MAX_OFF_PATH = (int) (250.0f
				* dm.densityDpi / 160.0f + 0.5);
		REL_SWIPE_THRESHOLD_VELOCITY = (int) (200.0f
				* dm.densityDpi / 160.0f + 0.5);

		final ListView lv = getListView();

		final GestureDetector gestureDetector = new GestureDetector(
				new MyGestureDetector());
		// Returns true only when the detector consumes the event. The callbacks in
		// MyGestureDetector return false, so the list view still receives the touches and keeps
		// scrolling and clicking.
		View.OnTouchListener gestureListener = new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {

				if (gestureDetector.onTouchEvent(event)) {
					return true;
				}
				return false;
			}
		};
		lv.setOnTouchListener(gestureListener);

		// Returning true marks the long press as handled, so no ordinary item click follows it.
		lv.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				return true;
			}
		});

	}

	/**
	 * One Tap CLICK
	 * 
	 * @param position
	 */
	private void myOnItemClick(int position) {
		// The tapped position is not used to look anything up; the click listener below reads the
		// data from whichever row view the list reports.

		ListView lv = getListView();
		// Each single tap replaces the list's item click listener. The touch listener runs before
		// the list's own touch handling and returns false, so the list still gets this same tap
		// and can deliver the click to the new listener.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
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
	 * сыпе в лефт
	 */

	private void onLTRFling() {
		// Asks Utils for the class to the left of this one, by the simple name "Dienstag". Unlike
		// the button handler, this activity is not finished.
		Intent sw = new Intent(getApplicationContext(),
				utl.wechsleWochentagLeft(getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_right,
				R.anim.slide_out_right);

	}

	/**
	 * Свайп в райт
	 */
	private void onRTLFling() {
		// Same as onLTRFling but for the class to the right, with the opposite slide animation.
		Intent sw = new Intent(getApplicationContext(),
				utl.wechsleWochentagRight(getClass().getSimpleName()));
		utl.setHistoryFlag(sw);
		startActivity(sw);
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);

	}

	/**
	 * Класс для определения нашего собственного GestureDetector в фуц
	 * slectGesture
	 * 
	 */

	class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			ListView lv = getListView();
			// pointToPosition returns ListView.INVALID_POSITION when the tap is not on a row;
			// myOnItemClick does not use the value for a lookup.
			int pos = lv.pointToPosition((int) e.getX(), (int) e.getY());
			myOnItemClick(pos);
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
				float velocityX, float velocityY) {
			// A fling that drifts vertically more than the allowed path is ignored. For example,
			// at 160 dpi a travel of 300 px down is over 250, so nothing happens.
			if (Math.abs(e1.getY() - e2.getY()) > REL_SWIPE_MAX_OFF_PATH)
				return false;
			// right to left swipe
			if (e1.getX() - e2.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				onRTLFling();
			} else if (e2.getX() - e1.getX() > REL_SWIPE_MIN_DISTANCE
					&& Math.abs(velocityX) > REL_SWIPE_THRESHOLD_VELOCITY) {
				onLTRFling();
			}
			// Always returns false, so a fling never stops the list from also handling the events.
			return false;
		}

	}

	@Override
	public void onGesturePerformed(GestureOverlayView overlay,
			Gesture gesture) {
		// The best prediction scoring above 1.0 is acted on (they come sorted by score). "next"
		// maps to onLTRFling and "previous" to onRTLFling.
		ArrayList<Prediction> predictions = gestureLib.recognize(gesture);

		for (Prediction prediction : predictions) {
			if (prediction.score > 1.0) {
				if (prediction.name.equalsIgnoreCase("next")) {
					onLTRFling();
				} else if (prediction.name.equalsIgnoreCase("previous")) {
					onRTLFling();
				}
				break;
			}
		}

	}

}
