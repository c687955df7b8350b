/*
 * Binds rows of a meal-search cursor onto the views of a SimpleCursorAdapter row, and also fills a
 * rating bar and a summary text outside of any adapter. For each view, setViewValue reloads the
 * display Filter from the database, then either fills the view itself and returns true, or adjusts
 * it and returns false so the adapter still applies its default binding. Ratings come from a
 * GetAverage lookup by meal name, not from the bound column. The averaging helpers share the
 * average field, so setRateValue must run before setStateRate for the summary to show the current
 * value.
 */
package mensa.tubs.utils;

import android.content.Context;
import android.database.Cursor;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.SimpleCursorAdapter;
import android.widget.TextView;

import java.text.DecimalFormat;

import mensa.db.tools.DbHelper;
import mensa.main.pakage.R;
import mensa.tubs.dao.DaoMaster;
import mensa.tubs.dao.Filter;
import mensa.tubs.dao.MeatDao;

public class MeatViewBinder implements SimpleCursorAdapter.ViewBinder{

	/**
	 * Last average stored by setRateValue; setStateRate reads it back through getAverage.
	 */
	double average;
	/**
	 * Context handed to IconSetFactory; it stays null when the constructor without a context is
	 * used.
	 */
	Context context;
	Utils utl = new Utils();
	DbHelper dbh = new DbHelper();
	/**
	 * Reassigned on every setViewValue call, so it always reflects the preferences stored at bind
	 * time.
	 */
	Filter filter;
	/**
	 * Database helper passed to every preference, average and count lookup; it must be set through
	 * a constructor before binding.
	 */
	DaoMaster.DevOpenHelper helper;

	public MeatViewBinder(){}

	public MeatViewBinder(DaoMaster.DevOpenHelper helper){
		this.helper=helper;
	}

	public MeatViewBinder(DaoMaster.DevOpenHelper helper, Context context){
		this.helper=helper;
		this.context=context;
	}

