/*
 * Sets a background drawable on one image view according to a column value in the current row of a
 * cursor. Type letters, additive codes and label numbers each map to their own icon. Matching
 * ignores case, and a value that matches no branch leaves the background as it was. The view
 * passed to the two-argument constructor must be an ImageView, and the cursor must already be
 * positioned on a row.
 */
package mensa.tubs.utils;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import mensa.main.pakage.R;
import mensa.tubs.dao.MeatDao;

public class IconSetFactory extends Activity {
	
	Context context;
	View view;
	
	/**
	 * Leaves context and view null; the setIcons methods then fail on the null view, so callers
	 * need the two-argument constructor.
	 */
	public IconSetFactory() {
		
	}
	public IconSetFactory(Context context,View view) {
		this.context=context;
		this.view=view;
	}
	
	
	/**
	 * Maps type A, B, C, V or W to its drawable; a null value in the column throws from
	 * equalsIgnoreCase.
	 */
	public void setIconsType(Cursor cursor) {
		
		ImageView img1 = (ImageView) view;
		if(cursor.getString(
				cursor.getColumnIndex(MeatDao.Properties.Type.columnName)).equalsIgnoreCase("A")){
			img1.setBackgroundResource(R.drawable.ic_meat_a);
		}else if(cursor.getString(
				cursor.getColumnIndex(MeatDao.Properties.Type.columnName)).equalsIgnoreCase("B")){
			img1.setBackgroundResource(R.drawable.ic_meat_b);
		}else if(cursor.getString(
				cursor.getColumnIndex(MeatDao.Properties.Type.columnName)).equalsIgnoreCase("C")){
			img1.setBackgroundResource(R.drawable.ic_meat_c);
		}else if(cursor.getString(
				cursor.getColumnIndex(MeatDao.Properties.Type.columnName)).equalsIgnoreCase("V")){
			img1.setBackgroundResource(R.drawable.ic_meat_v);
		}else if(cursor.getString(
				cursor.getColumnIndex(MeatDao.Properties.Type.columnName)).equalsIgnoreCase("W")){
				img1.setBackgroundResource(R.drawable.ic_meat_w);
			}
		
	}
	/**
	 * Maps the additive column: s shows the pig icon, r the bull icon and v the vegetarian icon;
	 * an empty string is matched explicitly and shows the fish icon.
	 */
	public void setIconsZusatz(Cursor cursor) {
		ImageView img2 = (ImageView) view;
		if (cursor.getString(
				cursor.getColumnIndex(MeatDao.Properties.Leb_zusatz.columnName))
				.equalsIgnoreCase("s")) {
			img2.setBackgroundResource(R.drawable.ic_pig);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_zusatz.columnName))
				.equalsIgnoreCase("r")) {
			img2.setBackgroundResource(R.drawable.ic_bull);

		}else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_zusatz.columnName))
				.equalsIgnoreCase("v")) {
			img2.setBackgroundResource(R.drawable.ic_vegetar);

		}else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_zusatz.columnName))
				.equalsIgnoreCase("")) {
			img2.setBackgroundResource(R.drawable.ic_fish);

		}
		
	}
	/**
	 * Compares the whole label string, so 1 shows the one icon, while values such as 01 or 1,2
	 * match no branch and leave the view unchanged.
	 */
	public void setIconsKennz(Cursor cursor) {
		// The same cast view is updated by every branch; each test re-reads the column from the
		// cursor.
		ImageView img3 = (ImageView) view;
		if (cursor.getString(
				cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("1")) {
			img3.setBackgroundResource(R.drawable.one);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("2")) {
			img3.setBackgroundResource(R.drawable.two);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("3")) {

			img3.setBackgroundResource(R.drawable.three);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("4")) {

			img3.setBackgroundResource(R.drawable.four);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("5")) {
			img3.setBackgroundResource(R.drawable.five);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("6")) {
			img3.setBackgroundResource(R.drawable.six);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("7")) {
			img3.setBackgroundResource(R.drawable.seven);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("8")) {
			img3.setBackgroundResource(R.drawable.eight);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("9")) {
			img3.setBackgroundResource(R.drawable.nine);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("10")) {
			img3.setBackgroundResource(R.drawable.ten);
		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("11")) {

			img3.setBackgroundResource(R.drawable.eleven);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("12")) {

			img3.setBackgroundResource(R.drawable.twelve);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("13")) {
			img3.setBackgroundResource(R.drawable.thirteen);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_kennz.columnName))
				.equalsIgnoreCase("14")) {

			img3.setBackgroundResource(R.drawable.fourteen);

		} else if (cursor
				.getString(
						cursor.getColumnIndex(MeatDao.Properties.Leb_zusatz.columnName))
				.equalsIgnoreCase("AT")) {
			img3.setBackgroundResource(R.drawable.ic_at);

		}
		
	}

}