	/**
	 * Returning true tells the adapter the view is fully bound; returning false lets
	 * SimpleCursorAdapter apply its own text or image binding afterwards.
	 */
	@Override
	public boolean	setViewValue(View view, Cursor cursor, int columnIndex){

		/* Get the resource ID of the layout element.  In a real app, you might
        * use a switch over the possible id's here.
        */
		int viewId = view.getId();
		boolean getPref;

		// One preference query per bound view, so a row with many mapped views reads the
		// preferences many times.
		filter = dbh.getPreferences(helper);

		/* Now, use if..else to check which view has called the method, and
        * apply the appropriate binding.
        */
		if (view instanceof RatingBar && viewId == R.id.rating){

			// The star value ignores the bound column and averages all ratings for this meal's
			// name, for example three ratings of 3, 4 and 5 give 4.0 stars.
			String meatName = cursor.getString(cursor.getColumnIndex(MeatDao.Properties.Name.columnName));
			System.out.println("VALUEEEEEEEEEEEEEEEE " +cursor.getString(cursor.getColumnIndex(MeatDao.Properties.Name.columnName)));
			GetAverage getav = new GetAverage(meatName);
			double rate = getav.getAverage(helper);

			RatingBar rb = (RatingBar)view;
			Log.d("MENSAaaaaaaaaaaaa", "RATE " + rate);
			rb.setRating((float)rate);
			getPref = true;
		}
		else if(view instanceof RatingBar && viewId == R.id.comment_rating){
			RatingBar rb = (RatingBar)view;

			// Comment ratings are whole numbers read straight from the bound column.
			int rate = cursor.getInt(columnIndex);

			rb.setRating(rate);
			getPref = true;
		}
		else if(viewId == R.id.comment_date){
			TextView comdate = (TextView)view;
			System.out.println("COMMENT_DATE " + comdate.getText());
			cursor.getLong(columnIndex);
			// The column holds a long that Utils.formatDate turns into a day-month-year string;
			// the time branch below formats the same kind of value as hours and minutes.
			CharSequence realtime = utl.formatDate(cursor.getLong((columnIndex)), "dd.MM.yyyy");

			TextView tv = (TextView)view;
			tv.setText(realtime);
			getPref = true;
		}

		else if(viewId == R.id.comment_time){
			TextView comdate = (TextView)view;
			System.out.println("COMMENT_DATE " + comdate.getText());
			cursor.getLong(columnIndex);
			CharSequence realtime = utl.formatDate(cursor.getLong((columnIndex)), "HH:mm");

			TextView tv = (TextView)view;
			tv.setText(realtime);
			getPref = true;
		}
		else{
			// Cases that do not return true fall through to getPref = false, so the adapter's default binding
			// still runs on these views after the adjustments below.
			switch (viewId) {  

			case R.id.type_icon:

				IconSetFactory isf_typ = new IconSetFactory(context, view);
				isf_typ.setIconsType(cursor);
				break;

			case R.id.zusatz_icon:

				IconSetFactory isf_zusatz = new IconSetFactory(context, view);
				isf_zusatz.setIconsZusatz(cursor);
				break;

			case R.id.kennz_icon:

				IconSetFactory isf_kennz = new IconSetFactory(context, view);
				isf_kennz.setIconsKennz(cursor);
				break;

			case R.id.coins_icon:

				ImageView coinIcon = (ImageView) view;
				coinIcon.setBackgroundResource(R.drawable.coins);
				break;


			case R.id.cost_stud_label:
				// A false flag hides the student price; when it is true, nothing is done here and
				// the adapter writes the price text.
				boolean stud =filter.getStud();
				if (!stud){
					TextView tx_stud = (TextView) view;
					tx_stud.setVisibility(view.GONE);
				}
				break;

			case R.id.euro_stud_label:
				boolean euroStud =filter.getStud();
				if (!euroStud){
					TextView tx_stud_euro = (TextView) view;
					tx_stud_euro.setVisibility(view.GONE);
				}
				else{
					// The cursor value mapped to this label is a meal type column, so returning
					// true stops the adapter from overwriting the euro text with it.
					TextView tx_stud_euro = (TextView) view;
					tx_stud_euro.setText(view.getResources().getString(R.string.tx_euro_label));
					return true;
				}
				break;

			case R.id.cost_bed_label:
				boolean bed =filter.getBed();
				if (!bed){
					TextView tx_bed = (TextView) view;
					tx_bed.setVisibility(view.GONE);
				}
				break;

			case R.id.euro_bed_label:
				boolean euroBed =filter.getBed();
				if (!euroBed){
					TextView tx_bed_euro = (TextView) view;
					tx_bed_euro.setVisibility(view.GONE);
				}
				else{
					TextView tx_bed_euro = (TextView) view;
					tx_bed_euro.setText(view.getResources().getString(R.string.tx_euro_label));
					return true;
				}
				break;
			case R.id.cost_gast_label:
				boolean guest =filter.getGuest();
				if (!guest){
					TextView tx_guest = (TextView) view;
					tx_guest.setVisibility(view.GONE);
				}

				break;

			case R.id.euro_guest_label:
				boolean euro =filter.getGuest();
				if (!euro){
					TextView tx_guest_euro = (TextView) view;
					tx_guest_euro.setVisibility(view.GONE);
				}
				else{
					TextView tx_guest_euro = (TextView) view;
					tx_guest_euro.setText(view.getResources().getString(R.string.tx_euro_label));
					return true;
				}
				break;



			case R.id.icon:
				ImageView icon_time = (ImageView) view;
				String time = cursor.getString(columnIndex);
				// The bound value is the Weekday column; a value equal to "Mittag", ignoring case,
				// gets the sun icon and anything else gets the moon.
				if (time.equalsIgnoreCase("Mittag")){
					icon_time.setBackgroundResource(R.drawable.ic_sun3);
				}
				else{
					icon_time.setBackgroundResource(R.drawable.ic_moon2);
				} 
				break;
			}
			getPref= false;
		}

		return(getPref);
	}

	/**
	 * Looks up the meal's average, stores it in average for setStateRate, and shows it on the
	 * given bar; the context argument is not used.
	 */
	public void setRateValue(Context context, RatingBar rb, String meatName){

		GetAverage getav = new GetAverage(meatName); 
		double rate = getav.getAverage(helper);
		setAverage(rate);
		Log.d("MENS_RATING","AKTUELL "+rate);
		rb.setRating((float)rate);

	}

	/**
	 * Shows the average kept by the last setRateValue call, one decimal, with the rating count
	 * fetched fresh, for example "3.5 / 5.0 (4 Bewertungen)".
	 */
	public void setStateRate(Context context, TextView tv, String meatName){

		String av;
		DecimalFormat df = new DecimalFormat("#.0");

		GetAverage getav = new GetAverage(meatName);

		// An average of exactly zero is written as "0.0", because the "#.0" pattern would print
		// ".0" for it.
		if (getAverage()!=0.0){
			av=df.format(getAverage());
		}
		else{
			av="0.0";
		}
		int count = getav.getCount(helper);

		tv.setText(av + " / 5.0" + " (" + count + " Bewertungen)");
	}

	public double getAverage() {
		return average;
	}

	public void setAverage(double average) {
		this.average = average;
	}



}
